package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Identifiable;
import com.mediakey.R;

/**
 * The years or months of an archive, each shown as the prefix text followed by the item's name.
 * Every item must be an ArchiveItem.
 */
public class ArchiveListAdapter extends IdentifiableAdapter {
    private int prefixRes;

    /**
     * A year (id = the year) or a month (id = the zero-based Calendar month).
     */
    public static class ArchiveItem implements Identifiable {
        private final int id;
        private final String name;

        public ArchiveItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setClickListener(listener);
    }

    /**
     * The string shown before each item's name; set it before the items.
     */
    public void setPrefixRes(int prefixRes) {
        this.prefixRes = prefixRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_archive, parent, false);
        return new ArchiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArchiveItem item = (ArchiveItem) getItems().get(position);
        ((ArchiveViewHolder) holder).bind(item);
    }

    private class ArchiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public ArchiveViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.text_view_title);
        }

        public void bind(ArchiveItem item) {
            titleView.setText(prefixRes != 0 ? titleView.getContext().getString(prefixRes) + " " + item.getName() : item.getName());
        }

        @Override
        public void onClick(View v) {
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                getClickListener().onItemClick(v, getItems().get(getAdapterPosition()));
            }
        }
    }
}
