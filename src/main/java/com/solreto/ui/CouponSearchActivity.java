/*
 * Lets the user type a coupon search and shows the matches in an embedded web page. Text changes
 * and the keyboard's search action both feed searchCoupons. It builds a request URL from the
 * service host, the encoded query, auth parameters and location, and hands it to showResults.
 * showResults swaps a WebViewFragment into the container and flips to the results page, while
 * short input flips back to the prompt notice set up in onCreate.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helpers.AuthUtils;
import app.helpers.LocationHelper;

import com.solreto.widget.NotificationView;
import com.mediakey.R;

public class CouponSearchActivity extends AppCompatActivity implements TextView.OnEditorActionListener, TextWatcher {
    private EditText searchInput;
    private ViewFlipper viewFlipper;
    private NotificationView notificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_coupons);

        notificationView = findViewById(R.id.notification_view);
        viewFlipper = findViewById(R.id.view_flipper);
        searchInput = findViewById(R.id.edit_text_search);
        Toolbar searchToolbar = findViewById(R.id.search_toolbar_coupons);

        setSupportActionBar(searchToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setHint(String.format(getString(R.string.search_hint), getString(R.string.coupons_title)));
        // The screen opens on the prompt notice and stays there until enough text is typed.
        viewFlipper.setDisplayedChild(ContentState.NOTIFICATION.ordinal());
        notificationView.setIcon(R.drawable.ic_notification_magazine_empty);
        notificationView.setTitle(R.string.coupon_search_title);
        notificationView.setDescription(R.string.coupon_enter_description);

        configureSoftInput();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CouponSearchActivity.class);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Only the search action is handled: it hides the keyboard, runs the search and returns
        // true to consume the event; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            searchCoupons();

            result = true;
        }

        return result;
    }

    private void searchCoupons() {
        String query = searchInput.getText().toString();

        // Empty text makes no request, e.g. pressing search on a blank field leaves the current
        // page showing.
        if (query.isEmpty()) {
            return;
        }

        // Uri.encode escapes the query, so "two words" becomes two%20words; auth parameters and
        // then location are appended to the same URL.
        String url = getString(R.string.service_host) + "/api/v4/web/coupon_filters.html?q=" + Uri.encode(query);

        url = AuthUtils.addAuthParams(this, url);
        url = LocationHelper.appendLocation(this, url);

        showResults(url);
    }

    private void showResults(String url) {
        // replace discards the previous results fragment, so each search shows a single page;
        // commitAllowingStateLoss avoids an exception if this runs after the activity state is
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WebViewFragment.newInstance(url, true, false))
                .commitAllowingStateLoss();

        viewFlipper.setDisplayedChild(ContentState.MAIN.ordinal());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The close button acts like back, so the fade transition below applies to both.
                onBackPressed();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void configureSoftInput() {
        // Keeps the soft keyboard shown when the screen opens, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searches on every change once the text is three characters or longer: typing "pizza"
        // fires at "piz", "pizz" and "pizza"; dropping to two or fewer characters returns to the
        // prompt.
        if (s.length() > 2) {
            searchCoupons();
        }
        else {
            viewFlipper.setDisplayedChild(ContentState.NOTIFICATION.ordinal());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The ordinals are the ViewFlipper child indices used above, so this order must match the
     * layout's children.
     */
    private enum ContentState {
        LOADING,
        MAIN,
        NOTIFICATION
    }
}
