/*
 * Reads an index and a list kind from the returned intent, takes that entry's page URL from the
 * history or bookmark store, and loads it in the current tab's fragment.
 */
package results;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.storage.BookmarkStore;
import app.storage.HistoryStore;

import com.valdaro.hdvideodownloader.MainActivity;

/**
 * Result of the history/bookmarks screen: loads the picked entry in the current tab.
 */
public class HistoryResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public HistoryResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled screen or a missing intent leaves the tab as it is.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        int index = data.getIntExtra("com.valdaro.hdvideodownloader.hb.data.index", -1);
        // -1 is the default when no index was sent, so nothing is loaded.
        if (index == -1) {
            return;
        }
        // A missing flag counts as history.
        boolean isHistory = data.getBooleanExtra("com.valdaro.hdvideodownloader.isHistory", true);
        // The index is used directly, so it must still be in range for the chosen list when the
        // result arrives.
        String url = isHistory ? HistoryStore.history.get(index).webpage_url : BookmarkStore.bookmarks.get(index).webpage_url;
        activity.currentTab.getFragment().loadUrlFromInput(url);
    }
}
