/*
 * Starts the launcher activity with the system's launch intent and checks where it routes and what
 * start-up work it does. Before each test, every static store, the AppState flag and the auth
 * field are reset, and remote.database.file is pointed at a fresh temporary JSON file. database
 * and appCount parse that file to read a per-app counter. launch idles the main looper for 300 ms
 * so that delayed start-up steps can run, then returns the next started activity.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.storage.SettingsStore;
import app.storage.ShortCutStore;
import app.storage.TabsManager;
import app.ui.callbacks.AppState;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import downloads.DownloadStatus;

/** DownHub, then the launcher SplashActivity routes to the tutorial or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File db;
    private SplashActivity splash;

    @Before
    public void reset() throws Exception {
        db = tmp.newFile("db.json");
        System.setProperty("remote.database.file", db.getPath());
        // These are statics, so without this reset a store or flag set by one test would make the
        // next test's launch skip its loading.
        AppState.initialized = false;
        TabsManager.instance = null;
        ShortCutStore.instance = null;
        SettingsStore.instance = null;
        HistoryStore.instance = null;
        BookmarkStore.instance = null;
        DownloadStatus.instance = null;
        // Cleared so the first-launch test can see that the launch sets it again.
        FirebaseAuth.getInstance().f = null;
    }

    @After
    public void clearDatabase() {
        // The property is process-wide; clearing it stops later tests from writing to a file that
        // TemporaryFolder has already deleted.
        System.clearProperty("remote.database.file");
    }

    /** Starts the launcher as the system does and runs it for 300 ms; returns what it started. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // If the splash waits longer than 300 ms before starting the next screen, nothing has been
        // started yet and the callers fail on null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(app).getNextStartedActivity();
    }

    private JsonObject database() throws Exception {
        try (FileReader reader = new FileReader(db)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private int appCount() throws Exception {
        // Reads the integer at app.com_valdaro_hdvideodownloader; it must stay 1 even after two
        // launches in one process.
        return database().getAsJsonObject("app").get("com_valdaro_hdvideodownloader").getAsInt();
    }

    @Test
    public void firstLaunchGoesToTheTutorial() throws Exception {
        assertTrue(app instanceof DownHub);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // A saved totalDownloads of 7 must reach AppState. The launch must also delete the old
        // video and the hls segment while keeping the downloads folder itself.
        app.getSharedPreferences("UserProfile", 0).edit().putInt("totalDownloads", 7).commit();
        File old = new File(SplashActivity.getDownloadsPath(app), "old.mp4");
        File hls = new File(SplashActivity.getPicturesPath(app), "hls/seg.ts");
        old.getParentFile().mkdirs();
        hls.getParentFile().mkdirs();
        assertTrue(old.createNewFile() && hls.createNewFile());

        Intent next = launch();

        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("com.valdaro.hdvideodownloader.tut.isfirst", false));
        assertEquals(100, next.getIntExtra("com.valdaro.hdvideodownloader.tut.type", 0));
        assertTrue(splash.isFinishing());
        assertNotNull(TabsManager.instance);
        assertNotNull(DownloadStatus.instance);
        assertEquals(7, AppState.totalDownloads);
        assertFalse(old.exists() || hls.exists());
        assertTrue(old.getParentFile().isDirectory());
        assertEquals(1, appCount());
        assertNotNull(FirebaseAuth.getInstance().f);
    }

    @Test
    public void returningUserGoesToMainAndStoresLoadOnce() throws Exception {
        // With isFirst set to false the launch goes to the main screen, and the saved
        // FirstTimeOpen of 1234 must be loaded into AppState.startTimeMillis.
        app.getSharedPreferences("UserProfile", 0).edit().putBoolean("isFirst", false)
                .putLong("FirstTimeOpen", 1234L).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(1234L, AppState.startTimeMillis);
        // A second start in the same process skips the one-time block: no second count.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(1, appCount());
    }

    @Test
    public void crashHandlerDropsOnlyTheFinalizerWatchdogTimeout() {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        ArrayList<Throwable> passed = new ArrayList<>();
        try {
            // The recording handler is installed before app.onCreate, so the handler that onCreate
            // sets passes to it what it does not drop. The finally block restores the original
            // handler for other tests.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
            app.onCreate();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // Only a TimeoutException on a thread named FinalizerWatchdogDaemon is swallowed.
            // Another exception on that thread, and a timeout on main, both reach the earlier
            // handler, in that order.
            handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException());
            assertTrue(passed.isEmpty());
            RuntimeException other = new RuntimeException();
            handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), other);
            handler.uncaughtException(new Thread("main"), new TimeoutException());
            assertEquals(2, passed.size());
            assertEquals(other, passed.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
