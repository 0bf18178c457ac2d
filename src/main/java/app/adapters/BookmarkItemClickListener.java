/*
 * Reports a tap on a bookmark row to the adapter's ItemCallbacks, if there is one.
 */
package app.adapters;

import android.view.View;

import app.storage.BookmarkStore;
import listeners.ItemCallbacks;

public final class BookmarkItemClickListener implements View.OnClickListener {
    public final BookmarkAdapter.BookmarkViewHolder holder;

    public BookmarkItemClickListener(BookmarkAdapter.BookmarkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        BookmarkAdapter.BookmarkViewHolder holder = this.holder;
        ItemCallbacks listener = holder.getAdapter().listener;
        if (listener != null) {
            // The index comes from indexOf on the store with the bound model, not from the adapter
            // position; a model no longer in the store gives -1.
            listener.onItemClick(BookmarkStore.bookmarks.indexOf(holder.model));
        }

    }

}
