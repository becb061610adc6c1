/*
 * Decides at launch whether to reuse a stored auth token or fetch a new one. With a saved token it
 * goes straight to MainActivity; otherwise it shows a loading view and acts as the Retrofit
 * callback for the token call. A successful response saves the token and opens MainActivity, while
 * a network failure or an unsuccessful response shows a notification whose action calls onAction
 * and repeats the request. Only the latest call is kept in request.
 */
package com.solreto.ui;

import android.os.Bundle;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AuthUtils;
import app.network.ApiClient;
import app.network.AuthApi;

import com.solreto.models.AuthToken;
import com.solreto.widget.NotificationView;
import com.mediakey.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements Callback<AuthToken>, NotificationView.ActionListener {

    /**
     * Ordinals are used as ViewFlipper child indices, so this order must match the flipper's
     * children: loading at 0, notification at 1.
     */
    private enum ScreenState {
        LOADING,
        NOTIFICATION
    }

    private NotificationView notificationView;
    private ViewFlipper viewFlipper;
    private Call<AuthToken> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning before setContentView leaves viewFlipper, notificationView and request null.
        // That is fine because no request is started on this path.
        if (AuthUtils.getToken(this) != null) {
            openMainActivity();
            return;
        }

        setContentView(R.layout.activity_splash);

        viewFlipper = findViewById(R.id.view_flipper);
        notificationView = findViewById(R.id.notification_view);

        requestToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here makes onFailure return early, so no view is touched after destruction.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onAction() {
        requestToken();
    }

    @Override
    public void onFailure(Call<AuthToken> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }

        t.printStackTrace();

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);

        viewFlipper.setDisplayedChild(ScreenState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
        // response.body() is stored only when response.isSuccessful() holds. Any other response shows the
        // server-error notice with a retry.
        if (response.isSuccessful()) {
            AuthUtils.saveToken(this, response.body());
            openMainActivity();
        } else {
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);

            viewFlipper.setDisplayedChild(ScreenState.NOTIFICATION.ordinal());
        }
    }

    private void openMainActivity() {
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    /**
     * Cancels any earlier call first, so its callback returns early through isCanceled instead of
     * updating the screen. It then shows the loading child and enqueues a new call. This runs at
     * start and on every retry.
     */
    private void requestToken() {
        if (request != null) {
            request.cancel();
        }

        viewFlipper.setDisplayedChild(ScreenState.LOADING.ordinal());

        request = ApiClient.create(AuthApi.class).getAuthToken();
        request.enqueue(this);
    }

}
