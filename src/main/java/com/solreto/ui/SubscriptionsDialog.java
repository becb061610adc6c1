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
import adapter.SubscriptionAdapter;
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

/**
 * Lists the subscriptions offered by the server and buys the chosen one as a "subs" item. Each
 * completed purchase is reported to the server and then to the listener.
 */
public class SubscriptionsDialog extends androidx.fragment.app.c_2 implements p8.d_2<ArrayList<Subscription>>, NotificationView.ActionListener,
        ItemClickListener, t1.e_2, View.OnClickListener {

    interface SubscriptionsListener {
        void onSubscriptionsPurchased();
    }

    /**
     * The ordinals are child indexes of the view flipper, so this order must match the layout.
     */
    private enum SubscriptionsState {
        LOADING,
        MAIN,
        NOTIFICATION
    }

    /**
     * Handles the server answer for one subscription purchase. The listener hears of success
     * regardless of A0(); o2(), toasts and view changes wait on A0().
     */
    private class SubscriptionPurchaseCallback implements p8.d_2<Void> {

        @Override
        public void onFailure(p8.b_2<Void> call, Throwable t) {
            if (call.isCanceled())
                return;

            if (A0()) {
                Toast.makeText(F(), R.string.error_no_connection_description, Toast.LENGTH_LONG).show();
                flipper.setDisplayedChild(SubscriptionsState.MAIN.ordinal());
            }
        }

        @Override
        public void onResponse(p8.b_2<Void> call, p8.t_2<Void> response) {
            if (response.e()) {
                if (listener != null)
                    listener.onSubscriptionsPurchased();

                if (A0())
                    SubscriptionsDialog.this.o2();
            } else {
                ApiError error = ApiClient.parseError(F(), response.d());
                if (A0())
                    Toast.makeText(F(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

            if (A0())
                flipper.setDisplayedChild(SubscriptionsState.MAIN.ordinal());
        }
    }

    private SubscriptionsListener listener;
    private ViewFlipper flipper;
    private NotificationView notificationView;
    private SubscriptionAdapter adapter;
    private p8.b_2<ArrayList<Subscription>> subscriptionsCall;
    /**
     * Boxed so that absence survives the Bundle. A null publicationId turns off filtering, and a
     * null magazineId is passed to the server call as is.
     */
    private Integer publicationId;
    private Integer magazineId;
    private com.android.billingclient.api.a_2 billingClient;

    /**
     * Keeps the input order and relies on autoboxing for contains. An empty result is shown as the
     * empty-state notification.
     */
    private ArrayList<Subscription> filterByPublication(int publicationId, ArrayList<Subscription> items) {
        ArrayList<Subscription> filtered = new ArrayList<>();

        for (Subscription item : items) {
            if (item.getPublicationIds().contains(publicationId))
                filtered.add(item);
        }

        return filtered;
    }

    public static SubscriptionsDialog newInstance(Integer publicationId) {
        return newInstanceForMagazine(publicationId, null);
    }

    public static SubscriptionsDialog newInstanceForMagazine(Integer publicationId, Integer magazineId) {
        Bundle args = new Bundle();
        args.putSerializable("PUBLICATION_ID", publicationId);
        args.putSerializable("MAGAZINE_ID", magazineId);

        SubscriptionsDialog dialog = new SubscriptionsDialog();
        dialog.Z1(args);

        return dialog;
    }

    public void setListener(SubscriptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void Q0(Bundle savedInstanceState) {
        super.Q0(savedInstanceState);
        setStyle(0, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_subscriptions, container, false);
    }

    @Override
    public void V0() {
        super.V0();

        // A pending list request is cancelled here; its onFailure then returns early, so no
        // offline notice appears afterwards.
        if (subscriptionsCall != null)
            subscriptionsCall.cancel();

        if (billingClient != null)
            billingClient.b();
    }

    @Override
    public void h(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        // Purchases with result code 0 go straight to the server, without the step
        // PurchaseFragment runs in verifyPurchase.
        if (billingResult.a() == 0 && purchases != null) {
            for (Purchase purchase : purchases)
                sendPurchaseToServer(purchase);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_alternative:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(t0(R.string.subscription_alternative_url)));
                h2(intent);
                break;
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        billingClient = com.android.billingclient.api.a_2.d(Q1())
                .c(this)
                .b()
                .a();
        billingClient.g(new t1.a_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult) {
                int responseCode = billingResult.a();
            }

            @Override
            public void b() {
            }
        });

        publicationId = (Integer) P().getSerializable("PUBLICATION_ID");
        magazineId = (Integer) P().getSerializable("MAGAZINE_ID");

        // The alternative button appears only when subscription_alternative_url is non-empty.
        if (!TextUtils.isEmpty(t0(R.string.subscription_alternative_url))) {
            View alternativeButton = rootView.findViewById(R.id.button_alternative);
            alternativeButton.setVisibility(View.VISIBLE);
            alternativeButton.setOnClickListener(this);
        }

        flipper = (ViewFlipper) rootView.findViewById(R.id.view_flipper);
        notificationView = (NotificationView) rootView.findViewById(R.id.notification_view);
        adapter = new SubscriptionAdapter();
        adapter.setOnItemClickListener(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(F(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        loadSubscriptions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(t0(R.string.subscriptions_title));

        return dialog;
    }

    @Override
    public void onAction() {
        loadSubscriptions();
    }

    /**
     * The retry action on this notice comes back through onAction, which reloads the list.
     */
    @Override
    public void onFailure(p8.b_2<ArrayList<Subscription>> call, Throwable t) {
        if (call.isCanceled())
            return;

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);
        flipper.setDisplayedChild(SubscriptionsState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(p8.b_2<ArrayList<Subscription>> call, p8.t_2<ArrayList<Subscription>> response) {
        if (response.e()) {
            // Filtering applies only when a publication id was given. A null or empty result shows
            // the empty notice, which has no retry action.
            ArrayList<Subscription> items = publicationId != null
                    ? filterByPublication(publicationId, response.a()) : response.a();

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

    /**
     * Any earlier request is cancelled first, so a retry never leaves two requests filling the
     * adapter. The cancelled one's onFailure returns early.
     */
    private void loadSubscriptions() {
        if (subscriptionsCall != null)
            subscriptionsCall.cancel();

        flipper.setDisplayedChild(SubscriptionsState.LOADING.ordinal());
        subscriptionsCall = ApiClient.create(PurchaseApi.class).getInAppSubscriptions();
        subscriptionsCall.B(this);
    }

    private void startSubscriptionPurchase(Subscription item) {
        com.android.billingclient.api.e_2 params = com.android.billingclient.api.e_2.c()
                .c("subs")
                .b(Collections.singletonList(item.getIdentifier())).a();

        // The parameters for the chosen item are built before the owned "subs" purchases are
        // queried. Both are carried through to launchSubscriptionFlow.
        billingClient.e("subs", (billingResult, list) ->
                onPurchasesQueried(params, billingResult, list));
    }

    // Auto-renewing subscriptions already owned are passed on to the billing flow as the ones to replace
    private void onPurchasesQueried(com.android.billingclient.api.e_2 params, com.android.billingclient.api.d_2 billingResult, List list) {
        ArrayList<String> skus = new ArrayList<>();

        for (Object object : list) {
            Purchase purchase = (Purchase) object;
            if (purchase.f())
                skus.add(purchase.e().get(0));
        }

        billingClient.f(params, (billingResult2, list2) ->
                launchSubscriptionFlow(skus, billingResult2, list2));
    }

    private void launchSubscriptionFlow(ArrayList skus, com.android.billingclient.api.d_2 billingResult, List list) {
        if (list == null || list.isEmpty())
            return;

        com.android.billingclient.api.c_2.a_2 flowParams = com.android.billingclient.api.c_2.b()
                .b((SkuDetails) list.get(0));

        // Only the first owned subscription is named for replacement. With none, the flow runs as
        // a plain new purchase.
        if (!skus.isEmpty()) {
            flowParams.c(com.android.billingclient.api.c_2.b_2.c()
                    .b((String) skus.get(0))
                    .c(4)
                    .a());
        }

        billingClient.c(Q1(), flowParams.a());
    }

    /**
     * Sends the first product id, the token and the payload. magazineId is null when the dialog
     * was opened through newInstance.
     */
    private void sendPurchaseToServer(Purchase purchase) {
        PurchaseApi api = ApiClient.create(PurchaseApi.class);
        String productId = purchase.e().get(0);
        String purchaseToken = purchase.c();
        String developerPayload = purchase.b();
        p8.b_2<Void> purchaseCall = api.createInAppPurchase(productId, purchaseToken, developerPayload, magazineId);

        purchaseCall.B(new SubscriptionPurchaseCallback());
    }
}
