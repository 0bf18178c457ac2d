/*
 * Wires a fetch task to the UI handler just before queuing it, so the fetcher only starts once its
 * handler field is set. Only the three fetcher types get a handler; any other Runnable is queued
 * unchanged.
 */
package app.tasks;

import android.os.Handler;

import com.valdaro.hdvideodownloader.MainActivity;

import app.hls.M3u8Fetcher;
import app.hls.VideoMetadataTask;
import app.listeners.PageLoadListener;
import app.util.MediaUtils;
import app.video.MediaFetcher;

/**
 * Posted on UrlExecutor's thread: gives the fetcher MainActivity.uiHandler, so its messages (0, 9,
 * 60-62) reach DetectedMediaHandler, and runs it on the shared fetch pool.
 */
public class PostedRunnable implements Runnable {
    public final Runnable task;
    public final PageLoadListener listener;
    public final int kind;
    public final Object extra;

    public PostedRunnable(Runnable task, PageLoadListener listener, int kind, Object extra) {
        this.task = task;
        this.listener = listener;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The handler is read when this runs, not at construction, so the fetcher gets whatever
        // MainActivity.uiHandler holds at that moment.
        Handler handler = MainActivity.uiHandler;
        if (task instanceof M3u8Fetcher) {
            ((M3u8Fetcher) task).handler = handler;
        } else if (task instanceof VideoMetadataTask) {
            ((VideoMetadataTask) task).handler = handler;
        } else if (task instanceof MediaFetcher) {
            ((MediaFetcher) task).handler = handler;
        }
        // Queued only after the handler is assigned. If fetchPool is still null, this throws
        // NullPointerException.
        MediaUtils.fetchPool.execute(task);
    }
}
