/*
 * Boots MainActivity the way a returning user reaches it, with the JSON a test passes as the
 * content of the remote database file, and supplies helpers the test classes share. start() writes
 * that JSON to a temporary file and points the remote.database.file property at it. It marks the
 * user as not first, runs SplashActivity and builds MainActivity from the intent the splash
 * started. reset() and tearDown() clear static state around each test so nothing leaks into the
 * next one. The other helpers run the main looper, read dialogs and the bottom bar, and re-read
 * the file so tests can check what the app wrote back.
 */
package com.valdaro.hdvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.unity3d.ads.UnityAds;
import com.xloader.HDvideodownloader.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.browser.BrowserTabFragment;
import app.download.DownloadQueue;
import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.storage.SettingsStore;
import app.storage.ShortCutStore;
import app.storage.TabsManager;
import app.ui.callbacks.AppState;
import downloads.DownloadStatus;

/** Starts the main screen as the app does (splash, returning user) with a seeded database stand-in. */
abstract class MainScreenBase {
    /**
     * A new folder is made for each test and removed after it. Because newFile fails when the name
     * already exists, start() can run only once per test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    /**
     * Set only by start(). db() dereferences it, so db() must not be called before start().
     */
    File dbFile;
    /**
     * Stays null until start() runs; tearDown() uses this to skip the lifecycle for tests that
     * never started the screen.
     */
    ActivityController<MainActivity> ctl;
    MainActivity main;

    /**
     * Static fields outlive a single test, so every singleton is nulled and every shared list
     * reset before the test runs.
     */
    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Tabs get an empty list rather than null, so the tab code has a list to add to.
        TabsManager.instance = null; TabsManager.tabs = new java.util.ArrayList<>(); TabsManager.currentTabIndex = 0;
        ShortCutStore.instance = null; ShortCutStore.shortcuts = null;
        SettingsStore.instance = null; SettingsStore.settings = null;
        HistoryStore.instance = null; HistoryStore.history = null;
        BookmarkStore.instance = null; BookmarkStore.bookmarks = null;
        DownloadStatus.instance = null; DownloadStatus.downloads = null; DownloadStatus.records = null;
        DownloadQueue.queue = null; DownloadQueue.history = null; DownloadQueue.activity = null;
        MainActivity.urlCache = null; MainActivity.videoByUrl = null; MainActivity.videoList = null;
        MainActivity.audioTrackList = null; MainActivity.mediaByUrl = null; MainActivity.audioTrackByUrl = null;
        MainActivity.lastInterstitialTime = 0;
        AppState.initialized = false; AppState.totalDownloads = 0; AppState.isUserRated = false;
        // These are the defaults the rules tests expect to survive when the remote values at start
        // are not taken: rateTimeMillis 5000, rateCount 4, and rateClickTimeMillis -1.
        AppState.adsInitialized = false; AppState.unityAdLoaded = false; AppState.rateTimeMillis = 5000;
        AppState.rateClickTimeMillis = -1; AppState.rateCount = 4; AppState.paramIndexes = new HashMap<>();
        // Both ad flags start off, so ads are served only in tests that turn a flag on.
        MobileAds.serveBlankAds = false; UnityAds.serveBlankAds = false;
    }

    @After
    public void tearDown() {
        // Skipped when a test already destroyed the activity itself, as the stop/destroy test
        // does.
        if (ctl != null && !main.isDestroyed()) ctl.pause().stop().destroy();
        // Removed so that a later test cannot read the path of a file that has already been
        // deleted.
        System.clearProperty("remote.database.file");
        MobileAds.serveBlankAds = false; UnityAds.serveBlankAds = false;
    }

    MainActivity start(String json) throws Exception {
        // The file and the property are set up before any activity is built, so the app finds the
        // seeded JSON from its first read.
        dbFile = tmp.newFile("db.json");
        Files.write(dbFile.toPath(), json.getBytes());
        System.setProperty("remote.database.file", dbFile.getPath());
        // commit() writes synchronously, so the returning-user flag is stored before the splash
        // reads it.
        app.getSharedPreferences("UserProfile", 0).edit().putBoolean("isFirst", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper 400 ms so the splash's posted work, which starts the next
        // activity, has run.
        idle(400);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Building MainActivity from the splash's own intent gives it the same extras the app
        // passes.
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = ctl.get();
        idle(0);
        return main;
    }

    BrowserTabFragment tab() { return main.currentTab.getFragment(); }

    /**
     * idleFor runs every task due within the span and advances the looper clock. idle(0) runs only
     * tasks that are already due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static void send(Handler h, int what, int arg1, Object obj) {
        // arg2 is always 0. Idling afterwards makes the handler process the message before the
        // caller asserts.
        h.obtainMessage(what, arg1, 0, obj).sendToTarget();
        idle(0);
    }

    /**
     * Until this is called, a tap on the download button requests these permissions instead of
     * looking for videos.
     */
    void grant() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** The dialog on top if it is showing, else null. */
    static Dialog dialog() {
        // The latest dialog is returned even after it is dismissed, so the isShowing check is what
        // turns a closed dialog into null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String texts(Dialog d) { return texts(d.getWindow().getDecorView()); }

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|'. Button labels
     * are included, and a panel holding only a title gives, for example, "Exit the app?|".
     */
    static String texts(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * Works only on AlertDialog; any other dialog type throws a ClassCastException here.
     */
    static void click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        idle(0);
    }

    /**
     * Reads the second child of the slot's view as its count badge. Tests expect an empty string
     * when nothing is counted.
     */
    String badge(int slot) { return ((TextView) ((ViewGroup) main.bottomNav.getChildAt(slot)).getChildAt(1)).getText().toString(); }

    void tap(int slot) {
        main.bottomNav.getChildAt(slot).performClick();
        idle(0);
    }

    /** The download button with videos found: the sheet lists them; a tap on the first row picks it. */
    int pickFirstVideo() {
        tab().fab.performClick();
        idle(0);
        RecyclerView list = main.browserFragment.getView().findViewById(R.id.video_list_recycler_view);
        int rows = list.getChildCount();
        list.getChildAt(0).findViewById(R.id.item_video_container).performClick();
        idle(0);
        return rows;
    }

    /**
     * Re-reads the file on every call, so it sees writes the app made since start(). A missing key
     * gives null, and every later step then stays null. A step into a non-object throws.
     */
    JsonElement db(String... path) throws Exception {
        JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(dbFile.toPath())));
        for (String p : path) e = e == null ? null : e.getAsJsonObject().get(p);
        return e;
    }
}
