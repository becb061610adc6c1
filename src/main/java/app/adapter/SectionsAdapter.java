/*
 * Inflates one item_section row per section and binds it with the section's title and start page.
 * getItems() comes from IdentifiableAdapter, as does the click listener that a tap on a row
 * reports to.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Section;
import com.mediakey.R;

/**
 * The sections of a magazine with the page each starts on. Every item must be a Section.
 */
public class SectionsAdapter extends IdentifiableAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast throws ClassCastException if any item in the list is not a Section.
        Section section = (Section) getItems().get(position);
        ((SectionViewHolder) holder).bind(section);
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView pageView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.text_view_title);
            pageView = itemView.findViewById(R.id.text_view_page);
        }

        public void bind(Section section) {
            titleView.setText(section.getTitle());
            // The page number is turned into a String because setText with an int would look it up
            // as a string resource id.
            pageView.setText(String.valueOf(section.getPageNumber()));
        }

        @Override
        public void onClick(View v) {
            // The position check drops taps that land while the row is being removed or before a
            // pending layout, when the holder has no adapter position.
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                getClickListener().onItemClick(v, getItems().get(getAdapterPosition()));
            }
        }
    }
}
