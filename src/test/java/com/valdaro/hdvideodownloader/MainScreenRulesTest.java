/*
 * Checks the main screen's edge rules by driving MainActivity through its static message handlers,
 * its lifecycle and its dialogs, then asserting on static state, toasts and the JSON file. Each
 * test starts from the reset state in MainScreenBase. DownloadQueue.freeSlots is set to 0 wherever
 * tasks must stay in the queue so their positions can be read. Ad and rating timing is moved by
 * shifting the stored timestamps back rather than by waiting.
 */
package com.valdaro.hdvideodownloader;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.ads.UnityAds;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.xloader.HDvideodownloader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.browser.FinishedFragment;
import app.browser.ProgressFragment;
import app.download.DownloadQueue;
import app.player.AudioPlayerController;
import app.storage.HistoryStore;
import app.ui.callbacks.AppState;
import media.Chapter;
import rating.RatingDialog;
import remote.RemoteDatabase;
import social.AudioStream;
import social.SocialItem;
import tasks.DownloadTask;

/** The rules, branches and error paths the main screen's work rests on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest extends MainScreenBase {

    /**
     * The start values rateCount 10 and rateTime 1000 leave the defaults 4 and 5000 in place, and
     * naya.v false shows no update dialog. Values pushed later through the reference are read at
     * once without idling. The pushed values 9 and 14999 are taken. Setting naya.v to true after
     * start still shows no dialog, so the update check runs only at start.
     */
    @Test
    public void remoteValuesOutOfRangeAreKeptAndUpdateCheckedOnce() throws Exception {
        start("{\"naya\":{\"v\":false},\"rateCount\":10,\"rateTime\":1000}");
        assertNull(dialog());
        assertEquals(4, AppState.rateCount);
        assertEquals(5000, AppState.rateTimeMillis);
        RemoteDatabase.getInstance().getReference("rateCount").setValue(9);
        RemoteDatabase.getInstance().getReference("rateTime").setValue(14999);
        RemoteDatabase.getInstance().getReference("naya").child("v").setValue(true);
        assertEquals(9, AppState.rateCount);
        assertEquals(14999, AppState.rateTimeMillis);
        assertNull(dialog());
    }

    /**
     * Only ids already in urlList count as listed here. The first item, whose sixth argument is
     * 50000, is not added, while 50001 is. A second item with an already known URL but a new id is
     * also not added. A message whose arg1 is 22 leaves the list as it was.
     */
    @Test
    public void mediaMessagesFillAndTrimTheVideoList() throws Exception {
        start("{}");
        MainActivity.urlList.add("a2");
        MainActivity.urlList.add("c1");
        send(MainActivity.uiHandler, 9, 21, new SocialItem("small", "http://localhost/s.mp4", "s1", null, 1, 50000, 1, 1));
        SocialItem video = new SocialItem("v", "http://localhost/v.mp4", "v1", null, 1, 50001, 1, 1);
        send(MainActivity.uiHandler, 9, 21, video);
        send(MainActivity.uiHandler, 9, 21, new SocialItem("same url", "http://localhost/v.mp4", "v2", null, 1, 90000, 1, 1));
        send(MainActivity.uiHandler, 9, 22, "fail reason");
        assertEquals(Arrays.asList(video), MainActivity.videoList);
        AudioStream early = new AudioStream(1, 1, "http://localhost/a1", "a1");
        AudioStream known = new AudioStream(1, 1, "http://localhost/a2", "a2");
        // a1 is not in urlList, so it goes only into the map. a2 is listed, so it also goes into
        // audioTrackList.
        send(MainActivity.uiHandler, 9, 21, early);
        send(MainActivity.uiHandler, 9, 21, known);
        assertSame(early, MainActivity.audioTrackByUrl.get("a1"));
        assertEquals(Arrays.asList(known), MainActivity.audioTrackList);
        Chapter listed = new Chapter("c", "http://localhost/c.mp4", null, null, 90000, false, "c1");
        Chapter unlisted = new Chapter("d", "http://localhost/d.mp4", null, null, 90000, false, "d1");
        // The listed chapter goes to the front of videoList. The unlisted one is only kept in
        // videoByUrl.
        send(MainActivity.uiHandler, 60, 0, listed);
        send(MainActivity.uiHandler, 60, 0, unlisted);
        assertSame(unlisted, MainActivity.videoByUrl.get("d1"));
        assertEquals(Arrays.asList(listed, video), MainActivity.videoList);
        // Removing by id shrinks the list. The button stays orange while one video remains and
        // loses that colour once the list is empty.
        send(MainActivity.uiHandler, 62, 0, "c1");
        assertEquals(Arrays.asList(video), MainActivity.videoList);
        assertEquals(main.getColor(R.color.orange), tab().fab.getBackgroundTintList().getDefaultColor());
        send(MainActivity.uiHandler, 62, 0, "v1");
        assertNotEquals(main.getColor(R.color.orange), tab().fab.getBackgroundTintList().getDefaultColor());
    }

    /**
     * The video's fifth argument is 60000. Tracks at 59500 and 60100 (500 and 100 away) both
     * match, while the one at 61000 (1000 away) does not, so the picker shows two rows. The nearer
     * track, a2, is row 0.
     */
    @Test
    public void twoMatchingAudioTracksArePickedInADialog() throws Exception {
        start("{}");
        grant();
        SocialItem video = new SocialItem("v", "http://localhost/v.mp4", "v1", null, 60000, 900000, 1, 1);
        AudioStream far = new AudioStream(59500, 1, "http://localhost/a1", "a1");
        AudioStream near = new AudioStream(60100, 1, "http://localhost/a2", "a2");
        MainActivity.urlList.addAll(Arrays.asList("a1", "a2", "a3"));
        send(MainActivity.uiHandler, 9, 21, video);
        send(MainActivity.uiHandler, 9, 21, far);
        send(MainActivity.uiHandler, 9, 21, near);
        send(MainActivity.uiHandler, 9, 21, new AudioStream(61000, 1, "http://localhost/a3", "a3"));
        // With no free slot, a queued task stays at its index in DownloadQueue.queue, so the
        // asserts below can read it.
        DownloadQueue.freeSlots = 0;
        pickFirstVideo();
        assertEquals("Select audio track", ShadowToast.getTextOfLatestToast());
        // Cancelling the picker queues nothing, and the video sheet is closed as well.
        click(dialog(), BUTTON_NEGATIVE);
        assertTrue(DownloadQueue.queue.isEmpty());
        assertFalse(main.browserFragment.isAdded());
        pickFirstVideo();
        Dialog pick = dialog();
        RecyclerView tracks = pick.findViewById(R.id.audio_dialog_recycler_view);
        assertEquals(2, tracks.getChildCount());
        // A track's preview opens its stream (3 s here) after the tap returns, then plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/a2"), new ShadowMediaPlayer.MediaInfo(60100, 3000));
        long tapped = SystemClock.uptimeMillis();
        // The elapsed-time check shows that the tap returns before the 3 s open. Only after idling
        // 3000 ms is the preview playing.
        tracks.getChildAt(0).findViewById(R.id.item_audio_play_img).performClick();
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        idle(3000);
        assertTrue(((AudioPlayerController) tracks.getAdapter()).mediaPlayer.isPlaying());
        // Row 1 is a1, the farther track. Confirming it attaches that track to the video and
        // queues the task.
        tracks.getChildAt(1).findViewById(R.id.item_audio_radio).performClick();
        click(pick, BUTTON_POSITIVE);
        assertSame(far, video.audio);
        assertSame(video, ((DownloadTask) DownloadQueue.queue.get(0)).item);
        assertFalse(main.browserFragment.isAdded());
        Chapter stream = new Chapter("c", "http://localhost/c.mp4", null, null, 90000, false, "c1");
        stream.duration = 60000;
        MainActivity.urlList.add("c1");
        // Chapters are put at the front, so the next pick takes this chapter. It is queued
        // straight away with no audio dialog, even though matching tracks exist.
        send(MainActivity.uiHandler, 60, 0, stream);
        pickFirstVideo();
        assertNull(dialog());
        assertSame(stream, ((DownloadTask) DownloadQueue.queue.get(1)).item);
    }

    /**
     * Three distinct tasks are queued and a fourth with a repeated id t1 is refused with a toast,
     * so the progress badge reads 3. The observer then shows that a message with what 5 marks row
     * 1 changed. After status 6, a message with what 7 removes that row and the badge drops to 2.
     */
    @Test
    public void progressListSeesRemovalsAndSlotsAreFreed() throws Exception {
        start("{}");
        DownloadQueue.freeSlots = 0;
        DownloadTask first = new DownloadTask(new SocialItem("a", "http://localhost/a", "t1", null, 1, 1, 1, 1), "p");
        DownloadTask second = new DownloadTask(new SocialItem("b", "http://localhost/b", "t2", null, 1, 1, 1, 1), "p");
        DownloadTask third = new DownloadTask(new SocialItem("c", "http://localhost/c", "t3", null, 1, 1, 1, 1), "p");
        DownloadQueue.enqueue(first);
        DownloadQueue.enqueue(second);
        DownloadQueue.enqueue(third);
        DownloadQueue.enqueue(new DownloadTask(new SocialItem("a again", "http://localhost/a", "t1", null, 1, 1, 1, 1), "p"));
        assertEquals("Already in download que.", ShadowToast.getTextOfLatestToast());
        assertEquals("3", badge(1));
        first.status = second.status = third.status = 3;
        tap(1);
        final List<String> seen = new ArrayList<>();
        ((ProgressFragment) main.currentFragment).adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int start, int count) { seen.add("removed " + start); }
            @Override public void onItemRangeChanged(int start, int count) { seen.add("changed " + start); }
        });
        send(MainActivity.downloadHandler, 5, 0, "t2");
        second.status = 6;
        send(MainActivity.downloadHandler, 7, 0, "t2");
        assertEquals(Arrays.asList("changed 1", "removed 1"), seen);
        assertEquals("2", badge(1));
        // After five messages with what 6 for t3, freeSlots reads 4 and the task's status stays 3.
        for (int i = 0; i < 5; i++) send(MainActivity.downloadHandler, 6, 0, "t3");
        assertEquals(4, DownloadQueue.freeSlots);
        assertEquals(3, third.status);
        tap(2);
        FinishedFragment finished = (FinishedFragment) main.currentFragment;
        assertEquals(View.VISIBLE, finished.noHistoryView.getVisibility());
        // Status 14 with a saved Uri moves t1 into the finished list, hides the empty view there
        // and leaves one task counted in progress.
        first.status = 14;
        first.savedUri = Uri.parse("content://media/1");
        send(MainActivity.downloadHandler, 7, 0, "t1");
        assertEquals(1, finished.adapter.getItemCount());
        assertEquals(View.GONE, finished.noHistoryView.getVisibility());
        assertEquals("1", badge(1));
    }

    /**
     * When the system says a rationale should be shown, the button opens the Storage Permission
     * dialog instead of requesting permission. Cancelling requests nothing, and confirming
     * requests with code 6546. After the grant, a page on the host in the URL below opens a policy
     * dialog instead of the video search, and confirming it just closes it.
     */
    @Test
    public void downloadButtonPermissionRationaleAndPolicyHost() throws Exception {
        start("{}");
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE", true);
        tab().fab.performClick();
        idle(0);
        assertTrue(texts(dialog()).contains("Storage Permission"));
        assertNull(shadowOf(main).getLastRequestedPermission());
        click(dialog(), BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getLastRequestedPermission());
        tab().fab.performClick();
        idle(0);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals(6546, shadowOf(main).getLastRequestedPermission().requestCode);
        grant();
        main.currentTab.data.webpage_url = "https://m.000000.com/watch";
        tab().fab.performClick();
        idle(0);
        assertTrue(texts(dialog()).contains("Play Store Policy"));
        click(dialog(), BUTTON_POSITIVE);
        assertNull(dialog());
    }

    /**
     * A press 1000 ms after the previous one asks nothing. The next press, made at once, asks, and
     * with a task queued the dialog warns that downloads will be canceled. Declining closes the
     * dialog and the activity keeps running.
     */
    @Test
    public void exitAskedOnlyForQuickPressesAndWarnsOfDownloads() throws Exception {
        start("{}");
        main.onBackPressed();
        main.lastBackPressTime -= 1000;
        main.onBackPressed();
        assertNull(dialog());
        DownloadQueue.queue.add(new DownloadTask(new SocialItem("a", "u", "t1", null, 1, 1, 1, 1), "p"));
        main.onBackPressed();
        Dialog exit = dialog();
        assertTrue(texts(exit).contains("All the currently downloading videos will be canceled."));
        click(exit, BUTTON_NEGATIVE);
        assertNull(dialog());
        assertFalse(main.isFinishing());
    }

    /**
     * Only Unity ads are served here. The interstitial request leaves interstitialAd null and logs
     * the failure under fbads/interFail, then loads a Unity ad instead. The next request 28 s
     * later uses that ad, which clears unityAdLoaded. Banner failures on the list tabs are logged
     * under fbads/bannerFail, and the list fragment still fills the main frame.
     */
    @Test
    public void noAdServedLogsFailuresAndFallsBackToUnity() throws Exception {
        UnityAds.serveBlankAds = true;
        start("{}");
        AppState.unityAdLoaded = false;
        MainActivity.lastInterstitialTime -= 28000;
        main.onInterstitialRequested();
        idle(0);
        assertNull(main.interstitialAd);
        assertTrue(db("fbads", "interFail").toString().contains("failed load err code : 3"));
        assertTrue(AppState.unityAdLoaded);
        MainActivity.lastInterstitialTime -= 28000;
        main.onInterstitialRequested();
        idle(0);
        assertFalse(AppState.unityAdLoaded);
        tap(1);
        tap(3);
        assertTrue(db("fbads", "bannerFail").toString().contains("error code : 3"));
        assertSame(main.currentFragment, main.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout));
    }

    /**
     * Starting from a stored total of 1, no rating dialog shows at start. The completed download
     * brings the total to 2 and the rating dialog appears. A return right after the rate click is
     * within rateTimeMillis, so the click time goes back to -1 and nothing is marked rated, either
     * in AppState or in the file.
     */
    @Test
    public void ratingOnEvenCompletionAndNotMarkedWhenBackTooSoon() throws Exception {
        app.getSharedPreferences("UserProfile", 0).edit().putInt("totalDownloads", 1).commit();
        start("{}");
        idle(2000);
        assertNull(dialog());
        DownloadQueue.freeSlots = 0;
        DownloadTask task = new DownloadTask(new SocialItem("a", "u", "t1", null, 1, 1, 1, 1), "p");
        DownloadQueue.enqueue(task);
        task.status = 14;
        task.savedUri = Uri.parse("content://media/1");
        send(MainActivity.downloadHandler, 7, 0, "t1");
        assertEquals(2, AppState.totalDownloads);
        assertTrue(dialog() instanceof RatingDialog);
        AppState.rateClickTimeMillis = System.currentTimeMillis();
        ctl.pause().resume();
        assertEquals(-1, AppState.rateClickTimeMillis);
        assertFalse(AppState.isUserRated);
        assertNull(db("userRated"));
    }

    /**
     * A cancelled history result with index -1 leaves the tab alone. Reopening tab 0, which is
     * already current, keeps the same tab object, keeps its fragment attached and leaves its empty
     * page URL unchanged.
     */
    @Test
    public void cancelledHistoryAndSameTabResultsKeepTheTab() throws Exception {
        start("{}");
        HistoryStore.history.add(new HistoryBookmarkModel("h", "https://example.com/history"));
        main.openHistory();
        Intent history = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(history, Activity.RESULT_CANCELED, new Intent().putExtra("com.valdaro.hdvideodownloader.hb.data.index", -1));
        main.openTabsScreen();
        Intent tabs = shadowOf(main).getNextStartedActivityForResult().intent;
        Object before = main.currentTab;
        shadowOf(main).receiveResult(tabs, Activity.RESULT_OK, new Intent().putExtra("com.valdaro.hdvideodownloader.open.tab.index", 0));
        idle(0);
        assertSame(before, main.currentTab);
        assertTrue(tab().isAdded() && tab().getView().isAttachedToWindow());
        assertEquals("", main.currentTab.data.webpage_url);
    }
}
