/*
 * Value object for one finished download that answers the DownloadItem getters straight from its
 * fields. The constructor fills everything except thumbnailPath and fileSize, which stay null and
 * 0 until a caller assigns them, and it stores the quality argument as resolution.
 */
package downloads;

import android.net.Uri;

import app.model.DownloadItem;

/**
 * One finished download, made when a task reaches status 14. DownloadStatus.saveRecord saves it
 * as an OldDownloadsModel.
 */
public class DownloadRecord implements DownloadItem {

    public String title;
    public String source;
    public Uri fileUri;
    public String thumbnailPath;
    public String resolution;
    /**
     * width, height and duration are passed through unchanged; no units or ranges are enforced
     * here.
     */
    public int width;
    public int height;
    public int duration;
    public String pageUrl;
    public long fileSize;

    /**
     * No argument is checked, so null strings and a null fileUri are stored and later returned as
     * given.
     */
    public DownloadRecord(String title, String source, Uri fileUri, String quality, int width,
                          int height, int duration, String pageUrl) {
        this.title = title;
        this.source = source;
        this.fileUri = fileUri;
        this.resolution = quality;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.pageUrl = pageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public Uri getFileUri() {
        return fileUri;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }
}
