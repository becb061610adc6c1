/*
 * Shows a grid of magazines from one publication's archive for a given year and month, with an
 * optional text search. The caller builds the launch intent with createIntent, and onCreate reads
 * the same extras back, wires up the toolbars and adapter, and starts the first load. Every load
 * goes through loadMagazines. It cancels any earlier request, shows the loading page and enqueues
 * a request whose result comes back to onResponse or onFailure on this activity. Those callbacks
 * choose the ViewFlipper page and fill the NotificationView for the empty, server-error and
 * offline cases; the retry action of the last two calls loadMagazines again.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickListener;
import app.adapter.ItemLongClickListener;
import app.adapter.MagazineAdapter;
import app.network.ApiClient;
import app.network.MagazineApi;

import com.solreto.models.Magazine;
import com.solreto.models.Publication;
import com.solreto.widget.GridAutoFitLayoutManager;
import com.solreto.widget.NotificationView;
import com.mediakey.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchiveActivity extends AppCompatActivity implements Callback<ArrayList<Magazine>>, NotificationView.ActionListener, ItemClickListener, ItemLongClickListener {
    private RecyclerView recyclerView;
    private ViewFlipper viewFlipper;
    private MagazineAdapter adapter;
    private NotificationView notificationView;
    /**
     * The one request in flight, kept so that a new load or onDestroy can cancel it; a cancelled
     * call then reaches onFailure with isCanceled true and is ignored there.
     */
    private Call<ArrayList<Magazine>> pendingCall;
    Publication publication;
    /**
     * Both default to -1 when the intent lacks them, and month is sent to the server one higher
     * than stored (see loadMagazines).
     */
    int year, month;
    /**
     * Search text sent with each request; null means no filter, and it is reset to null when the
     * search toolbar is closed.
     */
    String query;
    private Toolbar searchToolbar;
    private EditText searchInput;
    private ViewSwitcher toolbarSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        year = getIntent().getIntExtra("YEAR", -1);
        month = getIntent().getIntExtra("MONTH", -1);
        // The publication extra is required: its name titles the toolbar and fills the search
        // hint, and its id is sent with every request.
        publication = (Publication) getIntent().getSerializableExtra("PUBLICATION");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(publication.getName());

        searchToolbar = findViewById(R.id.toolbar_search);
        // Closing search returns to the main toolbar and reloads without a query, so the list
        // shows the whole month again.
        searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarSwitcher.setDisplayedChild(ToolbarMode.MAIN.ordinal());
                hideSearchKeyboard();
                query = null;
                loadMagazines();
            }
        });
        viewFlipper = findViewById(R.id.view_flipper);
        notificationView = findViewById(R.id.notification_view);
        toolbarSwitcher = findViewById(R.id.view_switcher_toolbar);
        searchInput = findViewById(R.id.edit_text_search);
        recyclerView = findViewById(R.id.recycler_view);

        // The search_hint string is a format pattern filled with the publication name.
        searchInput.setHint(String.format(getString(R.string.search_hint), publication.getName()));
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's Done action submits the current text as the query; returning
                // false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    query = searchInput.getText().toString();
                    loadMagazines();
                    hideSearchKeyboard();
                }

                return false;
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A hardware Enter key submits too; matching only ACTION_DOWN means one press
                // starts one load, not a second one on key release.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    query = searchInput.getText().toString();
                    loadMagazines();
                    hideSearchKeyboard();
                }
                return false;
            }
        });
        adapter = new MagazineAdapter(false);
        // This activity takes both callbacks itself: a tap opens the magazine and a long press
        // opens its details.
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);
        GridAutoFitLayoutManager layoutManager = new GridAutoFitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.magazine_width));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadMagazines();
    }

    /**
     * Puts the three extras under the keys onCreate reads back; month is passed through unchanged
     * and adjusted only when the request is made.
     */
    public static Intent createIntent(Context context, Publication publication, int year, int month) {
        Intent intent = new Intent(context, ArchiveActivity.class);
        intent.putExtra("PUBLICATION", publication);
        intent.putExtra("YEAR", year);
        intent.putExtra("MONTH", month);

        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_archive, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen. Search swaps to the search toolbar, clears old input, focuses it
        // and raises the keyboard, then falls through to the superclass result.
        switch (id) {
            case android.R.id.home:
                finish();

                return true;
            case R.id.search:
                toolbarSwitcher.setDisplayedChild(ToolbarMode.SEARCH.ordinal());
                searchInput.requestFocus();
                searchInput.setText("");

                showSearchKeyboard();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void hideSearchKeyboard() {
        // Both keyboard helpers skip the call when the service lookup returns null.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    private void showSearchKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (keyboard != null) {
            keyboard.showSoftInput(searchInput, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops a late response from updating the views of a destroyed activity;
        // the cancelled call's onFailure returns early.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    private void loadMagazines() {
        // Cancelling first means only the latest request can update the screen, e.g. a search
        // submitted while the initial load is still running replaces it.
        if (pendingCall != null) {
            pendingCall.cancel();
        }

        viewFlipper.setDisplayedChild(ContentState.LOADING.ordinal());

        MagazineApi api = ApiClient.create(MagazineApi.class);

        // The month goes out one higher than stored: an intent month of 0 is sent as 1, 11 as 12,
        // and the default -1 as 0.
        pendingCall = api.searchArchive(publication.getId(), year, month + 1, query);
        pendingCall.enqueue(this);
    }

    @Override
    public void onItemClick(View view, Object item) {
        // A tap opens the magazine by its id in PrepareMagazineActivity; anything that is not a
        // Magazine is ignored.
        if (item != null && item instanceof Magazine) {
            startActivity(PrepareMagazineActivity.createIntent(this, ((Magazine) item).getId()));
        }
    }

    @Override
    public void onAction() {
        loadMagazines();
    }

    @Override
    public void onFailure(Call<ArrayList<Magazine>> call, Throwable t) {
        // Calls cancelled by loadMagazines or onDestroy land here too and must leave the screen as
        // it is.
        if (call.isCanceled()) {
            return;
        }

        t.printStackTrace();

        // Any other failure, such as no network, shows the offline notice with a retry action
        // bound to onAction.
        notificationView.setTitle(R.string.notification_no_connection_title);
        notificationView.setDescription(R.string.notification_no_connection_description);
        notificationView.setActionRes(R.string.notification_no_connection_action, this);
        notificationView.setIcon(R.drawable.ic_notification_offline);

        viewFlipper.setDisplayedChild(ContentState.NOTIFICATION.ordinal());
    }

    @Override
    public void onResponse(Call<ArrayList<Magazine>> call, Response<ArrayList<Magazine>> response) {
        final ContentState state;

        if (response.isSuccessful()) {
            // The body replaces the adapter's items, and emptiness is judged by the adapter's
            // count afterwards; zero items shows the empty-archive notice with no action button.
            adapter.setItems(response.body());

            if (adapter.getItemCount() > 0) {
                state = ContentState.MAIN;
            }
            else {
                state = ContentState.NOTIFICATION;

                notificationView.setTitle(R.string.publication_empty_title);
                notificationView.setDescription(R.string.publication_empty_description);
                notificationView.setActionText(null, null);
                notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
            }
        }
        else {
            // A non-2xx HTTP status shows the server-error notice with retry.
            state = ContentState.NOTIFICATION;

            notificationView.setTitle(R.string.notification_server_error_title);
            notificationView.setDescription(R.string.notification_server_error_description);
            notificationView.setActionRes(R.string.notification_server_error_action, this);
            notificationView.setIcon(R.drawable.ic_notification_server_error);
        }

        viewFlipper.setDisplayedChild(state.ordinal());
    }

    @Override
    public void onItemLongClick(View view, Object item) {
        // A long press passes the whole Magazine object to the details screen rather than just its
        // id.
        if (item instanceof Magazine) {
            startActivity(MagazineDetailsActivity.createIntent(this, (Magazine) item));
        }
    }

    /**
     * ordinal() is used as the ViewFlipper child index, so LOADING, MAIN and NOTIFICATION must
     * stay in the same order as the flipper's children 0, 1 and 2.
     */
    private enum ContentState {
        LOADING,
        MAIN,
        NOTIFICATION
    }

    /**
     * ordinal() selects the ViewSwitcher child: MAIN is 0, SEARCH is 1.
     */
    private enum ToolbarMode {
        MAIN,
        SEARCH
    }
}
