package pager;

import androidx.fragment.app.Fragment;

/**
 * The tabs of a TabPager; a position's fragment is created once, when it is first shown.
 */
public interface TabAdapter {
    String getTabTitle(int position);

    Fragment getItem(int position);

    int getCount();
}
