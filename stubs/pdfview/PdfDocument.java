// A stand-in for MuPDF's document core (MuPDFCore; the MuPDF viewer is not served here), over the
// served pdfbox-android: page count, page sizes, a page's text and a page's bitmap. pdfbox reads
// its fonts and glyph lists through PDFBoxResourceLoader, which DocumentAdapter and SearchTask set
// up (PDFBoxResourceLoader.init) before they render or read text. All methods are synchronized:
// pages are rendered on other threads (Picasso's, the search's) while the reader shows them.
package pdfview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.IOException;

public class PdfDocument {
    private final PDDocument document;
    private final PDFRenderer renderer;

    /** Opens a PDF held in memory; mimeType is "application/pdf". Throws when it isn't a PDF. */
    public PdfDocument(byte[] buffer, String mimeType) throws IOException {
        document = PDDocument.load(buffer);
        renderer = new PDFRenderer(document);
    }

    public synchronized int countPages() {
        return document.getNumberOfPages();
    }

    /** The page's size in PDF points (its crop box, turned by the page's rotation). */
    public synchronized PointF getPageSize(int index) {
        PDRectangle box = document.getPage(index).getCropBox();
        boolean turned = document.getPage(index).getRotation() % 180 != 0;
        return turned ? new PointF(box.getHeight(), box.getWidth()) : new PointF(box.getWidth(), box.getHeight());
    }

    /** The text of the page with this 0-based index. */
    public synchronized String getPageText(int index) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(index + 1);
        stripper.setEndPage(index + 1);
        return stripper.getText(document);
    }

    /**
     * The page with this 0-based index drawn into a width x height bitmap on white; if pdfbox
     * cannot draw it, the bitmap stays plain white.
     */
    public synchronized Bitmap render(int index, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        PointF size = getPageSize(index);
        Paint background = new Paint();
        background.setColor(Color.WHITE);
        try {
            renderer.renderPageToGraphics(index, background, new Canvas(bitmap), width / size.x, height / size.y);
        } catch (IOException | RuntimeException e) {
            Log.w("PdfDocument", "Could not draw page " + index, e);
        }
        return bitmap;
    }

    /** Closes the document; it can't be used after this. */
    public synchronized void onDestroy() {
        try {
            document.close();
        } catch (IOException e) {
            Log.w("PdfDocument", "Could not close the document", e);
        }
    }
}
