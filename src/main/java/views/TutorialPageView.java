/*
 * Builds a centred vertical column of an image, a title and a description in code, with 24dp
 * padding around the column; the three setters fill the children after construction.
 */
package views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tutorial page: an image above a title and a description, centred.
 */
public class TutorialPageView extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView, descriptionView;

    public TutorialPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24dp to whole pixels: at density 3.0 this gives 72 px, and at 1.5 it gives 36
        // px.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        titleView.setGravity(Gravity.CENTER);
        // The title gets the full padding above and half of it below, for example 72 px and 36 px
        // at density 3.0.
        titleView.setPadding(0, padding, 0, padding / 2);
        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER);

        // The order of the addView calls sets the order from top to bottom: image, then title,
        // then description.
        addView(imageView);
        addView(titleView);
        addView(descriptionView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    /**
     * 0 shows no image.
     */
    public void setImage(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }
}
