/*
 * Shows a feed of News items in two row types, an ad row for items of type AD and a card for every
 * other item. An ad row builds one PublisherAdView per holder from the item's ad unit id and loads
 * it. A news card shows or hides its image, caption, header, title and text and picks its colours
 * by type, PREVIEW, JOKE or any other. Taps on news cards send the News item to the shared
 * ItemClickListener; ad rows set no tap handling here.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.News;
import com.solreto.widget.AspectRatioImageView;
import com.mediakey.R;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class NewsAdapter extends IdentifiableAdapter {

    public NewsAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad row and 0 a news card; onCreateViewHolder checks the same numbers.
        if (((News) getItems().get(position)).getType() == News.Type.AD)
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            // Both branches read the same item; only the holder type differs.
            News news = (News) getItems().get(position);
            ((AdViewHolder) holder).bind(news);
        } else {
            News news = (News) getItems().get(position);
            ((NewsViewHolder) holder).bind(news);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_advertisement, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);
            return new NewsViewHolder(view);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the first bind, then kept for the life of the holder.
         */
        private PublisherAdView adView;

        private AdViewHolder(View itemView) {
            super(itemView);
        }

        private void bind(News news) {
            // Once built, the ad stays even when the holder is later bound to another AD item with
            // a different ad unit id.
            if (adView != null) return;
            CardView cardView = itemView.findViewById(R.id.ad_view);
            adView = new PublisherAdView(itemView.getContext());
            // Either of the two dp sizes may be served.
            adView.setAdSizes(new AdSize(300, 100), new AdSize(300, 50));
            // The ad unit id must be set before loadAd is called.
            adView.setAdUnitId(news.getAdId());
            cardView.addView(adView);
            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            adView.loadAd(builder.build());
        }
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView cardView; //parent
        private View wrapperLayout;
        private View imageLayout;
        private AspectRatioImageView imageView;
        private View contentLayout;
        private TextView titleView;
        private TextView subtitleView;
        private TextView imageDescriptionView;
        private TextView headerView;
        private TextView headerSubtitleView;

        private NewsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // The root of item_news must be a CardView or this cast throws.
            cardView = (CardView) itemView;
            wrapperLayout = itemView.findViewById(R.id.layout_wrapper);
            imageLayout = itemView.findViewById(R.id.layout_image);
            imageView = itemView.findViewById(R.id.image_view);
            imageDescriptionView = itemView.findViewById(R.id.text_view_image_description);
            contentLayout = itemView.findViewById(R.id.layout_content);
            headerView = itemView.findViewById(R.id.text_view_header);
            headerSubtitleView = itemView.findViewById(R.id.text_view_header_subtitle);
            titleView = itemView.findViewById(R.id.text_view_title);
            subtitleView = itemView.findViewById(R.id.text_view_subtitle);
        }

        private void bind(News news) {
            // Each part below is set both visible and gone, so a recycled card keeps nothing from
            // its previous item.
            if (news.getImageUrl() != null) {
                new Picasso.Builder(imageView.getContext())
                    .build()
                    .load(news.getImageUrl())
                    .into(imageView);
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            // Previews with a caption get the 3:2 ratio; all other cards get 9/16.
            if (news.getType() == News.Type.PREVIEW && !TextUtils.isEmpty(news.getImageDescription())) {
                imageView.setAspectRatio(3f / 2);
                imageDescriptionView.setText(news.getImageDescription());
                imageDescriptionView.setVisibility(View.VISIBLE);
            } else {
                imageView.setAspectRatio(9f / 16);
                imageDescriptionView.setVisibility(View.GONE);
            }

            if (news.getTitle() != null) {
                titleView.setText(news.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Joke text goes into the header subtitle; contentLayout is hidden for jokes below, so
            // the text shows only there.
            if (news.getType() == News.Type.JOKE && !TextUtils.isEmpty(news.getShortText())) {
                headerSubtitleView.setText(news.getShortText());
                headerSubtitleView.setVisibility(View.VISIBLE);
            } else {
                headerSubtitleView.setVisibility(View.GONE);
            }

            // Checks null only, so an empty text still shows the view; with an empty title too,
            // contentLayout is hidden anyway.
            if (news.getShortText() != null) {
                subtitleView.setText(news.getShortText());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // Content is shown for items that are not jokes with a non-empty title or text.
            if (news.getType() != News.Type.JOKE && (!TextUtils.isEmpty(news.getTitle()) || !TextUtils.isEmpty(news.getShortText()))) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
            }

            // PREVIEW uses the preview colour with no wrapper background, JOKE the same colour
            // with a white wrapper, and others a white card.
            if (news.getType() == News.Type.PREVIEW) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.news_preview_background));
                wrapperLayout.setBackground(null);
            } else if (news.getType() == News.Type.JOKE) {
                cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.news_preview_background));
                wrapperLayout.setBackgroundColor(Color.WHITE);
            } else {
                cardView.setCardBackgroundColor(Color.WHITE);
                wrapperLayout.setBackground(null);
            }

            // Previews get a left-aligned header and jokes a centred one; other types hide it.
            if (news.getType() == News.Type.PREVIEW) {
                headerView.setText(R.string.news_title_preview);
                headerView.setVisibility(View.VISIBLE);
                headerView.setGravity(Gravity.START);
            } else if (news.getType() == News.Type.JOKE) {
                headerView.setText(R.string.news_title_joke);
                headerView.setVisibility(View.VISIBLE);
                headerView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                headerView.setVisibility(View.GONE);
            }

        }


        @Override
        public void onClick(View v) {
            // Taps are dropped with no listener or while the card has no position.
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Object object = getItems().get(getAdapterPosition());
                getClickListener().onItemClick(v, object);
            }
        }
    }
}
