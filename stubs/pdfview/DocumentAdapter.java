// A stand-in for MuPDF's PageAdapter (the MuPDF viewer is not served here): one PageView per page
// of a PdfDocument, with the page items whose getPageNumber() (1-based) is that page. It sets up
// pdfbox's resource loader, and renders pages on one background thread of its own.
package pdfview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DocumentAdapter extends BaseAdapter {
    private final Context context;
    private final PdfDocument document;
    /** One thread, ended when idle for a while. */
    private final Executor renderThread = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private final List<PageView> views = new ArrayList<>();
    private ArrayList<? extends PageItem> items = new ArrayList<>();

    public DocumentAdapter(Context context, PdfDocument document) {
        PDFBoxResourceLoader.init(context);
        this.context = context;
        this.document = document;
    }

    public void setItems(ArrayList<? extends PageItem> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Drops the rendered page bitmaps; pages shown again are rendered again. */
    public void release() {
        for (PageView view : views) {
            view.releaseBitmap();
        }
    }

    @Override
    public int getCount() {
        return document.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView view = convertView instanceof PageView ? (PageView) convertView : null;
        if (view == null) {
            view = new PageView(context, document, renderThread);
            views.add(view);
        }
        List<PageItem> pageItems = new ArrayList<>();
        for (PageItem item : items) {
            if (item.getPageNumber() == position + 1) {
                pageItems.add(item);
            }
        }
        view.setPage(position, pageItems);
        return view;
    }
}
