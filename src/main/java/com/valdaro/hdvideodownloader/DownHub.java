/*
 * Forces light mode, sets up the database singleton and its check provider, asks the "naya" remote
 * reference to stay synced, and wraps the default uncaught-exception handler, all once per process
 * start before any activity. Under memory pressure it drops tab views and, at the highest level
 * handled, also empties the static URL caches held on MainActivity. The sync setup and the handler
 * swap sit in separate try blocks, so a failure in the first still lets the handler be installed.
 */
package com.valdaro.hdvideodownloader;

import android.app.Application;

import checks.AppCheckRegistry;

import androidx.appcompat.app.AppCompatDelegate;

import core.DatabaseInitializer;

import database.DatabaseException;
import database.KeepSyncedTask;

import dbpath.DatabasePaths;

import media.Chapter;

import providers.DatabaseOptions;

import remote.ConfigQuery;
import remote.RemoteDatabase;

import app.storage.TabsManager;

import social.AudioStream;
import social.SocialItem;

import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class DownHub extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The singleton is initialized with this Application, then fetched, then set up, in that
        // order, before its container is asked for the check registry.
        DatabaseInitializer.ensureInitialized(this);
        DatabaseInitializer singleton = DatabaseInitializer.getInstance();
        singleton.setup();
        singleton.container.get(AppCheckRegistry.class).installProviderFactory(DatabaseOptions.VALUE);
        try {
            ConfigQuery query = RemoteDatabase.getInstance().getReference("naya");
            // A path whose first segment equals INFO_PATH throws, and the empty catch below
            // swallows it, so no keep-synced task is scheduled and start-up goes on. Any other
            // path, including an empty one, gets a KeepSyncedTask with true scheduled at once on
            // the query's repo.
            if (!query.path.isEmpty() && query.path.getFront().equals(DatabasePaths.INFO_PATH)) {
                throw new DatabaseException("Can't call keepSynced() on .info paths.");
            }
            query.repo.scheduleNow(new KeepSyncedTask(query, true));
        } catch (Exception ignored) {
        }
        try {
            // The old default handler is captured before it is replaced, so the new handler can
            // forward to it.
            final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable th) {
                    try {
                        // Every throwable is forwarded except a TimeoutException on the thread
                        // named FinalizerWatchdogDaemon, which is dropped. For example, a
                        // NullPointerException on the main thread is forwarded, but that timeout
                        // on the watchdog thread is not.
                        if (!thread.getName().equals("FinalizerWatchdogDaemon") || !(th instanceof TimeoutException)) {
                            defaultUncaughtExceptionHandler.uncaughtException(thread, th);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // Levels 40 and 60 only drop tab views; 80 also clears four caches; any other level does
        // nothing beyond super. The caches share one try block, so an exception while clearing one
        // skips the ones after it.
        if (i == 40 || i == 60) {
            try {
                TabsManager.clearTabViews();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (i == 80) {
            try {
                TabsManager.clearTabViews();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                HashMap<String, String> stringCache = MainActivity.urlCache;
                if (stringCache != null) {
                    stringCache.clear();
                }
                HashMap<String, Chapter> chapterCache = MainActivity.videoByUrl;
                if (chapterCache != null) {
                    chapterCache.clear();
                }
                HashMap<String, AudioStream> audioStreamCache = MainActivity.audioTrackByUrl;
                if (audioStreamCache != null) {
                    audioStreamCache.clear();
                }
                HashMap<String, SocialItem> socialItemCache = MainActivity.mediaByUrl;
                if (socialItemCache != null) {
                    socialItemCache.clear();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
