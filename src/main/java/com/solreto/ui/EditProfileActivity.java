/*
 * Loads the user's profile from UserApi into an editable form, lets the user pick a new password
 * in a dialog, and sends the edited profile back to the server. A ViewFlipper, whose children are
 * indexed by the ProfileState ordinals, switches between a loading view, the form and a
 * NotificationView for load errors. The load result arrives through the activity's own Callback
 * methods. The save result goes to ProfileSaveCallback, which closes the screen on success or
 * shows a Snackbar. Both requests share profileCall, so onDestroy can cancel the pending one.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiClient;
import app.network.UserApi;

import com.solreto.models.ApiWrapper;
import com.solreto.models.User;
import com.solreto.widget.NotificationView;
import com.google.android.material.snackbar.Snackbar;
import com.mediakey.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity implements
        View.OnClickListener,
        ChangePasswordDialog.ChangePasswordListener,
        Callback<User>,
        NotificationView.ActionListener
{

    /**
     * The ordinals double as ViewFlipper child indexes, so the order LOADING, CONTENT,
     * NOTIFICATION must match the order of the flipper's children in the layout.
     */
    private enum ProfileState {
        LOADING, CONTENT, NOTIFICATION
    }

    private ViewFlipper flipper;
    private NotificationView notificationView;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private View passwordLink;

    /**
     * Set by onPasswordChanged from the dialog. While it is null, saveProfile leaves the password
     * out of the request.
     */
    private String password;
    
    /**
     * Each new request overwrites this reference, so onDestroy cancels only the most recent load
     * or save.
     */
    private Call<User> profileCall;
    
    public static Intent newIntent(Context context) {
        return new Intent(context, EditProfileActivity.class);
    }

    /**
     * Registers this activity as the dialog's listener, so a chosen password comes back through
     * onPasswordChanged.
     */
    private void showChangePasswordDialog() {
        ChangePasswordDialog dialog = new ChangePasswordDialog();
        dialog.show(getSupportFragmentManager(), "change_password");
        dialog.setListener(this);
    }

    /**
     * Switches to the loading child before the request starts. A retry from the notification view
     * re-enters here through onAction.
     */
    private void loadProfile() {
        flipper.setDisplayedChild(ProfileState.LOADING.ordinal());
        profileCall = ApiClient.create(UserApi.class).getUser();
        // The activity itself receives the result, through onFailure and onResponse below.
        profileCall.enqueue(this);
    }

    /**
     * Builds a fresh User from the current field text instead of editing the loaded one, adding
     * the password only when one was chosen.
     */
    private void saveProfile() {
        User user = new User();
        user.setFirstName(firstNameEdit.getText().toString());
        user.setLastName(lastNameEdit.getText().toString());
        user.setEmail(emailEdit.getText().toString());
        if(password != null)
            user.setPassword(password);
        submitProfile(user);
    }

    private void fillForm(User user) {
        firstNameEdit.setText(user.getFirstName());
        lastNameEdit.setText(user.getLastName());
        emailEdit.setText(user.getEmail());
        flipper.setDisplayedChild(ProfileState.CONTENT.ordinal());
    }

    /**
     * The result goes to ProfileSaveCallback rather than to this activity, so save errors never
     * trigger the load handlers that flip to the notification view.
     */
    private void submitProfile(User user) {
        profileCall = ApiClient.create(UserApi.class).updateUser(new ApiWrapper(user));
        profileCall.enqueue(new ProfileSaveCallback());
    }

    @Override
    public void onPasswordChanged(String password) {
        this.password = password;
    }

    @Override
    public void onAction() {
        loadProfile();
    }

    /**
     * A call cancelled by onDestroy returns before touching any views. Any other failure shows the
     * offline notice, whose action calls onAction and reloads.
     */
    @Override
    public void onFailure(Call<User> call, Throwable t) {
        if(call.isCanceled())
            return;
        t.printStackTrace();
        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);
        flipper.setDisplayedChild(ProfileState.NOTIFICATION.ordinal());
    }

    /**
     * A 2xx response fills the form from the body. Any other status shows the server error notice,
     * which also has a retry action.
     */
    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if(response.isSuccessful()) {
            fillForm(response.body());
        } else {
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);
            flipper.setDisplayedChild(ProfileState.NOTIFICATION.ordinal());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.text_view_password)
            showChangePasswordDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_profile_title);
        
        flipper = findViewById(R.id.view_flipper);
        notificationView = findViewById(R.id.notification_view);
        firstNameEdit = findViewById(R.id.edit_text_first_name);
        lastNameEdit = findViewById(R.id.edit_text_last_name);
        emailEdit = findViewById(R.id.edit_text_email);
        passwordLink = findViewById(R.id.text_view_password);
        passwordLink.setOnClickListener(this);
        loadProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A cancelled Retrofit call reports onFailure with isCanceled true. Both callbacks check for
     * that and return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(profileCall != null)
            profileCall.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The screen stays open while saving. ProfileSaveCallback closes it only after the update
        // succeeds. Only a loaded form is saved, not the empty one of a pending or failed load.
        if(id == R.id.save) {
            if(flipper.getDisplayedChild() == ProfileState.CONTENT.ordinal())
                saveProfile();
            return true;
        } else if(id == android.R.id.home) {
            finish();
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only the save request. Success finishes the activity. A failure leaves the form
     * unchanged so the user can press Save again.
     */
    private class ProfileSaveCallback implements Callback<User> {

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            if(call.isCanceled())
                return;
            t.printStackTrace();
            Snackbar.make(findViewById(R.id.coordinator_layout),
                    R.string.notification_no_connection_description,
                    Snackbar.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            if(response.isSuccessful()) {
                finish();
            } else {
                // The error body is parsed for a server message. Any exception while parsing or
                // reading it falls back to the generic server error text.
                try {
                    Snackbar.make(findViewById(R.id.coordinator_layout),
                            ApiClient.parseError(EditProfileActivity.this, response.errorBody()).getMessage(),
                            Snackbar.LENGTH_LONG).show();
                } catch(Exception e) {
                    Snackbar.make(findViewById(R.id.coordinator_layout),
                            R.string.notification_server_error_description,
                            Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }
}
