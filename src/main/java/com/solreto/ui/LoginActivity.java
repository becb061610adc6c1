/*
 * Signs the user in with email and password, and also offers an OAuth web login, a subscription
 * login dialog and a password reset dialog. The email login posts the credentials through AuthApi.
 * LoginCallback then saves the returned token, opens a magazine when an id came with the intent,
 * and closes the screen. A ViewFlipper indexed by the LoginState ordinals switches between the
 * form, a loading view and a NotificationView for connection errors. The pending request is kept
 * in authCall so onDestroy can cancel it.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.LoginWithSubscriptionDialog;
import app.fragments.PasswordResetDialogFragment;
import app.helpers.AuthUtils;
import app.network.ApiClient;
import app.network.AuthApi;

import com.solreto.models.ApiWrapper;
import com.solreto.models.AuthToken;
import com.solreto.models.Login;
import com.solreto.widget.NotificationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The ordinals are used as ViewFlipper child indexes, so this order must match the flipper's
	 * children in the layout.
	 */
	private enum LoginState {
		LOADING, LOGIN, NOTIFICATION
	}

	private EditText emailField;
	private EditText passwordField;
	private ViewFlipper flipper;
	private NotificationView notificationView;

	/**
	 * Held so onDestroy can cancel it. LoginCallback then sees isCanceled and returns without
	 * touching views.
	 */
	private Call<AuthToken> authCall;

	private void showPasswordResetDialog() {
		PasswordResetDialogFragment passwordResetDialogFragment
				= new PasswordResetDialogFragment();
		passwordResetDialogFragment.show(getSupportFragmentManager(), "password_reset");
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/** Intent that opens the given magazine after a successful login. */
	public static Intent newIntentForMagazine(Context context, int magazineId) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("magazineId", magazineId);
		return intent;
	}

	/**
	 * The analytics event is logged on every tap, before the empty-field check. A blank email or
	 * password returns without a request, and the form stays shown.
	 */
	private void attemptLogin() {
		FirebaseAnalytics.getInstance(this).logEvent("login", new Bundle());
		if(emailField.getText().toString().isEmpty()
		|| passwordField.getText().toString().isEmpty())
			return;
		flipper.setDisplayedChild(LoginState.LOADING.ordinal());
		authCall = ApiClient.create(AuthApi.class)
				.createAuthToken(new ApiWrapper(
						new Login(
								emailField.getText().toString(),
								passwordField.getText().toString()
						)));
		authCall.enqueue(new LoginCallback());
	}

	/**
	 * Hands the login over to WebViewActivity with the OAuth URL and closes this screen at once.
	 */
	private void startOauthLogin() {
		startActivity(WebViewActivity.buildIntent(LoginActivity.this,
				getString(R.string.login_oauth),
				getString(R.string.oauth_url),
				true,
				true,
				0,
				2
		));
		finish();
	}

	private void showSubscriptionLogin() {
		LoginWithSubscriptionDialog dialog = new LoginWithSubscriptionDialog();
		dialog.show(getSupportFragmentManager(), "login_with_subscription");
	}

	@Override
	public void onClick(View v) {
		// Only views that had this listener attached in onCreate reach here. The subscription and
		// OAuth buttons get it only when their sections are enabled.
		switch(v.getId()) {
			case R.id.button_login:
				attemptLogin();
				break;
			case R.id.button_login_oauth:
				startOauthLogin();
				break;
			case R.id.button_login_subscription:
				showSubscriptionLogin();
				break;
			case R.id.text_view_password_reset:
				showPasswordResetDialog();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.login_title);
		findViewById(R.id.button_login).setOnClickListener(this);

		// The optional sections appear only when resources enable them: a boolean flag for the
		// subscription login, and non-empty strings for the info text and the OAuth URL.
		if(getResources().getBoolean(R.bool.enable_login_with_subscription)) {
			findViewById(R.id.layout_login_subscription).setVisibility(View.VISIBLE);
			findViewById(R.id.button_login_subscription).setOnClickListener(this);
		}
		if(!TextUtils.isEmpty(getResources().getString(R.string.login_info))) {
			findViewById(R.id.login_info).setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(getResources().getString(R.string.oauth_url))) {
			findViewById(R.id.layout_login_oauth).setVisibility(View.VISIBLE);
			findViewById(R.id.button_login_oauth).setOnClickListener(this);
		}
		emailField = findViewById(R.id.edit_text_email);
		passwordField = findViewById(R.id.edit_text_password);
		flipper = findViewById(R.id.view_flipper);
		notificationView = findViewById(R.id.notification_view);
		findViewById(R.id.text_view_password_reset).setOnClickListener(this);
		// Starts on the form child rather than the loading child.
		flipper.setDisplayedChild(LoginState.LOGIN.ordinal());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(authCall != null)
			authCall.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home) {
			finish();
		}
		// Home finishes the activity, and the result still comes from the default handling.
		return super.onOptionsItemSelected(item);
	}

	private class LoginCallback implements Callback<AuthToken> {

		/**
		 * Cancelled calls return early. Other failures show the offline notice, whose action only
		 * returns to the form without resending, so the user taps login again.
		 */
		@Override
		public void onFailure(Call<AuthToken> call, Throwable t) {
			if(call.isCanceled())
				return;
			t.printStackTrace();
			flipper.setDisplayedChild(LoginState.NOTIFICATION.ordinal());
			notificationView.setIcon(R.drawable.ic_notification_offline);
			notificationView.setTitle(R.string.notification_no_connection_title);
			notificationView.setDescription(R.string.notification_no_connection_description);
			notificationView.setActionRes(R.string.notification_no_connection_action,
					new NotificationView.ActionListener() {
				@Override
				public void onAction() {
					flipper.setDisplayedChild(LoginState.LOGIN.ordinal());
				}
			});
		}

		@Override
		public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
			// The token is saved before anything else. A magazineId of 0 is the default when the
			// extra is absent and means no magazine was requested. For example,
			// newIntentForMagazine(context, 42) opens PrepareMagazineActivity for 42 and then
			// closes this screen.
			if(response.isSuccessful()) {
				AuthUtils.saveToken(LoginActivity.this, response.body());
				int magazineId = getIntent().getIntExtra("magazineId", 0);
				if (magazineId != 0) {
					startActivity(PrepareMagazineActivity.createIntent(LoginActivity.this, magazineId));
				}
				finish();
			} else {
				// An error response returns to the form and shows the server's message from the
				// parsed error body.
				flipper.setDisplayedChild(LoginState.LOGIN.ordinal());
				Snackbar.make(
						findViewById(R.id.coordinator_layout),
						ApiClient.parseError(LoginActivity.this, response.errorBody()).getMessage(),
						Snackbar.LENGTH_LONG).show();
			}
		}
	}

}
