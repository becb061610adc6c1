/*
 * Lists magazines with an optional message row on top and an optional larger layout for the first
 * magazine. When a message is set, adapter position 0 is the message and position p shows item p -
 * 1; every lookup subtracts this offset. getItemViewType returns an ItemType ordinal,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks by holder class.
 * Taps and long taps on magazine rows go to IdentifiableAdapter's listeners, while the message
 * button opens the message URL through an ACTION_VIEW intent.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Identifiable;
import com.solreto.models.Magazine;
import com.solreto.models.PublicationGroup;
import com.mediakey.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.squareup.picasso.Picasso;

public class MagazineAdapter extends IdentifiableAdapter {
    /**
     * When true, the first magazine gets the LATEST layout, but only when there are at least two
     * magazines.
     */
    private boolean showLatest = true;
    /**
     * Null means no message row. setMessage does not notify the RecyclerView, so the row count
     * changes on screen only at a later notify, such as the one in setItems.
     */
    private PublicationGroup.Collection.Message message;

    public MagazineAdapter() {
        setHasStableIds(true);
    }

    /**
     * false keeps every magazine in the NORMAL layout.
     */
    public MagazineAdapter(boolean showLatest) {
        setHasStableIds(true);
        this.showLatest = showLatest;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public void setMessage(PublicationGroup.Collection.Message message) {
        this.message = message;
    }

    @Override
    public int getItemCount() {
        // Example: five magazines and a message give six rows.
        return super.getItemCount() + (hasMessage() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The message row has no item, so it is given id -1.
        if (hasMessage() && position == 0)
            return -1;
        // Example: with a message, position 3 reads item 2.
        int index = hasMessage() ? position - 1 : position;
        Identifiable magazine = getItems().get(index);
        return magazine != null ? magazine.getId() : -1;
    }

    @Override
    public int getItemViewType(int position) {
        ItemType itemType = ItemType.NORMAL;
        // The message check comes first, so position 0 is never LATEST while a message is set.
        if (message != null && position == 0)
            itemType = ItemType.MESSAGE;
        else if (showLatest && getItems().size() > 1 && position == (hasMessage() ? 1 : 0))
            itemType = ItemType.LATEST;
        // Example: showLatest on, three magazines and a message give MESSAGE at 0, LATEST at 1,
        // NORMAL at 2 and 3; with one magazine it is NORMAL.
        return itemType.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds the adapter's current message field, not an item.
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(message);
            return;
        }
        Magazine magazine;

        // Any holder that is not a MessageViewHolder or MagazineViewHolder is a
        // LatestMagazineViewHolder.
        if (holder instanceof MagazineViewHolder) {
            magazine = (Magazine) getItems().get(position - (hasMessage() ? 1 : 0));
            ((MagazineViewHolder) holder).bind(magazine);
        } else {
            magazine = (Magazine) getItems().get(position - (hasMessage() ? 1 : 0));
            ((LatestMagazineViewHolder) holder).bind(magazine);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type arrives as an ordinal from getItemViewType, so both sides must keep using
        // ordinal.
        if (viewType == ItemType.LATEST.ordinal()) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_magazine_latest, parent, false);
            return new LatestMagazineViewHolder(view);
        } else if (viewType == ItemType.MESSAGE.ordinal()) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_view, parent, false);

            return new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_magazine, parent, false);
            return new MagazineViewHolder(view);
        }
    }

    /**
     * The constant order fixes the int view types: LATEST 0, NORMAL 1, MESSAGE 2.
     */
    private enum ItemType {
        LATEST, NORMAL, MESSAGE
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView messageText;
        private Button messageButton;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // The message block is set visible once, when the holder is created.
            itemView.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
            messageText = itemView.findViewById(R.id.message_text);
            messageButton = itemView.findViewById(R.id.message_button);
        }

        public void bind(PublicationGroup.Collection.Message message) {
            messageText.setText(message.getText());
            // With no action, the button keeps the visibility and listener it was inflated with.
            if (message.hasAction()) {
                messageButton.setText(message.getLabel());
                messageButton.setVisibility(View.VISIBLE);
                messageButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's message at tap time. If no installed app can open the URL,
            // startActivity throws ActivityNotFoundException.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl()));
            v.getContext().startActivity(browserIntent);
        }
    }

    /**
     * The whole row gets both listeners, unlike the latest row, which wires its child views.
     */
    private class MagazineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;

        public MagazineViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            imageView = itemView.findViewById(R.id.image_view);
            titleView = itemView.findViewById(R.id.text_view_title);
            subtitleView = itemView.findViewById(R.id.text_view_subtitle);
        }

        public void bind(Magazine magazine) {
            new Picasso.Builder(imageView.getContext())
                .build()
                .load(magazine.getImageUrl())
                .into(imageView);

            titleView.setText(magazine.getName());

            // Day without padding, a dot, the short month name in the device language, then the
            // four-digit year.
            SimpleDateFormat format = new SimpleDateFormat("d. MMM yyyy", Locale.getDefault());
            subtitleView.setText(format.format(magazine.getPublishedOn()));
        }

        @Override
        public void onClick(View v) {
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Subtracts the message row to get the item index.
                int index = getAdapterPosition() - (hasMessage() ? 1 : 0);
                Object object = getItems().get(index);
                getClickListener().onItemClick(v, object);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getLongClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int index = getAdapterPosition() - (hasMessage() ? 1 : 0);
                Object object = getItems().get(index);
                getLongClickListener().onItemLongClick(v, object);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
            // false leaves the long press unhandled when there is no listener or no position.
            return false;
        }
    }

    /**
     * Listeners go on the child views in bind rather than on the row, so cover and text taps can
     * act as long taps.
     */
    private class LatestMagazineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView descriptionView;
        private View readButton;

        public LatestMagazineViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            titleView = itemView.findViewById(R.id.text_view_title);
            subtitleView = itemView.findViewById(R.id.text_view_subtitle);
            descriptionView = itemView.findViewById(R.id.text_view_description);
            readButton = itemView.findViewById(R.id.button_read);

            // Fit the description into as many lines as its measured height allows
            descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on every layout pass. Example: a height of 200 px with 40 px lines
                    // allows 5 lines, and at least 1 line is always kept. setMaxLines asks for
                    // another layout, so it is called only on a change, else layouts never end.
                    int maxLines = Math.max(1, descriptionView.getMeasuredHeight() / descriptionView.getLineHeight());
                    if (descriptionView.getMaxLines() != maxLines) {
                        descriptionView.setMaxLines(maxLines);
                    }
                }
            });
        }

        public void bind(Magazine magazine) {
            titleView.setText(magazine.getName());
            descriptionView.setText(magazine.getDescription());

            // The date pattern comes from a string resource, so each translation can format it
            // differently; a malformed pattern makes SimpleDateFormat throw
            // IllegalArgumentException.
            SimpleDateFormat format = new SimpleDateFormat(subtitleView.getContext().getString(R.string.publication_latest_magazine_published), Locale.getDefault());
            subtitleView.setText(format.format(magazine.getPublishedOn()));

            // Listeners are set again on every bind, always to this holder, so rebinding does no
            // harm.
            readButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
            subtitleView.setOnClickListener(this);
            descriptionView.setOnClickListener(this);
            imageView.setOnClickListener(this);
            // Only the cover also reacts to a long press.
            imageView.setOnLongClickListener(this);

            new Picasso.Builder(imageView.getContext())
                .build()
                .load(magazine.getImageUrl())
                .into(imageView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clicks on the cover and the texts are handled like a long click
                case R.id.image_view:
                case R.id.text_view_title:
                case R.id.text_view_subtitle:
                case R.id.text_view_description:
                    onLongClick(v);
                    break;
                // Of the views given this listener, only the read button reaches this branch and
                // so the click listener.
                default:
                    if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int index = getAdapterPosition() - (hasMessage() ? 1 : 0);
                        Object object = getItems().get(index);
                        getClickListener().onItemClick(v, object);
                    }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getLongClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The same message offset applies for both the long press and the text taps passed
                // here.
                int index = getAdapterPosition() - (hasMessage() ? 1 : 0);
                Object object = getItems().get(index);
                getLongClickListener().onItemLongClick(v, object);
                return true;
            }
            return false;
        }
    }
}
