/*
 * Checks the finished-downloads list and the in-progress list that MainActivity's bottom bar
 * shows. Each test seeds DownloadStatus or DownloadQueue and then reads the bound rows. reset
 * nulls the static download stores and empties the queue. show starts MainActivity, switches the
 * bottom bar to a slot and returns that fragment's RecyclerView: slot 1 gives the progress list,
 * any other slot the finished list. Each test calls show once after seeding, because the activity
 * reads the stores while it starts. stop destroys the activity and drops Glide.
 */
package app.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.VideoPlayerActivity;
import com.xloader.HDvideodownloader.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.download.DownloadQueue;
import app.media.Playlist;
import downloads.DownloadRecord;
import downloads.DownloadStatus;
import media.Chapter;
import tasks.DownloadTask;

/** The finished and progress lists, shown by MainActivity's bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DownloadListsTest {
    Application app;
    ActivityController<MainActivity> main;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        System.clearProperty("remote.database.file");
        // Nulling the stores makes them reload, so each test sees only what it saved or queued
        // itself.
        DownloadStatus.instance = null;
        DownloadStatus.downloads = null;
        DownloadStatus.records = null;
        DownloadQueue.queue = new ArrayList<>();
        DownloadQueue.history = null;
    }

    @After
    public void stop() {
        if (main != null) main.pause().stop().destroy();
        Glide.tearDown();
    }

    RecyclerView show(int slot) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Switches the visible fragment; idle lets the fragment transaction commit and the list
        // bind before its view is looked up.
        main.get().bottomNav.show(slot, true);
        idle();
        return main.get().currentFragment.getView().findViewById(slot == 1 ? R.id.progress_recview : R.id.finished_recview);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static DownloadRecord record(String title, String quality, int width, int height) {
        // Every record shares a 95000 ms duration, shown as 01:35, and a 2000000-byte size, shown
        // as 1.91 MB (2000000 / 1048576 ≈ 1.907).
        DownloadRecord r = new DownloadRecord(title, "Web", Uri.parse("file:///movies/" + title + ".mp4"), quality, width, height, 95000, "https://page.example/");
        r.fileSize = 2000000;
        return r;
    }

    @Test
    public void savedDownloadsComeBackAsOldDownloadRows() {
        // Saved in the order Clip, then Zero; the list shows Zero first, so the later save comes
        // first.
        DownloadStatus.saveRecord(record("Clip", "720P", 1280, 720), app);
        // The 0P quality with a 0x0 size makes this row hide its resolution label.
        DownloadStatus.saveRecord(record("Zero", "0P", 0, 0), app);
        // Dropping the in-memory copies makes the finished list rebuild from what saveRecord
        // stored.
        DownloadStatus.records = null;
        DownloadStatus.downloads = null;
        RecyclerView rv = show(3);
        assertEquals(2, rv.getAdapter().getItemCount());
        View zero = rv.findViewHolderForAdapterPosition(0).itemView;
        View clip = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Zero", text(zero, R.id.item_fin_title_tv));
        assertEquals(View.GONE, zero.findViewById(R.id.item_fin_resolution_tv).getVisibility());
        assertEquals("Clip 1.91 MB 720P 01:35", text(clip, R.id.item_fin_title_tv) + " " + text(clip, R.id.item_fin_size_tv)
                + " " + text(clip, R.id.item_fin_resolution_tv) + " " + text(clip, R.id.item_fin_duration_tv));
        // The row that hid its label shows it again when recycled for a video that has one.
        rv.getAdapter().onBindViewHolder(rv.findViewHolderForAdapterPosition(0), 1);
        assertEquals(View.VISIBLE, zero.findViewById(R.id.item_fin_resolution_tv).getVisibility());

        // Tapping the row starts the player with the file URI as data and the video's height and
        // width as extras.
        clip.findViewById(R.id.item_fin_container).performClick();
        Intent play = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.parse("file:///movies/Clip.mp4"), play.getData());
        assertEquals(720, play.getIntExtra("com.valdaro.hdvideodownloader.height", 0));
        assertEquals(1280, play.getIntExtra("com.valdaro.hdvideodownloader.width", 0));
        // The options icon opens a popup menu, which the application shadow records.
        clip.findViewById(R.id.fin_options_img).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /**
     * The status names the chapter id and the file path, so status 5 gives id5 and /data/id5.mp4.
     * All tasks are 1280x720 unless a test changes that.
     */
    static DownloadTask task(long size, boolean hls, int status, long done) {
        Chapter c = new Chapter("T" + status, "https://cdn.example/v", "https://page.example/", null, size, hls, "id" + status);
        c.playlist = new Playlist("id" + status);
        c.height = 720;
        c.width = 1280;
        DownloadTask t = new DownloadTask(c, "https://page.example/");
        t.status = status;
        t.downloadedBytes = done;
        t.filePath = "/data/id" + status + ".mp4";
        return t;
    }

    @Test
    public void progressRowsShowStateAndOfferTheActionsOfTheirStatus() {
        // Unknown size and an HLS list with no segments yet bind as 0 %.
        DownloadQueue.queue.add(task(0, false, 3, 500));
        // With height 0, this HLS task's quality reads 0P.
        DownloadTask noHeight = task(0, true, 4, 0);
        ((Chapter) noHeight.item).height = 0;
        DownloadQueue.queue.add(noHeight);
        // 2000000 of 4000000 bytes are done, which binds as 50 %.
        DownloadQueue.queue.add(task(4000000, false, 5, 2000000));
        DownloadQueue.queue.add(task(4000000, false, 10, 0));
        RecyclerView rv = show(1);
        // Each row's label, card colour and progress follow its status, in queue order 3, 4, 5 and
        // 10.
        int[] colors = {R.color.white, R.color.paused_color, R.color.failed_color, R.color.exporting_color};
        String[] labels = {"Downloading...", "Paused", "Resume download!", "Merging..."};
        int[] progress = {0, 0, 50, 0};
        for (int i = 0; i < 4; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[i], text(row, R.id.item_pro_speed_tv));
            assertEquals(app.getColor(colors[i]), ((CardView) row).getCardBackgroundColor().getDefaultColor());
            assertEquals(progress[i], ((ProgressBar) row.findViewById(R.id.item_pro_progressBar)).getProgress());
        }
        // The size reads downloaded over total; the unknown total shows as 0 Bytes.
        assertEquals("500 Bytes/0 Bytes", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.item_fin_size_tv));
        // "0P" hides the label; the same row recycled for a 720P download shows it again.
        View label = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pro_resolution_tv);
        // Row 1 is the task with the 0P quality.
        assertEquals(View.GONE, label.getVisibility());
        // Rebinds row 1's holder with task 0's data, which has a 720 height.
        rv.getAdapter().onBindViewHolder(rv.findViewHolderForAdapterPosition(1), 0);
        assertEquals(View.VISIBLE, label.getVisibility());

        // A status 3 task is not playable yet, so tapping it only shows a toast.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Video file is not ready yet!", ShadowToast.getTextOfLatestToast());
        // The status 5 row starts the player with the task's file path and its height.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("/data/id5.mp4", play.getStringExtra("com.valdaro.hdvideodownloader.video.path"));
        assertEquals(720, play.getIntExtra("com.valdaro.hdvideodownloader.height", 0));

        StringBuilder menus = new StringBuilder();
        DownloadTask t = (DownloadTask) DownloadQueue.queue.get(0);
        // Cycles task 0 through these statuses and records the menu each one gets. A status with
        // no menu adds only its number, as 2 does.
        for (int status : new int[] {1, 3, 4, 5, 11, 13, 2}) {
            t.status = status;
            PopupWindow before = shadowOf(app).getLatestPopupWindow();
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_pro_options_img).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            menus.append(status).append(':');
            // Robolectric keeps the last popup, so a new menu shows up only as a different window
            // object.
            if (popup != before) {
                ListView list = (ListView) popup.getContentView();
                for (int i = 0; i < list.getAdapter().getCount(); i++) menus.append(((MenuItem) list.getAdapter().getItem(i)).getTitle()).append(',');
                // Closed so the next status's click starts from no open menu.
                popup.dismiss();
            }
            menus.append(' ');
        }
        assertEquals("1:Cancel, 3:Pause,Cancel, 4:Resume,Cancel, 5:Retry,Cancel, 11:Retry merging,Cancel, 13:Export to gallery,Cancel, 2: ",
                menus.toString());
    }
}
