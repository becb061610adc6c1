/*
 * A MuPDF reader view that shows one PDF loaded fully into memory, with tappable page items,
 * edge-tap paging, text search and page-change listeners. openDocument loads the bytes into a
 * PdfDocument and installs an adapter carrying the items. setAdapter and closeDocument release the
 * previous adapter, and closeDocument also drops the document and the search task. Page numbers
 * are 1-based in the public methods and listeners but 0-based in the underlying view index. Single
 * taps go to a hit page item first, then to the edge zones, then to the center-tap callback.
 */
package com.solreto.pdfreader;

import pdfview.DocumentAdapter;
import pdfview.PageItem;
import pdfview.PageView;
import pdfview.PdfDocument;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Adapter;

import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.SearchTask;
import com.artifex.mupdf.viewer.SearchTaskResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PDFReader extends ReaderView implements GestureDetector.OnDoubleTapListener {

    private OnTapListener tapListener;

    /**
     * Null until openDocument succeeds and again after closeDocument; page counting and setPage
     * check for this.
     */
    public PdfDocument core;
    /**
     * Width in pixels of the tap zones at each side that turn the page.
     */
    private int edgeWidth;

    private SearchTask searchTask;

    private ArrayList<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeEdgeWidth();
    }

    private void computeEdgeWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Width of the page-turning tap zones at the left and right edges:
        // at least 100 pixels, at most a fifth of the screen width
        edgeWidth = (int)dm.xdpi;
        if (edgeWidth < 100) edgeWidth = 100;
        if (edgeWidth > dm.widthPixels / 5) edgeWidth = dm.widthPixels / 5;
    }

    /**
     * Reads the whole stream into memory in 16 KB chunks and opens it as a PDF. Any failure,
     * including running out of memory, is logged and gives null rather than throwing.
     */
    private PdfDocument loadDocument(String location) {
        String errorMsg = null;

        try (InputStream reader = getContext().getContentResolver().openInputStream(Uri.parse(location))) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = reader.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
            buffer.flush();
            byte[] bytes = buffer.toByteArray();
            return new PdfDocument(bytes, "application/pdf");
        }
        catch (java.lang.OutOfMemoryError e) {
            errorMsg = "Out of memory during buffer reading";
        } catch (Exception e) {
            errorMsg = "Exception reading from stream: " + e;
        }
        Log.d("ERROR", errorMsg);

        return null;
    }

    public void addPageListener(OnPageChangedListener listener) {
        pageListeners.add(listener);
    }

    public void resetSearch() {
        // Clears the shared search result and rebuilds the page views so that no match highlight
        // remains.
        SearchTaskResult.set(null);
        resetupChildren();
    }

    public Bitmap renderPage(int index, int width, int height) {
        // Requires an open document, because it calls the core without a null check.
        return core.render(index, width, height);
    }

    public void setPage(int page) {
        if (core == null) {
            return;
        }
        // Clamps to the document's range, so with 10 pages a request for 0 goes to page 1 and one
        // for 12 goes to page 10.
        if (page < 1) {
            page = 1;
        } else if (page > core.countPages()) {
            page = core.countPages();
        }
        // Skips the move when that page is already shown, which avoids an extra page-change
        // notification.
        if (getDisplayedViewIndex() != page - 1) {
            setDisplayedViewIndex(page - 1);
        }
    }

    public void closeDocument() {
        if (getAdapter() != null && getAdapter() instanceof DocumentAdapter) {
            ((DocumentAdapter) getAdapter()).release();
        }
        if (core != null) {
            // The core is destroyed and cleared after the adapter is released, since the adapter
            // renders from it.
            core.onDestroy();
            core = null;
        }
        SearchTaskResult.set(null);
        // The search task holds the document it was made for, so the next document gets its own.
        stopSearch();
        searchTask = null;
    }

    public void stopSearch() {
        if (searchTask != null) {
            searchTask.stop();
        }
    }

    public boolean openDocument(String uri, ArrayList<? extends PageItem> items) {
        // A failed load leaves core null and the current adapter in place.
        core = loadDocument(uri);
        if (core != null) {
            DocumentAdapter adapter = new DocumentAdapter(getContext(), core);
            // Attaches the page items before the adapter is installed, so the first pages drawn
            // already show them.
            adapter.setItems(items);
            // Through the setAdapter override this releases the adapter of any previously opened
            // document.
            setAdapter(adapter);
            return true;
        } else {
            Log.d("ERROR", "CORE IS NULL");
            return false;
        }
    }

    public void search(String text, SearchDirection direction) {
        // Created on the first search in a document and reused by later ones, holding the core that
        // was set when it was created.
        if (searchTask == null) searchTask = new SearchTask(getContext(), core) {
            @Override
            protected void onTextFound(SearchTaskResult result) {
                SearchTaskResult.set(result);
                // Jump to the page of the match
                PDFReader.this.setDisplayedViewIndex(result.pageNumber);
                PDFReader.this.refresh();
            }
        };

        int currentPage = getDisplayedViewIndex();
        SearchTaskResult currentSearch = SearchTaskResult.get();
        // -1 means no match yet, so the search starts from the currently shown page.
        int currentSearchPage = (currentSearch != null ? currentSearch.pageNumber : -1);

        int dir = direction == SearchDirection.FORWARD ? 1 : -1;
        searchTask.go(text, dir, currentPage, currentSearchPage);
        // Rebuilds the page views so that highlights from the previous result are cleared.
        resetupChildren();
    }

    public int getCurrentPage() {
        // Converts the 0-based view index to the 1-based numbering used by setPage and the
        // listeners.
        return getDisplayedViewIndex() + 1;
    }

    public int getPageCount() {
        if (core == null)
            return 0;
        return core.countPages();
    }

    @Override
    protected void onMoveToChild(int index) {
        super.onMoveToChild(index);
        for (OnPageChangedListener listener : pageListeners) {
            listener.onPageChanged(index + 1);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A page item tap is handled first, and the edge zones and center tap apply only when no
        // item is hit or the listener does not consume it. The method always returns false.
        PageView view = (PageView) getDisplayedView();
        if (view == null) return false;
        PageItem link = view.hitTest(e.getX(), e.getY());

        if (link == null || tapListener == null || !tapListener.onLinkTap(link)) {
            if (e.getX() < edgeWidth) {
                super.moveToPrevious();
            } else if (e.getX() > super.getWidth() - edgeWidth) {
                super.moveToNext();
            } else if (tapListener != null) {
                tapListener.onCenterTap();
            }
        }

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        PageView view = (PageView) getDisplayedView();
        if (view == null) return false;
        PageItem link = view.hitTest(event.getX(), event.getY());

        // Counts as handled only when an item is hit and the listener reports it consumed.
        return link != null && tapListener != null && tapListener.onLinkDoubleTap(link);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Releases the adapter that a different one replaces.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Releases only when a different adapter replaces a DocumentAdapter, so setting the same
        // adapter again keeps it alive.
        if (getAdapter() != null && adapter != getAdapter() && getAdapter() instanceof DocumentAdapter) {
            ((DocumentAdapter) getAdapter()).release();
        }

        super.setAdapter(adapter);
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * Receives 1-based page numbers.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int newPage);
    }

    /**
     * The link callbacks return true when they consume the tap; the result of onCenterTap is not
     * read by this view.
     */
    public interface OnTapListener {
        boolean onLinkTap(PageItem link);
        boolean onLinkDoubleTap(PageItem link);
        boolean onCenterTap();
    }

    public enum SearchDirection {
        FORWARD, BACKWARD
    }
}
