/*
 * Shows the user's purchased magazines in a grid that is filled page by page from a
 * purchase-history API, with a ViewFlipper switching between a loading view, the grid and a
 * notification panel. onCreate wires the adapter, grid layout manager and endless-scroll listener,
 * then asks for page 1. Every request goes through loadMagazines, and its Retrofit result comes
 * back to this activity's onResponse or onFailure. The magazinesCall field keeps only the latest
 * request so onDestroy can cancel it. Tapping a magazine opens the preparation screen for its id.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.MagazineAdapter;
import app.network.ApiClient;
import app.network.PurchaseHistoryApi;

import com.solreto.models.Magazine;
import com.solreto.widget.GridAutoFitLayoutManager;
import com.solreto.widget.NotificationView;
import com.mediakey.R;

import recycler.EndlessScrollListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchasesActivity extends AppCompatActivity implements ItemClickListener,
                                                                    Callback<ArrayList<Magazine>> {

    /**
     * The ordinals are passed straight to setDisplayedChild, so the constant order must match the
     * ViewFlipper's child order in the layout: loading at index 0, grid at 1, notification at 2.
     */
    private enum ViewState {
        LOADING,
        MAIN,
        NOTIFICATION
    }

    private NotificationView notificationView;
    private ViewFlipper viewFlipper;
    private RecyclerView recyclerView;
    private MagazineAdapter adapter;
    private EndlessScrollListener scrollListener;

    private Call<ArrayList<Magazine>> magazinesCall;

    public static Intent newIntent(Context context) {
        return new Intent(context, PurchasesActivity.class);
    }

    /**
     * Page 1 means a fresh start, so the initial load and every retry clear the grid and reset the
     * scroll listener's counters. The loading view only appears while the grid is empty, so later
     * pages are appended while the current items stay visible.
     */
    private void loadMagazines(int page) {
        if (page == 1) {
            adapter.clearItems();
            scrollListener.resetState();
        }
        if (adapter.getItemCount() == 0) {
            viewFlipper.setDisplayedChild(ViewState.LOADING.ordinal());
        }
        // Each call overwrites magazinesCall, so an earlier request still in flight is no longer
        // held and onDestroy cannot cancel it.
        magazinesCall = ApiClient.create(PurchaseHistoryApi.class).getPurchases(page);
        magazinesCall.enqueue(this);
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (item instanceof Magazine) {
            startActivity(PrepareMagazineActivity.createIntent(this, ((Magazine)item).getId()));
        }
    }

    @Override
    public void onFailure(Call<ArrayList<Magazine>> call, Throwable t) {
        // A call cancelled by onDestroy also ends up here, and returning early keeps the offline
        // panel from being shown for a screen that is closing.
        if (call.isCanceled()) {
            return;
        }
        t.printStackTrace();
        viewFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
        notificationView.setIcon(R.drawable.ic_notification_offline);
        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action,
                                      new NotificationView.ActionListener() {
                                          @Override
                                          public void onAction() {
                                              // Retrying restarts from page 1, which clears any
                                              // partial grid.
                                              loadMagazines(1);
                                          }
                                      });
    }

    @Override
    public void onResponse(Call<ArrayList<Magazine>> call, Response<ArrayList<Magazine>> response) {
        // A successful response is appended first, and only then is the total count checked. An
        // empty later page therefore leaves a non-empty grid on screen, and the empty-purchases
        // panel appears only when no items have been loaded at all.
        if (response.isSuccessful()) {
            adapter.addItems(response.body());
            if (adapter.getItemCount() > 0) {
                viewFlipper.setDisplayedChild(ViewState.MAIN.ordinal());
            } else {
                viewFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
                notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
                notificationView.setTitle(R.string.purchases_empty_title);
                notificationView.setDescription(R.string.purchases_empty_description);
                notificationView.setActionText(null, null);
            }
        } else {
            // Any non-2xx response lands here and shows the server-error panel with a retry that
            // reloads from page 1.
            viewFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
            notificationView.setIcon(R.drawable.ic_notification_server_error);
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action,
                                          new NotificationView.ActionListener() {
                                              @Override
                                              public void onAction() {
                                                  loadMagazines(1);
                                              }
                                          });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases);
        notificationView = findViewById(R.id.notification_view);
        viewFlipper = findViewById(R.id.view_flipper);
        recyclerView = findViewById(R.id.recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(this,
            getResources().getDimensionPixelSize(R.dimen.magazine_width));
        adapter = new MagazineAdapter(false);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener's page value is passed on plus one. Because resetState runs whenever page 1
        // is requested, the listener's counter stays in step with the pages fetched here.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMagazines(page + 1);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        loadMagazines(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a pending request makes Retrofit report it to onFailure, where the isCanceled
        // check stops any view updates.
        if (magazinesCall != null) {
            magazinesCall.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the close icon set in onCreate and finishes the activity instead
        // of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
