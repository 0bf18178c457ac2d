/*
 * Checks that NamedThreadFactory gives each thread it creates the requested name and that the
 * thread runs the given task.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NamedThreadFactoryTest {
    @Test
    public void threadsCarryTheNameAndRunTheTask() throws InterruptedException {
        AtomicReference<String> ranOn = new AtomicReference<>();
        Thread thread = new NamedThreadFactory("ad-loader").newThread(() -> ranOn.set(Thread.currentThread().getName()));
        assertEquals("ad-loader", thread.getName());
        thread.start();
        thread.join(5000);
        // The name is read from inside the task, which proves the thread that ran it is the named
        // one.
        assertEquals("ad-loader", ranOn.get());
    }
}
