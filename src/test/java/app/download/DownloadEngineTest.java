/*
 * Drives whole downloads through a local media server and the running activity, then checks task
 * statuses, the requests the server saw, files left on disk and MediaStore rows. Each test starts
 * downloads, waits until a task reaches an expected status and reads back the exported bytes. The
 * status numbers carry the meanings given in the test comments, such as 13 for a failed export and
 * 14 for a finished one. Helpers here read the queue badges, the last Range header and HLS
 * chapters found by loading a page.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.browser.FormatUtils;
import app.download2.MediaMerger;
import app.media.Playlist;
import app.util.MediaUtils;
import com.valdaro.hdvideodownloader.MainActivity;
import com.xloader.HDvideodownloader.R;
import downloads.DownloadRecord;
import downloads.DownloadStatus;
import media.Chapter;
import media.Segment;
import okhttp3.mockwebserver.RecordedRequest;
import social.AudioStream;
import social.SocialItem;
import tasks.DownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Issue 4, jobs 4-8: the queue, MP4, HLS and social downloads, export and the finished record. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest extends EngineFixture {

    /**
     * Every write throws, so an export into a row using this stream fails as if storage were full;
     * the tests expect status 13 and a low-storage toast from it.
     */
    static final OutputStream FULL = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            throw new IOException("no space left");
        }
    };

    /**
     * The MediaStore video URI for a row id, used to attach FULL to rows before an export inserts
     * them.
     */
    static Uri row(long id) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * Child 1 of the bottom-nav item at slot holds the badge text; the tests read slot 1 for the
     * queue count and slot 2 for finished downloads.
     */
    String badge(int slot) {
        return ((TextView) ((FrameLayout) activity.bottomNav.getChildAt(slot)).getChildAt(1)).getText().toString();
    }

    /**
     * Keeps the header of the last GET, so after a resume it is the resumed request's Range; null
     * if no GET was seen.
     */
    String lastRange() {
        String range = null;
        for (RecordedRequest r : seen) if (r.getMethod().equals("GET")) range = r.getHeader("Range");
        return range;
    }

    /**
     * Loading is asynchronous, so it waits until the playlist is stored under the id derived from
     * the URL.
     */
    Chapter hls(String path) throws InterruptedException {
        load(url(path));
        String id = MediaUtils.idFromUrl(url(path));
        await("playlist " + path, () -> MainActivity.videoByUrl.containsKey(id));
        return MainActivity.videoByUrl.get(id);
    }

    /** Job 4: at most four run at once, a repeat is refused, an ended task frees its slot. */
    @Test
    public void queueRunsFourAtOnceAndStartsTheNextWhenOneEnds() throws Exception {
        throttle = 1000;
        List<DownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            files.put("/q" + i + ".mp4", new byte[100000]);
            tasks.add(download(mp4("/q" + i + ".mp4")));
        }
        // Five 100000-byte files are queued; four should reach status 3 while the fifth stays at
        // 1, leaving no free slot and a badge of 5.
        await("four running", () -> tasks.stream().filter(t -> t.status == 3).count() == 4);
        assertEquals(1, tasks.get(4).status);
        assertEquals(0, DownloadQueue.freeSlots);
        assertEquals("5", badge(1));

        // Queuing the same item again shows a toast and leaves the queue at five.
        download(mp4("/q0.mp4"));
        assertEquals("Already in download que.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DownloadQueue.queue.size());

        // Cancel only after bytes arrive, so a running task is stopped; its slot then goes to the
        // fifth, and the cancelled one leaves the queue.
        await("progress", () -> tasks.get(0).downloadedBytes > 0);
        menu(R.id.menu_cancel_download, tasks.get(0));
        await("the fifth starts", () -> tasks.get(4).status == 3);
        assertEquals(6, tasks.get(0).status);
        assertEquals(4, DownloadQueue.queue.size());

        // With no activity attached, a new download is still queued.
        DownloadQueue.activity = null;
        files.put("/q5.mp4", new byte[100000]);
        download(mp4("/q5.mp4"));
        assertEquals(5, DownloadQueue.queue.size());
    }

    /** Job 5: pause keeps the part, resume asks for the rest by Range; cancel deletes the folder. */
    @Test
    public void mp4DownloadPausesResumesAndExports() throws Exception {
        serveMedia();
        byte[] v = files.get("/m/v.mp4");
        throttle = 10000;
        DownloadTask task = download(mp4("/m/v.mp4"));
        File file = new File(folder(task), "video.mp4");
        // Pausing once some bytes exist must leave a part smaller than the source, proving the
        // pause stopped it midway.
        await("first bytes", () -> file.length() > 0);
        menu(R.id.menu_pause_download, task);
        awaitStatus(task, 4);
        long part = file.length();
        assertTrue(part > 0 && part < v.length);

        throttle = 0;
        menu(R.id.menu_resume_download, task);
        awaitStatus(task, 14);
        // The resume asks only for the bytes after the saved part, so a 4096-byte part would give
        // bytes=4096-; the exported bytes equal the source and the working folder is gone.
        assertEquals("bytes=" + part + "-", lastRange());
        assertArrayEquals(v, exportedBytes(task));
        assertFalse(folder(task).exists());

        throttle = 10000;
        files.put("/c.mp4", v);
        // Cancelling instead must remove the folder without exporting.
        DownloadTask cancelled = download(mp4("/c.mp4"));
        await("first bytes", () -> new File(folder(cancelled), "video.mp4").length() > 0);
        menu(R.id.menu_cancel_download, cancelled);
        awaitStatus(cancelled, 6);
        assertFalse(folder(cancelled).exists());
    }

    /** Pause (51) and cancel (52) sent through task.handler stop a running MP4, HLS and social download. */
    @Test
    public void controlMessagesSentThroughTheTaskHandlerTakeEffect() throws Exception {
        serveMedia();
        throttle = 10000;
        // byteend=* is filled in with the stream size by the social download, as
        // socialDownloadMergesVideoAndAudio checks.
        String q = "?x=1&bytestart=0&byteend=*";
        SocialItem social = new SocialItem("s", url("/m/vo.mp4") + q, "s", "", 12000, files.get("/m/vo.mp4").length, 240, 320);
        social.audio = new AudioStream(12000, files.get("/m/ao.mp4").length, url("/m/ao.mp4") + q, "a");
        DownloadTask[] tasks = {download(mp4("/m/v.mp4")), download(hls("/m/p.m3u8")), download(social)};
        int[] what = {51, 51, 52}, status = {4, 4, 6};
        for (int i = 0; i < 3; i++) {
            DownloadTask t = tasks[i];
            // task.handler is null until the download has started, so the message is sent only
            // after this wait.
            await("running", () -> t.handler != null);
            Message m = new Message();
            // arg2 carries the control code: 51 pauses and 52 cancels, giving statuses 4 and 6.
            m.arg2 = what[i];
            t.handler.sendMessage(m);
        }
        for (int i = 0; i < 3; i++) awaitStatus(tasks[i], status[i]);
    }

    /**
     * A 200 answer to a Range request replaces the part; 4xx gives 8 and forgets the item (MP4 and
     * HLS, by id), 5xx 9; a social download keeps the 8 its audio got.
     */
    @Test
    public void serverAnswersSetTheStatus() throws Exception {
        serveMedia();
        // With ignoreRange set, a Range request gets the whole file, so the 1000 bytes already on
        // disk must be replaced, not appended to.
        ignoreRange = true;
        byte[] v = files.get("/m/v.mp4");
        Chapter whole = mp4("/m/v.mp4");
        File dir = new File(MainActivity.externalPath, whole.id);
        dir.mkdirs();
        // A 1000-byte part in the item's folder makes the download ask for bytes=1000-.
        Files.write(new File(dir, "video.mp4").toPath(), Arrays.copyOf(v, 1000));
        DownloadTask t = download(whole);
        awaitStatus(t, 14);
        assertEquals("bytes=1000-", lastRange());
        assertArrayEquals(v, exportedBytes(t));

        files.put("/gone.mp4", v);
        codes.put("/gone.mp4", 404);
        files.put("/busy.mp4", v);
        codes.put("/busy.mp4", 503);
        // The HLS chapter's only segment points at the 404 file, so its segment fetch fails with a
        // 4xx.
        Chapter gone = mp4("/gone.mp4"), hls = new Chapter("h", "", PAGE, null, 0, true, "h");
        hls.playlist = new Playlist("h");
        hls.playlist.segments.add(new Segment(4, url("/gone.mp4")));
        SocialItem social = new SocialItem("s", url("/m/vo.mp4") + "?x=1&bytestart=0&byteend=*", "s", "", 12000, files.get("/m/vo.mp4").length, 240, 320);
        // The audio URL is not served, so the social download ends with the 8 from its audio
        // although its video is fine.
        social.audio = new AudioStream(12000, 9, url("/none.mp4") + "?x=1&bytestart=0&byteend=*", "n");
        // Registered in both maps so the 4xx path can be seen removing them; empty maps afterwards
        // show both were forgotten.
        for (Chapter c : new Chapter[]{gone, hls}) {
            MainActivity.videoByUrl.put(c.id, c);
            MainActivity.urlCache.put(c.id, c.id);
        }
        DownloadTask[] tasks = {download(gone), download(mp4("/busy.mp4")), download(hls), download(social)};
        int[] status = {8, 9, 8, 8};
        for (int i = 0; i < 4; i++) awaitStatus(tasks[i], status[i]);
        assertTrue(MainActivity.videoByUrl.isEmpty());
        assertTrue(MainActivity.urlCache.isEmpty());
    }

    /** Job 6: a plain and an AES-128 list are joined, merged by ffmpeg and exported alike. */
    @Test
    public void hlsDownloadsDecryptMergeAndExport() throws Exception {
        serveMedia();
        DownloadTask plain = download(hls("/m/p.m3u8")), aes = download(hls("/m/a.m3u8"));
        awaitStatus(plain, 14);
        awaitStatus(aes, 14);
        byte[] out = exportedBytes(plain);
        // Bytes 4 to 7 of an MP4 hold the ftyp box type, showing the merge wrote an MP4.
        assertEquals("ftyp", new String(out, 4, 4));
        assertArrayEquals(out, exportedBytes(aes));
        await("recorded", () -> DownloadQueue.history.size() == 2);
        assertEquals(12000, ((DownloadRecord) DownloadQueue.history.get(0)).getDuration());
    }

    /**
     * AES-128 parts decrypt with the list's IV, or else with their media sequence number; the
     * frame at the end of the first part gives the size.
     */
    @Test
    public void aesPartsDecryptWithTheListIvOrTheirSequenceNumber() throws Exception {
        serveMedia();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV attribute is given, so each part's IV is its media sequence number, starting at 5,
        // written big-endian into 16 bytes.
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:5\n#EXT-X-KEY:METHOD=AES-128,URI=\"/m/k.bin\"\n");
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            byte[] part = files.get("/m/p" + i + ".ts"), iv = new byte[16];
            plain.write(part);
            // Part i gets sequence 5 + i, so part 0's IV is fifteen zero bytes followed by 5.
            iv[15] = (byte) (5 + i);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(files.get("/m/k.bin"), "AES"), new IvParameterSpec(iv));
            files.put("/s/" + i + ".ts", cipher.doFinal(part));
            list.append("#EXTINF:4,\n").append(i).append(".ts\n");
        }
        files.put("/s/s.m3u8", (list + "#EXT-X-ENDLIST\n").getBytes());
        // Every export row gets a failing stream, so both downloads stop at 13 with the joined
        // video.mp4 still on disk to inspect.
        for (long i = 1; i < 10; i++) resolver.registerOutputStream(row(i), FULL);
        for (String path : new String[]{"/m/a.m3u8", "/s/s.m3u8"}) {
            Chapter chapter = hls(path);
            File joined = new File(MainActivity.externalPath, chapter.id + "/video.mp4");
            // A 320 by 240 frame at 4 s, the end of the first 4-second part, is where the size is
            // read; its height gives quality 240P.
            ShadowMediaMetadataRetriever.addFrame(joined.getAbsolutePath(), 4_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            awaitStatus(download(chapter), 13);
            // Both lists, one with its own IV and one relying on sequence numbers, must decrypt to
            // the concatenated plain parts.
            assertArrayEquals(path, plain.toByteArray(), Files.readAllBytes(joined.toPath()));
            assertEquals("240P", chapter.quality);
        }
    }

    /** Job 6: a merge that fails gives 11, and "Retry merge" runs it again. */
    @Test
    public void aFailedMergeIsRetriedFromTheMenu() throws Exception {
        serveMedia();
        // A single part of 60000 zero bytes is not valid media, so the merge fails and leaves
        // status 11.
        files.put("/bad/g.m3u8", "#EXTM3U\n#EXTINF:4,\ng0.ts\n#EXT-X-ENDLIST\n".getBytes());
        files.put("/bad/g0.ts", new byte[60000]);
        DownloadTask task = download(hls("/bad/g.m3u8"));
        awaitStatus(task, 11);
        // Replacing the output with a real part lets the retried merge succeed.
        Files.write(task.outputFile.toPath(), files.get("/m/p0.ts"));
        menu(R.id.menu_retry_merge, task);
        awaitStatus(task, 14);
        assertEquals("ftyp", new String(exportedBytes(task), 4, 4));
    }

    /** Job 7: video and audio fetched by byte span, merged into one file with both streams. */
    @Test
    public void socialDownloadMergesVideoAndAudio() throws Exception {
        serveMedia();
        String q = "?x=1&bytestart=0&byteend=*";
        int size = files.get("/m/vo.mp4").length;
        SocialItem item = new SocialItem("s", url("/m/vo.mp4") + q, "s", "", 12000, size, 240, 320);
        item.audio = new AudioStream(12000, files.get("/m/ao.mp4").length, url("/m/ao.mp4") + q, "a");
        DownloadTask task = download(item);
        awaitStatus(task, 14);
        // The first request shows byteend=* replaced with the video's size.
        assertEquals("/m/vo.mp4?x=1&bytestart=0&byteend=" + size, seen.get(0).getPath());
        File out = new File(media(), "out.mp4");
        Files.write(out.toPath(), exportedBytes(task));
        // ffprobe must exist at /usr/bin; its csv output lists one line per stream, video then
        // audio.
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", out.getPath()).start();
        assertEquals("video\naudio\n", new String(probe.getInputStream().readAllBytes()));
    }

    /**
     * Job 8: one pending MediaStore row per export; with no stream it fails (13), "Export to
     * gallery" retries it (14), and the record goes first into the history, saved, counted, with the
     * exported file's size on its New Downloads row.
     */
    @Test
    public void exportRetriedFromTheMenuAndRecorded() throws Exception {
        serveMedia();
        // Only row 1 gets the failing stream, so the first export gives 13 while the export from
        // the menu can succeed.
        resolver.registerOutputStream(row(1), FULL);
        DownloadTask task = download(mp4("/m/v.mp4"));
        awaitStatus(task, 13);
        // One export makes one insert, marked pending, with the gallery path and MIME type.
        assertEquals(1, resolver.getInsertStatements().size());
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Movies/DownloadHub", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(1, (int) row.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals("video/mp4", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        await("toast", () -> "Free storage space may be low!".equals(ShadowToast.getTextOfLatestToast()));

        menu(R.id.menu_export_to_gallery, task);
        await("recorded", () -> !DownloadQueue.history.isEmpty());
        assertEquals(14, task.status);
        assertArrayEquals(files.get("/m/v.mp4"), exportedBytes(task));
        // Success clears IS_PENDING through the first update.
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        DownloadRecord record = (DownloadRecord) DownloadQueue.history.get(0);
        assertEquals(task.savedUri, record.getFileUri());
        assertEquals(task.savedUri, DownloadStatus.records.get(0).getFileUri());
        assertEquals(files.get("/m/v.mp4").length, DownloadStatus.records.get(0).getFileSize());
        // The finished record shows in the slot 2 badge, and the queue is empty.
        assertEquals("1", badge(2));
        assertTrue(DownloadQueue.queue.isEmpty());
        // Showing tab 2 and idling the main looper builds its fragment, whose size line must match
        // formatSize of the exported length.
        activity.bottomNav.show(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = activity.currentFragment.getView().findViewById(R.id.item_fin_size_tv);
        assertEquals(FormatUtils.formatSize(files.get("/m/v.mp4").length), size.getText().toString());
    }

    /** An empty file to export (result 3) leaves 13, never 12. */
    @Test
    public void exportingAnEmptyFileFails() throws Exception {
        DownloadTask task = new DownloadTask(new Chapter("e", url("/e.mp4"), PAGE, null, 1, false, "e"), PAGE);
        folder(task).mkdirs();
        task.outputFile = new File(folder(task), "video.mp4");
        task.outputFile.createNewFile();
        task.status = 13;
        // run() is called on the test thread, so the status can be checked right after it returns.
        new MediaMerger(activity, task, null).run();
        assertEquals(13, task.status);
    }
}
