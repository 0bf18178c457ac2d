/*
 * Holds one detected video as public fields that other code fills in directly. The constructor
 * sets identity and source fields, and duration, size, dimensions and thumbnail are left for
 * later. The DownloadItem getters read these fields, and getUrl chooses between the id and the two
 * MP4 URLs.
 */
package media;

import app.media.Playlist;
import items.DownloadItem;

/**
 * A detected MP4 (isHls false) or HLS (isHls true, url "", playlist set) video. duration is in
 * milliseconds for MP4 and in seconds for HLS.
 */
public class Chapter implements DownloadItem {
    public String title;
    public String url;
    public String pageUrl;
    public String resolvedUrl;
    public long contentLength;
    public boolean isHls;
    public String id;
    public Playlist playlist;
    public int duration;
    public int width;
    public int height;
    public String thumbnailPath;
    public boolean metadataLoaded;
    /**
     * getResolution builds its text from height rather than from this field, so the two can
     * differ.
     */
    public String quality = "0P";
    public String source;

    public Chapter(String title, String url, String pageUrl, String resolvedUrl, long contentLength, boolean isHls, String id) {
        this.title = title;
        this.url = url;
        this.pageUrl = pageUrl;
        this.resolvedUrl = resolvedUrl;
        this.contentLength = contentLength;
        this.isHls = isHls;
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    /** HLS: the id; MP4: the URL after redirects, else the detected one. */
    @Override
    public String getUrl() {
        // HLS items carry an empty url, so the id stands in for it.
        if (isHls) return id;
        return resolvedUrl != null ? resolvedUrl : url;
    }

    @Override
    public long getSize() {
        return contentLength;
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
        // Built from height on every call: a video 720 high gives "720P", and before dimensions
        // are set, height 0 gives "0P".
        return height + "P";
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
