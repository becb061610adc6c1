/*
 * Callback with the tapped view and its row's item, typed Object so each adapter passes its own
 * model.
 */
package app.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object object);
}
