/*
 * Shows a dialog where the user types a voucher code and sends it to the server through Retrofit.
 * A click on the positive button wraps the code in a Voucher and an ApiWrapper and enqueues the
 * request with this fragment as its callback. On success the optional listener is told and the
 * dialog closes. A server error or a network failure shows a toast instead. onCreateDialog must
 * run before any click, because it sets codeEditText and registers the button listeners.
 */
package com.solreto.ui;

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

import com.solreto.models.ApiWrapper;
import com.solreto.models.Voucher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient;
import app.network.VoucherApi;

public class VoucherDialogFragment extends DialogFragment implements View.OnClickListener, Callback<Void> {
    private EditText codeEditText;
    private Button positiveButton, negativeButton;

    private OnVoucherRedeemedListener redeemedListener;

    /**
     * Holds the latest redeem request, or null before the first positive click; onDismiss reads it
     * too.
     */
    private Call<Void> voucherCall;

    public void setOnVoucherRedeemedListener(OnVoucherRedeemedListener redeemedListener) {
        this.redeemedListener = redeemedListener;
    }

    private void redeemVoucher(String code) {
        Voucher voucher = new Voucher(code);

        VoucherApi voucherApi = ApiClient.create(VoucherApi.class);

        // Each positive click cancels the earlier request and replaces voucherCall, so the one
        // request in flight is cancelled on dismissal.
        if(voucherCall != null)
            voucherCall.cancel();
        voucherCall = voucherApi.createVoucher(new ApiWrapper<>(voucher));
        voucherCall.enqueue(this);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // Retrofit reports a cancelled call through onFailure, so this return keeps calls
        // cancelled by a newer click or by dismissal from showing the no-connection toast.
        if(call.isCanceled())
            return;

        t.printStackTrace();

        Toast.makeText(getActivity(), com.mediakey.R.string.notification_no_connection_description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Only a successful HTTP status counts as redeemed; the dialog then closes whether or not
        // a listener was set.
        if(response.isSuccessful()) {
            if(redeemedListener != null)
                redeemedListener.onVoucherRedeemed();

            dismiss();
        }
        else {
            // For a non-success status, ApiClient.parseError turns the error body into an object
            // whose message is shown, and the dialog stays open for another try.
            Toast.makeText(getActivity(), ApiClient.parseError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.mediakey.R.id.button_negative:
                dismiss();

                break;

            case com.mediakey.R.id.button_positive:
                // The text is sent as typed, so an empty field still produces a request.
                redeemVoucher(codeEditText.getText().toString());

                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Cancelling here makes a pending call end in onFailure, which returns early on
        // isCanceled, so no toast or listener call follows the dismissal.
        if(voucherCall != null)
            voucherCall.cancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons come from this layout rather than from AlertDialog's own buttons, so a click
        // does not close the dialog; it closes only through dismiss().
        View view = LayoutInflater.from(getActivity()).inflate(com.mediakey.R.layout.dialog_voucher, null);

        codeEditText = view.findViewById(com.mediakey.R.id.edit_text_code);

        positiveButton = view.findViewById(com.mediakey.R.id.button_positive);
        positiveButton.setOnClickListener(this);

        negativeButton = view.findViewById(com.mediakey.R.id.button_negative);
        negativeButton.setOnClickListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle(com.mediakey.R.string.voucher_title)
                .setView(view)
                .create();
    }

    public interface OnVoucherRedeemedListener {
        void onVoucherRedeemed();
    }
}
