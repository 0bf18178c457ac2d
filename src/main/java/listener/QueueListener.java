package listener;

/** Marker for the activity DownloadQueue reports to (DownloadQueue.activity). */
public interface QueueListener {
}
