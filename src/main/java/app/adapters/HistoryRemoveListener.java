/*
 * Removes a history row when its remove control is clicked. The row's item is taken out of the
 * adapter's list and its bookmark out of the shared HistoryStore.history list, then the row
 * removal is animated. The adapter's callback receives the new history size.
 */
package app.adapters;

import android.util.Log;
import android.view.View;

import listeners.ItemCallbacks;
import app.storage.HistoryStore;

public final class HistoryRemoveListener implements View.OnClickListener {
	public final HistoryAdapter.HistoryViewHolder holder;

	@Override
	public final void onClick(View view) {
		HistoryAdapter.HistoryViewHolder holder = this.holder;
		HistoryAdapter adapter = holder.getAdapter();
		HistoryAdapter.HistoryItem item = holder.item;
		int index = adapter.items.indexOf(item);
		if (index != -1) {
			Log.d("tabf", "removeFromHistory: index : " + index);
			// The store position is looked up separately from the adapter position, so a bookmark
			// missing from the store still lets the row be removed.
			int realIndex = HistoryStore.history.indexOf(item.bookmark);

			adapter.items.remove(index);
			if (realIndex != -1) {
				HistoryStore.history.remove(realIndex);
			}

			adapter.notifyItemRemoved(index);
			ItemCallbacks listener = adapter.listener;
			if (listener != null) listener.updateDataCount(HistoryStore.history.size());

		} else {
			Log.d("tabf", "removeFromHistory: index -1 ");
		}
	}

	public HistoryRemoveListener(HistoryAdapter.HistoryViewHolder holder) {
		this.holder = holder;
	}
}
