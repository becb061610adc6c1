/*
 * A thumbnail list adapter with one item per page of a PDFReader. The items are rendered through
 * Picasso, using a request handler that serves page addresses from the reader. The current page,
 * 1-based, gets a highlighted border. setCurrentPage redraws only the old and new items. Thumbnail
 * size depends on whether the screen counts as a tablet.
 */
package com.solreto.pdfreader;

import pdfview.PageImageProvider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mediakey.R;
import com.squareup.picasso.Picasso;

public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isTablet;
    private PDFReader reader;
    private OnPageClickListener listener;
    private Picasso imageLoader;
    private int selectedColorRes;
    /**
     * 1-based, like the reader's page numbers; item position is page minus one.
     */
    private int currentPage = 1;

    public PageAdapter(Context context, PDFReader reader) {
        // Stable ids equal the position, which lets the list keep views matched to pages across
        // changes.
        setHasStableIds(true);
        this.reader = reader;
        // A separate Picasso instance whose request handler turns page addresses into rendered
        // page bitmaps from the reader.
        imageLoader = new Picasso.Builder(context)
                .addRequestHandler(new PageImageProvider(reader))
                .build();
        // Computed once here, so a screen configuration change needs a new adapter to take effect.
        isTablet = isTabletLayout(context);
    }

    private boolean isTabletLayout(Context context) {
        boolean isXLargeLayout = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (isXLargeLayout) {
            // An extra-large screen counts as tablet only with one of these densities
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int density = metrics.densityDpi;

            // Only TV, medium, high and extra-high densities qualify, so an extra-large screen at
            // any other density uses phone sizes.
            if (density == DisplayMetrics.DENSITY_TV
                    || density == DisplayMetrics.DENSITY_HIGH
                    || density == DisplayMetrics.DENSITY_MEDIUM
                    || density == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_page, parent, false);
        return new PageViewHolder(v);
    }

    public void setCurrentPage(int page) {
        // Both the old and new items are refreshed, for example moving from page 3 to page 4
        // redraws positions 2 and 3.
        notifyItemChanged(currentPage - 1);
        currentPage = page;
        notifyItemChanged(currentPage - 1);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedColorRes(int colorRes) {
        this.selectedColorRes = colorRes;
    }

    private class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView imageView;

        public PageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (RoundedImageView) itemView;
        }

        private void bindPage(int page) {
            if (page == currentPage) {
                imageView.setBorderWidth(R.dimen.page_border_selected);
                imageView.setBorderColor(ContextCompat.getColor(imageView.getContext(), selectedColorRes));
            } else {
                imageView.setBorderWidth(R.dimen.page_border_normal);
                imageView.setBorderColor(Color.argb(100, 0, 0, 0));
            }

            int width, height;
            // Fixed thumbnail sizes for the resize request: 140 by 198 on tablets and 92 by 130
            // otherwise.
            if (isTablet) {
                width = 140;
                height = 198;
            } else {
                width = 92;
                height = 130;
            }

            // The 1-based page number forms an address for the handler added in the constructor,
            // and a white placeholder shows until rendering ends.
            imageLoader.load("solreto://" + page)
                    .resize(width, height)
                    .placeholder(android.R.color.white)
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while the item has no adapter position, for example during a layout
            // change, and reports the page as position plus one.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onPageClick(getAdapterPosition() + 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Follows the reader, so the count is 0 until a document is open.
        return reader.getPageCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PageViewHolder) holder).bindPage(position + 1);
    }

    public interface OnPageClickListener {
        void onPageClick(int page);
    }
}
