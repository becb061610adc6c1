/*
 * Lists SearchResult items with an image, a title, how long ago each was published and a
 * pluralised result count. Taps send the result to the shared ItemClickListener.
 */
package app.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.SearchResult;
import com.mediakey.R;

import com.squareup.picasso.Picasso;

public class SearchAdapter extends IdentifiableAdapter {

    public SearchAdapter() {
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a SearchResult or the cast throws.
        SearchResult result = (SearchResult) getItems().get(position);
        ((SearchViewHolder) holder).bind(result);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_search, parent, false);
        return new SearchViewHolder(view);
    }


    private class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView titleView;
        private TextView infoView;
        private TextView descriptionView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.image_view);
            titleView = itemView.findViewById(R.id.text_view_name);
            infoView = itemView.findViewById(R.id.text_view_info);
            descriptionView = itemView.findViewById(R.id.text_view_description);
        }

        public void bind(SearchResult searchResult) {
            new Picasso.Builder(imageView.getContext())
                .build()
                .load(searchResult.getImageUrl())
                .into(imageView);

            titleView.setText(searchResult.getTitle());
            // getPublishedAt must not be null; the text is relative to the time of binding.
            String info = DateUtils.getRelativeTimeSpanString(searchResult.getPublishedAt().getTime()).toString();
            infoView.setText(info);
            // The count both picks the plural form and fills the format argument, so English shows
            // the singular string for 1 and the plural for 5.
            descriptionView.setText(descriptionView.getContext().getResources().getQuantityString(
                R.plurals.search_item_result, searchResult.getCount(), searchResult.getCount()));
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
