// A stand-in for the MuPDF viewer's SearchTask (not served here), over pdfview.PdfDocument: looks
// page by page, off the main thread, for the first page whose text contains the search text
// (ignoring case and line breaks) and reports it to onTextFound on the main thread. When no page
// has it, a toast says so, as the viewer does.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import android.util.Log;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import pdfview.PdfDocument;

public abstract class SearchTask {
    private final Context context;
    private final PdfDocument core;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AtomicBoolean cancelled = new AtomicBoolean();

    public SearchTask(Context context, PdfDocument core) {
        PDFBoxResourceLoader.init(context);
        this.context = context;
        this.core = core;
    }

    protected abstract void onTextFound(SearchTaskResult result);

    /**
     * Searches from searchPage + direction (direction 1 forward, -1 backward), or from displayPage
     * when searchPage is -1 (no earlier result). Pages are 0-based. Stops a search still running.
     */
    public void go(String text, int direction, int displayPage, int searchPage) {
        stop();
        AtomicBoolean searchCancelled = new AtomicBoolean();
        cancelled = searchCancelled;
        int start = searchPage == -1 ? displayPage : searchPage + direction;
        String wanted = normalize(text);
        new Thread(() -> {
            try {
                for (int page = start; page >= 0 && page < core.countPages() && !searchCancelled.get(); page += direction) {
                    if (normalize(core.getPageText(page)).contains(wanted)) {
                        SearchTaskResult result = new SearchTaskResult(text, page);
                        handler.post(() -> {
                            if (!searchCancelled.get()) {
                                onTextFound(result);
                            }
                        });
                        return;
                    }
                }
                handler.post(() -> {
                    if (!searchCancelled.get()) {
                        Toast.makeText(context, "Text not found", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (IOException e) {
                Log.w("SearchTask", "Could not read the text", e);
            }
        }, "SearchTask").start();
    }

    private static String normalize(String text) {
        return text.replaceAll("\\s+", " ").trim().toLowerCase(Locale.ROOT);
    }

    public void stop() {
        cancelled.set(true);
    }
}
