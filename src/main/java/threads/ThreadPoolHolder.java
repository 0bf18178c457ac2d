/*
 * Keeps one static pool of four threads, replaced on each call to initialize.
 */
package threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared worker pool that MainActivity starts in onCreate and shuts down in onDestroy.
 */
public class ThreadPoolHolder {
    public static ExecutorService executor;

    public static void initialize() {
        // A repeat call stops the old pool first, interrupting its running tasks, so this field
        // never leaves an earlier pool running.
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newFixedThreadPool(4);
    }
}
