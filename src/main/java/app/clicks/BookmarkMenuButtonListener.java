/*
 * Shows a bookmark row's popup menu on tap. The row's current index is looked up in the shared
 * BookmarkStore list at click time and passed, together with the adapter and the popup, to
 * BookmarkMenuClickListener.
 */
package app.clicks;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.adapters.BookmarkAdapter;
import app.adapters.BookmarkMenuClickListener;
import app.storage.BookmarkStore;

import com.xloader.HDvideodownloader.R;

/**
 * A bookmark row's menu button (kind 1): opens the Edit/Delete popup for the bound bookmark.
 */
public final class BookmarkMenuButtonListener implements View.OnClickListener {
    public final BookmarkAdapter.BookmarkViewHolder holder;
    public final int kind;

    public BookmarkMenuButtonListener(BookmarkAdapter.BookmarkViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        BookmarkAdapter adapter = holder.getAdapter();
        // The index comes from the model by equality, not from the adapter position. indexOf
        // returns -1 once the bookmark is gone, and then the tap is ignored.
        int pos = BookmarkStore.bookmarks.indexOf(holder.model);
        if (pos < 0)
            return;
        PopupMenu popup = new PopupMenu(adapter.context, holder.menuButton);
        popup.getMenuInflater().inflate(R.menu.bookmark_item_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new BookmarkMenuClickListener(adapter, pos, popup));
        popup.show();
    }
}
