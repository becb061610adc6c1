/*
 * A single Robolectric test of the tutorial on a first start. The launcher reaches
 * TutorialActivity, whose pager has three pages. Its flipper shows page dots on the first page and
 * the done button on the last. Tapping done finishes the tutorial and stores that it was shown, so
 * a second launch goes to MainActivity instead.
 */
package com.solreto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import app.helpers.Preferences;
import backend.Backend;
import host.AppHost;

import com.mediakey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theFirstStartShowsTheTutorialWhoseDoneButtonEndsItForGood() {
        AppHost.launch();
        // runUntil starts each activity the app starts, so the tutorial that the splash opens
        // becomes AppHost.top.
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof TutorialActivity, 10000));
        Activity tutorial = AppHost.top();
        ViewPager pager = tutorial.findViewById(R.id.view_pager_intro);
        ViewFlipper controls = tutorial.findViewById(R.id.view_flipper_navigation);
        // The indicator has one child per page: three pages, the last at index 2.
        assertEquals(3, ((ViewGroup) controls.findViewById(R.id.circle_indicator)).getChildCount());
        // On the first page, the flipper shows the indicator rather than the done button.
        assertEquals(R.id.circle_indicator, controls.getCurrentView().getId());
        assertTrue(AppHost.texts(pager).contains("Welcome"));

        // Jumps straight to the last page, where the flipper switches its shown child to
        // intro_done.
        pager.setCurrentItem(2);
        assertTrue(AppHost.texts(pager).contains("Download issues and read them offline."));
        assertEquals(R.id.intro_done, controls.getCurrentView().getId());
        controls.getCurrentView().performClick();

        assertTrue(tutorial.isFinishing());
        assertTrue(Preferences.isTutorialShown(tutorial));
        // launch calls device, which clears AppHost's list of started activities. top below
        // therefore sees only the activities of this second start.
        AppHost.launch();
        assertTrue(AppHost.runUntil(() -> AppHost.top() instanceof MainActivity, 10000));
    }
}
