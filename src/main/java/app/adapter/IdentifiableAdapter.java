/*
 * Base adapter keeping a list of Identifiable items plus optional click and long-click listeners
 * that subclasses read in their view holders. Subclasses supply the holders and cast items to
 * their own model type. Every list change ends with notifyDataSetChanged, so all rows are rebound.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.solreto.models.Identifiable;

import java.util.ArrayList;
import java.util.List;

public abstract class IdentifiableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; getItems returns this live list, so edits made through it need a
     * notify call to show.
     */
    private ArrayList<Identifiable> items = new ArrayList<Identifiable>();
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    ItemClickListener getClickListener() {
        return clickListener;
    }

    ItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setItems(List<? extends Identifiable> items) {
        // Cleared before copying, so passing the list returned by getItems ends with an empty
        // adapter.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        Identifiable item = getItems().get(position);
        // A null entry gets id -1.
        return item != null ? item.getId() : -1;
    }

    public void addItems(List<? extends Identifiable> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Identifiable> getItems() {
        return items;
    }
}
