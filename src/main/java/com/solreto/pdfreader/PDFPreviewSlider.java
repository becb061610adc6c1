/*
 * A horizontal strip of page thumbnails kept in step with a PDFReader. setReader builds the
 * thumbnail adapter and registers the slider as the reader's page listener. A tapped thumbnail
 * sets the reader's page, and each page change reported back scrolls that thumbnail to the center
 * and moves the highlight. setReader must be called before the slider shows anything, because
 * until then it has no adapter.
 */
package com.solreto.pdfreader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.mediakey.R;

public class PDFPreviewSlider extends RecyclerView implements PDFReader.OnPageChangedListener, PageAdapter.OnPageClickListener {
    private PageAdapter adapter;
    private PDFReader reader;
    private int selectedColorRes;

    public PDFPreviewSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first because setReader later passes the chosen highlight color to
        // the adapter.
        readAttributes(context, attrs);
        setupRecycler();
    }

    private void setupRecycler() {
        setLayoutManager(new PageLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setHasFixedSize(true);
        // No item animator, so the highlight change from setCurrentPage redraws at once without a
        // cross-fade.
        setItemAnimator(null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PDFPreviewSlider, 0, 0);
        try {
            // Falls back to the platform dark blue when the layout sets no selected color.
            selectedColorRes = arr.getResourceId(R.styleable.PDFPreviewSlider_selectedColor, android.R.color.holo_blue_dark);
        } finally {
            // A TypedArray must be recycled after use, and the finally block does this even if
            // reading fails.
            arr.recycle();
        }
    }

    public void setReader(PDFReader reader) {
        this.reader = reader;

        adapter = new PageAdapter(getContext(), reader);

        // A zero resource id means no color, in which case the adapter keeps its own value.
        if (selectedColorRes > 0) {
            adapter.setSelectedColorRes(selectedColorRes);
        }

        adapter.setOnPageClickListener(this);
        setAdapter(adapter);

        // From here on, every page move in the reader, including one the slider itself started,
        // calls onPageChanged.
        reader.addPageListener(this);
    }

    @Override
    public void onPageClick(int page) {
        // Thumbnail pages are 1-based, matching setPage, which clamps out-of-range values.
        reader.setPage(page);
    }

    @Override
    public void onPageChanged(int page) {
        // The reader reports 1-based pages and adapter positions are 0-based, so page 5 scrolls to
        // position 4.
        getLayoutManager().smoothScrollToPosition(this, null, page - 1);
        adapter.setCurrentPage(page);
    }

    private class PageLayoutManager extends LinearLayoutManager {
        public PageLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // A new scroller is made for each request, because a smooth scroller cannot be reused
            // once it has started.
            RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        // Scrolls the target page thumbnail to the center of the slider
        private class CenterSmoothScroller extends LinearSmoothScroller {

            CenterSmoothScroller(Context context) {super(context);}

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                      int snapPreference) {
                // Returns the shift that aligns the view's center with the box's center, for
                // example a view spanning 100 to 200 in a box of 0 to 400 gives 200 - 150 = 50.
                return (boxStart + (boxEnd - boxStart) / 2) -
                        (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // A higher time per pixel makes the scroll 1.5 times slower than the default.
                return super.calculateSpeedPerPixel(displayMetrics) * 1.5f;
            }
        }
    }
}
