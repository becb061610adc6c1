/*
 * Dialog fragment that collects a new password from an inflated layout and hands the typed text to
 * a registered listener. onCreateDialog wires the layout's two buttons to this fragment's onClick;
 * the positive one reports the text, and both close the dialog.
 */
package com.solreto.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mediakey.R;

public class ChangePasswordDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the field's text exactly as typed; there is no trimming or empty check before the
     * call.
     */
    public interface ChangePasswordListener {
        void onPasswordChanged(String password);
    }

    private Button positiveButton;
    private Button negativeButton;
    private EditText passwordField;

    private ChangePasswordListener listener;

    public void setListener(ChangePasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // There is no break: after notifying the listener, control falls through, so the
            // positive button also runs dismiss(). setListener must be called before the positive
            // button can be tapped.
            case R.id.button_positive:
                listener.onPasswordChanged(passwordField.getText().toString());
            case R.id.button_negative:
                dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog hosts the view; the buttons come
        // from this layout rather than from the builder.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_password, null);

        passwordField = view.findViewById(R.id.edit_text_password);
        positiveButton = view.findViewById(R.id.button_positive);
        negativeButton = view.findViewById(R.id.button_negative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.edit_profile_account_change_password)
                .setView(view)
                .create();
    }

}
