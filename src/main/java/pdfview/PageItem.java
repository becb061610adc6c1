package pdfview;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Something placed on a PDF page: an area (by its rect) or a button (by its position and image).
 */
public interface PageItem {
    RectF getRect();

    int getPageNumber();

    int getColor();

    String getPreviewText();

    Bitmap getImage();

    float getX();

    float getY();
}
