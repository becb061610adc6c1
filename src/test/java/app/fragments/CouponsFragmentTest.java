/*
 * Tests the coupons tab against a local fake backend, driving the app through AppHost and
 * Robolectric shadows. Each test seeds two coupons, optionally logs a user in, launches the app
 * and opens the tab. It then answers the location dialog and Android's permission requests by
 * hand. couponsPage reads what the tab's WebView last loaded. grant plays Android's side of a
 * permission request, and leaveAndReturn pauses and resumes the main activity so the tab reacts to
 * the new state. setUp clears the process-wide location helper before each launch, and tearDown
 * stops the backend and finishes every live activity.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import app.helpers.LocationHelper;
import app.helpers.Preferences;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonParser;
import com.mediakey.R;
import com.solreto.ui.AccountSteps;
import com.solreto.ui.LoginActivity;
import com.solreto.ui.MainActivity;
import com.solreto.ui.ScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CouponsFragmentTest {
    /**
     * Compared with assertArrayEquals, so the order must match the order the app requests the
     * permissions in.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private Backend backend;
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The app keeps one location helper a process; each test is a new start of the app.
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver passed is null. It has to be cleared before the app
        // launches.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Finishing every screen keeps the next test's activity lookups from finding this test's
        // screens.
        AppHost.live().forEach(Activity::finish);
    }

    /** Starts the app, logged in as a user of the test's own if asked, and opens the coupons tab. */
    private void openCoupons(boolean loggedIn) {
        // Each coupon has one location. The second coupon's coordinates equal the device position
        // the first test sets, so it is at distance zero from the user.
        backend.data().add("coupons", JsonParser.parseString("[{\"id\": 7, \"title\": \"Bakery\", \"locations\":"
                + " [{\"id\": 1, \"latitude\": 47.40, \"longitude\": 8.50}]}, {\"id\": 8, \"title\": \"Cinema\","
                + " \"locations\": [{\"id\": 2, \"latitude\": 47.37, \"longitude\": 8.54}]}]"));
        if (loggedIn) {
            AccountSteps.logIn(backend, AccountSteps.addUser(backend, 51, "Cora", "cora@example.com", "cora-pass"));
        }
        AppHost.launch();
        // Waits up to 10 s for the main activity, then finishes every other screen the launch
        // opened so only the main one is left.
        AppHost.runUntil(() -> AppHost.live().stream().anyMatch(a -> a instanceof MainActivity), 10000);
        main = (FragmentActivity) AppHost.live().stream().filter(a -> a instanceof MainActivity).findFirst().get();
        AppHost.live().stream().filter(a -> a != main).forEach(Activity::finish);
        main.findViewById(R.id.coupons).performClick();
        // A condition that is never true just lets the app run for 300 ms, so the tab's fragment
        // and dialog settle.
        AppHost.runUntil(() -> false, 300);
    }

    private String couponsPage() {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.container_coupons);
        // Returns null when no fragment sits in the coupons container, which is what the
        // logged-out test expects.
        return page == null ? null : shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The location dialog, once it shows. */
    private AlertDialog locationDialog() {
        String title = main.getString(R.string.coupon_location_dialog_title);
        // Waits until the latest dialog is showing and contains the location title, since another
        // dialog could be the latest one.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title), 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the location dialog (its handler runs on the main looper). */
    private void tap(int button) {
        locationDialog().getButton(button).performClick();
        // Idling the main looper runs the click handler's posted work before the test inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's next permission request to Android, or null. */
    private ShadowActivity.IntentForResult permissionRequest() {
        ShadowActivity.IntentForResult next;
        // Drains started activities and skips those that are not permission requests. It returns
        // null once the queue is empty, which is how the refused test proves no request was made.
        do {
            next = shadowOf(main).getNextStartedActivityForResult();
        } while (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()));
        return next;
    }

    /** Android's answer to the permission request: granted; the permissions asked for. */
    private String[] grant() {
        ShadowActivity.IntentForResult request = permissionRequest();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Permissions are granted on the application before the result is dispatched, so
        // permission checks made inside the callback already see them. A fresh int array is all
        // zeros, and zero is PERMISSION_GRANTED, so every permission is reported as granted. The
        // "@android:requestPermissions:" key routes the result to onRequestPermissionsResult.
        shadowOf(main.getApplication()).grantPermissions(names);
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        return names;
    }

    private void leaveAndReturn() {
        // Runs pending work for 300 ms, pauses the activity, resumes it through Activity's hidden
        // performResume, and runs another 300 ms for the resumed tab to reload.
        AppHost.runUntil(() -> false, 300);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        AppHost.runUntil(() -> false, 300);
    }

    @Test
    public void loggedInPageHasAuthAndLocaleAndOnceLocationIsAllowedThePosition() throws Exception {
        openCoupons(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.37);
        here.setLongitude(8.54);
        // The last known GPS position is set before the user allows location, so the app finds it
        // once permission is granted.
        shadowOf(main.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Before location is allowed, the URL already carries the app key, the user's token and
        // the locale, but no position.
        assertTrue(couponsPage().startsWith("http://localhost:8765/api/v4/web/coupons.html?app_key=mediakey-app-key&token="));
        assertTrue(couponsPage().contains("&locale=en"));

        tap(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(LOCATION, grant());
        leaveAndReturn();

        // After the grant and a return to the tab, the position is appended after the locale.
        assertTrue(couponsPage().endsWith("&locale=en&latitude=47.37&longitude=8.54"));
        String page = AccountSteps.http(couponsPage(), null);
        // The served page greets the logged-in user and echoes the position. It lists the coupon
        // at distance zero ahead of the farther one.
        assertTrue(page.contains("Coupons for Cora") && page.contains("Near 47.37, 8.54"));
        assertTrue(page.indexOf("Cinema") < page.indexOf("Bakery"));
    }

    @Test
    public void belowAndroid10TheAllowedLocationIsNotAskedForAgain() {
        openCoupons(true);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to API 28 for this test only. The finally block restores it so later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            AlertDialog dialog = locationDialog();
            tap(DialogInterface.BUTTON_POSITIVE);
            assertArrayEquals(LOCATION, grant());
            leaveAndReturn();
            // The same dialog is still the latest and is closed, so returning to the tab did not
            // open a new one.
            assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedLocationIsStoredAndNotAskedAgain() {
        openCoupons(true);
        AlertDialog dialog = locationDialog();
        // Refusing stores false in Preferences. Returning to the tab then shows no new dialog and
        // sends no permission request.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(Preferences.isLocationEnabled(main));

        leaveAndReturn();
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
        assertNull(permissionRequest());
    }

    @Test
    public void loggedOutNoticeHidesTheScannerAndOpensTheLogin() {
        openCoupons(false);
        // The coupons tab's fragment is tagged "tab:5". Logged out, it shows the not-logged-in
        // notice, hides the QR button and loads no web page.
        Fragment coupons = main.getSupportFragmentManager().findFragmentByTag("tab:5");
        assertTrue(AppHost.texts(coupons.getView()).contains(main.getString(R.string.notification_not_logged_in_title)));
        assertFalse(coupons.getView().findViewById(R.id.fab_qr).isShown());
        assertNull(couponsPage());

        coupons.getView().findViewById(R.id.button_action).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof LoginActivity, 5000));
    }

    @Test
    public void qrButtonAsksForTheCameraThenOpensTheScanner() {
        openCoupons(true);
        main.findViewById(R.id.fab_qr).performClick();
        // The QR button's first started activity is the permission request. Only after the camera
        // is granted is the scanner activity started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main.getApplication()).getNextStartedActivity().getAction());

        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, grant());
        Intent scanner = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
    }
}
