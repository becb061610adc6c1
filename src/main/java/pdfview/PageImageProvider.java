package pdfview;

import com.solreto.pdfreader.PDFReader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * Serves "solreto://<page>" (1-based) as the page rendered by the reader at the requested size.
 * Runs on Picasso's worker threads.
 */
public class PageImageProvider extends RequestHandler {
    private final PDFReader reader;

    public PageImageProvider(PDFReader reader) {
        this.reader = reader;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "solreto".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        int page = Integer.parseInt(request.uri.getHost());
        return new Result(reader.renderPage(page - 1, request.targetWidth, request.targetHeight), Picasso.LoadedFrom.DISK);
    }
}
