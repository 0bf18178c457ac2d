/*
 * Getters only. Every row and menu action on a finished video reads its data through this
 * interface.
 */
package app.model;

import android.net.Uri;

/**
 * A finished, saved video as the finished lists show it: DownloadRecord (this session's
 * downloads) and OldDownloadsModel (the saved ones) implement it.
 */
public interface DownloadItem {

    String getTitle();

    String getThumbnailPath();

    /**
     * "<height>P"; "0P" hides the label.
     */
    String getResolution();

    /**
     * In milliseconds.
     */
    int getDuration();

    int getWidth();

    int getHeight();

    String getPageUrl();

    Uri getFileUri();

    long getFileSize();
}
