/*
 * Tracks one queued download. It keeps the item and the page it came from, and carries the mutable
 * progress fields that the download, merge and export steps update. The constructor starts every
 * task at status 1 and takes its id from the item.
 */
package tasks;

import android.net.Uri;
import android.os.Handler;

import java.io.File;

import items.DownloadItem;
import social.SocialItem;

/**
 * One entry of DownloadQueue.queue. Status: 1 ready, 2 submitted, 3 running, 4 paused, 5 stream
 * read failed, 6 cancelled, 7 exception or unexpected HTTP code, 8 HTTP 4xx, 9 HTTP 5xx, 10
 * merging, 11 merge failed, 12 exporting, 13 export failed, 14 exported.
 */
public class DownloadTask {
    public String id;
    public DownloadItem item;
    public String pageUrl;
    public int status;
    /** The running download's control handler (arg2 51 pauses, 52 cancels); null when idle. */
    public Handler handler;
    public String filePath;
    public long downloadedBytes;
    /** HLS: index of the segment being fetched. */
    public int segmentIndex;
    /** The file waiting for merge or export. */
    public File outputFile;
    public Uri savedUri;
    /** The exported file's size in bytes, set by VideoExporter with savedUri. */
    public long fileSize;

    public DownloadTask(DownloadItem item, String pageUrl) {
        this.item = item;
        this.id = item.getId();
        this.pageUrl = pageUrl;
        this.status = 1;
        // Social items also receive the page URL, so getPageUrl can answer from the item itself.
        if (item instanceof SocialItem) {
            ((SocialItem) item).pageUrl = pageUrl;
        }
    }
}
