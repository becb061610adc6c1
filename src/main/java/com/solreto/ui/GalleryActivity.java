/*
 * Shows a list of gallery items from the launching intent as a three-column grid, and opens
 * GallerySliderActivity at the tapped item. The list travels as a Serializable extra under
 * "ITEMS", written by newIntent and read back in onCreate. The same list is then forwarded to the
 * slider, so both screens index it the same way.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GalleryAdapter;
import app.adapter.ItemClickListener;

import com.solreto.models.Button;
import com.mediakey.R;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements ItemClickListener {

    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private ArrayList<Button.Item> items;

    /**
     * Passed as a Serializable extra, so every Button.Item in the list must itself be serializable
     * when the intent is delivered.
     */
    public static Intent newIntent(Context context, ArrayList<Button.Item> items) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("ITEMS", items);
        return intent;
    }

    @Override
    public void onItemClick(View view, Object tag) {
        if(items != null && items.size() != 0) {
            if(tag instanceof Button.Item) {
                startActivity(GallerySliderActivity.newIntent(this, items, items.indexOf(tag)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        recyclerView = findViewById(R.id.recycler_view);
        // The unchecked cast restores the list written by newIntent under the same key.
        items = (ArrayList) getIntent().getSerializableExtra("ITEMS");

        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new GalleryAdapter();
        adapter.setClickListener(this);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        adapter.addItems(items);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        // Items other than home fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
