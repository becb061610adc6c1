/*
 * Shows the buy options for one product and runs the paths that unlock it: a Google Play in-app
 * purchase checked by the server, a voucher, a free read or a subscription. onViewCreated reads
 * the product from the arguments, reveals only the buttons that the billing key, resource flags,
 * login state, price and product actions allow, and connects a BillingClient. A purchase goes from
 * queryProductDetails to launchBillingFlow and returns through onPurchasesUpdated. verifyPurchase
 * consumes it, and sendPurchaseToServer then posts it; the Retrofit answer lands in onResponse or
 * onFailure. The server-confirmed purchase and the three dialog callbacks end in
 * PurchaseListener.onPurchaseCompleted.
 */
package com.solreto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import app.helpers.AuthUtils;
import app.network.ApiClient;
import app.network.PurchaseApi;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.solreto.models.ApiError;
import com.solreto.models.Product;
import com.mediakey.R;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

/**
 * Acts as its own click listener, Retrofit callback, billing listener and listener for the three
 * dialogs it opens, so every result comes back to this one instance.
 */
public class PurchaseFragment extends Fragment implements View.OnClickListener, retrofit2.Callback<Void>,
        VoucherDialogFragment.OnVoucherRedeemedListener, SubscriptionsDialog.SubscriptionsListener, com.android.billingclient.api.PurchasesUpdatedListener, FreeReadDialog.FreeReadListener {

    /**
     * Implemented by the host; onPurchaseCompleted is called alike for a server-confirmed Play
     * purchase, a redeemed voucher, a successful free read and bought subscriptions.
     */
    public interface PurchaseListener {
        void onLoginRequested();
        void onPurchaseCompleted();
    }

    /**
     * The preview button is shown only if this listener is set before onViewCreated runs.
     */
    public interface PreviewListener {
        void onPreviewRequested();
    }

    /**
     * The ordinals are used as ViewFlipper child indexes, so the layout's flipper must hold the
     * buttons at index 0 and the loading view at index 1.
     */
    private enum PurchaseState {
        BUTTONS,
        LOADING
    }

    private PurchaseListener listener;
    private PreviewListener previewListener;
    /**
     * Read from the arguments in onViewCreated; the click handlers and billing callbacks assume it
     * is set by then.
     */
    private Product product;
    /**
     * Zero when created through newInstance, because getInt returns 0 for a missing key; zero
     * keeps the subscriptions button hidden.
     */
    private int publicationId;
    private ViewFlipper flipper;

    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Holds the latest server purchase request; each new purchase overwrites it.
     */
    private retrofit2.Call<Void> call;

    /**
     * The product must be Serializable to go into the Bundle; no publication id is stored, so
     * subscriptions stay hidden.
     */
    public static PurchaseFragment newInstance(Product product) {
        Bundle args = new Bundle();
        args.putSerializable("PRODUCT", product);

        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A publication id above zero enables the subscriptions button, provided the billing key is
     * non-empty and subscriptions are enabled in resources.
     */
    public static PurchaseFragment newInstanceForSubscription(Product product, int publicationId) {
        Bundle args = new Bundle();
        args.putSerializable("PRODUCT", product);
        args.putInt("SUBSCRIPTION_PUBLICATION_ID", publicationId);

        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A successful redemption comes back through onVoucherRedeemed.
     */
    private void showVoucherDialog() {
        VoucherDialogFragment dialog = new VoucherDialogFragment();
        dialog.setOnVoucherRedeemedListener(this);

        dialog.show(getParentFragmentManager(), "voucher");
    }

    /**
     * Only reachable from the free read button, which onViewCreated shows only when the product
     * has a free read action, so freeRead is non-null here.
     */
    private void showFreeReadDialog() {
        if (product == null)
            return;

        Product.Action freeRead = product.getFreeReadAction();
        FreeReadDialog dialog = FreeReadDialog.newInstance(
                product.getMagazineId(), freeRead.getTitle(), freeRead.getText(), freeRead.getLink());
        dialog.setCallback(this);
        dialog.show(getParentFragmentManager(), "freeRead");
    }

    /**
     * Passes both ids so the dialog can limit its list to this publication and attach the magazine
     * id to the purchase it reports.
     */
    private void showSubscriptionsDialog() {
        SubscriptionsDialog dialog = SubscriptionsDialog.newInstanceForMagazine(publicationId, product.getMagazineId());
        dialog.setListener(this);
        dialog.show(getParentFragmentManager(), "subscriptions");
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public void setPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    /**
     * Cancelled calls stay silent. Otherwise the buttons come back, but only when isAdded() holds, so
     * the user can try again.
     */
    @Override
    public void onFailure(retrofit2.Call<Void> call, Throwable t) {
        if (call.isCanceled())
            return;

        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.error_no_connection_description, Toast.LENGTH_LONG).show();
            flipper.setDisplayedChild(PurchaseState.BUTTONS.ordinal());
        }
    }

    @Override
    public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
        // The listener is told about success without the isAdded() check. The toast and the switch back
        // to the buttons happen only when isAdded() holds.
        if (response.isSuccessful()) {
            if (listener != null)
                listener.onPurchaseCompleted();
        }
        else {
            if (isAdded()) {
                ApiError error = ApiClient.parseError(getContext(), response.errorBody());
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();

                flipper.setDisplayedChild(PurchaseState.BUTTONS.ordinal());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_purchase, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        // 0 is BillingResponseCode.OK; a null list or any other code, such as a user cancel,
        // leaves the screen unchanged.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // Each purchase in the batch goes through its own consume-and-report chain.
            for (Purchase purchase : purchases)
                verifyPurchase(purchase);
        }
    }

    @Override
    public void onClick(View v) {
        // Listeners are attached only to buttons that onViewCreated made visible, so hidden
        // buttons never reach this switch.
        switch (v.getId()) {
            case R.id.button_free_read:
                showFreeReadDialog();
                break;

            case R.id.button_login:
                if (listener != null)
                    listener.onLoginRequested();
                break;

            case R.id.button_purchase:
                // Starts the Play purchase; its result returns through onPurchasesUpdated, not
                // here.
                queryProductDetails();
                break;

            case R.id.button_preview:
                if (previewListener != null)
                    previewListener.onPreviewRequested();
                break;

            case R.id.button_subscriptions:
                showSubscriptionsDialog();
                break;

            case R.id.button_voucher:
                showVoucherDialog();
                break;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // An empty billing key turns off every Play-backed option below: the login info text,
        // subscriptions and the purchase button.
        String billingPublicKey = getString(R.string.billing_public_key);
        product = (Product) getArguments().getSerializable("PRODUCT");
        publicationId = getArguments().getInt("SUBSCRIPTION_PUBLICATION_ID");

        flipper = rootView.findViewById(R.id.view_flipper);

        TextView titleView = rootView.findViewById(R.id.text_view_title);
        View coverCardView = rootView.findViewById(R.id.card_view_cover);
        ImageView coverView = rootView.findViewById(R.id.image_view_cover);
        TextView reasonView = rootView.findViewById(R.id.text_view_reason);

        reasonView.setText(product.getReason());

        // Login info appears for a product priced at zero that is not a free read, e.g. price 0
        // with getIsFreeRead false.
        if (!billingPublicKey.isEmpty() && !product.getIsFreeRead() && product.getPrice() == 0)
            rootView.findViewById(R.id.text_view_login_info).setVisibility(View.VISIBLE);

        // Needs all three: a key, the enable_subscriptions flag and publicationId > 0; with
        // newInstance the id is 0, so the button stays hidden.
        if (!billingPublicKey.isEmpty() && getResources().getBoolean(R.bool.enable_subscriptions)
                && publicationId > 0) {
            Button subscriptionsButton = rootView.findViewById(R.id.button_subscriptions);
            subscriptionsButton.setOnClickListener(this);
            subscriptionsButton.setVisibility(View.VISIBLE);
        }

        if (!AuthUtils.isLoggedIn(requireActivity())) {
            View loginButton = rootView.findViewById(R.id.button_login);
            loginButton.setOnClickListener(this);
            loginButton.setVisibility(View.VISIBLE);
        }

        if (getResources().getBoolean(R.bool.enable_vouchers)) {
            Button voucherButton = rootView.findViewById(R.id.button_voucher);
            voucherButton.setVisibility(View.VISIBLE);
            voucherButton.setOnClickListener(this);
        }

        // Any non-zero price shows the purchase button, with the price formatted into the label
        // through String.format.
        if (!billingPublicKey.isEmpty() && product.getPrice() != 0) {
            Button purchaseButton = rootView.findViewById(R.id.button_purchase);
            View purchaseButtonContainer = rootView.findViewById(R.id.layout_purchase);
            purchaseButtonContainer.setVisibility(View.VISIBLE);
            purchaseButton.setOnClickListener(this);
            purchaseButton.setText(String.format(getString(R.string.prepare_magazine_purchase), product.getPrice()));
        }

        // A preview listener set after the view is created won't reveal this button.
        if (previewListener != null) {
            View previewButton = rootView.findViewById(R.id.button_preview);
            previewButton.setOnClickListener(this);
            previewButton.setVisibility(View.VISIBLE);
        }

        Product.Action freeReadAction = product.getFreeReadAction();
        if (freeReadAction != null) {
            Button freeReadButton = rootView.findViewById(R.id.button_free_read);
            freeReadButton.setText(freeReadAction.getLabel());
            freeReadButton.setOnClickListener(this);
            freeReadButton.setVisibility(View.VISIBLE);
        }

        List<Product.Action> actions = product.getActions();
        if (actions != null && actions.size() > 0) {
            ViewGroup actionsLayout = rootView.findViewById(R.id.layout_actions);

            // Every action except the free read one gets its own button
            for (final Product.Action action : actions) {
                if (action.getType().equals("free_read"))
                    continue;

                // The ContextThemeWrapper gives the app's button style to buttons made in code,
                // since they are not inflated from the layout.
                Button button = new Button(new androidx.appcompat.view.ContextThemeWrapper(getContext(), R.style.AppTheme_Button));
                button.setText(action.getLabel());
                button.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each lambda captures its own action, so every button opens its own link.
                button.setOnClickListener(v -> openAction(action, v));

                actionsLayout.addView(button);
            }

            actionsLayout.setVisibility(View.VISIBLE);
        }

        if (product.getImageUrl() != null) {
            coverCardView.setVisibility(View.VISIBLE);
            // The cover card stays hidden when there is no image URL.
            new Picasso.Builder(coverView.getContext()).build().load(product.getImageUrl()).into(coverView);
        }
        titleView.setText(product.getTitle());

        // The billing library requires enablePendingPurchases before build(); this fragment is the
        // PurchasesUpdatedListener for flows it launches.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(requireActivity())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("PurchaseFragment", "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // Purchases still owned from earlier sessions are handled once connected
                if (billingResult.getResponseCode() == 0)
                    billingClient.queryPurchasesAsync("inapp", (billingResult1, list) -> {
                        for (Purchase purchase : list)
                            verifyPurchase(purchase);
                    });
                else
                    Log.d("PurchaseFragment", "onBillingSetupFinished " + billingResult.getResponseCode());
            }
        });
    }

    /**
     * The free read, voucher and subscription callbacks all reduce to the same completion signal.
     */
    @Override
    public void onReadSuccess() {
        if (listener != null)
            listener.onPurchaseCompleted();
    }

    @Override
    public void onVoucherRedeemed() {
        if (listener != null)
            listener.onPurchaseCompleted();
    }

    @Override
    public void onSubscriptionsPurchased() {
        if (listener != null)
            listener.onPurchaseCompleted();
    }

    /**
     * Asks Play for details of the single in-app SKU named by the product's Google Play id; the
     * answer goes to launchBillingFlow.
     */
    private void queryProductDetails() {
        List<String> skuList = new ArrayList<String>();
        skuList.add(product.getGooglePlayId());

        com.android.billingclient.api.SkuDetailsParams params = com.android.billingclient.api.SkuDetailsParams.newBuilder()
                .setType("inapp")
                .setSkusList(skuList)
                .build();

        billingClient.querySkuDetailsAsync(params,
                (billingResult, skuDetailsList) -> launchBillingFlow(billingResult, skuDetailsList)
        );
    }

    // Consumes the purchase, then reports it to the server
    private void verifyPurchase(Purchase purchase) {
        // Switches to the loading view before any async work, so the buttons can't be tapped
        // again; onFailure and a failed onResponse switch back.
        flipper.setDisplayedChild(PurchaseState.LOADING.ordinal());
        com.android.billingclient.api.ConsumeParams params = com.android.billingclient.api.ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();

        // Consuming lets the same product be bought again later; the server is contacted from the
        // consume callback.
        billingClient.consumeAsync(params, (billingResult, s) ->
                sendPurchaseToServer(purchase, billingResult, s));
    }

    private void sendPurchaseToServer(Purchase purchase, com.android.billingclient.api.BillingResult billingResult, String purchaseToken) {
        PurchaseApi api = ApiClient.create(PurchaseApi.class);

        // The server receives the purchase's original JSON as Base64 with DEFAULT flags, which
        // insert line breaks, together with Play's signature over that JSON and the product's
        // magazine id.
        String checkString = Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.DEFAULT);
        call = api.createGooglePurchase(String.valueOf(product.getMagazineId()),
                checkString, purchase.getSignature());
        // This fragment handles the reply in onResponse and onFailure.
        call.enqueue(this);
    }

    private void launchBillingFlow(com.android.billingclient.api.BillingResult billingResult, List skuDetailsList) {
        // A missing or empty details list ends the purchase quietly; the loading view has not been
        // shown yet at this point.
        if (skuDetailsList == null || skuDetailsList.isEmpty())
            return;

        // Only the first details entry is used; exactly one SKU was requested.
        com.android.billingclient.api.BillingFlowParams params = com.android.billingclient.api.BillingFlowParams.newBuilder()
                .setSkuDetails((SkuDetails) skuDetailsList.get(0))
                .build();

        billingClient.launchBillingFlow(requireActivity(), params);
    }

    /**
     * Opens the action link in WebViewActivity, titled with the action's label; the clicked view
     * is not used.
     */
    private void openAction(Product.Action action, View view) {
        Intent intent = WebViewActivity.createIntent(getContext(), action.getLabel(), action.getLink());
        startActivity(intent);
    }
}
