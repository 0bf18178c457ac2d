/*
 * Holds one video stream as public fields and answers DownloadItem from them. Unlike Chapter,
 * getUrl always returns the stream URL, and the resolution label is fixed in the constructor.
 * pageUrl is filled by DownloadTask when the item is queued, and audio stays null here.
 */
package social;

import items.DownloadItem;

/**
 * A video stream found on a social page (its URL carries &bytestart=/&byteend=); duration in
 * milliseconds. audio is the track attached at download, pageUrl the page it was queued from.
 */
public class SocialItem implements DownloadItem {
    public String title;
    public String videoUrl;
    public String id;
    public String thumbnailPath;
    public int duration;
    public long videoSize;
    public int height;
    public int width;
    public String quality;
    public AudioStream audio;
    public String pageUrl;

    public SocialItem(String title, String videoUrl, String id, String thumbnailPath, int duration, long videoSize, int height, int width) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.id = id;
        this.thumbnailPath = thumbnailPath;
        this.duration = duration;
        this.videoSize = videoSize;
        this.height = height;
        this.width = width;
        // Fixed at construction: a later change to height does not update it, so height 480 gives
        // "480P" from then on.
        this.quality = height + "P";
    }

    /**
     * Null until a DownloadTask is created for this item.
     */
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUrl() {
        // Returned as given, byte-range parameters included.
        return videoUrl;
    }

    @Override
    public long getSize() {
        return videoSize;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    @Override
    public String getResolution() {
        return quality;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
