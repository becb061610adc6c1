/*
 * Loads the in-app subscriptions from the server, optionally keeps only those covering one
 * publication, and lets the user buy one through Google Play. onViewCreated connects a
 * BillingClient and starts loadSubscriptions, whose answer fills the list or a notification with a
 * retry action. Tapping an item runs startSubscriptionPurchase, then onPurchasesQueried, then
 * launchSubscriptionFlow. Play reports the result to onPurchasesUpdated, which sends each purchase
 * to the server, and SubscriptionPurchaseCallback tells the listener and dismisses the dialog. The
 * ViewFlipper is shared state switched between loading, list and notification, and onDestroy
 * cancels the list request and closes the billing connection.
 */
package com.solreto.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.SubscriptionAdapter;
import app.network.ApiClient;
import app.network.PurchaseApi;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.solreto.models.ApiError;
import com.solreto.models.Subscription;
import com.solreto.widget.NotificationView;
import com.mediakey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionsDialog extends androidx.fragment.app.DialogFragment implements retrofit2.Callback<ArrayList<Subscription>>, NotificationView.ActionListener,
        ItemClickListener, com.android.billingclient.api.PurchasesUpdatedListener, View.OnClickListener {

    /**
     * Package-private; PurchaseFragment implements it to learn of a confirmed subscription.
     */
    interface SubscriptionsListener {
        void onSubscriptionsPurchased();
    }

    /**
     * Ordinals are the flipper's child indexes: loading 0, list 1, notification 2.
     */
    private enum SubscriptionsState {
        LOADING,
        MAIN,
        NOTIFICATION
    }

    /**
     * Handles the server answer for one subscription purchase. The listener hears of success
     * regardless of isAdded(); dismiss(), toasts and view changes wait on isAdded().
     */
    private class SubscriptionPurchaseCallback implements retrofit2.Callback<Void> {

        @Override
        public void onFailure(retrofit2.Call<Void> call, Throwable t) {
            if (call.isCanceled())
                return;

            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.error_no_connection_description, Toast.LENGTH_LONG).show();
                flipper.setDisplayedChild(SubscriptionsState.MAIN.ordinal());
            }
        }

        @Override
        public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
            if (response.isSuccessful()) {
                if (listener != null)
                    listener.onSubscriptionsPurchased();

                if (isAdded())
                    SubscriptionsDialog.this.dismiss();
            } else {
                ApiError error = ApiClient.parseError(getActivity(), response.errorBody());
                if (isAdded())
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Runs after both branches, so a failed purchase leaves the user on the list to pick
            // again.
            if (isAdded())
                flipper.setDisplayedChild(SubscriptionsState.MAIN.ordinal());
        }
    }

    private SubscriptionsListener listener;
    private ViewFlipper flipper;
    private NotificationView notificationView;
    private SubscriptionAdapter adapter;
    /**
     * Only the list request is kept, so it can be cancelled on reload and in onDestroy; purchase
     * requests are not stored.
     */
    private retrofit2.Call<ArrayList<Subscription>> subscriptionsCall;
    /**
     * Boxed so that null can mean no publication filter, and for magazineId no magazine.
     */
    private Integer publicationId;
    private Integer magazineId;
    private com.android.billingclient.api.BillingClient billingClient;

    /**
     * Keeps list order; e.g. for id 5, an item with publication ids [5, 7] stays and one with [3]
     * is dropped.
     */
    private ArrayList<Subscription> filterByPublication(int publicationId, ArrayList<Subscription> items) {
        ArrayList<Subscription> filtered = new ArrayList<>();

        for (Subscription item : items) {
            if (item.getPublicationIds().contains(publicationId))
                filtered.add(item);
        }

        return filtered;
    }

    /**
     * Opened without a magazine, so the purchase report carries a null magazine id.
     */
    public static SubscriptionsDialog newInstance(Integer publicationId) {
        return newInstanceForMagazine(publicationId, null);
    }

    public static SubscriptionsDialog newInstanceForMagazine(Integer publicationId, Integer magazineId) {
        Bundle args = new Bundle();
        // Stored as Serializable rather than with putInt so that a null Integer survives the
        // Bundle.
        args.putSerializable("PUBLICATION_ID", publicationId);
        args.putSerializable("MAGAZINE_ID", magazineId);

        SubscriptionsDialog dialog = new SubscriptionsDialog();
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(SubscriptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, hence onCreate rather than a later
        // callback.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_subscriptions, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A cancelled call delivers onFailure with isCanceled set, which returns early there.
        if (subscriptionsCall != null)
            subscriptionsCall.cancel();

        if (billingClient != null)
            billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        // 0 is BillingResponseCode.OK; each bought subscription is reported separately.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases)
                sendPurchaseToServer(purchase);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_alternative:
                // Opens the configured alternative URL outside the app; the button is shown only
                // when that string is non-empty.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.subscription_alternative_url)));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Built here so item taps can query Play; this dialog is the listener for flows it
        // launches.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(requireActivity())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        publicationId = (Integer) getArguments().getSerializable("PUBLICATION_ID");
        magazineId = (Integer) getArguments().getSerializable("MAGAZINE_ID");

        if (!TextUtils.isEmpty(getString(R.string.subscription_alternative_url))) {
            View alternativeButton = rootView.findViewById(R.id.button_alternative);
            alternativeButton.setVisibility(View.VISIBLE);
            alternativeButton.setOnClickListener(this);
        }

        // The views must be bound before loadSubscriptions, which switches the flipper at once.
        flipper = rootView.findViewById(R.id.view_flipper);
        notificationView = rootView.findViewById(R.id.notification_view);
        adapter = new SubscriptionAdapter();
        adapter.setOnItemClickListener(this);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        loadSubscriptions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(getString(R.string.subscriptions_title));

        return dialog;
    }

    /**
     * The notification's retry action reloads the list.
     */
    @Override
    public void onAction() {
        loadSubscriptions();
    }

    @Override
    public void onFailure(retrofit2.Call<ArrayList<Subscription>> call, Throwable t) {
        // An earlier request cancelled by a reload lands here and is ignored, so it can't
        // overwrite the state of a newer load.
        if (call.isCanceled())
            return;

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);
        flipper.setDisplayedChild(SubscriptionsState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(retrofit2.Call<ArrayList<Subscription>> call, retrofit2.Response<ArrayList<Subscription>> response) {
        if (response.isSuccessful()) {
            // Without a publication id the server list is used as is; a null body falls through to
            // the empty notification.
            ArrayList<Subscription> items = publicationId != null && response.body() != null
                    ? filterByPublication(publicationId, response.body()) : response.body();

            if (items != null && items.size() > 0) {
                adapter.setItems(items);
                flipper.setDisplayedChild(SubscriptionsState.MAIN.ordinal());
            } else {
                notificationView.setTitle(R.string.subscriptions_empty_title);
                notificationView.setDescription(R.string.subscriptions_empty_description);
                notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
                flipper.setDisplayedChild(SubscriptionsState.NOTIFICATION.ordinal());
            }
        } else {
            // Unlike the empty-list state, which sets no action, a server error offers a retry
            // action.
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);
            flipper.setDisplayedChild(SubscriptionsState.NOTIFICATION.ordinal());
        }
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (item instanceof Subscription)
            startSubscriptionPurchase((Subscription) item);
    }

    private void loadSubscriptions() {
        // Any running load is cancelled first, so only the newest answer fills the view.
        if (subscriptionsCall != null)
            subscriptionsCall.cancel();

        flipper.setDisplayedChild(SubscriptionsState.LOADING.ordinal());
        subscriptionsCall = ApiClient.create(PurchaseApi.class).getInAppSubscriptions();
        subscriptionsCall.enqueue(this);
    }

    private void startSubscriptionPurchase(Subscription item) {
        // Details are requested for this one subscription identifier, but only after the owned
        // subscriptions are known.
        com.android.billingclient.api.SkuDetailsParams params = com.android.billingclient.api.SkuDetailsParams.newBuilder()
                .setType("subs")
                .setSkusList(Collections.singletonList(item.getIdentifier())).build();

        // Play is asked for owned purchases of type subs; that answer and the prepared params go
        // on to onPurchasesQueried.
        billingClient.queryPurchasesAsync("subs", (billingResult, list) ->
                onPurchasesQueried(params, billingResult, list));
    }

    // Auto-renewing subscriptions already owned are passed on to the billing flow as the ones to replace
    private void onPurchasesQueried(com.android.billingclient.api.SkuDetailsParams params, com.android.billingclient.api.BillingResult billingResult, List list) {
        ArrayList<String> skus = new ArrayList<>();

        for (Object object : list) {
            // Only the first SKU of each auto-renewing purchase is collected.
            Purchase purchase = (Purchase) object;
            if (purchase.isAutoRenewing())
                skus.add(purchase.getSkus().get(0));
        }

        billingClient.querySkuDetailsAsync(params, (billingResult2, list2) ->
                launchSubscriptionFlow(skus, billingResult2, list2));
    }

    private void launchSubscriptionFlow(ArrayList skus, com.android.billingclient.api.BillingResult billingResult, List list) {
        // Nothing happens if Play returned no details for the identifier.
        if (list == null || list.isEmpty())
            return;

        com.android.billingclient.api.BillingFlowParams.Builder flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                .setSkuDetails((SkuDetails) list.get(0));

        // Only the first collected entry is passed on; with nothing owned, the flow is a plain new
        // purchase.
        if (!skus.isEmpty()) {
            flowParams.setSubscriptionUpdateParams(com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken((String) skus.get(0))
                    .setReplaceSkusProrationMode(4)
                    .build());
        }

        billingClient.launchBillingFlow(requireActivity(), flowParams.build());
    }

    /**
     * Sends the first product id, the token and the package name. magazineId is null when the dialog
     * was opened through newInstance.
     */
    private void sendPurchaseToServer(Purchase purchase) {
        PurchaseApi api = ApiClient.create(PurchaseApi.class);
        String productId = purchase.getSkus().get(0);
        String purchaseToken = purchase.getPurchaseToken();
        String packageName = purchase.getPackageName();
        retrofit2.Call<Void> purchaseCall = api.createInAppPurchase(productId, purchaseToken, packageName, magazineId);

        // Each purchase gets a fresh callback; it checks isAdded itself because this call is not
        // cancelled in onDestroy.
        purchaseCall.enqueue(new SubscriptionPurchaseCallback());
    }
}
