/*
 * Opens a URL supplied through intent extras inside a single fragment placed in R.id.content,
 * under a toolbar whose close icon finishes the activity. The static builders only pack extras,
 * and onCreate reads them back with defaults of 0 or false. Because of those defaults,
 * createIntent gives type 0, which selects WebContentFragment. When WebViewFragment is used, this
 * activity registers for its page titles and puts them in the toolbar.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.fragments.WebContentFragment;

import com.mediakey.R;

/**
 * Hosts a web page in one of two fragments. VIEW_TYPE 1 applies AppTheme; VIEW_TYPE 2 blocks back
 * and runs getSupportActionBar().hide(). TYPE 1 uses WebViewFragment; any other TYPE uses WebContentFragment.
 */
public class WebViewActivity extends AppCompatActivity implements WebViewFragment.WebTitleListener {

    /**
     * Set once in onCreate; while it is true, back presses are swallowed and the screen can only
     * be left through its own controls.
     */
    private boolean backBlocked = false;

    public static Intent createIntent(Context context, String title, String url) {
        return buildIntent(context, title, url, false, false, 0,0);
    }

    public static Intent createTypedIntent(Context context, String title, String url, int viewType) {
        return buildIntent(context, title, url, false, false, viewType,0);
    }

    /**
     * Writes no CLOSE extra, so onCreate reads it as false.
     */
    public static Intent buildIntent(Context context, String title, String url, boolean clearCookies, boolean internal, int viewType, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("CLEAR_COOKIES", clearCookies);
        intent.putExtra("INTERNAL", internal);
        intent.putExtra("VIEW_TYPE", viewType);
        intent.putExtra("TYPE", type);
        return intent;
    }

    /**
     * Same as buildIntent plus CLOSE, which is passed to WebViewFragment so it can finish its host
     * after opening a link in a new screen.
     */
    public static Intent buildIntentWithClose(Context context, String title, String url, boolean clearCookies, boolean internal, int viewType, int type, boolean close) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("CLEAR_COOKIES", clearCookies);
        intent.putExtra("INTERNAL", internal);
        intent.putExtra("VIEW_TYPE", viewType);
        intent.putExtra("TYPE", type);
        intent.putExtra("CLOSE", close);
        return intent;
    }

    @Override
    public void onTitleChanged(String title) {

        // A null title from the page is ignored, so the toolbar keeps the title from the intent.
        if(getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
        }

    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final int viewType = getIntent().getIntExtra("VIEW_TYPE", 0);
        // The theme must be set before super.onCreate so the content view inflated afterwards uses
        // it.
        if (viewType == 1) {
            this.setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String title = getIntent().getStringExtra("TITLE");
        String url = getIntent().getStringExtra("URL");
        boolean clearCookies = getIntent().getBooleanExtra("CLEAR_COOKIES", false);
        boolean internal = getIntent().getBooleanExtra("INTERNAL", false);
        boolean close = getIntent().getBooleanExtra("CLOSE", false);
        int type = getIntent().getIntExtra("TYPE", 0);

        backBlocked = viewType == 2;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        if (viewType == 2) {
            getSupportActionBar().hide();
        }

        // WebViewFragment gets close but not internal or type; WebContentFragment gets internal
        // and type but not close.
        Fragment fragment = type == 1 ? WebViewFragment.newInstance(url, clearCookies, close) : WebContentFragment.newInstance(url, clearCookies, internal, type);
        if (fragment instanceof WebViewFragment) ((WebViewFragment) fragment).setTitleListener(this);
        // Allows the commit even if state was already saved; the transaction may then be lost on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
