/*
 * Exercises the browser tab fragment as MainActivity hosts it; each test calls the WebViewClient
 * and WebChromeClient callbacks itself, in place of the engine. Setup writes a temporary remote
 * database with one bad site and points RemoteDatabase at it. It then nulls every static store and
 * singleton and rebuilds them before MainActivity starts, so the activity reads fresh state. It
 * also replaces UrlExecutor's handler so fetch tasks collect in posted instead of running, and
 * tests read them by index. Helpers start pages, open the overflow menu and pick its items, and
 * proxy the WebView provider to fake load progress.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ShortCutAdapter;
import app.blocker.HarmfulSiteDialog;
import app.hls.M3u8Fetcher;
import app.hls.UrlExecutor;
import app.hls.VideoMetadataTask;
import app.storage.*;
import app.tasks.PostedRunnable;
import app.ui.callbacks.AppState;
import app.util.MediaUtils;
import app.video.MediaFetcher;
import com.valdaro.hdvideodownloader.*;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.SettingsModel;
import com.valdaro.hdvideodownloader.model.small.TabsDiskData;
import com.xloader.HDvideodownloader.R;
import media.Chapter;
import remote.RemoteDatabase;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The browser tab as MainActivity hosts it; each test plays the browser engine's part. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    ActivityController<MainActivity> controller;
    MainActivity a;
    BrowserTabFragment f;
    /**
     * The current tab's disk data, which the callbacks update with the title, URL and desktop
     * mode.
     */
    TabsDiskData tab;
    ShadowWebView web;
    WebViewClient client;
    WebChromeClient chrome;
    File db;
    /**
     * Fetch tasks in the order they were queued; tests read them by index, so each extra fetch
     * shifts the indices after it.
     */
    final List<Runnable> posted = new ArrayList<>();

    @Before
    public void startAsTheAppDoes() throws Exception {
        // A single bad site key, bad_example_com, which the blocker matches against
        // bad.example.com; the tests also read page visits and reports back from this file.
        db = File.createTempFile("remote", ".json");
        Files.write(db.toPath(), "{\"badSites\":{\"bad_example_com\":1}}".getBytes());
        System.setProperty(RemoteDatabase.FILE_PROPERTY, db.getPath());
        // Every store keeps static state, so each instance is nulled and rebuilt with getInstance
        // before the activity starts and reads it.
        TabsManager.instance = null;
        TabsManager.currentTabIndex = 0;
        ShortCutStore.instance = null;
        SettingsStore.instance = null;
        HistoryStore.instance = null;
        BookmarkStore.instance = null;
        ShortCutAdapter.instance = null;
        BrowserTabFragment.tabCallbacks = null;
        AppState.paramIndexes = new HashMap<>();
        MainActivity.videoList = null;
        Application app = RuntimeEnvironment.getApplication();
        TabsManager.getInstance(app);
        ShortCutStore.getInstance(app);
        SettingsStore.getInstance(app);
        HistoryStore.getInstance(app);
        BookmarkStore.getInstance(app);
        // setup runs create, start and resume; idle then runs what they posted, so the tab
        // fragment and its WebView exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        a = controller.get();
        // The current tab's fragment, which the tests drive unless a test opens another tab.
        f = a.currentTab.getFragment();
        tab = a.currentTab.data;
        web = shadowOf(f.webView);
        client = web.getWebViewClient();
        chrome = web.getWebChromeClient();
        // Fetch tasks are kept, not run: they would go to the network.
        UrlExecutor.getInstance().handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message m, long t) {
                // Treats every send as the post of a PostedRunnable: its task is kept and never
                // run, and the add result, true, reports the message as queued.
                return posted.add(((PostedRunnable) m.getCallback()).task);
            }
        };
    }

    @After
    public void stop() {
        // Clears the property and deletes the file so the next test writes its own database.
        controller.pause().stop().destroy();
        System.clearProperty(RemoteDatabase.FILE_PROPERTY);
        db.delete();
    }

    static void idle() {
        // Runs every task that is due without moving the clock, so delayed work such as the 1.5 s
        // page scan waits for an explicit idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow WebView only records the load, so onPageStarted is called by hand, as the engine
     * would call it.
     */
    void start(String url) {
        f.webView.loadUrl(url);
        client.onPageStarted(f.webView, url, null);
    }

    /** Swaps in an engine that reports progress[0] and records what it is asked. */
    int[] engine(List<String> calls) {
        // mProvider is the WebView's engine. A proxy over its interfaces logs each method name,
        // answers getProgress from the returned array and forwards every other call to the real
        // provider.
        Object engine = ReflectionHelpers.getField(f.webView, "mProvider");
        int[] progress = {0};
        ReflectionHelpers.setField(f.webView, "mProvider", Proxy.newProxyInstance(engine.getClass().getClassLoader(),
                engine.getClass().getInterfaces(), (p, m, x) -> {
                    calls.add(m.getName());
                    return m.getName().equals("getProgress") ? progress[0] : m.invoke(engine, x);
                }));
        // Changing progress[0] sets what the WebView reports from then on.
        return progress;
    }

    static WebResourceRequest request(String url) {
        // Answers every call with the parsed URI, which is what getUrl returns.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, x) -> Uri.parse(url));
    }

    String started() {
        Intent i = shadowOf(a).getNextStartedActivity();
        String name = i.getComponent().getClassName();
        // Returns the simple class name, for example TabsActivity.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    int fabColor() {
        // The fab's tint colour, which tells whether the page has found videos.
        return f.fab.getBackgroundTintList().getDefaultColor();
    }

    /**
     * Searches depth first for the first ListView, because the popup's root view wraps the list in
     * other views.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Opens the overflow menu and gives its visible items. */
    List<MenuItem> menu() {
        f.menuImage.performClick();
        idle();
        // The overflow popup is the newest root view the window manager holds, so the last name is
        // the one taken.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView list = listIn(WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]));
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((MenuItem) list.getAdapter().getItem(i));
        // Kept for pick, which taps items of this list until another menu is opened.
        lastMenu = list;
        return items;
    }

    ListView lastMenu;

    /** The positions the shortcut grid is told were inserted. */
    List<Integer> insertedRows() {
        // Each call registers a new observer, so call it just before the action to watch; it then
        // collects every later insert start.
        List<Integer> inserted = new ArrayList<>();
        f.shortcutAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        return inserted;
    }

    /** Taps an item of the menu opened last (its actions read the tab when tapped). */
    void pick(int id) {
        for (int i = 0; i < lastMenu.getAdapter().getCount(); i++) {
            if (((MenuItem) lastMenu.getAdapter().getItem(i)).getItemId() == id) {
                lastMenu.performItemClick(null, i, id);
                idle();
                return;
            }
        }
        // Fails at once, so a missing item cannot pass unnoticed.
        fail("not in the menu: " + id);
    }

    @Test
    public void searchBoxesLoadTheUrlOrTheEnginesQueryAndPasteSubmitsTheClip() {
        // Search engine index 1, whose query URL format the assertions show.
        SettingsStore.settings.browserSettingsModel.searchEngineIndex = 1;
        f.searchViewTemp.setQuery("cats", false);
        // Typing in the home search box shows its search button; submitting loads the query and
        // hides both the home view and the button.
        assertEquals(View.VISIBLE, f.searchButton.getVisibility());
        f.searchButton.performClick();
        assertEquals("https://www.bing.com/search?q=cats", web.getLastLoadedUrl());
        assertFalse(f.isHomeVisible());
        assertEquals(View.GONE, f.searchButton.getVisibility());
        // A URL-like query loads as typed. Other text is percent-encoded into the engine's query:
        // a space becomes %20, & becomes %26 and # becomes %23.
        f.searchView.setQuery("https://example.com/a", true);
        assertEquals("https://example.com/a", web.getLastLoadedUrl());
        f.searchView.setQuery("cats & dogs #1", true);
        assertEquals("https://www.bing.com/search?q=cats%20%26%20dogs%20%231", web.getLastLoadedUrl());
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "https://example.org/"));
        // The paste button submits the clipboard's text as a query.
        f.getView().findViewById(R.id.main_paste_img).performClick();
        assertEquals("https://example.org/", web.getLastLoadedUrl());
    }

    @Test
    public void homeForwardBackReloadStopTabsCountAndPullToRefresh() {
        start("https://example.com/");
        // Home loads an empty URL. The callbacks for that URL bring back the home view, set the
        // title to Home and the URL to empty, and clear the back history.
        f.homeImage.performClick();
        assertEquals("", web.getLastLoadedUrl());
        client.onPageStarted(f.webView, "", null);
        client.onPageFinished(f.webView, "");
        assertTrue(f.isHomeVisible());
        assertEquals("Home", tab.title);
        assertEquals("", tab.webpage_url);
        assertTrue(web.wasClearHistoryCalled());

        // Forward with nothing ahead hides the forward button.
        f.forwardButton.setVisibility(View.VISIBLE);
        f.forwardButton.performClick();
        assertEquals(View.GONE, f.forwardButton.getVisibility());
        // Pushes two pages and goes back once, so forward reaches b, and back from b returns to a.
        web.pushEntryToHistory("https://a.example/");
        web.pushEntryToHistory("https://b.example/");
        f.webView.goBack();
        f.forwardButton.performClick();
        assertEquals("https://b.example/", f.webView.getUrl());
        // While the web view can go back, the activity's back press steps back a page.
        a.onBackPressed();
        assertEquals("https://a.example/", f.webView.getUrl());

        List<String> calls = new ArrayList<>();
        int[] progress = engine(calls);
        // At 40 % the clear button stops the load and loads the empty URL; at 100 % the same
        // button reloads the current page instead.
        progress[0] = 40;
        f.clearButton.performClick();
        assertTrue(calls.contains("stopLoading"));
        assertEquals("", web.getLastLoadedUrl());
        progress[0] = 100;
        f.clearButton.performClick();
        assertEquals("https://a.example/", web.getLastLoadedUrl());

        // The tab count shows one tab, and tapping it opens the tabs screen.
        assertEquals("1", f.tabCountText.getText().toString());
        f.tabCountText.performClick();
        assertEquals("TabsActivity", started());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(f.refreshLayout, "mListener")).onRefresh();
        // The pull-to-refresh listener is taken by reflection and called directly; it reloads the
        // page exactly once.
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void pageStartKeepsHistoryAndClearsFoundVideosAndFinishSavesThumbnailAndVisit() throws Exception {
        // Fills history to 200 entries, which checks the cap: the new visit goes to the front, the
        // old head moves to index 1, and the count stays 200.
        for (int i = 0; i < 200; i++) HistoryStore.history.add(new HistoryBookmarkModel("t", "https://old.example/" + i));
        // A video found on the previous page, with the fab lit; starting a new page clears the
        // list and the highlight.
        f.addFoundUrl("earlier-page-video");
        f.fab.setHighlighted(true, a.getTheme());
        start("https://www.example.com/");
        // A second start for the same URL adds no further history entry.
        client.onPageStarted(f.webView, "https://www.example.com/", null);
        assertEquals(200, HistoryStore.history.size());
        assertEquals("https://www.example.com/", HistoryStore.history.get(0).webpage_url);
        assertEquals("https://old.example/0", HistoryStore.history.get(1).webpage_url);
        assertTrue(f.foundUrls.isEmpty());
        assertEquals(a.getColor(R.color.fab_idle), fabColor());

        // After the page finishes, its thumbnail file under the pictures path is non-empty. After
        // a second finish, the database file holds the host, with dots as underscores, and a count
        // of 1.
        client.onPageFinished(f.webView, "https://www.example.com/");
        assertTrue(new File(SplashActivity.getPicturesPath(a), tab.thumbnail_img_name).length() > 0);
        client.onPageFinished(f.webView, "https://www.example.com/");
        assertTrue(new String(Files.readAllBytes(db.toPath())).contains("\"www_example_com\": 1"));
    }

    @Test
    public void youtubeHttpAndHarmfulSitesAreBlockedAndTheDialogsChoiceIsActedOn() {
        // Plain http URLs are overridden, while https ones go on to the engine.
        assertTrue(client.shouldOverrideUrlLoading(f.webView, request("http://example.com/")));
        assertFalse(client.shouldOverrideUrlLoading(f.webView, request("https://example.com/")));
        // This host is blocked with a toast and a dialog.
        assertTrue(client.shouldOverrideUrlLoading(f.webView, request("https://m.000000.com/watch?v=1")));
        assertEquals("Doesn't support Youtube", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The remote badSites map reached the blocker through MainActivity.
        start("https://example.com/");
        // Runs twice on a bad page. Each time the dialog shows, the tab keeps the previous URL and
        // history gains nothing. The home button then loads the empty URL, and the back button,
        // with back available, goes back.
        for (boolean back : new boolean[]{false, true}) {
            client.onPageStarted(f.webView, "https://bad.example.com/x", null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof HarmfulSiteDialog && d.isShowing());
            assertEquals("Harmful Site Blocked:bad.example.com", ShadowToast.getTextOfLatestToast());
            assertEquals("https://example.com/", tab.webpage_url);
            // Only the example.com start is in history; the blocked page was not added.
            assertEquals(1, HistoryStore.history.size());
            web.setCanGoBack(back);
            d.findViewById(back ? R.id.harmful_site_back_btn : R.id.harmful_site_home_btn).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals("", web.getLastLoadedUrl());
        assertEquals(1, web.getGoBackInvocations());

        // With the blocker setting off, no new dialog appears and the bad URL becomes the tab's
        // URL.
        SettingsStore.settings.browserSettingsModel.isHarmfulBlocker = false;
        Dialog last = ShadowDialog.getLatestDialog();
        client.onPageStarted(f.webView, "https://bad.example.com/x", null);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals("https://bad.example.com/x", tab.webpage_url);
    }

    @Test
    public void loadedMediaStartsTheMatchingFetcherAndEachVideoIsAnnouncedOnce() {
        start("https://example.com/page");
        String mp4 = "https://localhost/v/clip.mp4?sig=1";
        // Ids come from the URL without its query, so the signed mp4 URL maps to this entry.
        String id = MediaUtils.idFromUrl("https://localhost/v/clip.mp4");
        MainActivity.videoByUrl.put(id, new Chapter("clip", mp4, tab.webpage_url, mp4, 100_000, false, id));
        // The mp4 loads twice and the playlist once. The found list holds two ids, the video is
        // listed once and the fab turns orange. Three fetch tasks are queued: the metadata task
        // first and the playlist fetcher third.
        client.onLoadResource(f.webView, mp4);
        client.onLoadResource(f.webView, mp4);
        client.onLoadResource(f.webView, "https://localhost/hls/index.m3u8?t=2");
        assertEquals(2, f.foundUrls.size());
        assertEquals(1, MainActivity.videoList.size());
        assertEquals(a.getColor(R.color.orange), fabColor());
        assertEquals(mp4, ((VideoMetadataTask) posted.get(0)).url);
        assertEquals("https://localhost/hls/index.m3u8?t=2", ((M3u8Fetcher) posted.get(2)).m3u8Url);
        assertEquals(3, posted.size());

        // The page's video HTML through the bridge; relative sources resolve against the origin.
        ((app.bridge.VideoInfoBridge) web.getJavascriptInterface("VideoInfoJSI")).showVideoHTML(
                new String[]{"<video><source src=\"/media/b.webm?a=1&amp;b=2\"></video>"});
        // The bridge call posts its work to the main thread, so idle runs it.
        idle();
        assertEquals("https://example.com/media/b.webm?a=1&b=2", ((VideoMetadataTask) posted.get(3)).url);

        // On this host, the byte range in the media query becomes bytestart=0 and byteend=*, so
        // the fetcher asks for the whole file.
        start("https://www.facebook.com/watch");
        client.onLoadResource(f.webView, "https://localhost/f/v.mp4?oh=1&bytestart=100&byteend=200");
        assertEquals("https://localhost/f/v.mp4?oh=1&bytestart=0&byteend=*", ((MediaFetcher) posted.get(4)).url);
        // The new page start reset the found list, which now holds only the id of the URL without
        // its query.
        assertEquals(List.of(MediaUtils.idFromUrl("https://localhost/f/v.mp4")), f.foundUrls);

        // The 1.5 s scan asks the loaded page for its videos, except on blocked hosts.
        engine(new ArrayList<>())[0] = 100;
        start("https://www.google.com/search?q=v");
        // A page start evaluates the preload script at once.
        assertTrue(web.getLastEvaluatedJavascript().contains("preload"));
        // After 1.6 s the scan has run, but on this host it does not call the bridge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(web.getLastEvaluatedJavascript().contains("VideoInfoJSI"));
        start("https://example.com/v");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(web.getLastEvaluatedJavascript().contains("VideoInfoJSI.showVideoHTML"));

        // Segments with no playlist: the second switches the tab to desktop mode.
        start("https://example.com/live");
        client.onLoadResource(f.webView, "https://localhost/s/1.ts");
        assertFalse(tab.isDesktopMode);
        client.onLoadResource(f.webView, "https://localhost/s/2.ts");
        assertTrue(tab.isDesktopMode);
    }

    @Test
    public void overflowMenuItemsDoWhatTheyNameAndHomeHidesThePageItems() throws Exception {
        List<String> titles = new ArrayList<>();
        // On the home page the menu lists only these seven items.
        for (MenuItem i : menu()) titles.add(i.getTitle().toString());
        assertEquals(List.of(a.getString(R.string.menu_bookmarks), a.getString(R.string.menu_history), a.getString(R.string.menu_new_tab),
                a.getString(R.string.menu_how_download), "Share App", a.getString(R.string.menu_settings), a.getString(R.string.menu_help_feedback)), titles);
        // Share App starts a chooser whose inner intent carries a store link.
        pick(R.id.menu_share);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        start("https://m.facebook.com/page");
        tab.title = "Page";
        List<MenuItem> items = menu();
        // On a page the menu grows to 12 items; go forward is absent because there is no forward
        // history.
        assertEquals(12, items.size());
        assertFalse(items.stream().anyMatch(i -> i.getItemId() == R.id.menu_go_forward));
        // pick taps items of lastMenu, which stays set across picks, so these taps all reuse the
        // one menu opened above.
        pick(R.id.menu_show_bookmark);
        assertEquals("HistoryBookmarkActivity", started());
        pick(R.id.menu_history);
        assertEquals("HistoryBookmarkActivity", started());
        pick(R.id.menu_how_download);
        assertEquals("TutorialActivity", started());
        pick(R.id.menu_settings);
        assertEquals("SettingsActivity", started());
        pick(R.id.menu_help_feedback);
        assertEquals("FeedbackActivity", started());
        pick(R.id.menu_share);
        share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://m.facebook.com/page", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Page", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Reporting writes the page URL into the remote database file.
        pick(R.id.menu_report_page);
        assertTrue(new String(Files.readAllBytes(db.toPath())).contains("\"https://m.facebook.com/page\""));
        pick(R.id.menu_add_to_bookmarks);
        assertEquals("https://m.facebook.com/page", BookmarkStore.bookmarks.get(0).webpage_url);
        List<Integer> inserted = insertedRows();
        // The new shortcut lands at index 1, after the first entry, and the grid is told of one
        // insert at that position.
        pick(R.id.menu_add_shortcut);
        assertEquals("Page", ShortCutStore.shortcuts.get(1).title);
        assertEquals(List.of(1), inserted);
        pick(R.id.menu_copy_link);
        assertEquals("Link copied!", ShadowToast.getTextOfLatestToast());
        assertEquals("https://m.facebook.com/page", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        pick(R.id.menu_desktop_site);
        assertTrue(tab.isDesktopMode);
        assertEquals("https://www.facebook.com/page", web.getLastLoadedUrl());
        assertTrue(f.webView.getSettings().getUserAgentString().contains("Windows"));
        assertTrue(menu().stream().anyMatch(i -> i.getItemId() == R.id.menu_desktop_site && i.isChecked()));

        web.pushEntryToHistory("https://this.example/");
        web.pushEntryToHistory("https://next.example/");
        f.webView.goBack();
        // Reopened after going back, so that go forward is now listed.
        menu();
        pick(R.id.menu_go_forward);
        assertEquals(1, web.getGoForwardInvocations());
        // New tab adds a second tab and shows another fragment in place of this one.
        pick(R.id.menu_new_tab);
        assertEquals(2, TabsManager.tabs.size());
        assertNotSame(f, a.currentFragment);
    }

    @Test
    public void addShortcutIsValidatedThenInsertedAtOneAndTheHowToButtonsOpenTheTutorial() {
        List<Integer> inserted = insertedRows();
        // Each input is {title, url, expected toast}: an empty title, an empty URL and an invalid
        // URL are refused, and the last input is valid.
        String[][] inputs = {{"", "https://docs.example.com/a", "Shortcut title is empty!"},
                {"Docs", "", "Shortcut url is empty!"}, {"Docs", "docs", "Invalid Url!"}, {"Docs", "https://docs.example.com/a", null}};
        for (String[] in : inputs) {
            f.getView().findViewById(R.id.add_shortcut_btn).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.dialog_shortcut_title)).setText(in[0]);
            ((EditText) d.findViewById(R.id.dialog_shortcut_url)).setText(in[1]);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            if (in[2] != null) assertEquals(in[2], ShadowToast.getTextOfLatestToast());
        }
        // Only the valid input was added, at index 1.
        assertEquals(2, ShortCutStore.shortcuts.size());
        assertEquals("Docs", ShortCutStore.shortcuts.get(1).title);
        // The favicon link embeds the shortcut's host with an http scheme and without the path.
        assertTrue(ShortCutStore.shortcuts.get(1).favicon_link.contains("url=http://docs.example.com&"));
        assertEquals(List.of(1), inserted);

        RecyclerView grid = f.getView().findViewById(R.id.main_short_cut_recycler_view);
        // Lays the grid out by hand at 320x400 px so that position 1 has a bound holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_shortcut_container).performClick();
        assertEquals("https://docs.example.com/a", web.getLastLoadedUrl());

        f.getView().findViewById(R.id.tab_how_to_use_shortcuts_btn).performClick();
        Intent tutorial = shadowOf(a).getNextStartedActivity();
        assertEquals(101, tutorial.getIntExtra("com.valdaro.hdvideodownloader.tut.type", 0));
        f.getView().findViewById(R.id.tab_how_to_download_btn).performClick();
        assertEquals("TutorialActivity", started());
    }

    @Test
    public void cookiesSafeBrowsingDesktopAgentAndFullscreenOrientationFollowTheSettings() {
        SettingsModel.BrowserSettingsModel s = SettingsStore.settings.browserSettingsModel;
        CookieManager cookies = CookieManager.getInstance();
        // Back from the settings screen (Robolectric's engine keeps no third-party cookie rule).
        boolean[] safe = {true};
        // Records the safe-browsing flag that the fragment applies through f.webSettings.
        f.webSettings = new RoboWebSettings() {
            @Override
            public void setSafeBrowsingEnabled(boolean on) {
                safe[0] = on;
            }
        };
        // Cookie index 2 turns cookies and safe browsing off, and index 1 turns both on. Returning
        // from settings with RESULT_OK applies them.
        for (int i : new int[]{2, 1}) {
            s.cookiesPrefIndex = i;
            s.isSafeBrowsing = i == 1;
            a.openSettings();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
            assertEquals(i == 1, cookies.acceptCookie());
            assertEquals(i == 1, safe[0]);
        }

        // Binding a tab in desktop mode sets a Windows NT user agent and loads the tab's saved
        // URL.
        tab.isDesktopMode = true;
        tab.webpage_url = "https://example.com/";
        f.bindTab(a.currentTab);
        assertTrue(f.webSettings.getUserAgentString().contains("Windows NT"));
        assertEquals("https://example.com/", web.getLastLoadedUrl());

        // With fullscreen orientation index 1, a video goes to sensor portrait, except on the
        // instagram page, where it goes to portrait. Hiding the video restores the unspecified
        // orientation, detaches the view and calls its callback.
        s.wevVideoPlayerFSOrientation_index = 1;
        for (String page : new String[]{"https://example.com/", "https://www.instagram.com/p/1"}) {
            start(page);
            View video = new View(a);
            boolean[] hidden = {false};
            chrome.onShowCustomView(video, () -> hidden[0] = true);
            assertEquals(page.contains("instagram") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
            // The fullscreen view is attached straight to the window's decor view.
            assertSame(a.getWindow().getDecorView(), video.getParent());
            chrome.onHideCustomView();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
            assertNull(video.getParent());
            assertTrue(hidden[0]);
        }
        // A second request closes the shown view; the page's exit after it finds nothing to close.
        chrome.onShowCustomView(new View(a), () -> { });
        // Requested while one view is already shown, so it only closes that view.
        chrome.onShowCustomView(new View(a), () -> { });
        chrome.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
    }

    @Test
    public void aTabShownBeforeItIsBoundResumesThenLoadsItsPage() {
        // A fragment shown before any tab is bound still resumes; binding afterwards loads the
        // tab's URL into its WebView.
        BrowserTabFragment unbound = new BrowserTabFragment();
        a.showFragment(unbound);
        idle();
        assertTrue(unbound.isResumed());
        tab.webpage_url = "https://example.com/b";
        unbound.bindTab(a.currentTab);
        assertEquals("https://example.com/b", shadowOf(unbound.webView).getLastLoadedUrl());
    }
}
