/*
 * Shows a two-level archive picker for a publication. Without a YEAR extra it lists years from the
 * publication's archive start year down to the current year, and picking one reopens this activity
 * with that year. With a year it lists months, and picking one opens ArchiveActivity for that year
 * and month. The YEAR extra, which defaults to -1, selects the mode both in onCreate and in
 * onItemClick. Each opening logs a select-content analytics event for the publication.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArchiveListAdapter;
import app.adapter.ItemClickListener;

import com.solreto.models.Publication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mediakey.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class StartArchiveActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * -1 means no year was passed and the year list is shown; any other value is the year whose
     * months are listed.
     */
    int year;
    Publication publication;

    public static Intent createIntent(Context context, Publication publication) {
        Intent intent = new Intent(context, StartArchiveActivity.class);
        intent.putExtra("PUBLICATION", publication);
        return intent;
    }

    public static Intent createYearIntent(Context context, Publication publication, int year) {
        Intent intent = new Intent(context, StartArchiveActivity.class);
        intent.putExtra("PUBLICATION", publication);
        intent.putExtra("YEAR", year);
        return intent;
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (!(item instanceof ArchiveListAdapter.ArchiveItem)) {
            return;
        }

        ArchiveListAdapter.ArchiveItem archiveItem = (ArchiveListAdapter.ArchiveItem) item;
        // In month mode the item id is a Calendar month index (0 for January); in year mode it is
        // the year itself, which becomes the next screen's YEAR extra.
        Intent intent = year > -1 ? ArchiveActivity.createIntent(this, publication, year, archiveItem.getId()) : createYearIntent(this, publication, archiveItem.getId());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_archive);

        year = getIntent().getIntExtra("YEAR", -1);
        publication = (Publication) getIntent().getSerializableExtra("PUBLICATION");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(year > -1 ? getString(R.string.start_archive_select_month, year) : getString(R.string.start_archive_select_year));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        ArchiveListAdapter adapter = new ArchiveListAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        if (year > -1) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // For the current year, only months up to the present one are listed. For example, in
            // May Calendar.MONTH is 4, so January to May appear. For a past Gregorian year
            // getMaximum gives 11, so all twelve months appear.
            int maxMonth = currentYear == year ? calendar.get(Calendar.MONTH) : calendar.getMaximum(Calendar.MONTH);

            // The capacity equals the number of months the loop adds: maxMonth minus 0 plus 1.
            ArrayList<ArchiveListAdapter.ArchiveItem> items = new ArrayList<>(maxMonth - Calendar.JANUARY + 1);
            for (int month = Calendar.JANUARY; month <= maxMonth; month++) {
                // getMonths() is indexed by the Calendar month constants, so each id maps to the
                // locale's name for that month.
                ArchiveListAdapter.ArchiveItem item = new ArchiveListAdapter.ArchiveItem(month, DateFormatSymbols.getInstance().getMonths()[month]);
                items.add(item);
            }

            adapter.setPrefixRes(R.string.start_archive_prefix_month);
            adapter.setItems(items);
        } else {
            int startYear = publication.getArchiveStartYear();
            int endYear = Calendar.getInstance().get(Calendar.YEAR);

            ArrayList<ArchiveListAdapter.ArchiveItem> items = new ArrayList<>(endYear - startYear + 1);
            // Newest first. For example, a start year two before the current year gives three
            // items, beginning with the current year.
            for (int archiveYear = endYear; archiveYear >= startYear; archiveYear--) {
                ArchiveListAdapter.ArchiveItem item = new ArchiveListAdapter.ArchiveItem(archiveYear, Integer.toString(archiveYear));
                items.add(item);
            }

            adapter.setPrefixRes(R.string.start_archive_prefix_year);
            adapter.setItems(items);
        }

        // Logged on every creation of the screen, in both modes, with the publication's id and
        // name as the item.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(publication.getId()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, publication.getName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Archive");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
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
