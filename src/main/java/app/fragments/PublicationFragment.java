/*
 * Lists the magazines of one Publication in a paged grid; a tap opens a magazine and a long press
 * opens its details. newInstance stores the publication and an optional message in the arguments.
 * onViewCreated reads them back, sets up the adapter, a GridAutoFitLayoutManager sized from the
 * magazine_width dimension and an endless-scroll listener, then calls loadMagazines(1). Each
 * result lands in onResponse or onFailure, which stop the refresh spinner and switch between the
 * loading, grid and notification screens. The call field holds the single in-flight request, which
 * every new load and onDestroy cancel.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemClickListener;
import app.adapter.ItemLongClickListener;
import app.adapter.MagazineAdapter;
import app.network.ApiClient;
import app.network.MagazineApi;

import com.solreto.models.Magazine;
import com.solreto.models.Publication;
import com.solreto.models.PublicationGroup;
import com.solreto.ui.MagazineDetailsActivity;
import com.solreto.ui.PrepareMagazineActivity;
import com.solreto.ui.StartArchiveActivity;
import com.solreto.widget.GridAutoFitLayoutManager;
import com.solreto.widget.NotificationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import recycler.EndlessScrollListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicationFragment extends Fragment implements Callback<ArrayList<Magazine>>, NotificationView.ActionListener, ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, ItemLongClickListener, View.OnClickListener {

    /**
     * Set from the arguments in onViewCreated and read by loadMagazines, onResume and onClick; the
     * lifecycle runs onViewCreated before onResume, so it is already set when those run.
     */
    private Publication publication;
    private MagazineAdapter adapter;
    private ViewFlipper viewFlipper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NotificationView notificationView;
    private Call<ArrayList<Magazine>> call;
    private EndlessScrollListener scrollListener;

    /**
     * The ordinals index the ViewFlipper's children, so the constant order has to match the child
     * order in fragment_publication.
     */
    private enum PublicationViewState {
        LOADING, MAIN, NOTIFICATION
    }

    /**
     * call holds only the latest request, which onDestroy cancels, so the earlier one is cancelled
     * before page 1 clears the list.
     */
    private void loadMagazines(int page) {
        if (call != null) {
            call.cancel();
        }
        if (page == 1) {
            adapter.clearItems();
            scrollListener.resetState();
        }
        // The loading screen appears only for an empty list; while a further page loads, the grid
        // stays visible.
        if (adapter.getItemCount() == 0) {
            viewFlipper.setDisplayedChild(PublicationViewState.LOADING.ordinal());
        }

        // Page 1 asks for 25 items at offset 0 and each later page for 24 at offset 1. The
        // onLoadMore threshold uses the same 25 and 24, so changing one pair means changing the
        // other.
        int limit = page == 1 ? 25 : 24;
        int offset = page == 1 ? 0 : 1;
        call = ApiClient.create(MagazineApi.class).getPublicationMagazines(publication.getId(), page, limit, offset);
        call.enqueue(this);
    }

    /**
     * Both values go into the Bundle as Serializable objects; message may be null and is handed to
     * the adapter as it is.
     */
    public static PublicationFragment newInstance(Publication publication, PublicationGroup.Collection.Message message) {
        Bundle extras = new Bundle();
        extras.putSerializable("PUBLICATION", publication);
        extras.putSerializable("MESSAGE", message);
        PublicationFragment fragment = new PublicationFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (item instanceof Magazine) {
            Magazine magazine = (Magazine) item;
            // A tap passes only the magazine id, while a long press passes the whole Magazine to
            // MagazineDetailsActivity.
            Intent intent = PrepareMagazineActivity.createIntent(getActivity(), magazine.getId());
            startActivity(intent);
        }
    }

    /**
     * Retry action of the offline and server-error notifications; reloads from page 1, which also
     * clears the grid.
     */
    @Override
    public void onAction() {
        loadMagazines(1);
    }

    @Override
    public void onFailure(Call<ArrayList<Magazine>> call, Throwable t) {
        // Returns without touching the views when call.isCanceled() is true; loadMagazines and
        // onDestroy both cancel calls.
        if (call.isCanceled()) {
            return;
        }

        // A failure after some pages are already shown still replaces the grid with the offline
        // notification.
        t.printStackTrace();
        swipeRefreshLayout.setRefreshing(false);

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);
        viewFlipper.setDisplayedChild(PublicationViewState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<ArrayList<Magazine>> call, Response<ArrayList<Magazine>> response) {
        swipeRefreshLayout.setRefreshing(false);

        if (response.isSuccessful()) {
            // The empty notification appears only when the adapter holds no magazine after
            // appending, which after a page-1 load means the server returned none.
            adapter.addItems(response.body());
            if (adapter.getItemCount() > 0) {
                viewFlipper.setDisplayedChild(PublicationViewState.MAIN.ordinal());
            } else {
                notificationView.setTitle(R.string.publication_empty_title);
                notificationView.setDescription(R.string.publication_empty_description);
                notificationView.setActionText(null, null);
                notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
                viewFlipper.setDisplayedChild(PublicationViewState.NOTIFICATION.ordinal());
            }
        } else {
            // A non-2xx status shows the server-error notification, whose action retries through
            // onAction.
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);
            viewFlipper.setDisplayedChild(PublicationViewState.NOTIFICATION.ordinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publication, container, false);
    }

    /**
     * After cancel, Retrofit reports the call to onFailure with isCanceled true, which returns
     * without touching the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onItemLongClick(View view, Object item) {
        if (item instanceof Magazine) {
            Magazine magazine = (Magazine) item;
            Intent intent = MagazineDetailsActivity.createIntent(getActivity(), magazine);
            startActivity(intent);
        }
    }

    /**
     * Logs SELECT_CONTENT with the publication's id, name and content type "Publication" on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(publication.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, publication.getName());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Publication");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onRefresh() {
        loadMagazines(1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_archive) {
            startActivity(StartArchiveActivity.createIntent(getActivity(), publication));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        publication = (Publication) getArguments().getSerializable("PUBLICATION");
        PublicationGroup.Collection.Message message = (PublicationGroup.Collection.Message) getArguments().getSerializable("MESSAGE");

        viewFlipper = view.findViewById(R.id.view_flipper);
        recyclerView = view.findViewById(R.id.recycler_view);
        notificationView = view.findViewById(R.id.notification_view);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark);

        // The button is made visible and clickable only when archiving is enabled; otherwise it
        // keeps the visibility it was inflated with.
        Button archiveButton = view.findViewById(R.id.button_archive);
        if (publication.isArchiveEnabled()) {
            archiveButton.setVisibility(View.VISIBLE);
            archiveButton.setOnClickListener(this);
        }

        adapter = new MagazineAdapter();
        // The span lookup below asks the adapter, through hasMessage, whether a message row sits
        // at position 0.
        adapter.setMessage(message);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);

        int magazineWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.magazine_width);
        final GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(getActivity(), magazineWidth);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The message row and the first magazine take the full width
                int pos = adapter.hasMessage() ? 1 : 0;
                // pos is where the first magazine sits: 1 below the message row, else 0. With a
                // message, position 0 always spans getSpanCount(); position pos does only when
                // getItems() holds more than one entry.
                if ((adapter.hasMessage() && position == 0) ||  (adapter.getItems().size() > 1 && position == pos)) {
                    // Full-width rows take every span; for example, a grid that fits three
                    // magazine columns gives them 3 spans.
                    return layoutManager.getSpanCount();
                }
                // Every other cell takes a single span.
                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // Load the next page only once the pages so far came back full
                int limit = page == 1 ? 1 : 0;
                limit += 24;
                // Example: on page 1 the threshold is 25 × 1 = 25, so page 2 is requested only
                // once 25 items are counted; on page 2 it is 24 × 2 = 48. A short page leaves
                // totalItemCount under the threshold, so this call returns without loading.
                if (totalItemCount < limit * page) {
                    return;
                }
                loadMagazines(page + 1);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Runs on every view creation, so a recreated view starts again from page 1.
        loadMagazines(1);
    }
}
