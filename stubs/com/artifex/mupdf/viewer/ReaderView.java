// A stand-in for the MuPDF viewer's ReaderView (not served here): an AdapterView that shows one
// page at a time, the view the adapter gives for the displayed index, laid out to fill it. A
// horizontal fling turns the page. Touches go to a GestureDetector with this view as its
// OnGestureListener, and also as its OnDoubleTapListener when a subclass implements that.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener {
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetupChildren();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };
    private Adapter adapter;
    private int current;
    private View child;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    @Override
    public View getSelectedView() {
        return child;
    }

    @Override
    public void setSelection(int position) {
        setDisplayedViewIndex(position);
    }

    public int getDisplayedViewIndex() {
        return current;
    }

    /** Shows the page with this 0-based index, if the adapter has it, and reports the move. */
    public void setDisplayedViewIndex(int i) {
        if (adapter != null && i >= 0 && i < adapter.getCount()) {
            current = i;
            onMoveToChild(i);
            requestLayout();
        }
    }

    public View getDisplayedView() {
        return child;
    }

    /** Called when the displayed page changes to the one with this index. */
    protected void onMoveToChild(int i) {
    }

    public void moveToNext() {
        setDisplayedViewIndex(current + 1);
    }

    public void moveToPrevious() {
        setDisplayedViewIndex(current - 1);
    }

    /** Gets the displayed page's view from the adapter again. */
    public void resetupChildren() {
        requestLayout();
    }

    /** Drops the displayed page's view and makes it anew. */
    public void refresh() {
        removeAllViewsInLayout();
        child = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || adapter.getCount() == 0) {
            removeAllViewsInLayout();
            child = null;
            return;
        }
        current = Math.min(current, adapter.getCount() - 1);
        View view = adapter.getView(current, child, this);
        if (view != child) {
            removeAllViewsInLayout();
            addViewInLayout(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            child = view;
        }
        view.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        view.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (velocityX < 0) {
            moveToNext();
        } else {
            moveToPrevious();
        }
        return true;
    }
}
