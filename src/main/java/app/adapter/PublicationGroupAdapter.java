/*
 * Shows publication groups, each row a title over a horizontal list of that group's publications.
 * Each bind builds a new PublicationAdapter with the group's scale and its publications, with the
 * row's holder as its click listener. The holder passes those taps to this adapter's
 * ItemClickListener, so the outer listener gets Publication objects, not groups.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.SpacingDecoration;

import com.solreto.models.PublicationGroup;
import com.mediakey.R;

public class PublicationGroupAdapter extends IdentifiableAdapter {

    public PublicationGroupAdapter() {
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a PublicationGroup or the cast throws.
        PublicationGroup group = (PublicationGroup) getItems().get(position);
        ((GroupViewHolder) holder).bind(group);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_publication_group, parent, false);
        return new GroupViewHolder(view);
    }


    /**
     * Acts as the click listener of the inner PublicationAdapter so taps can be passed outward.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder implements ItemClickListener {
        private TextView titleView;
        private RecyclerView publicationsView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);

            publicationsView = itemView.findViewById(R.id.recycler_view);
            // Layout manager and spacing are set once per holder; setting them in bind would stack
            // one decoration per bind.
            publicationsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            SpacingDecoration spacingDecoration = new SpacingDecoration(
                itemView.getResources().getDimensionPixelSize(R.dimen.publications_spacing), true, true);
            publicationsView.addItemDecoration(spacingDecoration);
        }

        @Override
        public void onItemClick(View v, Object object) {
            // Reads the outer listener at tap time, so one set after binding still receives taps.
            if (getClickListener() != null) {
                getClickListener().onItemClick(v, object);
            }
        }

        public void bind(PublicationGroup group) {
            titleView.setText(group.getName());
            // A new inner adapter each bind drops the previous group's publications and keeps its
            // scale.
            PublicationAdapter adapter = new PublicationAdapter(group.getScale());
            adapter.setClickListener(this);
            // Adding to a new, empty adapter amounts to setting its items.
            adapter.addItems(group.getPublications());
            // Attached after the listener and items are in place.
            publicationsView.setAdapter(adapter);
        }
    }
}
