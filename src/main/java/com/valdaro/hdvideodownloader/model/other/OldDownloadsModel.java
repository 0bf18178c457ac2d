/*
 * Holds the metadata of one saved video as a DownloadItem, built either from explicit values or
 * copied from a DownloadRecord. The file URI is stored as a string and parsed again on each
 * getFileUri call, while the other getters return their fields unchanged.
 */
package com.valdaro.hdvideodownloader.model.other;

import android.net.Uri;

import androidx.annotation.Keep;

import app.model.DownloadItem;
import downloads.DownloadRecord;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class OldDownloadsModel implements DownloadItem {

    private String title;
    private String pageUrl;
    private String fileUriStr;
    private String thumbnailPath;
    private String resolution;

    private int height, width;
    private int durationSec;
    private long fileSize;

    public OldDownloadsModel(String title, String pageUrl, String fileUriStr, String thumbnailPath, int width,
                             int height, int durationSec, long fileSize) {
        this.title = title;
        this.pageUrl = pageUrl;
        this.fileUriStr = fileUriStr;
        this.thumbnailPath = thumbnailPath;
        // Resolution is derived from height alone, so a height of 720 gives "720P"; note that the
        // parameter order puts width before height.
        this.resolution = height + "P";

        this.height = height;
        this.width = width;
        this.durationSec = durationSec;
        this.fileSize = fileSize;
    }

    public OldDownloadsModel(DownloadRecord downloadRecord) {

        this.title = downloadRecord.title;
        this.pageUrl = downloadRecord.pageUrl;
        // The record's fileUri must not be null here, and its resolution is copied as stored
        // rather than rebuilt from the height.
        this.fileUriStr = downloadRecord.fileUri.toString();
        this.thumbnailPath = downloadRecord.thumbnailPath;
        this.resolution = downloadRecord.resolution;
        this.durationSec = downloadRecord.duration;
        this.fileSize = downloadRecord.fileSize;
        this.width = downloadRecord.width;
        this.height = downloadRecord.height;
    }


    @Override
    public int getDuration() {
        return durationSec;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public Uri getFileUri() {
        // A null or empty string yields null rather than an empty Uri.
        if (fileUriStr != null && !fileUriStr.isEmpty()) {
            return Uri.parse(fileUriStr);
        } else {
            return null;
        }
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
    public String getResolution() {
        return resolution;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
