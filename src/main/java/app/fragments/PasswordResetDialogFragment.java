/*
 * Dialog that asks for an email address and sends a password-reset request for it. The positive
 * button wraps the address in a PasswordReset inside an ApiWrapper and enqueues the request. On
 * success onResponse shows a confirmation and dismisses; otherwise it shows the server's parsed
 * error message. onFailure shows a no-connection toast, and any dismissal cancels the pending call
 * through onDismiss.
 */
package app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.network.ApiClient;
import app.network.PasswordResetApi;

import com.solreto.models.ApiWrapper;
import com.solreto.models.PasswordReset;
import com.mediakey.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetDialogFragment extends DialogFragment implements View.OnClickListener, Callback<Void> {
    private Call<Void> call;
    private EditText emailField;
    private Button positiveButton, negativeButton;

    /**
     * The new call replaces the field, and onDismiss cancels whichever call the field holds at
     * that moment.
     */
    private void sendPasswordReset(String email) {
        PasswordReset passwordReset = new PasswordReset(email);
        call = ApiClient.create(PasswordResetApi.class).resetPassword(new ApiWrapper<>(passwordReset));
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // getActivity() supplies the Toast context, so nothing is shown once it is null; calls
        // cancelled by onDismiss also stay silent here.
        if (call.isCanceled() || getActivity() == null) {
            return;
        }

        t.printStackTrace();
        Toast.makeText(getActivity(), R.string.notification_no_connection_description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Returns when the fragment is no longer attached, since every toast below needs the
        // activity as its context.
        if (getActivity() == null) {
            return;
        }

        if (response.isSuccessful()) {
            Toast.makeText(getActivity(), getString(R.string.password_reset_confirmation), Toast.LENGTH_LONG).show();
            dismiss();
        } else {
            // Any exception from parseError or from reading its message falls back to the generic
            // server-error text, so a malformed error body still produces a toast.
            try {
                Toast.makeText(getActivity(), ApiClient.parseError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.notification_server_error_description, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The button ids come from dialog_password_reset, and the email text is sent exactly as
        // typed.
        switch (view.getId()) {
            case R.id.button_negative:
                dismiss();
                break;
            case R.id.button_positive:
                String email = emailField.getText().toString();
                sendPasswordReset(email);
                break;
        }
    }

    /**
     * Cancelled calls are reported to onFailure, which returns early for them without showing a
     * toast.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons are views in this layout, not builder buttons, so only onClick decides when
        // dismiss runs.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password_reset, null);

        emailField = view.findViewById(R.id.edit_text_email);
        positiveButton = view.findViewById(R.id.button_positive);
        negativeButton = view.findViewById(R.id.button_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.password_reset_title)
                .setView(view)
                .create();
    }
}
