/*
 * Walks the main screen's normal flows end to end: startup with remote values, the bottom bar's
 * lists, the download button, a picked video from queue to finish, the screens opened for results,
 * back and exit, ads, rating, and saving on stop. Each test starts the screen through
 * MainScreenBase.start with the JSON it needs. It then feeds media and download events through
 * MainActivity's static handlers and asserts on dialogs, toasts, badges, static stores,
 * preferences and the JSON file the app writes to.
 */
package com.valdaro.hdvideodownloader;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.google.android.gms.ads.MobileAds;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;
import com.xloader.HDvideodownloader.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.browser.BrowserTabFragment;
import app.browser.FinishedFragment;
import app.browser.OldDownloadsFragment;
import app.browser.ProgressFragment;
import app.download.DownloadQueue;
import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.storage.SettingsStore;
import app.storage.ShortCutStore;
import app.storage.TabsManager;
import app.ui.callbacks.AppState;
import app.util.MediaUtils;
import downloads.DownloadRecord;
import rating.RatingDialog;
import social.AudioStream;
import social.SocialItem;
import tasks.DownloadTask;
import threads.ThreadPoolHolder;

/** The main screen's work, each part through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreenBase {

    /**
     * Two stored downloads make the old-downloads badge, slot 3, read 2. naya.v true opens an
     * update dialog that cannot be cancelled; confirming it opens a VIEW intent and finishes the
     * activity. rateCount 5 and rateTime 7000 are taken as given. Each badSites entry lands in
     * paramIndexes as a Long, hence the raw Map and the 2L.
     */
    @Test
    public void startShowsTabBarAndRemoteSettings() throws Exception {
        app.getSharedPreferences("DownloadsDataFile", 0).edit().putString("DownloadsListData", "[{\"title\":\"a\"},{\"title\":\"b\"}]").commit();
        start("{\"naya\":{\"v\":true},\"rateCount\":5,\"rateTime\":7000,\"badSites\":{\"bad_example\":2}}");
        assertTrue(main.currentFragment instanceof BrowserTabFragment);
        assertSame(tab(), main.currentFragment);
        assertTrue(tab().isAdded());
        assertEquals(4, main.bottomNav.getChildCount());
        assertEquals("2", badge(3));
        Dialog update = dialog();
        assertTrue(texts(update).contains("New Update"));
        assertFalse(shadowOf(update).isCancelable());
        click(update, BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(main.isFinishing());
        assertEquals(5, AppState.rateCount);
        assertEquals(7000, AppState.rateTimeMillis);
        assertEquals(2L, ((Map) AppState.paramIndexes).get("bad_example"));
    }

    /**
     * Slots 1 to 3 swap in the progress, finished and old-downloads fragments. The old list shows
     * the stored title. Slot 0 returns to the same tab fragment instance.
     */
    @Test
    public void bottomBarShowsEachList() throws Exception {
        app.getSharedPreferences("DownloadsDataFile", 0).edit().putString("DownloadsListData", "[{\"title\":\"old clip\",\"fileUriStr\":\"content://media/9\"}]").commit();
        start("{}");
        tap(1);
        assertTrue(main.currentFragment instanceof ProgressFragment && main.currentFragment.isAdded());
        tap(2);
        assertTrue(main.currentFragment instanceof FinishedFragment && main.currentFragment.isAdded());
        tap(3);
        assertTrue(main.currentFragment instanceof OldDownloadsFragment && main.currentFragment.isAdded());
        assertTrue(texts(main.currentFragment.getView()).contains("old clip"));
        tap(0);
        assertSame(tab(), main.currentFragment);
        assertTrue(tab().isAdded());
    }

    /**
     * Without storage permission, the button requests it with code 6546 and shows no dialog. With
     * permission and no videos it opens No Video Found!. The negative button writes the page URL
     * as the first value under reported_urls and shows a toast. The neutral button opens
     * TutorialActivity, and the positive button only closes the dialog.
     */
    @Test
    public void downloadButtonWithoutVideos() throws Exception {
        start("{}");
        tab().fab.performClick();
        assertEquals(6546, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(dialog());
        grant();
        main.currentTab.data.webpage_url = "https://example.com/page";
        tab().fab.performClick();
        idle(0);
        Dialog none = dialog();
        assertTrue(texts(none).contains("No Video Found!"));
        click(none, BUTTON_NEGATIVE);
        assertEquals("https://example.com/page", db("reported_urls").getAsJsonObject().entrySet().iterator().next().getValue().getAsString());
        assertEquals("Thanks for reporting.We will fix it.", ShadowToast.getTextOfLatestToast());
        tab().fab.performClick();
        idle(0);
        click(dialog(), BUTTON_NEUTRAL);
        assertEquals(new ComponentName(app, TutorialActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        tab().fab.performClick();
        idle(0);
        click(dialog(), BUTTON_POSITIVE);
        assertNull(dialog());
    }

    /**
     * Exactly one track lies near the video's duration (59900 against 60000), so the pick attaches
     * it without asking. The task takes the current tab's URL as pageUrl.
     */
    @Test
    public void pickedVideoIsQueuedAndFinishes() throws Exception {
        start("{}");
        grant();
        main.currentTab.data.webpage_url = "https://example.com/watch";
        SocialItem video = new SocialItem("clip", "http://localhost/v.mp4", "v1", null, 60000, 900000, 720, 1280);
        AudioStream track = new AudioStream(59900, 1000, "http://localhost/a.mp4", "a1");
        MainActivity.urlList.add("a1");
        send(MainActivity.uiHandler, 9, 21, video);
        send(MainActivity.uiHandler, 9, 21, track);
        DownloadQueue.freeSlots = 0; // every slot busy: the task waits with the status set below
        assertEquals(1, pickFirstVideo());
        assertSame(track, video.audio);
        assertFalse(main.browserFragment.isAdded());
        DownloadTask task = (DownloadTask) DownloadQueue.queue.get(0);
        assertEquals("https://example.com/watch", task.pageUrl);
        assertEquals("1", badge(1));
        tap(1);
        // Each status is read when the message with what 7 arrives. Status 5 and status 13 keep
        // the task queued and only show a toast. Status 14 with a saved Uri finishes it: the task
        // moves from the queue to history, the finished badge reads 1, the progress badge is
        // cleared, and the open progress list empties.
        task.status = 5;
        send(MainActivity.downloadHandler, 7, 0, "v1");
        assertEquals("Download Failed!,try resuming download", ShadowToast.getTextOfLatestToast());
        task.status = 13;
        send(MainActivity.downloadHandler, 7, 0, "v1");
        assertEquals("Free storage space may be low!", ShadowToast.getTextOfLatestToast());
        task.status = 14;
        task.savedUri = Uri.parse("content://media/1");
        send(MainActivity.downloadHandler, 7, 0, "v1");
        assertEquals("Video Downloaded!", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadQueue.queue.isEmpty());
        assertEquals("clip", ((DownloadRecord) DownloadQueue.history.get(0)).title);
        assertEquals("1", badge(2));
        assertEquals("", badge(1));
        assertEquals(0, ((ProgressFragment) main.currentFragment).adapter.getItemCount());
        tap(2);
        assertEquals(1, ((FinishedFragment) main.currentFragment).adapter.getItemCount());
    }

    /**
     * The tab counter opens TabsActivity, and result index 1 makes that tab current and shows its
     * fragment. History and bookmark results load the entry at the returned index into the current
     * tab, chosen by the isHistory extra. The settings screen applies the cookie choice even when
     * it returns RESULT_CANCELED with no data: index 2 turns cookies off.
     */
    @Test
    public void screensOpenAndTheirResultsApply() throws Exception {
        start("{}");
        TabsManager.addTab();
        tab().tabCountText.performClick();
        Intent tabs = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TabsActivity.class.getName(), tabs.getComponent().getClassName());
        shadowOf(main).receiveResult(tabs, Activity.RESULT_OK, new Intent().putExtra("com.valdaro.hdvideodownloader.open.tab.index", 1));
        idle(0);
        assertSame(TabsManager.tabs.get(1), main.currentTab);
        assertSame(tab(), main.currentFragment);
        HistoryStore.history.add(new HistoryBookmarkModel("h", "https://example.com/history"));
        BookmarkStore.bookmarks.add(new HistoryBookmarkModel("b", "https://example.com/bookmark"));
        main.openHistory();
        Intent history = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(history.getBooleanExtra("com.valdaro.hdvideodownloader.isHistory", false));
        shadowOf(main).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("com.valdaro.hdvideodownloader.isHistory", true).putExtra("com.valdaro.hdvideodownloader.hb.data.index", 0));
        assertEquals("https://example.com/history", main.currentTab.data.webpage_url);
        main.openBookmarks();
        Intent bookmarks = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(bookmarks, Activity.RESULT_OK, new Intent().putExtra("com.valdaro.hdvideodownloader.isHistory", false).putExtra("com.valdaro.hdvideodownloader.hb.data.index", 0));
        assertEquals("https://example.com/bookmark", main.currentTab.data.webpage_url);
        SettingsStore.settings.browserSettingsModel.cookiesPrefIndex = 2;
        main.openSettings();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    /**
     * With two history entries, the first press calls goBack once and asks nothing. The third
     * press asks to exit, and confirming it finishes the activity.
     */
    @Test
    public void backGoesBackThenAsksToExit() throws Exception {
        start("{}");
        shadowOf(tab().webView).pushEntryToHistory("https://example.com/a");
        shadowOf(tab().webView).pushEntryToHistory("https://example.com/b");
        main.onBackPressed();
        assertEquals(1, shadowOf(tab().webView).getGoBackInvocations());
        assertNull(dialog());
        main.onBackPressed(); // no history left: the tab goes home
        assertNull(dialog());
        main.onBackPressed();
        Dialog exit = dialog();
        assertEquals("Exit the app?|", texts(exit.findViewById(androidx.appcompat.R.id.topPanel)));
        click(exit, BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    /**
     * Ads are initialized during start. A request 28 s after the last one loads an interstitial
     * and records one impression under fbads/interImp. A request made at once leaves that ad in
     * place, and the next request 28 s later clears it. The one banner view is moved into the
     * container of whichever list is open, and its impression is counted once.
     */
    @Test
    public void interstitialAtMostOnceIn28sAndBannerInLists() throws Exception {
        MobileAds.serveBlankAds = true;
        start("{}");
        assertTrue(AppState.adsInitialized);
        MainActivity.lastInterstitialTime -= 28000; // the app reads the wall clock: 28 s pass
        main.onInterstitialRequested();
        idle(0);
        assertNotNull(main.interstitialAd);
        assertEquals(1, db("fbads", "interImp").getAsInt());
        main.onInterstitialRequested();
        idle(0);
        assertNotNull(main.interstitialAd);
        MainActivity.lastInterstitialTime -= 28000;
        main.onInterstitialRequested();
        idle(0);
        assertNull(main.interstitialAd);
        tap(1);
        assertSame(main.bannerAdView, ((ViewGroup) main.findViewById(R.id.pro_baner_ad_container)).getChildAt(0));
        assertEquals(1, db("fbads", "bannerImp").getAsInt());
        tap(2);
        assertSame(main.bannerAdView, ((ViewGroup) main.findViewById(R.id.fin_baner_ad_container)).getChildAt(0));
    }

    /**
     * A stored total of 3 makes the rating dialog appear after 2 s rather than at start. The
     * finished list's rate button opens a VIEW intent. Coming back 5001 ms later, which is past
     * the default rateTimeMillis of 5000, marks the user as rated in the preferences, in the file
     * and in AppState.
     */
    @Test
    public void ratingAfterTwoDownloadsAndRatedOnReturn() throws Exception {
        app.getSharedPreferences("UserProfile", 0).edit().putInt("totalDownloads", 3).commit();
        start("{}");
        assertNull(dialog());
        idle(2000);
        Dialog rating = dialog();
        assertTrue(rating instanceof RatingDialog);
        rating.dismiss();
        tap(2);
        main.findViewById(R.id.fin_rate_now_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        ctl.pause();
        AppState.rateClickTimeMillis -= 5001; // back from the store after more than rateTime
        ctl.resume();
        assertTrue(app.getSharedPreferences("UserProfile", 0).getBoolean("isUserRated", false));
        assertEquals(1, db("userRated").getAsInt());
        assertTrue(AppState.isUserRated);
    }

    /**
     * Stopping the activity writes the download total, tabs, shortcuts, history and bookmarks to
     * their preference files. Destroying it then empties the queue and the audio track list and
     * sets the three shared executors to null.
     */
    @Test
    public void stopSavesStoresAndDestroyClearsSharedState() throws Exception {
        start("{}");
        AppState.totalDownloads = 3;
        TabsManager.addTab();
        TabsManager.tabs.get(1).data.webpage_url = "https://example.com/tab";
        ShortCutStore.shortcuts.add(new ShortCutModel("s", "https://example.com/shortcut"));
        HistoryStore.history.add(new HistoryBookmarkModel("h", "https://example.com/history"));
        BookmarkStore.bookmarks.add(new HistoryBookmarkModel("b", "https://example.com/bookmark"));
        ctl.pause().stop();
        assertEquals(3, app.getSharedPreferences("UserProfile", 0).getInt("totalDownloads", 0));
        assertTrue(app.getSharedPreferences("TabsDataFile", 0).getString("TabsListData", "").contains("example.com/tab"));
        assertTrue(app.getSharedPreferences("ShortCutsDataFile", 0).getString("ShortCutsListData", "").contains("example.com/shortcut"));
        assertTrue(app.getSharedPreferences("HistoryDataFile", 0).getString("HistoryListData", "").contains("example.com/history"));
        assertTrue(app.getSharedPreferences("BookmarkDataFile", 0).getString("BookmarkListData", "").contains("example.com/bookmark"));
        DownloadQueue.queue.add(new DownloadTask(new SocialItem("c", "u", "id", null, 1, 1, 1, 1), "p"));
        MainActivity.audioTrackList.add(new AudioStream(1, 1, "u", "a"));
        ctl.destroy();
        assertTrue(DownloadQueue.queue.isEmpty());
        assertTrue(MainActivity.audioTrackList.isEmpty());
        assertNull(DownloadQueue.executor);
        assertNull(ThreadPoolHolder.executor);
        assertNull(MediaUtils.fetchPool);
    }
}
