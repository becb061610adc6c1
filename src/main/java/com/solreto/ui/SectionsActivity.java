/*
 * Shows a list of sections passed in by the caller and returns the one tapped. newIntent stores
 * the list as a Serializable extra, and onCreate reads it back into a SectionsAdapter. A tap on a
 * Section sets RESULT_OK with that section under SECTION, then finishes.
 */
package com.solreto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IdentifiableAdapter;
import app.adapter.ItemClickListener;
import app.adapter.SectionsAdapter;

import com.solreto.models.Section;
import com.mediakey.R;

import java.util.ArrayList;

public class SectionsActivity extends AppCompatActivity implements ItemClickListener {
    private RecyclerView sectionsView;

    /**
     * The list goes in as a Serializable extra, so every Section in it must serialize.
     */
    public static Intent newIntent(Context context, ArrayList<Section> list) {
        Intent intent = new Intent(context, SectionsActivity.class);
        intent.putExtra("SECTIONS", list);
        return intent;
    }

    @Override
    public void onItemClick(View view, Object object) {
        // Taps on anything other than a Section are ignored and the screen stays open.
        if (object instanceof Section) {
            Section section = (Section)object;
            Intent data = new Intent();
            data.putExtra("SECTION", section);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sections);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        // Unchecked cast of the list stored by newIntent under the same key.
        ArrayList<Section> sections = (ArrayList<Section>)getIntent().getSerializableExtra("SECTIONS");

        sectionsView = findViewById(R.id.recycler_view);
        sectionsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        sectionsView.setHasFixedSize(true);

        IdentifiableAdapter sectionsAdapter = new SectionsAdapter();
        sectionsAdapter.setClickListener(this);
        sectionsView.setAdapter(sectionsAdapter);
        sectionsAdapter.addItems(sections);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Closing through the toolbar sets no result, so the caller gets the default
            // RESULT_CANCELED with no data.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
