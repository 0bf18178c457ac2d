/*
 * Acts on the choice made in a bookmark row's popup menu. Edit opens a dialog filled from the
 * bookmark at the stored position, with Save handled by BookmarkEditDialogListener and Cancel by
 * BookmarkEditCancelListener. Delete removes that entry from BookmarkStore, tells the adapter and
 * reports the new count. The position is fixed when this listener is built, so it must still match
 * the store's index when the item is picked.
 */
package app.adapters;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.storage.BookmarkStore;
import listeners.ItemCallbacks;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.xloader.HDvideodownloader.R;

public class BookmarkMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BookmarkAdapter adapter;
    public final int position;
    public final PopupMenu host;

    public BookmarkMenuClickListener(BookmarkAdapter adapter, int position, PopupMenu host) {
        this.adapter = adapter;
        this.position = position;
        this.host = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmark_item_menu_edit:
                BookmarkAdapter adapter = this.adapter;
                int position = this.position;
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                // Inflated with no parent because the AlertDialog places the view through setView.
                View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.add_shortcut_dialog, null, false);

                TextView headerTv = dialogView.findViewById(R.id.item_addshortcut_text_view);
                EditText titleEt = dialogView.findViewById(R.id.dialog_shortcut_title);
                EditText urlEt = dialogView.findViewById(R.id.dialog_shortcut_url);

                HistoryBookmarkModel bookmark = BookmarkStore.bookmarks.get(position);

                headerTv.setText("Edit bookmarks");
                titleEt.setText(bookmark.title);
                urlEt.setText(bookmark.webpage_url);

                builder.setNegativeButton("Cancel", new BookmarkEditCancelListener(adapter));
                builder.setPositiveButton("Save", new BookmarkEditDialogListener(adapter, titleEt, urlEt, bookmark, position));
                builder.setView(dialogView);

                Dialog dialog = builder.create();

                // The window exists once create has run, so the background can be set before show.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_rounded_back);
                // An outside tap does not close the dialog, so typed edits are only dropped
                // through the buttons or back navigation.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                break;

            case R.id.bookmark_item_menu_delete:
                // A position of -1, the value RecyclerView uses for no position, leaves the list
                // alone.
                if (this.position != -1) {
                    BookmarkStore.bookmarks.remove(this.position);
                    // The store is changed first because it is the adapter's own list, and
                    // notifyItemRemoved expects that list to be one shorter already.
                    this.adapter.notifyItemRemoved(this.position);
                    ItemCallbacks listener = this.adapter.listener;
                    if (listener != null) {
                        listener.updateDataCount(BookmarkStore.bookmarks.size());
                    }
                }
                break;

        }

        // Runs for every menu id, including ones not handled above; returning true marks the click
        // as consumed.
        host.dismiss();

        return true;
    }

}
