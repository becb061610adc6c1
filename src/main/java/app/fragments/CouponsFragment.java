/*
 * Shows a coupons web page to signed-in users and, to everyone else, a notification whose action
 * opens the login screen. Every resume calls updateContent. That call either replaces the embedded
 * web fragment with the url, tagged with auth params, locale and location, or flips to the
 * notification page. Showing coupons then checks the location preference and permissions.
 * Permission answers share one handler keyed by request code: 1 is the camera, which opens the QR
 * scanner, and 2 is location, which refreshes the location. On Android 10 and later, a banner
 * offers background location when only foreground location is held.
 */
package app.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.helpers.AuthUtils;
import app.helpers.LocationHelper;
import app.helpers.Preferences;

import com.solreto.ui.LoginActivity;
import com.solreto.ui.ScannerActivity;
import com.solreto.ui.WebViewFragment;
import com.solreto.widget.NotificationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mediakey.R;

public class CouponsFragment extends Fragment implements NotificationView.ActionListener,
        View.OnClickListener {

    /**
     * Address passed in through newInstance under the "URL" key. onViewCreated reads it and
     * updateContent uses it on each resume; it stays null when the fragment was created without
     * one.
     */
    private String url;
    private ViewFlipper flipper;
    private NotificationView notificationView;
    private View geofencingLayout;
    private Button geofencingButton;
    /**
     * Floating button that starts the QR scan. updateContent hides it while signed out and
     * showCoupons shows it again.
     */
    private FloatingActionButton fab;

    /**
     * With a null url no arguments bundle is set, so onViewCreated leaves the url field null.
     */
    public static CouponsFragment newInstance(String url) {
        CouponsFragment fragment = new CouponsFragment();
        if (url != null) {
            Bundle args = new Bundle();
            args.putString("URL", url);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //set toolbar
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_logo_header);
        toolbar.inflateMenu(R.menu.menu_main);
        // Menu clicks are forwarded to the hosting activity's onOptionsItemSelected, and the click
        // is reported as handled whatever the activity returns.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getActivity().onOptionsItemSelected(item);
                return true;
            }
        });

        //find views
        flipper = view.findViewById(R.id.view_flipper);
        notificationView = view.findViewById(R.id.notification_view);
        geofencingLayout = view.findViewById(R.id.layout_geofencing);
        geofencingButton = view.findViewById(R.id.button_geofencing);
        geofencingButton.setOnClickListener(this);
        fab = view.findViewById(R.id.fab_qr);
        fab.setOnClickListener(this);

        //show location permission warning
        updateGeofencingVisibility();

        //parse args
        if (getArguments() != null && getArguments().containsKey("URL")) {
            // Read here because onResume, which runs after onViewCreated, is the first place
            // updateContent uses it.
            url = getArguments().getString("URL");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on first display and again on each return, for example after LoginActivity closes,
        // so a changed login state or permission is picked up here.
        super.onResume();

        //show either login notification or webview
        updateContent();

        //check if location permission was disabled
        updateGeofencingVisibility();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the two views given this listener in onViewCreated.
        switch (v.getId()) {
            case R.id.button_geofencing:
                // Below Android 10 the tap does nothing, because ACCESS_BACKGROUND_LOCATION only
                // exists from that version on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showBackgroundLocationDialog();
                }
                break;
            case R.id.fab_qr:
                // When the camera permission is missing, checkCameraPermission asks for it and
                // returns false. The scanner then opens from onRequestPermissionsResult under
                // request code 1.
                if (checkCameraPermission())
                    openScanner();
                break;
        }
    }

    /**
     * Explains the background request before asking. Okay requests ACCESS_BACKGROUND_LOCATION
     * under code 2, the same code as the foreground request, so a grant also refreshes the
     * location. Cancel stores the location preference as off, and checkLocationPermission then
     * returns at once while it stays off.
     */
    private void showBackgroundLocationDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.coupon_location_background_dialog_title)
                .setMessage(R.string.coupon_location_background_dialog_description)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setLocationEnabled(getContext(), false);
                        dialog.dismiss();
                    }
                }).create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The banner is recomputed first, for every request code and outcome, since any answer can
        // change which location permissions are held.
        updateGeofencingVisibility();

        // Only the first result is read. For code 2 from checkLocationPermission that is coarse
        // location, so coarse granted with fine denied still refreshes the location. An empty
        // array, as on an interrupted request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                    openScanner();
                    break;
                case 2:
                    LocationHelper.getInstance(getContext()).refreshLocation();
                    break;
            }
        }
    }

    @Override
    public void onAction() {
        // Action of the signed-out notification. When LoginActivity returns, onResume calls
        // updateContent again, which shows the coupons if the login succeeded.
        startActivity(LoginActivity.newIntent(getActivity()));
    }

    /**
     * Login is checked on every call. Signed in, the url gets auth params and locale first and
     * location appended second, and the result goes to showCoupons. Signed out, the scanner button
     * is hidden and the login notification is filled in.
     */
    private void updateContent() {
        if (AuthUtils.isLoggedIn(getActivity())) {
             showCoupons(
                    LocationHelper.appendLocation(getContext(), AuthUtils.addAuthParamsAndLocale(getContext(), url, true))
            );
        } else {
            flipper.setDisplayedChild(CouponsPage.NOTIFICATION.ordinal());
            if (fab != null) fab.setVisibility(View.GONE);

            notificationView.setTitle(R.string.notification_not_logged_in_title);
            notificationView.setDescription(R.string.notification_not_logged_in_description);
            // Passing this fragment makes the notification's action button call onAction.
            notificationView.setActionRes(R.string.notification_not_logged_in_action, this);
            notificationView.setIcon(R.drawable.ic_notification_lock);

            flipper.setDisplayedChild(CouponsPage.NOTIFICATION.ordinal());
        }
    }

    /**
     * Replaces whatever is in container_coupons with a new WebViewFragment on each call, so every
     * resume while signed in loads the page afresh. The location check comes last and may show a
     * dialog over the page.
     */
    private void showCoupons(String url) {
        if (fab != null) fab.setVisibility(View.VISIBLE);

        androidx.fragment.app.FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_coupons, WebViewFragment.newInstance(url, true, false));
        fragmentTransaction.commit();

        flipper.setDisplayedChild(CouponsPage.MAIN.ordinal());

        //start location manager
        checkLocationPermission();
    }

    /**
     * Banner state depends on three permissions and is refreshed on view creation, on resume and
     * after any permission answer.
     */
    private void updateGeofencingVisibility() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;

        //check if foreground permission are granted but not background
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // Shown only when coarse and fine are granted and background is denied. For example,
            // all three granted, or fine denied, hides it.
            geofencingLayout.setVisibility(View.VISIBLE);
        } else {
            geofencingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once while the stored location preference is off; both Cancel buttons in this
     * class set it off. checkSelfPermission answers only granted or denied, so "not denied" below
     * means granted.
     */
    private void checkLocationPermission() {
        if (!Preferences.isLocationEnabled(getContext())) {
            return;
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED &&
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
            LocationHelper.getInstance(getContext()).refreshLocation();
        } else {
            // Missing foreground permission: the dialog explains first, and Okay requests coarse
            // and fine under code 2, so a grant refreshes the location in
            // onRequestPermissionsResult.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.coupon_location_dialog_title)
                    .setMessage(R.string.coupon_location_dialog_description)
                    .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPermissions(locationPermissions(), 2);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining turns the preference off, so later calls here return early
                            // and this dialog is not shown again while it stays off.
                            Preferences.setLocationEnabled(getContext(), false);
                            dialog.dismiss();
                        }
                    }).create()
                    .show();
        }
    }

    /**
     * Coarse and fine are requested together on every version, as checkLocationPermission and the
     * geofences need fine.
     */
    private String[] locationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }
    }

    /**
     * QR SCANNER
     */

    private boolean checkCameraPermission() {
        //request permission
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // The answer arrives in onRequestPermissionsResult under code 1. Returning false tells
            // onClick not to open the scanner yet.
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
            return false;
        }

        return true;
    }

    private void openScanner() {
        startActivity(ScannerActivity.newIntent(getContext()));
    }

    /**
     * Constants are used by ordinal as ViewFlipper child indexes (LOADING 0, MAIN 1, NOTIFICATION
     * 2), so their order must match the children in fragment_coupons.
     */
    private enum CouponsPage {
        LOADING, MAIN, NOTIFICATION
    }
}
