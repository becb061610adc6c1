package pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one tab's fragment at a time in a container. Fragments are kept under the tag "tab:" +
 * position and hidden while another tab shows, so each keeps its state.
 */
public class TabPager {
    private static final String TAG_PREFIX = "tab:";
    private static final String STATE_POSITION = "TAB_PAGER_POSITION";

    private final FragmentManager fragmentManager;
    private final TabAdapter adapter;
    private final int containerId;
    private int currentPosition = -1;

    public TabPager(FragmentManager fragmentManager, TabAdapter adapter, int containerId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerId = containerId;
    }

    /**
     * The FragmentManager restores the fragments themselves. Without a saved state the first tab
     * is shown.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            currentPosition = state.getInt(STATE_POSITION, -1);
        } else {
            switchTab(0, false);
        }
    }

    public void saveState(Bundle state) {
        state.putInt(STATE_POSITION, currentPosition);
    }

    public void setInitialTab(int position) {
        switchTab(position, false);
    }

    /**
     * smoothScroll has no effect: tabs are switched at once.
     */
    public void switchTab(int position, boolean smoothScroll) {
        if (position == currentPosition) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFragment();
        if (current != null) {
            transaction.hide(current);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(TAG_PREFIX + position);
        if (fragment == null) {
            transaction.add(containerId, adapter.getItem(position), TAG_PREFIX + position);
        } else {
            transaction.show(fragment);
        }
        // Run at once, so the next switch finds the fragment by its tag
        transaction.commitNow();
        currentPosition = position;
    }

    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentByTag(TAG_PREFIX + currentPosition);
    }
}
