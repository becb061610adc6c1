/*
 * Callback with the long-pressed view and its row's item, typed Object for any model.
 */
package app.adapter;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, Object object);
}
