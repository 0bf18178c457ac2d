/*
 * Shared base for the engine's Robolectric tests. Each test gets a fresh HTTPS MockWebServer whose
 * dispatcher answers from the mutable maps files, moved and codes. It also gets a MainActivity,
 * started only after the app's static singletons and caches are reset, so nothing leaks from an
 * earlier test. Media fixtures are built once by running ffmpeg into a temp folder and are reused
 * through the static media field. Helpers report resource loads as the WebView would, run the main
 * looper until a condition holds, press the download button and a row's menu, and read what a task
 * exported. startApp must run before url(), tab or resolver are used, and stopApp waits for both
 * worker pools and restores the default SSL factory.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.PopupMenu;

import app.browser.BrowserTabFragment;
import app.browser.MenuActionListener;
import app.browser.ProgressFragment;
import app.storage.SettingsStore;
import app.storage.TabsManager;
import app.ui.callbacks.AppState;
import app.util.MediaUtils;
import com.valdaro.hdvideodownloader.MainActivity;
import downloads.DownloadStatus;
import items.DownloadItem;
import media.Chapter;
import remote.RemoteDatabase;
import tasks.DownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The engine's tests start MainActivity as the app does, against a local HTTPS server (HEAD
 * answers, Range and bytestart/byteend slices, redirects, set statuses, a throttle) and media
 * made by Debian's ffmpeg in a temp folder. MediaStore rows get output streams 1..9 in exported.
 */
public abstract class EngineFixture {
    /**
     * The page set on the tab's state and loaded into its WebView; mp4() also passes it as each
     * Chapter's page.
     */
    protected static final String PAGE = "https://localhost/page";
    /**
     * Null until the first media() call; static, so every test class and test in the run shares
     * one folder.
     */
    protected static File media;

    protected Application app;
    protected ShadowContentResolver resolver;
    /**
     * Request path to body; answer() serves from it. The maps are concurrent because dispatcher
     * threads read them while tests keep writing.
     */
    protected final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Path to Location header for a 302. It is checked before files, so a redirect wins over a
     * body; values may be relative.
     */
    protected final Map<String, String> moved = new ConcurrentHashMap<>();
    /**
     * Path to a status sent for GET instead of the body. HEAD is answered earlier, so it still
     * reports the length.
     */
    protected final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /**
     * Every request in arrival order, including redirects, 404s and HEADs.
     */
    protected final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    /**
     * MediaStore video id to the stream that captures what the app writes to that content URI.
     */
    protected final Map<Long, ByteArrayOutputStream> exported = new ConcurrentHashMap<>();
    protected volatile boolean ignoreRange;
    /**
     * Bytes sent per 100 ms when above 0; 0 sends bodies at full speed.
     */
    protected volatile int throttle;
    protected MockWebServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected BrowserTabFragment tab;
    /**
     * The default factory before startApp replaced it; stopApp puts it back.
     */
    SSLSocketFactory trusted;

    /** ffmpeg's 12 s clip (v.mp4), its video and audio alone, and HLS lists of 4 s parts. */
    protected static synchronized File media() throws Exception {
        // Synchronized together with this check, so concurrent callers never run ffmpeg twice.
        if (media != null) return media;
        File d = Files.createTempDirectory("t4media").toFile();
        // One keyframe per 25 frames is one per second at 25 fps, so the 4 s HLS cuts below land
        // on keyframes and give three parts.
        ff(d, "-f lavfi -i testsrc=duration=12:size=320x240:rate=25 -f lavfi -i sine=duration=12"
                + " -c:v libx264 -preset ultrafast -g 25 -c:a aac -shortest v.mp4");
        // Stream copies with audio dropped (vo.mp4) and video dropped (ao.mp4), used as separate
        // video-only and audio-only sources.
        ff(d, "-i v.mp4 -an -c copy vo.mp4");
        ff(d, "-i v.mp4 -vn -c copy ao.mp4");
        String hls = "-i v.mp4 -c copy -f hls -hls_time 4 -hls_playlist_type vod ";
        // The plain media list p.m3u8 with parts p0.ts to p2.ts (12 s / 4 s = 3).
        ff(d, hls + "-hls_segment_filename p%d.ts p.m3u8");
        // A 16-byte key, the only length the playlist code accepts for AES-128.
        Files.write(new File(d, "k.bin").toPath(), "0123456789abcdef".getBytes());
        // ffmpeg's key info format: the first line is the URI written into the list (relative
        // k.bin), the second the file it reads the key from.
        Files.write(new File(d, "ki.txt").toPath(), ("k.bin\n" + d + "/k.bin\n").getBytes());
        // Numbering starts at 5, so the encrypted list's first part is a5.ts and its media
        // sequence is not 0.
        ff(d, hls + "-hls_key_info_file ki.txt -start_number 5 -hls_segment_filename a%d.ts a.m3u8");
        // Deleted at JVM exit rather than per test, because the folder is shared by every test.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> util.FileUtils.deleteRecursively(d)));
        return media = d;
    }

