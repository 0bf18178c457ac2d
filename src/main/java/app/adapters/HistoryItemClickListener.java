/*
 * Reports a tap on a history row to the adapter's ItemCallbacks, if any.
 */
package app.adapters;

import android.view.View;

import app.storage.HistoryStore;
import listeners.ItemCallbacks;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryAdapter.HistoryViewHolder holder;

    public HistoryItemClickListener(HistoryAdapter.HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter.HistoryViewHolder holder = this.holder;
        ItemCallbacks listener = holder.getAdapter().listener;
        if (listener != null) {
            // The index comes from indexOf in HistoryStore.history, since the adapter position
            // also counts date headers; a bookmark no longer in the store gives -1.
            listener.onItemClick(HistoryStore.history.indexOf(holder.item.bookmark));
        }

    }

}
