/*
 * RecyclerView asks for the offsets of each child. The gap is put before every item except the
 * first, so each pair of items is separated once. The gaps run left and right for a horizontal
 * LinearLayoutManager and top and bottom for any other layout manager.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing between the items of a list along its orientation, and optionally before the first
 * and after the last item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeStart;
    private final boolean includeEnd;

    public SpacingDecoration(int spacing, boolean includeStart, boolean includeEnd) {
        this.spacing = spacing;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so it gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // With spacing 8 and includeStart false, item 0 gets 0 before it and item 3 gets 8.
        int start = position > 0 || includeStart ? spacing : 0;
        // Only the last item, by the state's item count, can get a gap after it, and only when
        // includeEnd is set.
        int end = position == state.getItemCount() - 1 && includeEnd ? spacing : 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a horizontal grid also takes this
        // branch.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }
}
