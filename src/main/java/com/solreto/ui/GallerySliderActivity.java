/*
 * Shows gallery images full screen in a swipeable ViewPager, with pinch-to-zoom and an optional
 * caption for each image. newIntent stores the list under "ITEMS" and the starting position under
 * "INDEX". onCreate reads both, hands the list to SlidePagerAdapter and jumps to that position.
 * The three page-change callbacks have empty bodies.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solreto.models.Gallery;
import com.github.chrisbanes.photoview.PhotoView;
import com.mediakey.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

public class GallerySliderActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Accepts a list of any Gallery subtype, such as the Button.Item list from GalleryActivity.
     * The index is the page shown first.
     */
    public static Intent newIntent(Context context, ArrayList<? extends Gallery> items, int index) {
        Intent intent = new Intent(context, GallerySliderActivity.class);
        intent.putExtra("ITEMS", items);
        intent.putExtra("INDEX", index);
        return intent;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Builds page views on demand. ViewPager calls instantiateItem for pages near the current one
     * and destroyItem when they drop out of range, so views are created and removed as the user
     * swipes.
     */
    private class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ArrayList<? extends Gallery> items;

        public SlidePagerAdapter(Context context, ArrayList<? extends Gallery> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * The inflated root is both added to the container and returned as the page key. That is
         * why isViewFromObject compares by identity and destroyItem casts the key back to a View.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = inflater.inflate(R.layout.item_gallery_slider, container, false);
            PhotoView imageView = layout.findViewById(R.id.image_view);
            TextView description = layout.findViewById(R.id.text_view_description);
            imageView.setZoomable(true);
            // Builds a new Picasso instance for each page. The placeholder drawable shows until
            // the image at the item's URL loads.
            new Picasso.Builder(imageView.getContext()).build()
                    .load(items.get(position).getUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
            // The caption is made visible only when the description has text. A null or empty
            // description leaves the view with whatever visibility the item layout declares.
            if(items.get(position).getDescription() != null && !items.get(position).getDescription().isEmpty()) {
                description.setVisibility(View.VISIBLE);
                description.setText(items.get(position).getDescription());
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_slider);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        setTitle(" ");

        ArrayList<? extends Gallery> items = (ArrayList) getIntent().getSerializableExtra("ITEMS");
        // Falls back to the first page when the intent has no INDEX extra.
        int index = getIntent().getIntExtra("INDEX", 0);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter is set before setCurrentItem, because the pager needs its page count to move
        // to the index.
        viewPager.setAdapter(new SlidePagerAdapter(this, items));
        viewPager.setCurrentItem(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
