/*
 * Gives list and queue code one view of a detected item, whatever its source, so the same code
 * handles both kinds; the title is the only value it can change.
 */
package items;

/**
 * A detected media item that can be listed and queued: a Chapter or a SocialItem. getFileName,
 * getFolderName and getFilePath all return the id, which names the item's download folder and
 * thumbnail.
 */
public interface DownloadItem {
    String getId();

    String getUrl();

    long getSize();

    int getDuration();

    String getTitle();

    void setTitle(String title);

    default String getFileName() {
        return getId();
    }

    default String getFolderName() {
        return getId();
    }

    default String getFilePath() {
        return getId();
    }

    String getThumbnailPath();

    String getResolution();

    int getWidth();

    int getHeight();
}
