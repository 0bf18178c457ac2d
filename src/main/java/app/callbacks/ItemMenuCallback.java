/*
 * The anchor view positions the popup, and item is the download bound to the row.
 */
package app.callbacks;

import android.view.View;

import app.model.DownloadItem;

/**
 * Opens the options menu of a finished-list row.
 */
public interface ItemMenuCallback {

    void showItemMenu(View anchor, DownloadItem item);
}
