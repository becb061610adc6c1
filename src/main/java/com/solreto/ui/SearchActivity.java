/*
 * Runs a paged search, either across the kiosk or inside one publication when a PUBLICATION_ID
 * extra above zero is given. Submitting from the keyboard or changing filters starts page 1
 * through search, and the endless scroll listener asks for later pages. Each request is sent with
 * Retrofit and answered in onResponse or onFailure on this activity. A ViewFlipper switches
 * between loading, results and notification children, indexed by the SearchState ordinals.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.SearchAdapter;
import app.network.ApiClient;
import app.network.SearchApi;

import com.solreto.models.SearchResult;
import com.solreto.models.SearchResults;
import com.solreto.widget.GridAutoFitLayoutManager;
import com.solreto.widget.NotificationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import recycler.EndlessScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity implements ItemClickListener, TextView.OnEditorActionListener, Callback<SearchResults>, View.OnClickListener, SearchFilterDialog.SearchFilterListener {
    /**
     * Null marker for no date filter; the code compares filterDate to it by reference and sends a
     * null date parameter in that case.
     */
    private static final Date NO_DATE = null;

    private int publicationId;
    private String query;
    private String title;

    /**
     * Default sort; together with NO_DATE it is the unfiltered state that dims the filter button.
     */
    private String sortField = "published_at";
    private Date filterDate = NO_DATE;

    /**
     * Replaced by every search call, page requests included, so only the latest request can be
     * canceled.
     */
    private Call<SearchResults> currentCall;

    private View filterButton;
    private ViewFlipper viewFlipper;
    private NotificationView notificationView;
    private EditText queryInput;

    private SearchAdapter searchAdapter;
    private RecyclerView resultsView;
    private EndlessScrollListener scrollListener;

    /**
     * The ordinals index the view flipper's children, so the layout must order them loading,
     * results, notification (0, 1, 2).
     */
    private enum SearchState {
        LOADING, MAIN, NOTIFICATION
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * Adds the title used in the search hint and the publication id that limits the search to that
     * publication.
     */
    public static Intent newPublicationIntent(Context context, String title, int publicationId) {
        Intent intent = newIntent(context);
        intent.putExtra("TITLE", title);
        intent.putExtra("PUBLICATION_ID", publicationId);
        return intent;
    }

    private void search(int page) {
        // Re-read on every call, so a later page uses whatever text is in the field at that
        // moment.
        query = queryInput.getText().toString();

        if (page == 1) {
            // A new search drops the answer of the last one still under way.
            if (currentCall != null) {
                currentCall.cancel();
            }
            searchAdapter.clearItems();
            scrollListener.resetState();

            Bundle bundle = new Bundle();
            bundle.putString("query", query);
            bundle.putString("view", publicationId > 0 ? "Publication" : "Kiosk");
            FirebaseAnalytics.getInstance(this).logEvent("search", bundle);
        }

        // Comes after the page-1 reset, so a blank query clears the list without sending a request
        // or changing the displayed child.
        if (query.isEmpty()) {
            return;
        }

        // Loading is shown only on an empty list, so fetching a further page keeps the results in
        // view.
        if (searchAdapter.getItemCount() == 0) {
            viewFlipper.setDisplayedChild(SearchState.LOADING.ordinal());
        }

        SearchApi searchApi = ApiClient.create(SearchApi.class);

        // Both endpoints get the same sort field, a fixed descending order and either the
        // formatted date or null.
        if (publicationId > 0) {
            currentCall = searchApi.searchPublicationPages(publicationId, page, query,
                    sortField, "desc", filterDate != NO_DATE ? formatDate(filterDate) : null);
        } else {
            currentCall = searchApi.searchPages(page, query, sortField, "desc",
                    filterDate != NO_DATE ? formatDate(filterDate) : null);
        }

        currentCall.enqueue(this);
    }

    /**
     * Formats as year-month-day with padded fields; the English locale keeps the digits and their
     * order the same in every device language.
     */
    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    private void showFilter() {
        // The dialog opens on the current sort and date, and reports back through
        // onFilterDismissed.
        SearchFilterDialog searchFilterDialog = SearchFilterDialog.newInstance(sortField, filterDate);
        searchFilterDialog.show(getSupportFragmentManager(), "search_filter");
    }

    @Override
    public void onFilterDismissed(DialogFragment dialogFragment) {
        SearchFilterDialog dialog = (SearchFilterDialog)dialogFragment;
        filterDate = dialog.getSelectedDate();
        sortField = dialog.getSelectedOrderBy();

        // Half-transparent only for the default sort with no date, so any active filter shows the
        // button at full opacity.
        filterButton.setAlpha(sortField.equals("published_at") && filterDate == NO_DATE ? 0.5f : 1f);

        // query is null until the first search, so filters changed before any search are only
        // stored.
        if (query != null && !query.isEmpty()) {
            search(1);
        }
    }

    @Override
    public void onItemClick(View view, Object object) {
        // A searched query is required because it is passed on together with the result id.
        if (object == null || query == null || query.isEmpty()) {
            return;
        }

        startActivity(PrepareMagazineActivity.createIntentWithSearch(this, ((SearchResult)object).getId(), query));
    }

    @Override
    public void onFailure(Call<SearchResults> call, Throwable throwable) {
        // Cancellation by a newer search or by onDestroy also arrives here, and it must not show
        // the offline notice.
        if (call.isCanceled()) {
            return;
        }

        throwable.printStackTrace();
        viewFlipper.setDisplayedChild(SearchState.NOTIFICATION.ordinal());
        notificationView.setIcon(R.drawable.ic_notification_offline);
        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        // Retry restarts at page 1, which clears anything already listed.
        notificationView.setActionRes(R.string.notification_no_connection_action, new NotificationView.ActionListener() {
            @Override
            public void onAction() {
                search(1);
            }
        });
    }

    @Override
    public void onResponse(Call<SearchResults> call, Response<SearchResults> result) {
        if (result.isSuccessful()) {
            List<SearchResult> list = result.body().getResults();
            searchAdapter.addItems(list);

            // Counts the whole list after appending. An empty later page therefore keeps the
            // results shown, and only an empty first page gives the empty notice.
            if (searchAdapter.getItemCount() > 0) {
                viewFlipper.setDisplayedChild(SearchState.MAIN.ordinal());
            } else {
                viewFlipper.setDisplayedChild(SearchState.NOTIFICATION.ordinal());
                notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
                notificationView.setTitle(R.string.search_empty_title);
                notificationView.setDescription(R.string.search_empty_description);
                notificationView.setActionText(null, null);
            }
        } else {
            // A non-2xx reply replaces the view with the server error, even when earlier pages are
            // already listed.
            viewFlipper.setDisplayedChild(SearchState.NOTIFICATION.ordinal());
            notificationView.setIcon(R.drawable.ic_notification_server_error);
            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, new NotificationView.ActionListener() {
                @Override
                public void onAction() {
                    search(1);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_search_filter) {
            showFilter();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);

        // -1 when absent; only ids above zero limit the search to a publication.
        publicationId = getIntent().getIntExtra("PUBLICATION_ID", -1);
        title = getIntent().getStringExtra("TITLE");

        if (title == null) {
            title = getString(R.string.app_name);
        }

        notificationView = findViewById(R.id.notification_view);
        viewFlipper = findViewById(R.id.view_flipper);
        queryInput = findViewById(R.id.edit_text_search);
        resultsView = findViewById(R.id.recycler_view);
        filterButton = findViewById(R.id.button_search_filter);
        filterButton.setOnClickListener(this);

        setSupportActionBar(findViewById(R.id.search_toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        queryInput.setOnEditorActionListener(this);
        queryInput.setHint(String.format(getString(R.string.search_hint), title));

        searchAdapter = new SearchAdapter();
        searchAdapter.setClickListener(this);
        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.search_width));
        resultsView.setLayoutManager(layoutManager);
        resultsView.setAdapter(searchAdapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for the page after the one the listener reports, so its page count is
                // shifted by one before reaching the API.
                search(page + 1);
            }
        };
        resultsView.addOnScrollListener(scrollListener);

        // Starts on the enter-a-term notice, since no search runs until the user submits one.
        viewFlipper.setDisplayedChild(SearchState.NOTIFICATION.ordinal());
        notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
        notificationView.setTitle(R.string.search_enter_term_title);
        notificationView.setDescription(R.string.search_enter_term_description);
        keepKeyboardVisible();
    }

    private void keepKeyboardVisible() {
        // Asks for the soft keyboard to stay shown for this window so typing can begin at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Canceling keeps callbacks from touching views after destruction; the resulting canceled
        // failure is ignored in onFailure.
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int inputAction, KeyEvent event) {
        // Only the keyboard's search action is handled: hide the keyboard, start at page 1 and
        // consume the event. Other actions return false and get default handling.
        if (inputAction == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
            search(1);
            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes through onBackPressed so the fade transition also applies to the toolbar close
        // button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
