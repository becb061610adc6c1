/*
 * Shows a paged news feed in a staggered grid and opens a tapped item in one of three screens,
 * depending on its type. onViewCreated sets up the toolbar, adapter, grid and endless-scroll
 * listener, then calls loadNews(1). Pull-to-refresh, the notification's action button and
 * scrolling near the end all call back into loadNews. Results arrive in onResponse or onFailure,
 * which stop the refresh spinner and switch the ViewFlipper between the loading, list and
 * notification screens. The call field holds the single in-flight request so that loadNews and
 * onDestroy can cancel it.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemClickListener;
import app.adapter.NewsAdapter;
import app.network.ApiClient;
import app.network.NewsApi;

import com.solreto.models.News;
import com.solreto.ui.NewsDetailsActivity;
import com.solreto.ui.NewsDetailsWebActivity;
import com.solreto.ui.WebViewActivity;
import com.solreto.widget.NotificationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import recycler.EndlessScrollListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment implements Callback<ArrayList<News>>, NotificationView.ActionListener, ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The ordinals 0, 1 and 2 go straight to ViewFlipper.setDisplayedChild, so the constant order
     * has to match the order of the flipper's children in fragment_news.
     */
    private enum NewsViewState {
        LOADING, MAIN, NOTIFICATION
    }

    private NewsAdapter adapter;
    private ViewFlipper viewFlipper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NotificationView notificationView;
    private Call<ArrayList<News>> call;
    private EndlessScrollListener scrollListener;

    /**
     * Page 1 is a fresh start: the adapter is emptied and the scroll listener's page count is
     * reset before the request, so rows from an earlier load do not mix with the new first page.
     */
    private void loadNews(int page) {
        if (page == 1) {
            adapter.clearItems();
            scrollListener.resetState();
        }
        // call holds only the latest request and onDestroy cancels only that one, so any earlier
        // call is cancelled before the field is replaced.
        if (call != null) {
            call.cancel();
        }
        // The loading screen appears only while nothing is listed; while later pages load, the
        // current list stays on screen.
        if (adapter.getItemCount() == 0) {
            viewFlipper.setDisplayedChild(NewsViewState.LOADING.ordinal());
        }
        call = ApiClient.create(NewsApi.class).getPosts(page, 27);
        call.enqueue(this);
    }

    @Override
    public void onItemClick(View view, Object item) {
        // DEFAULT items open NewsDetailsActivity with a shared-element transition from the tapped
        // row's image_view, under the name "image". LINK items with a non-null link open
        // WebViewActivity. Every other case, including a LINK with a null link, opens
        // NewsDetailsWebActivity.
        if (item instanceof News) {
            News news = (News) item;
            if (news.getType() == News.Type.DEFAULT) {
                Intent intent = NewsDetailsActivity.createIntentForNews(getActivity(), news);
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.image_view), "image");
                startActivity(intent, activityOptions.toBundle());
            } else {
                Intent intent;
                if (news.getType() == News.Type.LINK && news.getLink() != null) {
                    intent = WebViewActivity.createTypedIntent(getActivity(), news.getTitle(), news.getLink(), 1);
                } else {
                    intent = NewsDetailsWebActivity.createIntentForNews(getActivity(), news);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Retry action of the no-connection and server-error notifications; reloading page 1 also
     * clears the list.
     */
    @Override
    public void onAction() {
        loadNews(1);
    }

    @Override
    public void onFailure(Call<ArrayList<News>> call, Throwable t) {
        // Returns without touching the views when call.isCanceled() is true; loadNews and onDestroy
        // both cancel calls.
        if (call.isCanceled()) {
            return;
        }

        // A non-cancelled failure switches to the offline notification even when earlier pages are
        // already listed, and its action reloads page 1 through onAction.
        t.printStackTrace();
        swipeRefreshLayout.setRefreshing(false);

        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);

        viewFlipper.setDisplayedChild(NewsViewState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<ArrayList<News>> call, Response<ArrayList<News>> response) {
        swipeRefreshLayout.setRefreshing(false);

        // On success the body is appended; the empty notification is chosen only when the adapter
        // still holds no item afterwards, which after a page-1 reload means the server returned an
        // empty list.
        if (response.isSuccessful()) {
            adapter.addItems(response.body());
            if (adapter.getItemCount() > 0) {
                viewFlipper.setDisplayedChild(NewsViewState.MAIN.ordinal());
            } else {
                notificationView.setTitle(R.string.news_empty_title);
                notificationView.setDescription(R.string.news_empty_description);
                // The empty state passes null action text and a null listener, unlike the error
                // states, which pass this as their retry listener.
                notificationView.setActionText(null, null);
                notificationView.setIcon(R.drawable.ic_notification_news_empty);
                viewFlipper.setDisplayedChild(NewsViewState.NOTIFICATION.ordinal());
            }
        } else {
            // A non-2xx HTTP status shows the server-error notification with a retry action.
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);

            viewFlipper.setDisplayedChild(NewsViewState.NOTIFICATION.ordinal());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    /**
     * After cancel, Retrofit reports the call to onFailure with isCanceled true, which returns at
     * once, so no view is updated after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Logs a SELECT_CONTENT analytics event with content type "News" on every resume, not just the
     * first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "News");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onRefresh() {
        loadNews(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_logo_header);
        toolbar.inflateMenu(R.menu.menu_main);
        // Menu clicks are forwarded to the hosting activity's onOptionsItemSelected, and true is
        // returned for every item.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getActivity().onOptionsItemSelected(item);
                return true;
            }
        });

        viewFlipper = view.findViewById(R.id.view_flipper);
        recyclerView = view.findViewById(R.id.recycler_view);
        notificationView = view.findViewById(R.id.notification_view);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark);

        adapter = new NewsAdapter();
        adapter.setClickListener(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // One column per 300dp of screen width, at least one
        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        // The (int) cast applies to dpWidth before the division, so the count rounds down. For
        // example, 1080 px at density 2.625 is about 411 dp, and 411 / 300 = 1 column, while 1280
        // dp gives 4.
        int columns = Math.max(1, (int) dpWidth / 300);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With a pool size of 0, recycled views of view type 1 are discarded rather than reused.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        recyclerView.setHasFixedSize(false);

        // Each onLoadMore asks for page + 1, using the page number the listener supplies;
        // resetState in loadNews(1) restarts that count.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                loadNews(page + 1);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Runs on every view creation, so a recreated view starts again from page 1.
        loadNews(1);
    }
}
