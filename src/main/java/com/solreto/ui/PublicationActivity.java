package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.PublicationFragment;

import com.solreto.models.Publication;
import com.mediakey.R;

/**
 * The magazines of one publication, titled with its name.
 */
public class PublicationActivity extends AppCompatActivity {
    private Publication publication;

    public static Intent createIntent(Context context, Publication publication) {
        Intent intent = new Intent(context, PublicationActivity.class);
        intent.putExtra("PUBLICATION", publication);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publication);

        publication = (Publication) getIntent().getSerializableExtra("PUBLICATION");

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(publication.getName());

        // A recreated activity gets its fragment back from the FragmentManager
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PublicationFragment.newInstance(publication, null))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_archive, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.search) {
            // Search in this publication only
            startActivity(SearchActivity.newPublicationIntent(this, publication.getName(), publication.getId()));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
