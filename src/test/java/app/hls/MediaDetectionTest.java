/*
 * Reports resources with load() as the WebView would and checks what detection lists in
 * MainActivity's static collections: plain mp4s behind redirects, the short-clip setting, HLS
 * master and media playlists, and a social page's separate video and audio spans. Durations and
 * frames come from ShadowMediaMetadataRetriever entries keyed by the exact URL the code opens, so
 * each test registers them before loading. Fetches run on worker threads that post back to the
 * main looper, so assertions wait with await.
 */
package app.hls;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addException;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;

import android.graphics.Bitmap;

import app.download.DownloadQueue;
import app.download.EngineFixture;
import app.storage.SettingsStore;
import app.util.MediaUtils;
import com.valdaro.hdvideodownloader.MainActivity;
import media.Chapter;
import media.Segment;
import social.AudioStream;
import social.SocialItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.util.DataSource;

/** Issue 4, jobs 1-3: media a page loads become listed items; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetectionTest extends EngineFixture {

    /**
     * A blank 320x240 frame; the listed width and height are read from it.
     */
    static Bitmap frame() {
        return Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    }

    /**
     * The same id function the app uses, so ids are compared rather than rebuilt.
     */
    static String id(String url) {
        return MediaUtils.idFromUrl(url);
    }

    /** Job 1: an .mp4 behind a relative redirect becomes one listed Chapter with its metadata. */
    @Test
    public void detectsAnMp4AndListsItOnce() throws Exception {
        files.put("/media/clip.mp4", new byte[60000]);
        files.put("/small.mp4", new byte[40000]);
        // A relative Location: "../media/clip.mp4" from /r/clip.mp4 resolves to /media/clip.mp4.
        moved.put("/r/clip.mp4", "../media/clip.mp4");
        String real = url("/media/clip.mp4"), clip = url("/r/clip.mp4");
        // Metadata is registered on the resolved URL only, so the detector has to follow the
        // redirect before opening the clip.
        addMetadata(real, METADATA_KEY_DURATION, "12000");
        addFrame(real, 6_000_000L, frame());

        load(clip);
        await("metadata", () -> !MainActivity.videoList.isEmpty() && ((Chapter) MainActivity.videoList.get(0)).metadataLoaded);
        Chapter c = (Chapter) MainActivity.videoList.get(0);
        // The id keeps the loaded URL while getUrl returns the resolved one.
        assertEquals(id(clip), c.id);
        assertEquals(real, c.getUrl());
        assertEquals(60000, c.getSize());
        assertEquals(12000, c.duration);
        assertEquals(320, c.width);
        assertEquals(240, c.height);
        assertTrue(new File(c.thumbnailPath).length() > 0);

        // The clip is reported again, then a second file with no registered metadata.
        load(clip);
        load(url("/small.mp4"));
        // Waits until the clip's entry has been replaced by a refetch and small.mp4 has been
        // fetched; the list still holds the original instance only once, and small.mp4 is not in
        // it.
        await("both fetched", () -> MainActivity.videoByUrl.get(c.id) != c && MainActivity.videoByUrl.containsKey(id(url("/small.mp4"))));
        assertEquals(Arrays.asList(c), MainActivity.videoList);
    }

    /** A clip under 10 s leaves the list (message 62) only while "hide short videos" is on. */
    @Test
    public void shortClipsAreHiddenOnlyWhenTheSettingIsOn() throws Exception {
        // 8000 ms is under the 10 s limit.
        for (String p : new String[]{"/a.mp4", "/b.mp4"}) {
            files.put(p, new byte[60000]);
            addMetadata(url(p), METADATA_KEY_DURATION, "8000");
            addFrame(url(p), 4_000_000L, frame());
        }
        String a = id(url("/a.mp4")), b = id(url("/b.mp4"));
        load(url("/a.mp4"));
        // Listed in videoByUrl but not in videoList: the hide setting is on by default here.
        await("a dropped", () -> MainActivity.videoByUrl.containsKey(a) && MainActivity.videoList.isEmpty());
        // The change only affects clips processed after it; a.mp4 stays off the list.
        SettingsStore.settings.downloadSettingsModel.hideShortVideos = false;
        load(url("/b.mp4"));
        await("b kept", () -> MainActivity.videoByUrl.containsKey(b) && MainActivity.videoByUrl.get(b).metadataLoaded);
        assertEquals(b, MainActivity.videoList.get(0).getId());
    }

    /** Job 2: a master list fans out into its variants, plain and AES-128, each a listed Chapter. */
    @Test
    public void detectsTheVariantsOfAMasterPlaylist() throws Exception {
        serveMedia();
        // One variant URI is absolute and one relative; ../m/a.m3u8 from /hls/ resolves to
        // /m/a.m3u8.
        files.put("/hls/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n/m/p.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000\n../m/a.m3u8\n").getBytes());
        load(url("/hls/master.m3u8"));
        String p = id(url("/m/p.m3u8")), a = id(url("/m/a.m3u8"));
        await("both variants listed", () -> MainActivity.videoList.size() == 2);
        // urlGroups maps the master's id to its variants' ids in playlist order.
        assertEquals(Arrays.asList(p, a), MainActivity.urlGroups.get(id(url("/hls/master.m3u8"))));
        for (String v : new String[]{p, a}) {
            Chapter c = MainActivity.videoByUrl.get(v);
            assertTrue(MainActivity.videoList.contains(c));
            // HLS durations are whole seconds here, while mp4 durations are milliseconds.
            assertEquals(12, c.duration);
            assertEquals(3, c.playlist.segmentCount());
            // An HLS Chapter's size is its first part's length: p0.ts for the plain list, a5.ts
            // for the encrypted one.
            assertEquals(files.get("/m/" + (v == p ? "p0" : "a5") + ".ts").length, c.getSize());
        }
        // The key is fetched only for the AES-128 variant; the plain one has none.
        assertArrayEquals("0123456789abcdef".getBytes(), MainActivity.videoByUrl.get(a).playlist.key);
        assertNull(MainActivity.videoByUrl.get(p).playlist.key);
    }

    /**
     * URIs resolve against the list's own URL (after a relative redirect), EXTINF may carry a
     * title, the duration sum is rounded once; live lists (also one cut after an EXTINF), other
     * key methods and keys that are not 16 bytes long are refused.
     */
    @Test
    public void playlistRules() throws Exception {
        // Media sequence 7, one titled EXTINF, and segment URIs that are root-relative, absolute
        // and relative.
        String segs = "#EXT-X-MEDIA-SEQUENCE:7\n#EXTINF:4.5,first part\n/root/s1.ts\n#EXTINF:4.5,\n"
                + url("/abs/s2.ts") + "\n#EXTINF:4.5\nrel/s3.ts\n";
        files.put("/a/b/list.m3u8", ("#EXTM3U\n" + segs + "#EXT-X-ENDLIST\n").getBytes());
        // Only the first segment is served.
        files.put("/root/s1.ts", new byte[9]);
        moved.put("/go/list.m3u8", "/a/b/list.m3u8");
        // Fetched through the redirect, so rel/s3.ts resolves against /a/b/ and not /go/.
        M3u8Fetcher f = fetch("/go/list.m3u8", "list");
        List<String> urls = new ArrayList<>();
        for (Segment s : f.playlist.segments) urls.add(s.url);
        assertEquals(Arrays.asList(url("/root/s1.ts"), url("/abs/s2.ts"), url("/a/b/rel/s3.ts")), urls);
        assertEquals(7, f.playlist.mediaSequence);
        await("chapter", () -> MainActivity.videoByUrl.containsKey("list"));
        // 3 x 4.5 = 13.5 rounds once to 14; rounding each part would give 15 or 12.
        assertEquals(14, MainActivity.videoByUrl.get("list").duration);

        // No EXT-X-ENDLIST, so the list is live.
        files.put("/live.m3u8", ("#EXTM3U\n" + segs).getBytes());
        files.put("/sample.m3u8", ("#EXTM3U\n#EXT-X-KEY:METHOD=SAMPLE-AES,URI=\"k.bin\"\n" + segs + "#EXT-X-ENDLIST\n").getBytes());
        files.put("/short.m3u8", ("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"k.bin\"\n" + segs + "#EXT-X-ENDLIST\n").getBytes());
        // A 15-byte key, one short of what AES-128 needs.
        files.put("/k.bin", new byte[15]);
        files.put("/cut.m3u8", ("#EXTM3U\n" + segs + "#EXTINF:4.5,\n").getBytes());
        for (String p : new String[]{"/live.m3u8", "/sample.m3u8", "/short.m3u8", "/cut.m3u8"}) {
            // A refused list leaves playlist null once run() returns.
            assertNull(p, fetch(p, "x").playlist);
        }
    }

    M3u8Fetcher fetch(String path, String taskId) {
        // The fetcher runs on the test thread; taskId becomes its Chapter's key in videoByUrl,
        // which is why the lookup above uses "list".
        M3u8Fetcher f = new M3u8Fetcher("t", url(path), tab, taskId, PAGE, "UA");
        f.run();
        return f;
    }

    /** A social fetch that fails still reports it: a source the retriever can't open, a redirect cycle. */
    @Test
    public void failedSocialFetchesAreReported() throws Exception {
        // Puts the tab on a social page, so later resources are handled as social spans.
        tab.webView.loadUrl("https://www.facebook.com/watch");
        files.put("/bad.mp4", new byte[9]);
        // The failure is registered on the URL with bytestart=0 and byteend=*, the form the
        // detector opens whatever span was loaded.
        addException(DataSource.toDataSource(url("/bad.mp4") + "?x=1&bytestart=0&byteend=*"), new IllegalArgumentException());
        moved.put("/c1.mp4", "/c2.mp4");
        // c1.mp4 and c2.mp4 redirect to each other, the second time through a relative Location.
        moved.put("/c2.mp4", "c1.mp4");
        load(url("/bad.mp4") + "?x=1&bytestart=5&byteend=9");
        load(url("/c1.mp4") + "?x=1&bytestart=5&byteend=9");
        // Exactly two "fail reason" lines under the MainActivity tag: one for the source that
        // can't be opened, one for the cycle.
        await("two failures", () -> ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.contains("fail reason")).count() == 2);
    }

    /** Job 3: a Facebook page's video-only and audio-only spans; the audio is attached at download. */
    @Test
    public void detectsASocialVideoAndItsAudioTrack() throws Exception {
        serveMedia();
        tab.webView.loadUrl("https://www.facebook.com/watch");
        // As above, the whole-file form is registered, not the spans loaded below.
        String q = "?x=1&bytestart=0&byteend=*", v = url("/m/vo.mp4") + q, a = url("/m/ao.mp4") + q;
        addMetadata(v, METADATA_KEY_DURATION, "12000");
        addFrame(v, 6_000_000L, frame());
        addMetadata(a, METADATA_KEY_DURATION, "12040");
        // Span URLs with different byte ranges each become one item whose URL is the whole-file
        // form.
        load(url("/m/vo.mp4") + "?x=1&bytestart=800&byteend=1600");
        load(url("/m/ao.mp4") + "?x=1&bytestart=900&byteend=1800");
        await("video and audio", () -> !MainActivity.videoList.isEmpty() && !MainActivity.audioTrackList.isEmpty());
        SocialItem video = (SocialItem) MainActivity.videoList.get(0);
        AudioStream audio = MainActivity.audioTrackList.get(0);
        assertEquals(v, video.getUrl());
        // The size is the whole file's length, not the 801-byte span's.
        assertEquals(files.get("/m/vo.mp4").length, video.getSize());
        assertEquals(240, video.height);
        assertEquals(a, audio.url);
        assertEquals(12040, audio.duration);

        // With a second candidate track present, downloading shows a dialog and queues nothing.
        MainActivity.audioTrackList.add(new AudioStream(11500, 9, url("/o.mp4"), "o"));
        activity.downloadVideo(video);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DownloadQueue.queue.isEmpty());

        MainActivity.audioTrackList.remove(1);
        DownloadQueue.freeSlots = 0; // no free slot: the task waits in the queue
        // With a single track left, the queued item carries the same AudioStream instance that was
        // detected.
        assertSame(audio, ((SocialItem) download(video).item).audio);
    }
}
