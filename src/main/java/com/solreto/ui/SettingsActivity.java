/*
 * Builds the settings screen and routes every button to one onClick that dispatches by view id.
 * Boolean resources decide which account, voucher and purchase controls appear. The
 * login-dependent parts and the download counts are refreshed in onResume, so coming back from
 * another screen shows the current state. The auto-delete spinner maps each position to a day
 * count from an integer array and stores it in Preferences. Logout clears the saved token, then
 * asks the server for a new one and stores it when that succeeds.
 */
package com.solreto.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AuthUtils;
import app.helpers.DeviceStore;
import app.helpers.Preferences;
import app.network.ApiClient;
import app.network.AuthApi;

import com.solreto.models.AuthToken;
import com.solreto.models.Device;
import com.mediakey.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private View profileEditButton;
    private Spinner deleteSpinner;
    private ViewFlipper profileFlipper;
    private TextView downloadsText;
    private TextView pushText;
    private TextView versionText;
    /**
     * Both are the inverse of the disable_login and disable_registration resources, read once in
     * onCreate.
     */
    private boolean loginEnabled;
    private boolean registrationEnabled;
    /**
     * Day counts in spinner order: position i shows and stores options[i], and 0 means off.
     */
    private int[] deleteDayOptions;
    /**
     * Kept so that a repeated logout or onDestroy can cancel the request still running.
     */
    private Call<AuthToken> logoutCall;

    /**
     * The ordinals index the profile flipper's children, so its layout must put the logged-out
     * view first and the logged-in view second.
     */
    private enum LoginState {
        LOGGED_OUT, LOGGED_IN
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_agb:
                startActivity(WebViewActivity.createIntent(this, getString(R.string.settings_about_agb), getString(R.string.agb_url)));
                break;

            case R.id.button_contact:
                sendContactEmail();
                break;

            case R.id.button_downloads:
                openDownloads();
                break;

            case R.id.button_imprint:
                startActivity(WebViewActivity.createIntent(this, getString(R.string.settings_about_imprint), getString(R.string.imprint_url)));
                break;

            case R.id.button_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.button_logout:
                logout();
                break;

            case R.id.button_profile_edit:
                openProfileEdit();
                break;

            case R.id.button_purchases:
                startActivity(PurchasesActivity.newIntent(this));
                break;

            case R.id.button_push:
                openPushSettings();
                break;

            case R.id.button_registration:
                openRegistration();
                break;

            case R.id.button_voucher:
                showVoucher();
                break;

            case R.id.text_view_version:
                // Tapping the version line adds the powered-by line above it.
                refreshVersion();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginEnabled = !getResources().getBoolean(R.bool.disable_login);
        registrationEnabled = !getResources().getBoolean(R.bool.disable_registration);

        setContentView(R.layout.activity_settings);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        deleteDayOptions = getResources().getIntArray(R.array.automatic_delete_days);

        boolean isLoggedIn = AuthUtils.isLoggedIn(this);

        profileFlipper = findViewById(R.id.view_flipper_profile);
        TextView accountTitle = findViewById(R.id.account_title);

        // && binds before ||, so this reads: login enabled, or registration enabled while logged
        // out. With login disabled and a logged-in user the section stays hidden, and
        // refreshLoginState then leaves it alone.
        if (loginEnabled || registrationEnabled && !isLoggedIn) {
            profileFlipper.setVisibility(View.VISIBLE);
            accountTitle.setVisibility(View.VISIBLE);
        }

        if (loginEnabled) {
            View loginButton = findViewById(R.id.button_login);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(this);

            View logoutButton = findViewById(R.id.button_logout);
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(this);
        }

        // Both listeners are attached even when the buttons stay hidden; the registration block
        // below decides their visibility.
        profileEditButton = findViewById(R.id.button_profile_edit);
        profileEditButton.setOnClickListener(this);
        View registrationButton = findViewById(R.id.button_registration);
        registrationButton.setOnClickListener(this);

        if (registrationEnabled) {
            // Set only here; onResume does not update the registration button after a login.
            registrationButton.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
            // onResume may hide this again through setProfileEditVisible while the profile section
            // is visible.
            profileEditButton.setVisibility(View.VISIBLE);
            profileEditButton.setOnClickListener(this);
        }

        View voucherButton = findViewById(R.id.button_voucher);
        voucherButton.setVisibility(getResources().getBoolean(R.bool.enable_vouchers) ? View.VISIBLE : View.GONE);
        voucherButton.setOnClickListener(this);

        findViewById(R.id.button_push).setOnClickListener(this);

        View purchasesButton = findViewById(R.id.button_purchases);
        purchasesButton.setVisibility(getResources().getBoolean(R.bool.enable_purchases) ? View.VISIBLE : View.GONE);
        purchasesButton.setOnClickListener(this);

        findViewById(R.id.button_downloads).setOnClickListener(this);

        // The listener is attached before the selection is set, so the initial selection is also
        // reported to onItemSelected and written back to Preferences.
        deleteSpinner = findViewById(R.id.spinner_automatic_delete);
        deleteSpinner.setOnItemSelectedListener(this);
        setupDeleteSpinner();

        downloadsText = findViewById(R.id.text_view_downloads);
        pushText = findViewById(R.id.text_view_push);

        findViewById(R.id.button_contact).setOnClickListener(this);
        findViewById(R.id.button_imprint).setOnClickListener(this);
        findViewById(R.id.button_agb).setOnClickListener(this);
        versionText = findViewById(R.id.text_view_version);
        // Starts without the powered-by line that refreshVersion adds.
        versionText.setText(buildVersionText());
        versionText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The canceled call ends in LogoutCallback.onFailure, which returns without a toast.
        if (logoutCall != null) {
            logoutCall.cancel();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes deleteDayOptions because the adapter was built from the same array.
        Preferences.setMagazineExpiry(this, deleteDayOptions[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every return to the screen, which picks up a login finished elsewhere or
        // changed download and push lists.
        refreshLoginState();
        updateDownloadCounts();
    }

    private class LogoutCallback implements Callback<AuthToken> {
        @Override
        public void onFailure(Call<AuthToken> call, Throwable throwable) {
            if (call.isCanceled()) {
                return;
            }

            throwable.printStackTrace();
            Toast.makeText(getApplication(), getString(R.string.notification_no_connection_description), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(Call<AuthToken> call, Response<AuthToken> result)
        {
            String message;

            if (result.isSuccessful()) {
                // Stores the token returned after logout in place of the one cleared in logout,
                // then switches the profile view to match.
                AuthUtils.saveToken(SettingsActivity.this, result.body());
                refreshLoginState();
                message = getString(R.string.settings_account_logout_confirmation);
            } else {
                // On a non-2xx reply the toast shows the message parsed from the error body
                // instead of the confirmation.
                message = ApiClient.parseError(SettingsActivity.this, result.errorBody()).getMessage();
            }

            Toast.makeText( getApplication(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a string resource id, not text: 0 gives none, 1 to 5 give some, and 6, for example,
     * gives multiple.
     */
    private int countLabel(int size) {
        if (size == 0) {
            return R.string.settings_none;
        }

        if (size <= 5) {
            return R.string.settings_some;
        }

        return R.string.settings_multiple;
    }

    /**
     * One label per day count in the same order, so spinner positions line up with
     * deleteDayOptions. 0 becomes the off label, and a value such as 7 is formatted into the days
     * string.
     */
    private ArrayList<String> buildDeleteOptions(int[] options) {
        ArrayList<String> list = new ArrayList<>();

        for (int option : options) {
            list.add(option == 0 ? getString(R.string.automatic_delete_off) : String.format(getString(R.string.automatic_delete_days), option));
        }

        return list;
    }

    /**
     * Linear scan for the first entry equal to value. With options 0, 7, 30, a value of 30 gives
     * 2, while a value not in the array gives 0.
     */
    private int indexOfDeleteDays(int[] options, int value) {
        int index = 0;

        while (true) {
            if (index >= options.length) {
                return 0;
            }

            if (options[index] == value) {
                break;
            }

            ++index;
        }

        return index;
    }

    /**
     * Any earlier logout request is canceled first, and the token is cleared before the new
     * request is sent, so the local logged-out state does not wait on the network.
     */
    private void logout() {
        if (logoutCall != null) {
            logoutCall.cancel();
        }

        AuthUtils.clearToken(this);
        logoutCall = ApiClient.create(AuthApi.class).getAuthToken();
        logoutCall.enqueue(new LogoutCallback());
    }

    private void openDownloads() {
        startActivity(DeviceSettingsActivity.createIntent(this, DeviceSettingsActivity.SettingsType.DOWNLOADS));
    }

    private void openProfileEdit() {
        Intent intent;

        // An empty edit_profile_url selects the in-app editor. Otherwise the web page gets the
        // token appended with &, so the URL resource must already carry a query part.
        if (getString(R.string.edit_profile_url).isEmpty()) {
            intent = EditProfileActivity.newIntent(this);
        } else {
            intent = WebViewActivity.createIntent(this, getString(R.string.edit_profile_title), getString(R.string.edit_profile_url) + "&token=" + AuthUtils.getToken(this));
        }

        startActivity(intent);
    }


    private void openPushSettings() {
        // The coupons flag picks which notification settings variant the device settings screen
        // shows.
        startActivity(DeviceSettingsActivity.createIntent(this, getResources().getBoolean(R.bool.enable_coupons) ? DeviceSettingsActivity.SettingsType.NOTIFICATIONS_COUPONS : DeviceSettingsActivity.SettingsType.NOTIFICATIONS));
    }

    private void openRegistration() {
        startActivity(RegisterActivity.newIntent(this));
    }

    /**
     * Each tap builds the powered-by line plus the version text and sets it only when the shown
     * text differs.
     */
    private void refreshVersion() {
        String text = getString(R.string.settings_powered_by) + "\n" + buildVersionText();

        if (!versionText.getText().equals(text)) {
            versionText.setText(text);
        }
    }

    private void refreshLoginState() {
        // Nothing is refreshed when the profile section was left hidden in onCreate.
        if (profileFlipper.getVisibility() == View.VISIBLE) {
            boolean isLoggedIn = AuthUtils.isLoggedIn(this);
            profileFlipper.setDisplayedChild((isLoggedIn ? LoginState.LOGGED_IN : LoginState.LOGGED_OUT).ordinal());
            setProfileEditVisible(isLoggedIn);
        }
    }

    private void sendContactEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_mail)});
        // The subject uses the same app name, version name and version code as buildVersionText.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.settings_about_contact_subject), getString(R.string.app_name), "4.16.0", Integer.valueOf(4941)));
        // A mailto: data URI with ACTION_SENDTO targets mail apps; the address and subject travel
        // as extras.
        intent.setData(Uri.parse("mailto:"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * With login disabled the button is always hidden; otherwise it follows the login state passed
     * in.
     */
    private void setProfileEditVisible(boolean visible) {
        if (loginEnabled) {
            profileEditButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }

        profileEditButton.setVisibility(View.GONE);
    }

    private void setupDeleteSpinner() {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, buildDeleteOptions(deleteDayOptions));
        deleteSpinner.setAdapter(adapter);
        // Selects the stored day count, or the first option when the stored value is not in the
        // array.
        deleteSpinner.setSelection(indexOfDeleteDays(deleteDayOptions, Preferences.getMagazineExpiry(this)));
    }

    private void showVoucher() {
        new VoucherDialogFragment().show(getSupportFragmentManager(), "voucher");
    }

    private String buildVersionText() {
        return String.format(getString(R.string.settings_version), getString(R.string.app_name), "4.16.0", Integer.valueOf(4941));
    }

    private void updateDownloadCounts() {
        Device device = DeviceStore.getDevice(this);
        // Labels come from the sizes of the device's download and push publication id lists; for
        // example, 3 download ids show the some label.
        downloadsText.setText(countLabel(device.getDownloadPublicationIds().size()));
        pushText.setText(countLabel(device.getPublicationIds().size()));
    }
}
