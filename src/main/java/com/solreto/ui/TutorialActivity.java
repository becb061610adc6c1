/*
 * Runs a swipeable tutorial built from three parallel resource arrays, with one page per title
 * entry. A ViewFlipper shows a circle indicator on every page except the last, where it switches
 * to a done button. Tapping the done button records in Preferences that the tutorial was shown and
 * closes the screen. The adapter holds the TypedArrays for the activity's lifetime, and onDestroy
 * recycles them.
 */
package com.solreto.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.helpers.Preferences;
import views.TutorialPageView;

import com.solreto.widget.CircleIndicator;
import com.mediakey.R;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Ordinals are used as ViewFlipper child indices, so this order must match the flipper's
     * children: indicator at 0, button at 1.
     */
    private enum TutorialControl {
        INDICATOR,
        BUTTON
    }

    private ViewFlipper viewFlipper;
    private ViewPager viewPager;

    public static Intent createIntent(Context context) {
        return new Intent(context, TutorialActivity.class);
    }

    private void completeTutorial() {
        Preferences.setTutorialShown(this);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getCount() is the page count, so this branch is the last page. Leaving it restores the
        // indicator, and the check skips a redundant switch.
        if (position == viewPager.getAdapter().getCount() - 1) {
            viewFlipper.setDisplayedChild(TutorialControl.BUTTON.ordinal());
        } else if (viewFlipper.getDisplayedChild() != TutorialControl.INDICATOR.ordinal()) {
            viewFlipper.setDisplayedChild(TutorialControl.INDICATOR.ordinal());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.intro_done) {
            completeTutorial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        viewFlipper = findViewById(R.id.view_flipper_navigation);
        CircleIndicator circleIndicator = findViewById(R.id.circle_indicator);
        viewPager = findViewById(R.id.view_pager_intro);
        Button doneButton = findViewById(R.id.intro_done);

        doneButton.setOnClickListener(this);

        TutorialPagesAdapter adapter = new TutorialPagesAdapter();
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // Sets the control for the starting page directly, after the adapter is attached so
        // getCount is valid. With a single-page array this shows the done button at once.
        onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages read the adapter's arrays until the screen goes; they are released here.
        TutorialPagesAdapter adapter = (TutorialPagesAdapter) viewPager.getAdapter();
        adapter.titles.recycle();
        adapter.descriptions.recycle();
        adapter.icons.recycle();
    }

    private class TutorialPagesAdapter extends PagerAdapter {

        private final TypedArray titles;
        private final TypedArray descriptions;
        private final TypedArray icons;

        private TutorialPagesAdapter() {
            titles = getResources().obtainTypedArray(R.array.tutorial_titles);
            descriptions = getResources().obtainTypedArray(R.array.tutorial_descriptions);
            icons = getResources().obtainTypedArray(R.array.tutorial_icons);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count comes from titles alone, so descriptions and icons need an entry at
            // every index below it.
            return titles.length();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Built with the application context rather than the activity.
            TutorialPageView pageView = new TutorialPageView(getApplicationContext());
            pageView.setTitle(titles.getString(position));
            pageView.setDescription(descriptions.getString(position));
            // Yields 0 when the icon entry is not a resource reference.
            pageView.setImage(icons.getResourceId(position, 0));

            container.addView(pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity comparison is enough.
            return view == object;
        }

    }

}
