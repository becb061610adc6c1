/*
 * Edits the stored device's per-publication preferences for either push notifications or automatic
 * downloads, chosen by the TYPE extra. onCreate loads the Device from DeviceStore, picks which
 * switches and title to show, binds the preference-backed switches and fetches the publication
 * list. Each returned publication gets a switch that adds its id to, or removes it from, the
 * device's push or download id list in memory. Those edits reach storage and the server only when
 * finish runs. It fetches the push token, saves the device locally and, when a token is present,
 * posts the device, storing the server's reply through DeviceCallback.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.helpers.DeviceStore;
import app.helpers.Preferences;
import app.network.ApiClient;
import app.network.DeviceSettingsApi;
import app.network.PublicationApi;

import com.solreto.models.ApiWrapper;
import com.solreto.models.Device;
import com.solreto.models.Publication;
import com.solreto.widget.NotificationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mediakey.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceSettingsActivity extends AppCompatActivity implements Callback<ArrayList<Publication>>, NotificationView.ActionListener {
    private ViewFlipper viewFlipper;
    private NotificationView notificationView;
    private Call<ArrayList<Publication>> pendingCall;
    private LinearLayout publicationsContainer;
    private SwitchCompat dataConnectionSwitch;
    /**
     * Loaded once in onCreate and changed in place by the publication switches; its id lists are
     * the state that finish later saves and sends.
     */
    private Device device;
    private SwitchCompat couponSwitch;
    private SettingsType settingsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        viewFlipper = findViewById(R.id.view_flipper);
        notificationView = findViewById(R.id.notification_view);
        publicationsContainer = findViewById(R.id.device_settings_publications);
        View recommendationLayout = findViewById(R.id.layout_recommendations);
        dataConnectionSwitch = findViewById(R.id.data_connection_switch_compat);
        couponSwitch = findViewById(R.id.switch_coupon_notifications);
        device = DeviceStore.getDevice(this);

        // The TYPE extra is the enum passed by createIntent; a missing value is handled like
        // NOTIFICATIONS.
        settingsType = (SettingsType) getIntent().getExtras().get("TYPE");

        // DOWNLOADS reveals the cellular-data switch. NOTIFICATIONS_COUPONS adds the coupon switch
        // and the recommendations layout. Every type other than DOWNLOADS gets the push title.
        if (settingsType!=null && settingsType.equals(SettingsType.DOWNLOADS)) {
                setTitle(getString(R.string.device_settings_downloads_title));
                dataConnectionSwitch.setVisibility(View.VISIBLE);
        } else {
            if(SettingsType.NOTIFICATIONS_COUPONS.equals(settingsType)) {
                bindCouponSwitch();
                recommendationLayout.setVisibility(View.VISIBLE);
            }
            setTitle(getString(R.string.device_settings_push_title));
        }
        // The data switch is bound for every type, even when it stays hidden.
        bindDataSwitch();
        loadPublications();
    }

    public static Intent createIntent(Context context, SettingsType settingsType) {
        Intent intent = new Intent(context, DeviceSettingsActivity.class);

        intent.putExtra("TYPE", settingsType);

        return intent;
    }

    private void bindCouponSwitch() {
        // Reads and writes Preferences directly, so coupon changes are saved at once, not through
        // the device sync in finish.
        couponSwitch.setChecked(Preferences.isCouponsNotificationsEnabled(getApplicationContext()));

        couponSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setCouponsNotifications(getApplicationContext(), isChecked);
            }
        });
    }

    private void bindDataSwitch() {
        // 1: downloads also over cellular data, 2: otherwise
        dataConnectionSwitch.setChecked(Preferences.getDataConnectionType(getApplicationContext()) == 1);

        // Saved on every toggle, apart from the device sync done in finish.
        dataConnectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setDataConnectionType(getApplicationContext(), isChecked ? 1 : 2);
            }
        });
    }

    private void loadPublications() {
        // A retry cancels any earlier request so only the latest response fills the list.
        if (pendingCall != null) {
            pendingCall.cancel();
        }

        // The ordinal is the ViewFlipper child index; see ContentState.
        viewFlipper.setDisplayedChild(ContentState.LOADING.ordinal());

        PublicationApi api = ApiClient.create(PublicationApi.class);

        pendingCall = api.getPublications();
        pendingCall.enqueue(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Overriding finish means the home button and any other finish() call start the sync; it
        // runs after the activity is told to finish and touches none of its views.
        super.finish();

        syncPushToken(device);
    }

    private void syncPushToken(final Device device) {
        // Token retrieval is asynchronous and only its success listener continues, so if it fails
        // the switch edits are not saved by this path.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String pushToken) {
                registerDevice(DeviceSettingsActivity.this, device, pushToken);
            }
        });
    }

    private void registerDevice(Context context, Device device, final String pushToken) {
        // Обновляем информацию об устройстве в хранилище
        DeviceStore.saveDevice(context, device);

        // With a null token the device is still saved locally, but nothing is sent.
        if (pushToken != null) {
            // Отправляем информацию на сервер
            DeviceSettingsApi api = ApiClient.create(DeviceSettingsApi.class);

            // The device travels wrapped in ApiWrapper, with the push token as a separate
            // argument.
            api.updateDeviceSettings(pushToken, new ApiWrapper(device)).enqueue(new DeviceCallback());
        }
    }

    @Override
    public void onAction() {
        loadPublications();
    }

    @Override
    public void onFailure(Call<ArrayList<Publication>> call, Throwable t) {
        // Calls cancelled by a reload or by onDestroy end here and must not show the offline
        // notice.
        if (call.isCanceled()) {
            return;
        }

        t.printStackTrace();

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);
        viewFlipper.setDisplayedChild(ContentState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<ArrayList<Publication>> call, Response<ArrayList<Publication>> response) {
        ContentState state;

        if (response.isSuccessful()) {
            // One switch per publication is appended to publicationsContainer in response order;
            // the type decides which id list each one edits.
            for (Publication publication : response.body()) {
                if (settingsType!=null && settingsType.equals(SettingsType.DOWNLOADS))
                    addDownloadSwitch(publication);
                else
                    addPushSwitch(publication);
            }

            state = ContentState.MAIN;
        } else {
            // A non-2xx status shows the server-error notice, with retry through onAction.
            state = ContentState.NOTIFICATION;

            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);
        }

        viewFlipper.setDisplayedChild(state.ordinal());
    }

    private void addDownloadSwitch(final Publication publication) {
        final SwitchCompat switchView = (SwitchCompat) LayoutInflater.from(this).inflate(R.layout.item_publication_switch, publicationsContainer, false);

        switchView.setText(publication.getName());
        // The switch starts checked when the id is already in the device's download list.
        switchView.setChecked(device.getDownloadPublicationIds().contains(publication.getId()));
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayList<Integer> ids = device.getDownloadPublicationIds();

                if (isChecked) {
                    ids.add(publication.getId());
                } else {
                    // The Integer cast selects remove(Object), so the id value itself is removed
                    // rather than the element at that index; e.g. id 5 is deleted wherever it sits
                    // in the list.
                    ids.remove((Integer) publication.getId());
                }
            }
        });

        publicationsContainer.addView(switchView);
    }

    private void addPushSwitch(final Publication publication) {
        final SwitchCompat switchView = (SwitchCompat) LayoutInflater.from(this).inflate(R.layout.item_publication_switch, publicationsContainer, false);

        switchView.setText(publication.getName());
        // Same pattern as addDownloadSwitch, but it edits the push-notification id list.
        switchView.setChecked(device.getPublicationIds().contains(publication.getId()));
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayList<Integer> ids = device.getPublicationIds();

                if (isChecked) {
                    ids.add(publication.getId());
                } else {
                    ids.remove((Integer) publication.getId());
                }
            }
        });

        publicationsContainer.addView(switchView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a late publications response after destroy; its onFailure then returns early.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    /**
     * Handles the server's reply to the device update: a successful body replaces the locally
     * saved device, and failures are only logged.
     */
    private class DeviceCallback implements Callback<Device> {
        @Override
        public void onFailure(Call<Device> call, Throwable t) {
            if (call.isCanceled()) {
                return;
            }

            t.printStackTrace();
        }

        @Override
        public void onResponse(Call<Device> call, Response<Device> response) {
            if (response.isSuccessful()) {
                DeviceStore.saveDevice(getApplicationContext(), response.body());
            }
        }
    }

    /**
     * The ordinals index the ViewFlipper children, so this order must match the layout's children.
     */
    private enum ContentState {
        LOADING,
        MAIN,
        NOTIFICATION
    }

    /**
     * Passed through the intent as a Serializable extra, which every Java enum is.
     */
    public enum SettingsType {
        NOTIFICATIONS, DOWNLOADS, NOTIFICATIONS_COUPONS;
    }
}
