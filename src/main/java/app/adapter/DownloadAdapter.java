/*
 * Shows downloaded magazines as rows, each with a cover, a name, a description and an info line
 * built from the download time and the size on disk. onCreateViewHolder inflates a row and the
 * holder's bind fills it from a Download taken from the item list kept by IdentifiableAdapter.
 * Read and delete taps are told apart by button id and passed as the magazine id to the
 * DownloadActionListener given through setListener. Every item set on this adapter must be a
 * Download, since binding and clicks cast to it.
 */
package app.adapter;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.MagazineDownloads;

import com.solreto.models.Download;
import com.mediakey.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public class DownloadAdapter extends IdentifiableAdapter {
    /**
     * May stay null; read and delete taps are then ignored.
     */
    private DownloadActionListener listener;

    public DownloadAdapter() {
        // Stable ids let RecyclerView match rows to getItemId values, here the item ids, across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    public void setListener(DownloadActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException if an item that is not a Download was added.
        Download download = (Download) getItems().get(position);
        ((DownloadViewHolder) holder).bind(download);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_download, parent, false);
        return new DownloadViewHolder(view);
    }

    /**
     * Gets the id of the Download whose row button was tapped.
     */
    public interface DownloadActionListener {
        void onRead(int magazineId);

        void onDelete(int magazineId);
    }

    /**
     * One OnClickListener serves both buttons; onClick picks the action from the tapped view's id.
     */
    private class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView nameView;
        private View deleteButton;
        private TextView descriptionView;
        private TextView infoView;
        private View readButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            nameView = itemView.findViewById(R.id.text_view_name);
            descriptionView = itemView.findViewById(R.id.text_view_description);
            infoView = itemView.findViewById(R.id.text_view_info);

            deleteButton = itemView.findViewById(R.id.button_delete);
            deleteButton.setOnClickListener(this);

            readButton = itemView.findViewById(R.id.button_read);
            readButton.setOnClickListener(this);
        }

        // Formats a byte count with decimal (1000-based) unit prefixes
        private String formatSize(long size) {
            // Counts under 1000, including zero and negatives, are shown unscaled, so Math.log
            // never sees zero or a negative value below.
            if (size < 1000)
                return size + " B";
            double d = (double) size;
            // Base-1000 exponent, truncated. Example: 2,500,000 gives lg of about 2.13, level 2,
            // value 2.5 and suffix "MB", so "2.5 MB"; a long tops out at level 6, the "E" in the
            // suffix string.
            double lg = Math.log(size) / Math.log(1000);
            int level = (int) lg;
            double value = d / Math.pow(1000, level);
            String suffix = "kMGTPE".charAt(level - 1) + "B";
            // Uses the default locale, so the decimal separator may be a comma.
            return String.format("%.1f %s", value, suffix);
        }

        public void bind(Download download) {
            // Loads the cover asynchronously from its URL into imageView.
            new Picasso.Builder(imageView.getContext())
                .build()
                .load(download.getImageUrl())
                .into(imageView);

            nameView.setText(download.getName());
            descriptionView.setText(download.getDescription());

            List<String> infoList = new ArrayList<>();
            // With no download time the info line shows only the size.
            if (download.getDownloadedAt() != null) {
                // Relative to the current time, so the text depends on when the row is bound.
                String date = DateUtils.getRelativeTimeSpanString(download.getDownloadedAt().getTime()).toString();
                infoList.add(date);
            }
            File magazineDir = MagazineDownloads.getMagazineDir(infoView.getContext(), download.getId());
            // The folder size is worked out again on every bind.
            long size = MagazineDownloads.folderSize(magazineDir);
            infoList.add(formatSize(size));
            // Joins parts with " - ", giving the time span text, then a separator, then a size
            // such as "2.5 MB".
            infoView.setText(TextUtils.join(" - ", infoList));
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or not yet laid out; the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Download download = (Download) getItems().get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.button_read:
                    if (listener != null) listener.onRead(download.getId());
                    break;
                case R.id.button_delete:
                    if (listener != null) listener.onDelete(download.getId());
                    break;
            }
        }
    }
}
