// A stand-in for MuPDF's PageView (the MuPDF viewer is not served here): one page of a PdfDocument,
// drawn fitted and centred in the view, with the page's items over it. Page items are placed in
// PDF points from the page's top-left corner: an area by getRect() (filled with getColor(), so a
// colour of 0 leaves it invisible), a button with its top-left corner at getX()/getY(), drawn as
// its getImage() at the image's pixel size or, without an image, as a 24dp dot in getColor().
// The page's bitmap is rendered on the adapter's render thread.
package pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PageView extends View {
    private final PdfDocument document;
    private final Executor renderThread;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float dotSize;
    private int index = -1;
    private List<PageItem> items = new ArrayList<>();
    private PointF pageSize;
    /** Where the page is drawn in this view, and view pixels per PDF point. */
    private final RectF pageRect = new RectF();
    private float scale;
    private Bitmap bitmap;

    PageView(Context context, PdfDocument document, Executor renderThread) {
        super(context);
        this.document = document;
        this.renderThread = renderThread;
        dotSize = 24 * context.getResources().getDisplayMetrics().density;
    }

    /** Shows the page with this 0-based index and its items. */
    void setPage(int index, List<PageItem> items) {
        this.items = items;
        if (index != this.index || bitmap == null) {
            this.index = index;
            pageSize = document.getPageSize(index);
            bitmap = null;
            layoutPage();
        }
        invalidate();
    }

    /** Drops the page's bitmap; it is rendered again when the page is shown again. */
    void releaseBitmap() {
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (pageSize != null) {
            bitmap = null;
            layoutPage();
        }
    }

    private void layoutPage() {
        scale = Math.min(getWidth() / pageSize.x, getHeight() / pageSize.y);
        float left = (getWidth() - pageSize.x * scale) / 2;
        float top = (getHeight() - pageSize.y * scale) / 2;
        pageRect.set(left, top, left + pageSize.x * scale, top + pageSize.y * scale);
        int width = Math.round(pageRect.width());
        int height = Math.round(pageRect.height());
        if (width <= 0 || height <= 0) {
            return;
        }
        int page = index;
        renderThread.execute(() -> {
            Bitmap rendered = document.render(page, width, height);
            mainThread.post(() -> {
                if (page == index && width == Math.round(pageRect.width()) && height == Math.round(pageRect.height())) {
                    bitmap = rendered;
                    invalidate();
                }
            });
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, pageRect, paint);
        }
        for (PageItem item : items) {
            paint.setColor(item.getColor());
            if (item.getRect() != null) {
                if (paint.getAlpha() != 0) {
                    canvas.drawRect(toView(item.getRect()), paint);
                }
            } else if (item.getImage() != null) {
                canvas.drawBitmap(item.getImage(), null, buttonRect(item), paint);
            } else {
                canvas.drawOval(buttonRect(item), paint);
            }
        }
    }

    private RectF toView(RectF pageArea) {
        return new RectF(pageRect.left + pageArea.left * scale, pageRect.top + pageArea.top * scale,
                pageRect.left + pageArea.right * scale, pageRect.top + pageArea.bottom * scale);
    }

    private RectF buttonRect(PageItem button) {
        float left = pageRect.left + button.getX() * scale;
        float top = pageRect.top + button.getY() * scale;
        Bitmap image = button.getImage();
        return image != null ? new RectF(left, top, left + image.getWidth(), top + image.getHeight())
                : new RectF(left, top, left + dotSize, top + dotSize);
    }

    /**
     * The item at this point, given in the coordinates of this view's parent (the reader), or null.
     * Buttons lie over areas, and a later item over an earlier one.
     */
    public PageItem hitTest(float x, float y) {
        x -= getLeft();
        y -= getTop();
        for (int i = items.size() - 1; i >= 0; i--) {
            PageItem item = items.get(i);
            if (item.getRect() == null && buttonRect(item).contains(x, y)) {
                return item;
            }
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            PageItem item = items.get(i);
            if (item.getRect() != null && toView(item.getRect()).contains(x, y)) {
                return item;
            }
        }
        return null;
    }
}
