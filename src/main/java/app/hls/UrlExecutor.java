/*
 * Provides one lazily created background thread, with a Handler bound to its looper, for posting
 * work off the main thread.
 */
package app.hls;

import android.os.Handler;
import android.os.HandlerThread;

public class UrlExecutor extends HandlerThread {
    public static UrlExecutor instance;
    public Handler handler;

    public UrlExecutor() {
        super("UrlExecutorThread");
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        start();
        this.handler = new Handler(getLooper());
    }

    public static UrlExecutor getInstance() {
        if (instance == null) {
            instance = new UrlExecutor();
        }
        return instance;
    }
}
