/*
 * Collects a subscriber's details for one magazine and posts them as a free-read request.
 * newInstance packs the magazine id, title, description and optional link into the arguments,
 * which onCreateDialog reads while wiring the buttons and link to onClick. The positive button
 * builds a FreeRead, wraps it in ApiWrapper and enqueues it with this dialog as the Retrofit
 * callback. A successful response notifies the listener and dismisses the dialog. A failed
 * response shows the server's message and toggles the extra contact fields. Any dismissal cancels
 * the call still pending.
 */
package com.solreto.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solreto.models.ApiWrapper;
import com.solreto.models.FreeRead;
import com.solreto.models.FreeReadError;
import com.mediakey.R;

import app.network.ApiClient;
import app.network.FreeReadsApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeReadDialog extends DialogFragment
        implements View.OnClickListener, Callback<Void> {

    /**
     * These start with the visibility the layout gives them. onResponse shows or hides all three
     * together.
     */
    private View emailLayout, personalNumberLayout, phoneLayout;
    private EditText aboEditText, surnameEditText,
            emailEditText, personalNumberEditText, phoneEditText;

    /**
     * Kept so onDismiss can cancel it. Each submit cancels the earlier call and replaces it, so
     * the one call in flight is cancelled.
     */
    private Call<Void> pendingCall;
    private FreeReadListener callback;

    /**
     * This stays null when newInstance got no link, and then the link view is never wired.
     */
    private String link;
    private int magazineId;

    public static FreeReadDialog newInstance(int magazineId,
                                             String title,
                                             String description,
                                             String link) {
        Bundle arguments = new Bundle();
        arguments.putInt("MAGAZINE_ID", magazineId);
        arguments.putString("TITLE", title);
        arguments.putString("DESCRIPTION", description);
        arguments.putString("LINK", link);

        FreeReadDialog dialog = new FreeReadDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    /**
     * Reachable only through the link view, which gets a click listener only when link is
     * non-null.
     */
    private void openLink() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * All five fields are read as typed, including those in hidden layouts. So after an error that
     * reveals the contact fields, the next submit carries whatever the user entered there.
     */
    private void submitRequest() {
        FreeRead freeRead = new FreeRead(magazineId,
                aboEditText.getText().toString(),
                surnameEditText.getText().toString(),
                emailEditText.getText().toString(),
                personalNumberEditText.getText().toString(),
                phoneEditText.getText().toString());

        ApiWrapper wrappedFreeRead = new ApiWrapper(freeRead);
        // A cancelled call ends in onFailure, where isCanceled makes it return without a toast. So
        // only the newest request's outcome reaches the user.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = ApiClient.create(FreeReadsApi.class).createFreeReads(wrappedFreeRead);
        pendingCall.enqueue(this);
    }

    public void setCallback(FreeReadListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable error) {
        // Cancellation comes only from a newer submit or from onDismiss, so it is not treated as a
        // connection error.
        if (call.isCanceled()) {
            return;
        }

        error.printStackTrace();
        Toast.makeText(getActivity(),
                R.string.notification_no_connection_description,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // setCallback must have been called before a successful response, since callback is used
        // here without a null check.
        if (response.isSuccessful()) {
            callback.onReadSuccess();
            dismiss();
        } else {
            // The error body is parsed as a FreeReadError to obtain the message and the
            // missing-data flag.
            FreeReadError freeReadError = ApiClient.parseErrorAs(
                    getContext(),
                    response.errorBody(),
                    FreeReadError.class);

            Toast.makeText(getActivity(), freeReadError.getMessage(), Toast.LENGTH_LONG).show();

            // If isMissingUserData is true, all three layouts become VISIBLE. If it is false, they
            // become GONE, hiding them again even after an earlier error had shown them.
            int missingDataVisibility = freeReadError.isMissingUserData() ? View.VISIBLE : View.GONE;
            emailLayout.setVisibility(missingDataVisibility);
            personalNumberLayout.setVisibility(missingDataVisibility);
            phoneLayout.setVisibility(missingDataVisibility);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view do nothing. The link view reaches here only when a link was
        // supplied.
        switch (view.getId()) {
            case R.id.text_view_link:
                openLink();
                break;
            case R.id.button_positive:
                submitRequest();
                break;
            case R.id.button_negative:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This covers the negative button, a successful response and any other way the dialog
        // closes, so a late result is routed to onFailure's early return.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The root is null because the AlertDialog, not a parent view, hosts this content.
        View contentView = inflater.inflate(R.layout.dialog_free_read, null);

        // Mapping arguments
        magazineId = getArguments().getInt("MAGAZINE_ID");
        String title = getArguments().getString("TITLE");
        String description = getArguments().getString("DESCRIPTION");
        link = getArguments().getString("LINK");

        // Mapping views
        aboEditText = contentView.findViewById(R.id.edit_text_abo);
        surnameEditText = contentView.findViewById(R.id.edit_text_surname);
        emailEditText = contentView.findViewById(R.id.edit_text_email);
        personalNumberEditText = contentView.findViewById(R.id.edit_text_personal_number);
        phoneEditText = contentView.findViewById(R.id.edit_text_phone);

        emailLayout = contentView.findViewById(R.id.text_input_layout_email);
        personalNumberLayout = contentView.findViewById(R.id.text_input_layout_personal_number);
        phoneLayout = contentView.findViewById(R.id.text_input_layout_phone);

        contentView.findViewById(R.id.button_positive).setOnClickListener(this);
        contentView.findViewById(R.id.button_negative).setOnClickListener(this);

        TextView descriptionView = contentView.findViewById(R.id.text_view_description);
        descriptionView.setText(description);

        // Without a link, the link view keeps the layout's visibility and has no click listener.
        if (link != null) {
            TextView linkView = contentView.findViewById(R.id.text_view_link);
            linkView.setOnClickListener(this);
            linkView.setVisibility(View.VISIBLE);
        }

        // The positive and negative buttons live inside the custom view, not in AlertDialog's own
        // button bar. So a click never dismisses by itself, and the dialog closes only through
        // dismiss().
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(contentView)
                .create();
    }

    // Inner classes / interfaces

    public interface FreeReadListener {
        void onReadSuccess();
    }

}
