/*
 * ThreadFactory that gives every thread the same fixed name. Each task is wrapped in a kind-0
 * TaskDispatcher so it runs at default priority, while the platform default factory creates the
 * thread itself.
 */
package app.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    public final String threadName;
    public final ThreadFactory defaultFactory;

    public NamedThreadFactory(String threadName) {
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new TaskDispatcher(runnable,0));
        thread.setName(this.threadName);
        return thread;
    }
}
