/*
 * Checks how NewsAdapter binds each kind of news item. One RecyclerView is built in a Robolectric
 * activity, five News items are parsed from JSON with the app's Gson, and the list is laid out at
 * a fixed size so every row is bound and measured. Three static helpers read a bound row: its
 * header text with horizontal gravity, the visibility of chosen sub-views, and its image's
 * height-to-width ratio. The assertions compare these per item type with the expected layout,
 * colours and proportions.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;

import com.google.gson.reflect.TypeToken;
import com.mediakey.R;
import com.solreto.models.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

    /**
     * Returns "text@gravity" only while the header is visible, and null when it is hidden. Masking
     * with RELATIVE_HORIZONTAL_GRAVITY_MASK drops the vertical bits, so a header set to START and
     * any vertical gravity still compares equal to Gravity.START.
     */
    private static String header(View row) {
        TextView header = row.findViewById(R.id.text_view_header);
        return header.getVisibility() == View.VISIBLE ? header.getText() + "@" + (header.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) : null;
    }

    /**
     * Visibilities come back in the order the ids are passed, so the result can be compared
     * against one expected list of VISIBLE and GONE values.
     */
    private static List<Integer> shown(View row, int... ids) {
        List<Integer> visibilities = new ArrayList<>();
        for (int id : ids) {
            visibilities.add(row.findViewById(id).getVisibility());
        }
        return visibilities;
    }

    /**
     * Uses measured sizes, so it is only meaningful after the RecyclerView has been measured.
     * Float division gives NaN or infinity instead of throwing if the width is zero.
     */
    private static float imageRatio(View row) {
        View image = row.findViewById(R.id.image_view);
        return (float) image.getMeasuredHeight() / image.getMeasuredWidth();
    }

    @Test
    public void eachTypeGetsItsLayoutHeaderColoursAndImageRatio() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The theme is set before the adapter inflates any row, so the rows resolve their
        // attributes from the app theme.
        activity.setTheme(R.style.AppTheme);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        NewsAdapter adapter = new NewsAdapter();
        // Gson's fromJson reads leniently, which accepts the unquoted keys and single quotes. Item
        // 4 is a preview with no image_description, and item 5 is a link with no image.
        ArrayList<News> news = ApiClient.getGson().fromJson("[{id: 1, type: 'ad', ad_id: '/1/unit'},"
                + "{id: 2, type: 'preview', title: 'Tomorrow', short_text: 'Twelve pages', image_url: 'http://localhost/p.png', image_description: 'Page 1'},"
                + "{id: 3, type: 'joke', short_text: 'Too many issues'},"
                + "{id: 4, type: 'preview', title: 'Next week', image_url: 'http://localhost/q.png'},"
                + "{id: 5, type: 'link', title: 'Weather'}]", new TypeToken<ArrayList<News>>() { }.getType());
        adapter.setItems(news);
        recyclerView.setAdapter(adapter);
        // 6000 px is tall enough for all five rows to be laid out without scrolling. Child index 0
        // to 4 therefore equals adapter position 0 to 4.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 6000);

        // Only the ad item gets view type 1. Preview, joke and link share view type 0 and differ
        // only in how they are bound.
        assertEquals(Arrays.asList(1, 0, 0, 0, 0), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3), adapter.getItemViewType(4)));
        assertNotNull(recyclerView.getChildAt(0).findViewById(R.id.ad_view));
        View preview = recyclerView.getChildAt(1);
        View joke = recyclerView.getChildAt(2);
        View uncaptioned = recyclerView.getChildAt(3);
        View link = recyclerView.getChildAt(4);
        int previewColour = ContextCompat.getColor(activity, R.color.news_preview_background);
        // Order of the visibility checks: image block, image caption, header subtitle, main
        // content.
        int[] parts = {R.id.layout_image, R.id.text_view_image_description, R.id.text_view_header_subtitle, R.id.layout_content};

        assertEquals("Preview@" + Gravity.START, header(preview));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), shown(preview, parts));
        // At a width of 1000 px, a ratio of 1.5 means the captioned preview image measures about
        // 1500 px high. The uncaptioned one below, at 9/16, measures about 562 px.
        assertEquals(1.5f, imageRatio(preview), 0.01f);
        assertEquals(previewColour, ((CardView) preview).getCardBackgroundColor().getDefaultColor());

        // A joke centres its header, shows only the subtitle holding its short_text, and takes the
        // same background as a preview.
        assertEquals("Joke of the day@" + Gravity.CENTER_HORIZONTAL, header(joke));
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, View.GONE), shown(joke, parts));
        assertEquals("Too many issues", ((TextView) joke.findViewById(R.id.text_view_header_subtitle)).getText().toString());
        assertEquals(previewColour, ((CardView) joke).getCardBackgroundColor().getDefaultColor());

        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE), shown(uncaptioned, parts));
        assertEquals(9f / 16, imageRatio(uncaptioned), 0.01f);

        // A null header means the link row hides it. The link card is white rather than the
        // preview colour.
        assertEquals(null, header(link));
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE), shown(link, parts));
        assertEquals(Color.WHITE, ((CardView) link).getCardBackgroundColor().getDefaultColor());
    }
}
