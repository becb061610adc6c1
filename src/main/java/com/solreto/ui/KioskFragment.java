/*
 * Loads publication groups from the API and shows one of three ViewFlipper children: loading, main
 * content or a notification. loadPublications runs when the view is created, on swipe-to-refresh,
 * on the notification's retry action, and when connectivity returns while the fragment is resumed.
 * Each load cancels the previous call, so only the latest result is handled. The response decides
 * between a single-publication screen, a group list, an empty notice, a server-error notice with
 * retry, or an offline notice that sends the user to the downloads tab.
 */
package com.solreto.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.PublicationFragment;
import app.fragments.PublicationGroupsFragment;
import app.helpers.EventBusHelper;
import app.network.ApiClient;
import app.network.PublicationApi;

import events.NavigationEvent;

import com.solreto.models.Publication;
import com.solreto.models.PublicationGroup;
import com.solreto.widget.NotificationView;
import com.mediakey.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KioskFragment extends Fragment
        implements Callback<PublicationGroup.Collection>,
        NotificationView.ActionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The ordinals are used as ViewFlipper child indexes (LOADING 0, MAIN 1, NOTIFICATION 2), so
     * this order must match the order of the flipper's children in the layout.
     */
    private enum ViewState {LOADING, MAIN, NOTIFICATION}

    private ViewFlipper contentFlipper;
    private NotificationView notificationView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * It is created in onViewCreated and registered in onResume, which the fragment lifecycle
     * always runs later.
     */
    private BroadcastReceiver connectivityReceiver;
    private Call<PublicationGroup.Collection> publicationsCall;
    /**
     * It starts empty so the first load shows the loading view. A response may replace it with
     * null.
     */
    private ArrayList<PublicationGroup> publicationGroups = new ArrayList<>();

    /**
     * The loading view appears only when nothing has been loaded yet. A refresh therefore keeps
     * the current content on screen while the new call runs.
     */
    private void loadPublications() {
        if (publicationsCall != null) {
            publicationsCall.cancel();
        }

        if (publicationGroups == null || publicationGroups.size() == 0) {
            contentFlipper.setDisplayedChild(ViewState.LOADING.ordinal());
        }

        PublicationApi publicationApi = ApiClient.create(PublicationApi.class);
        publicationsCall = publicationApi.getPublicationGroups();
        publicationsCall.enqueue(this);
    }

    @Override
    public void onAction() {
        loadPublications();
    }

    @Override
    public void onFailure(Call<PublicationGroup.Collection> call, Throwable error) {
        // This also covers calls replaced by a newer load and calls stopped in onDestroy.
        if (call.isCanceled()) {
            return;
        }

        error.printStackTrace();
        swipeRefreshLayout.setRefreshing(false);

        notificationView.setTitle(R.string.error_no_connection_title);
        notificationView.setDescription(R.string.error_no_connection_description);
        // The offline action does not retry. It posts a navigation event to the downloads tab, and
        // reloading is left to the connectivity receiver.
        notificationView.setActionRes(R.string.kiosk_no_connection_action, new NotificationView.ActionListener() {
            @Override
            public void onAction() {
                EventBusHelper.post(new NavigationEvent(MainActivity.Tab.DOWNLOADS));
            }
        });
        notificationView.setIcon(R.drawable.ic_notification_offline);
        contentFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<PublicationGroup.Collection> call,
                           Response<PublicationGroup.Collection> response) {
        swipeRefreshLayout.setRefreshing(false);

        if (response.isSuccessful()) {
            // An empty or null list is kept as well, so the next load shows the loading view
            // again.
            publicationGroups = response.body().getPublicationGroups();
            PublicationGroup.Collection.Message message = response.body().getMessage();

            if (publicationGroups != null && publicationGroups.size() != 0) {
                FragmentTransaction transaction;

                // For example, one group with one publication opens that publication directly with
                // pull-to-refresh disabled. One group with two publications, or two groups, shows
                // the group list.
                if (publicationGroups.size() == 1 && publicationGroups.get(0).getPublications().size() == 1) {
                    swipeRefreshLayout.setEnabled(false);

                    Publication publication = publicationGroups.get(0).getPublications().get(0);
                    transaction = getChildFragmentManager().beginTransaction()
                            .replace(R.id.content, PublicationFragment.newInstance(publication, message));
                } else {
                    swipeRefreshLayout.setEnabled(true);

                    transaction = getChildFragmentManager().beginTransaction()
                            .replace(R.id.content, PublicationGroupsFragment.newInstance(publicationGroups, message));
                }
                // Allowing state loss lets a response that arrives after the activity saved its
                // state still replace the content, at the cost of that transaction not being
                // restored.
                transaction.commitAllowingStateLoss();

                contentFlipper.setDisplayedChild(ViewState.MAIN.ordinal());
            } else {
                notificationView.setTitle(R.string.publication_empty_title);
                notificationView.setDescription(R.string.publication_empty_description);
                // The empty notice gets no action text and no listener.
                notificationView.setActionText(null, null);
                notificationView.setIcon(R.drawable.ic_notification_magazine_empty);

                contentFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
            }
        } else {
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            // The retry action is this fragment's onAction, which reloads.
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);

            contentFlipper.setDisplayedChild(ViewState.NOTIFICATION.ordinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kiosk, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cancelled call then ends in onFailure, which returns early.
        if (publicationsCall != null) {
            publicationsCall.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must stay paired with the registration in onResume. Unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration on each resume, paired with removal in onPause, keeps the receiver active
        // only while the fragment is resumed.
        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onRefresh() {
        loadPublications();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Mapping views
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_logo_header);
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Toolbar menu clicks are handed to the activity's onOptionsItemSelected and
                // always reported as handled.
                getActivity().onOptionsItemSelected(item);
                return true;
            }
        });

        contentFlipper = view.findViewById(R.id.view_flipper);
        notificationView = view.findViewById(R.id.notification_view);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark);

        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at
                // once. Skipping that delivery avoids a reload on every resume.
                if (isInitialStickyBroadcast()) {
                    return;
                }

                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // Only a connected or connecting network triggers a reload. Losing the network
                // triggers nothing here.
                if (info != null && info.isConnectedOrConnecting()) {
                    loadPublications();
                }
            }
        };

        // This is the first load, which shows the loading view because publicationGroups is still
        // empty.
        loadPublications();
    }

}
