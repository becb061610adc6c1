/*
 * Shows one magazine's cover, name, description and publication date, with a read button that
 * moves on to PrepareMagazineActivity. The Magazine arrives from createIntent as a Serializable
 * extra under "MAGAZINE". onCreate logs a select_content analytics event for it, keeps its id, and
 * binds it to the views.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solreto.models.Magazine;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.squareup.picasso.Picasso;

public class MagazineDetailsActivity extends AppCompatActivity
        implements View.OnClickListener {
    
    private ImageView coverImage;
    private TextView titleView;
    private TextView publishedOnView;
    private TextView descriptionView;

    /**
     * Set from the intent's magazine in onCreate. startReading ignores the button while it is
     * null.
     */
    private Integer magazineId;
    
    public static Intent createIntent(Context context, Magazine magazine) {
        Intent intent = new Intent(context, MagazineDetailsActivity.class);
        intent.putExtra("MAGAZINE", magazine);
        return intent;
    }
    
    /**
     * Replaces this screen with the preparation screen, so pressing Back from there skips the
     * details page.
     */
    private void startReading() {
        if(magazineId == null)
            return;
        startActivity(PrepareMagazineActivity.createIntent(this, magazineId));
        finish();
    }
    
    /**
     * A missing or empty description shows placeholder text in italics, keeping the view's current
     * typeface family.
     */
    private void bindMagazine(Magazine magazine) {
        titleView.setText(magazine.getName());
        if(magazine.getDescription() != null && !magazine.getDescription().isEmpty()) {
            descriptionView.setText(magazine.getDescription());
        } else {
            descriptionView.setText(R.string.magazine_details_no_description);
            descriptionView.setTypeface(descriptionView.getTypeface(), Typeface.ITALIC);
        }
        new Picasso.Builder(coverImage.getContext()).build()
                .load(magazine.getImageUrl())
                .into(coverImage);
        // The date pattern comes from a string resource and is formatted with the device's default
        // locale, so each translation controls how the date reads.
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.magazine_details_published_on), Locale.getDefault());
        publishedOnView.setText(format.format(magazine.getPublishedOn()));
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_read:
                startReading();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coverImage = findViewById(R.id.image_view_cover);
        titleView = findViewById(R.id.text_view_title);
        publishedOnView = findViewById(R.id.text_view_published_on);
        descriptionView = findViewById(R.id.text_view_description);
        findViewById(R.id.button_read).setOnClickListener(this);
        
        // The MAGAZINE extra is required here. createIntent always sets it.
        Magazine magazine = (Magazine) getIntent().getSerializableExtra("MAGAZINE");
        magazineId = magazine.getId();

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "Magazine preview");
        bundle.putString("item_name", magazine.getName());
        // The id is sent as text, so a null id would be logged as the string "null".
        bundle.putString("item_id", String.valueOf(magazine.getId()));
        FirebaseAnalytics.getInstance(this).logEvent("select_content", bundle);

        bindMagazine(magazine);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and then falls through to the default handling.
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