    protected static void ff(File dir, String args) throws Exception {
        // The args are split on single spaces, so no argument may itself contain a space; the temp
        // path goes into ki.txt, not onto the command line.
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-loglevel", "error", "-y"));
        cmd.addAll(Arrays.asList(args.split(" ")));
        // The ffmpeg arguments are the assertion message, so a failing build names its command;
        // inheritIO shows ffmpeg's own errors.
        assertEquals(args, 0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
    }

    /** Serves every file of the media folder under /m/. */
    protected void serveMedia() throws Exception {
        // Everything goes under /m/, so segment and key names in the lists resolve beside them,
        // e.g. p0.ts to /m/p0.ts.
        for (File f : media().listFiles()) files.put("/m/" + f.getName(), Files.readAllBytes(f.toPath()));
    }

    protected String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Checks run in a fixed order: record, redirect, missing, HEAD, forced status, then slicing.
     * So a moved path redirects even for HEAD, and a HEAD to a path in codes still gets its
     * length.
     */
    protected MockResponse answer(RecordedRequest request) {
        seen.add(request);
        HttpUrl u = request.getRequestUrl();
        String path = u.encodedPath();
        if (moved.containsKey(path)) return new MockResponse().setResponseCode(302).setHeader("Location", moved.get(path));
        byte[] b = files.get(path);
        if (b == null) return new MockResponse().setResponseCode(404);
        if (request.getMethod().equals("HEAD")) return new MockResponse().setHeader("Content-Length", b.length);
        if (codes.containsKey(path)) return new MockResponse().setResponseCode(codes.get(path));
        int from = 0, to = b.length, code = 200;
        String range = request.getHeader("Range");
        // Query slicing beats the Range header: byteend is inclusive and clamped to the body, and
        // the status stays 200. For a 10000-byte body, bytestart=800&byteend=1600 sends bytes
        // 800..1600, which is 801 bytes.
        if (u.queryParameter("bytestart") != null) {
            from = Integer.parseInt(u.queryParameter("bytestart"));
            to = Math.min(b.length, Integer.parseInt(u.queryParameter("byteend")) + 1);
        } else if (range != null && !ignoreRange) {
            // Only the open form "bytes=N-" is parsed: substring(6) skips "bytes=" and the
            // trailing "-" is dropped. So "bytes=500-" sends from 500 to the end with 206.
            from = Integer.parseInt(range.substring(6, range.length() - 1));
            code = 206;
        }
        MockResponse r = new MockResponse().setResponseCode(code).setBody(new Buffer().write(b, from, to - from));
        // throttleBody sends throttle bytes, then pauses 100 ms, repeatedly.
        return throttle > 0 ? r.throttleBody(throttle, 100, TimeUnit.MILLISECONDS) : r;
    }

    @Before
    public void startApp() throws Exception {
        // A self-signed certificate whose subject alternative name matches the host the server
        // binds to below.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        // Every request goes through answer(), so map changes made mid-test apply to the next
        // request.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        // Port 0 lets the OS pick a free port; binding to localhost keeps the certificate's name
        // matching.
        server.start(InetAddress.getByName("localhost"), 0);
        trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpsURLConnection then trusts only the test certificate, so the app's HTTPS fetches
        // reach the mock server.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(cert.certificate()).build().sslSocketFactory());

        app = RuntimeEnvironment.getApplication();
        File db = File.createTempFile("t4db", ".json");
        // Removing the temp file leaves only a fresh, unused path for the database to start from;
        // deleteOnExit covers the file if the app creates it.
        db.delete();
        db.deleteOnExit();
        System.setProperty(RemoteDatabase.FILE_PROPERTY, db.getPath());
        // Statics survive between tests in one JVM, so they are cleared here to mimic a fresh
        // process before the activity starts.
        DownloadQueue.queue = DownloadQueue.history = null;
        MainActivity.urlCache = null;
        MainActivity.videoByUrl = null;
        MainActivity.videoList = null;
        MainActivity.audioTrackList = null;
        MainActivity.mediaByUrl = null;
        MainActivity.audioTrackByUrl = null;
        MainActivity.urlGroups.clear();
        TabsManager.instance = null;
        TabsManager.tabs = new ArrayList<>();
        TabsManager.currentTabIndex = 0;
        SettingsStore.instance = null;
        // Settings are reloaded with their defaults before the activity reads them.
        SettingsStore.getInstance(app);
        DownloadStatus.instance = null;
        DownloadStatus.downloads = null;
        DownloadStatus.records = null;
        AppState.params.clear();
        AppState.totalDownloads = 0;
        // Granted before setup so the activity sees the permission while it starts.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // DownloadQueue.context is only set once the activity has started, so this must follow
        // setup().
        resolver = shadowOf(DownloadQueue.context.getContentResolver());
        // Ids 1 to 9 get capture streams; exportedBytes finds a task's stream by the id in its
        // savedUri, so an id outside this range has none.
        for (long i = 1; i < 10; i++) {
            exported.put(i, new ByteArrayOutputStream());
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, i), exported.get(i));
        }
        tab = activity.currentTab.getFragment();
        // The tab's state and its WebView both point at PAGE, so resources reported by load()
        // belong to that page.
        tab.tabState.data.webpage_url = PAGE;
        tab.webView.loadUrl(PAGE);
    }

    @After
    public void stopApp() throws Exception {
        // The pools are read before the activity is torn down; each must then finish within 20 s
        // or the test fails.
        ExecutorService downloads = DownloadQueue.executor, fetches = MediaUtils.fetchPool;
        controller.pause().stop().destroy();
        server.shutdown();
        assertTrue(downloads.awaitTermination(20, TimeUnit.SECONDS) && fetches.awaitTermination(20, TimeUnit.SECONDS));
        // Drains callbacks the pools posted to the main looper before they stopped.
        shadowOf(Looper.getMainLooper()).idle();
        HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        System.clearProperty(RemoteDatabase.FILE_PROPERTY);
    }

    /** What the WebView reports for each resource a page loads. */
    protected void load(String url) {
        ((WebViewClient) shadowOf(tab.webView).getWebViewClient()).onLoadResource(tab.webView, url);
    }

    /** Runs the main looper until ok holds (worker threads post to it), for at most 20 s. */
    protected void await(String what, BooleanSupplier ok) throws InterruptedException {
        // A 20 s deadline shared by every poll of this call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs what worker threads posted, so ok sees their results; the deadline
            // is checked only after a failed poll.
            shadowOf(Looper.getMainLooper()).idle();
            if (ok.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // A short sleep lets worker threads progress between polls.
            Thread.sleep(10);
        }
    }

    protected void awaitStatus(DownloadTask task, int status) throws InterruptedException {
        try {
            // Waits until the status matches and the task's handler is cleared as well.
            await("status", () -> task.status == status && task.handler == null);
        } catch (AssertionError e) {
            // On timeout, a wrong status fails with expected and actual values; if the status
            // matched but the handler was still set, the timeout error is rethrown.
            assertEquals("status", status, task.status);
            throw e;
        }
    }

    protected Chapter mp4(String path) {
        // Size comes from files, so the path must already be served there; the id is derived from
        // the full URL, as the app does.
        return new Chapter("clip", url(path), PAGE, null, files.get(path).length, false, MediaUtils.idFromUrl(url(path)));
    }

    /** The download button: MainActivity.downloadVideo, then the task it queued. */
    protected DownloadTask download(DownloadItem item) {
        activity.downloadVideo(item);
        // The queued task is found by the item's id; if downloadVideo queued nothing, for example
        // because it showed a dialog, the test fails.
        for (Object t : DownloadQueue.queue) if (((DownloadTask) t).id.equals(item.getId())) return (DownloadTask) t;
        throw new AssertionError("not queued");
    }

    /** A click in a queued row's menu, on the downloads screen. */
    protected void menu(int itemId, DownloadTask task) {
        // Index 1 of the bottom navigation is the downloads screen; idling lets its fragment
        // attach before it is read.
        activity.bottomNav.show(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ProgressFragment list = (ProgressFragment) activity.currentFragment;
        // The listener is built directly and the item clicked by id; the PopupMenu is only passed
        // in, never shown.
        new MenuActionListener(list, task, new PopupMenu(activity, activity.bottomNav)).onMenuItemClick(new RoboMenuItem(itemId));
    }

    protected byte[] exportedBytes(DownloadTask task) {
        // The id in the task's savedUri selects the stream registered in startApp.
        return exported.get(ContentUris.parseId(task.savedUri)).toByteArray();
    }

    protected File folder(DownloadTask task) {
        // A task's files sit under externalPath in a folder named by the task id.
        return new File(MainActivity.externalPath, task.id);
    }
}
