/*
 * Each createIntent variant puts the post id and optional title into the intent. onCreate reads
 * them back, sets the toolbar title and, on first creation only, adds a WebContentFragment. That
 * fragment loads the post's page with auth parameters added.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.WebContentFragment;
import app.helpers.AuthUtils;

import com.solreto.models.News;
import com.mediakey.R;

/**
 * One news post as the server's web page of it. The title is the post's title, or the app name
 * when there is none.
 */
public class NewsDetailsWebActivity extends AppCompatActivity {

    /**
     * The post's id and title are copied into the intent, not the whole News object.
     */
    public static Intent createIntentForNews(Context context, News news) {
        return createIntent(context, news.getId(), news.getTitle());
    }

    public static Intent createIntent(Context context, int postId, String title) {
        Intent intent = new Intent(context, NewsDetailsWebActivity.class);
        intent.putExtra("ID", postId);
        intent.putExtra("TITLE", title);
        return intent;
    }

    /**
     * With no title, onCreate shows the app name.
     */
    public static Intent createDefaultIntent(Context context, int postId) {
        return createIntent(context, postId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_web);

        String title = getIntent().getStringExtra("TITLE");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(title != null ? title : getString(R.string.app_name));

        // After recreation the fragment manager has already restored the fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // For post 42 this gives service_host followed by "/api/v4/web/posts/42.html". An
            // intent without an id gives post 0.
            String url = getString(R.string.service_host) + "/api/v4/web/posts/" + getIntent().getIntExtra("ID", 0) + ".html";
            // Cookies are kept and internal is off, so links tapped on the page open in another
            // app.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, WebContentFragment.newInstance(AuthUtils.addAuthParams(this, url), false, false))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the toolbar closes this screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
