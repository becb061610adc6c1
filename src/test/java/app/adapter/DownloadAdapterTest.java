/*
 * Fills a DownloadAdapter with two downloads inside a RecyclerView and lays the view out at a
 * fixed size so that the rows exist as child views. It then checks the texts of the second row.
 * Last, it clicks read on the second row and delete on the first row, and checks that the listener
 * received the matching magazine ids in that order.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mediakey.R;
import com.solreto.models.Download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdapterTest {

    @Test
    public void bindsDownloadsAndReportsReadAndDelete() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The theme is set before any row is inflated, so the rows are built with the app's theme.
        activity.setTheme(R.style.AppTheme);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        DownloadAdapter adapter = new DownloadAdapter();
        // Records each callback as text in the order it arrives, so the final assertion checks
        // both the ids and the order of the calls.
        List<String> actions = new ArrayList<>();
        adapter.setListener(new DownloadAdapter.DownloadActionListener() {
            @Override
            public void onRead(int magazineId) {
                actions.add("read " + magazineId);
            }

            @Override
            public void onDelete(int magazineId) {
                actions.add("delete " + magazineId);
            }
        });
        // The ids 4 and 3 expected below match the first constructor argument of each download,
        // because the second argument is 1 for both.
        adapter.setItems(new ArrayList<>(Arrays.asList(
                new Download(3, 1, "Issue 3", "Third", null, null),
                new Download(4, 1, "Issue 4", "Fourth", null, null))));
        recyclerView.setAdapter(adapter);
        // Measures and lays out by hand at exactly 1080x1920 px. Without a layout pass the
        // RecyclerView has no child rows, so getChildAt would return null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);

        View second = recyclerView.getChildAt(1);
        assertEquals("Issue 4", ((TextView) second.findViewById(R.id.text_view_name)).getText().toString());
        // Only the end of the info text is checked; these downloads are expected to show a size of
        // 0 B.
        assertTrue(((TextView) second.findViewById(R.id.text_view_info)).getText().toString().endsWith("0 B"));
        second.findViewById(R.id.button_read).performClick();
        // Clicks read before delete, which gives the expected order "read 4" then "delete 3".
        recyclerView.getChildAt(0).findViewById(R.id.button_delete).performClick();

        assertEquals(Arrays.asList("read 4", "delete 3"), actions);
    }
}
