/*
 * Lists the subscriptions on offer, one item_subscription row each, filled with the name and
 * description. The caller sets a listener with setOnItemClickListener. A tap on a row then hands
 * the Subscription at that row's current position to that listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Subscription;
import com.mediakey.R;

/**
 * The in-app subscriptions on offer, with name and description. Every item must be a Subscription.
 */
public class SubscriptionAdapter extends IdentifiableAdapter {

    /**
     * Stores the listener in IdentifiableAdapter; rows tapped while it is null do nothing.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        setClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_subscription, parent, false);
        return new SubscriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast fails with ClassCastException if any item is not a Subscription.
        Subscription subscription = (Subscription) getItems().get(position);
        ((SubscriptionViewHolder) holder).bind(subscription);
    }

    private class SubscriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView descriptionView;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.text_view_name);
            // Both views are looked up once per holder and reused each time a recycled row is
            // bound again.
            descriptionView = itemView.findViewById(R.id.text_view_description);
        }

        public void bind(Subscription subscription) {
            nameView.setText(subscription.getName());
            descriptionView.setText(subscription.getDescription());
        }

        @Override
        public void onClick(View v) {
            // The item is looked up by the current adapter position at tap time, not at bind time,
            // so the listener gets the item that is in that row now. NO_POSITION means the row is
            // detached, and the tap is ignored.
            if (getClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                getClickListener().onItemClick(v, getItems().get(getAdapterPosition()));
            }
        }
    }
}
