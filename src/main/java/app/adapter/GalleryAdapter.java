/*
 * Shows Button.Item images, each loaded from its URL with a placeholder drawable until the image
 * arrives. A tap anywhere on a row sends that row's item to the ItemClickListener held by
 * IdentifiableAdapter, if one is set.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Button;
import com.mediakey.R;

import com.squareup.picasso.Picasso;

public class GalleryAdapter extends IdentifiableAdapter {

    public GalleryAdapter() {
        setHasStableIds(true);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_gallery_image, parent, false);
        return new GalleryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a Button.Item or the cast throws.
        Button.Item image = (Button.Item) getItems().get(position);
        ((GalleryViewHolder) holder).bindImage(image);
    }

    private class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target, not only the image.
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.image_view);
        }

        private void bindImage(Button.Item galleryImage) {

            // The placeholder also covers the recycled view until the new image loads, so an old
            // image does not linger.
            new Picasso.Builder(imageView.getContext())
                .build()
                .load(galleryImage.getUrl())
                .placeholder(R.drawable.placeholder)
                .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // Skips taps with no listener or while the row has no adapter position.
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The item is looked up at tap time, so it matches the current list rather than
                // the one at bind time.
                Object object = getItems().get(getAdapterPosition());
                getClickListener().onItemClick(v, object);
            }
        }
    }
}
