/*
 * Shows publication covers, scaled by a factor fixed when the adapter is built. Each row root must
 * be a CoverCardView, which receives that scale when the row is created. Covers load with a
 * placeholder and an error image, and taps send the Publication to the shared ItemClickListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Publication;
import com.solreto.widget.CoverCardView;
import com.mediakey.R;

import com.squareup.picasso.Picasso;

public class PublicationAdapter extends IdentifiableAdapter {

    /**
     * The initial 1 is always replaced, since the only constructor sets the scale.
     */
    private float scale = 1;

    public PublicationAdapter(float scale) {
        setHasStableIds(true);
        this.scale = scale;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a Publication or the cast throws.
        Publication publication = (Publication) getItems().get(position);
        ((PublicationViewHolder) holder).bind(publication);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_publication, parent, false);
        return new PublicationViewHolder(view);
    }


    private class PublicationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public PublicationViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ((CoverCardView) itemView).setScale(scale);
            imageView = itemView.findViewById(R.id.image_view);
        }

        private void bind(Publication publication) {
            // The error drawable replaces the placeholder if the image fails to load.
            new Picasso.Builder(imageView.getContext())
                .build()
                .load(publication.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error)
                .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped with no listener or while the row has no position.
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Object object = getItems().get(getAdapterPosition());
                getClickListener().onItemClick(v, object);
            }
        }
    }
}
