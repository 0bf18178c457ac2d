/*
 * Empties whichever list the history/bookmark screen is showing, chosen by its isHistory flag. It
 * refreshes that adapter, writes the result to storage and resets the on-screen item count to
 * zero.
 */
package app.ui.callbacks;

import android.content.Context;
import android.view.View;

import app.adapters.BookmarkAdapter;
import app.adapters.HistoryAdapter;
import app.storage.BookmarkStore;
import app.storage.HistoryStore;

import com.google.gson.Gson;

import com.valdaro.hdvideodownloader.HistoryBookmarkActivity;

public class ClearHistoryClickListener implements View.OnClickListener {
    public final HistoryBookmarkActivity activity;

    public ClearHistoryClickListener(HistoryBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HistoryBookmarkActivity activity = this.activity;

        if (activity.isHistory) {
            HistoryAdapter adapter = activity.historyAdapter;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            // The shared static history list is cleared before saveToDisk, so the data written is
            // the empty list rather than the old entries.
            HistoryStore.history.clear();
            HistoryStore.getInstance(adapter.context).saveToDisk(adapter.context);
        } else {
            BookmarkAdapter adapter2 = activity.bookmarkAdapter;
            adapter2.items.clear();
            // Serializes BookmarkStore.bookmarks with Gson and stores it under key
            // BookmarkListData in the private BookmarkDataFile preferences; apply() writes
            // asynchronously.
            adapter2.context.getSharedPreferences("BookmarkDataFile", Context.MODE_PRIVATE).edit().putString("BookmarkListData", new Gson().toJson(BookmarkStore.bookmarks)).apply();
            adapter2.notifyDataSetChanged();
        }
        // Runs after either branch.
        activity.dataCountText.setText("0");
    }
}
