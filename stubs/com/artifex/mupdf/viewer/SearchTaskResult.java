// A stand-in for the MuPDF viewer's SearchTaskResult (not served here): where the last search
// found its text, kept for the next search to go on from.
package com.artifex.mupdf.viewer;

public class SearchTaskResult {
    private static SearchTaskResult current;

    public final String txt;
    /** 0-based index of the page the text was found on. */
    public final int pageNumber;

    public SearchTaskResult(String txt, int pageNumber) {
        this.txt = txt;
        this.pageNumber = pageNumber;
    }

    public static SearchTaskResult get() {
        return current;
    }

    public static void set(SearchTaskResult result) {
        current = result;
    }
}
