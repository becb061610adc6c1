/*
 * Dialog that signs in with a subscription id and a name. Its own buttons submit or dismiss.
 * Submitting sends both values to the print-session endpoint, and a response carrying a url opens
 * it in WebViewActivity and closes the dialog. Errors appear as toasts, and dismissing the dialog
 * cancels any request still pending.
 */
package app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.network.ApiClient;
import app.network.AuthApi;

import com.solreto.models.ApiWrapper;
import com.solreto.models.LoginWithSubscription;
import com.solreto.models.PrintAboSession;
import com.solreto.ui.WebViewActivity;
import com.mediakey.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWithSubscriptionDialog extends DialogFragment implements View.OnClickListener, Callback<PrintAboSession> {

    private EditText subscriptionIdInput;
    private EditText nameInput;
    private Button positiveButton;
    private Button negativeButton;

    private Call<PrintAboSession> call;

    /**
     * The buttons are views in the inflated layout, not AlertDialog buttons, so a tap on submit
     * leaves the dialog open; only the dismiss calls in this class close it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //inflate view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_with_subscription, null);
        subscriptionIdInput = view.findViewById(R.id.edit_text_subscription_id);
        nameInput = view.findViewById(R.id.edit_text_name);
        positiveButton = view.findViewById(R.id.button_positive);
        negativeButton = view.findViewById(R.id.button_negative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        //construct dialog
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.login_with_subscription_button)
                .setView(view)
                .create();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_positive:
                submitLogin();
                break;
            case R.id.button_negative:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling means a late answer cannot open a web view after the dialog is gone; the
        // cancelled call ends in onFailure, which ignores it.
        super.onDismiss(dialog);
        if (call != null) {
            call.cancel();
        }
    }

    private void submitLogin() {
        // If either field is empty the tap does nothing, and no message is shown.
        String subscriptionId = subscriptionIdInput.getText().toString();
        String name = nameInput.getText().toString();

        //call api
        if (!TextUtils.isEmpty(subscriptionId) && !TextUtils.isEmpty(name)) {
            // A second tap cancels the pending request, so one web view opens and dismissal
            // cancels whatever is still in flight.
            if (call != null) {
                call.cancel();
            }
            // Both values travel as a LoginWithSubscription wrapped in an ApiWrapper, which forms
            // the request body.
            call = ApiClient.create(AuthApi.class).createPrintSession(new ApiWrapper<>(
                    new LoginWithSubscription(subscriptionId, name)
            ));
            call.enqueue(this);
        }
    }

    @Override
    public void onFailure(Call<PrintAboSession> call, Throwable t) {
        // isAdded keeps the toast from being built once the dialog is detached from its activity.
        if (!call.isCanceled() && isAdded()) {
            //show error
            Toast toast = Toast.makeText(getActivity(), R.string.error_no_connection_description, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onResponse(Call<PrintAboSession> call, Response<PrintAboSession> response) {
        // An error status, a missing body or an empty url all count as failure. The toast uses the
        // message parsed from the error body, and any exception while parsing falls back to the
        // generic server-error text.
        if (!response.isSuccessful() || response.body() == null || TextUtils.isEmpty(response.body().getUrl())) {
            try {
                //show error
                Toast toast = Toast.makeText(getActivity(), ApiClient.parseError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_LONG);
                toast.show();
            } catch (Exception exception) {
                //show error
                Toast toast = Toast.makeText(getActivity(), R.string.notification_server_error_description, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // Opens the returned url under the login button's label as title; the two true flags
            // and two zeros are passed on as they stand.
            startActivity(WebViewActivity.buildIntent(
                    getContext(),
                    getString(R.string.login_with_subscription_button),
                    response.body().getUrl(),
                    true,
                    true,
                    0,
                    0)
            );
            // Dismissing runs onDismiss, whose cancel finds this call already answered.
            dismiss();
        }
    }
}
