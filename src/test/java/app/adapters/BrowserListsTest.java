/*
 * Drives the history, bookmark, shortcut and tab lists through the activities that host them,
 * under Robolectric. Each test seeds the static stores directly and then reads the bound rows from
 * the screen's RecyclerView. reset empties every store and nulls each singleton so lists start
 * empty, and it swaps Glide's URL loader so favicons never reach the network. Tests call idle
 * after anything that posts to the main thread and before they read rows or dialogs. tearDown
 * destroys MainActivity if a test built it and drops Glide, so the next test registers the loader
 * on a fresh instance.
 */
package app.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.valdaro.hdvideodownloader.HistoryBookmarkActivity;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.TabsActivity;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;
import com.xloader.HDvideodownloader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.storage.ShortCutStore;
import app.storage.TabsManager;
import tabs.TabState;

/** The history, bookmark, shortcut and tab lists, driven through the screens that host them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BrowserListsTest {
    /**
     * Holds the tab thumbnail files in the tab test, where MainActivity.rootPath points at this
     * folder; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    /**
     * Set only by tests that start MainActivity, so tearDown destroys it; the other tests leave it
     * null.
     */
    ActivityController<MainActivity> main;

    /** Favicons are web URLs: Glide gets no loader for them, so no request leaves this machine. */
    static class NoWeb implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        /**
         * The factory hands out itself as the loader. handles claims every GlideUrl, and
         * buildLoadData returns null, which leaves Glide no data to fetch for a favicon URL.
         */
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory f) { return this; }
        public void teardown() { }
        public LoadData<InputStream> buildLoadData(GlideUrl u, int w, int h, Options o) { return null; }
        public boolean handles(GlideUrl u) { return true; }
    }

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Drops any remote database file path that a previous test set as a system property.
        System.clearProperty("remote.database.file");
        // The stores are static and outlive a test. History and bookmarks get empty lists, the
        // shortcut store and adapter singletons are nulled so the activity rebuilds them, and tabs
        // get an empty list with index 0.
        HistoryStore.history = new ArrayList<>();
        BookmarkStore.bookmarks = new ArrayList<>();
        ShortCutStore.instance = null;
        ShortCutStore.shortcuts = null;
        ShortCutAdapter.instance = null;
        TabsManager.instance = null;
        TabsManager.tabs = new ArrayList<>();
        TabsManager.currentTabIndex = 0;
        // Registered on this test's Glide instance; Glide.tearDown in tearDown discards it, which
        // is why this runs before every test.
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class, new NoWeb());
    }

    @After
    public void tearDown() {
        // Takes MainActivity through the rest of its lifecycle so its fragments stop before the
        // next test resets the stores under them.
        if (main != null) main.pause().stop().destroy();
        Glide.tearDown();
    }

    static void idle() {
        // Runs the main-thread tasks due within the next 50 ms of emulated time, enough for
        // adapter updates and dialog callbacks; anything scheduled later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView rv, int position) {
        // Returns null for a position that has no bound holder, so every row must be laid out; the
        // tall h1600dp qualifier gives the screen room for all of them.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the popup menu last shown. */
    void pick(int id) {
        // Robolectric records popup windows on the application's shadow, and the latest popup's
        // content is the menu's ListView, whose items are MenuItems.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks every item with a matching id and does not fail when none matches; a wrong id
            // only shows up as a failure in a later assertion.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) list.performItemClick(null, i, 0);
        }
        idle();
    }

    static HistoryBookmarkModel page(String title, long time) {
        HistoryBookmarkModel m = new HistoryBookmarkModel(title, "https://" + title + ".example/p");
        m.last_visited = time;
        return m;
    }

    @Test
    public void historyRowsSitUnderDayHeadersNewestFirst() {
        // day is 24 hours in milliseconds, used to place pages on earlier calendar days.
        long now = System.currentTimeMillis(), day = 86400000L;
        SystemClock.setCurrentTimeMillis(now); // DateUtils' "today" reads the emulated clock
        // Two pages today, one yesterday and one three days ago. The list must group them under
        // day headers, with the newest day first.
        HistoryStore.history.addAll(Arrays.asList(page("a", now), page("b", now), page("c", now - day), page("d", now - 3 * day)));
        HistoryBookmarkActivity screen = Robolectric.buildActivity(HistoryBookmarkActivity.class).setup().get();
        idle();
        RecyclerView rv = screen.recyclerView;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            // View type 0 is a date header, which shows only a date text; every other row is a
            // page row, read as title and host.
            rows.append(rv.getAdapter().getItemViewType(i) == 0 ? text(row, R.id.hb_item_dates_text_tv)
                    : text(row, R.id.history_item_title_tv) + " " + text(row, R.id.history_item_host_tv)).append('|');
        }
        SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        // The expected rows are: the Today header, a, b, the Yesterday header, c, a header with no
        // label three days back, then d. The dates use the MMM dd, yyyy pattern in the US locale.
        assertEquals("Today - " + f.format(new Date(now)) + "|a a.example|b b.example|Yesterday - " + f.format(new Date(now - day))
                + "|c c.example|" + f.format(new Date(now - 3 * day)) + "|d d.example|", rows.toString());
    }

    @Test
    public void bookmarkEditIsCheckedThenChangesTheRowInPlace() {
        // Bookmarks one and two; every edit below targets row 1, the bookmark named two.
        BookmarkStore.bookmarks.addAll(Arrays.asList(page("one", 1), page("two", 2)));
        // With isHistory set to false, the screen lists bookmarks instead of history.
        Intent intent = new Intent(app, HistoryBookmarkActivity.class).putExtra("com.valdaro.hdvideodownloader.isHistory", false);
        HistoryBookmarkActivity screen = Robolectric.buildActivity(HistoryBookmarkActivity.class, intent).setup().get();
        idle();
        RecyclerView rv = screen.recyclerView;
        // Each edit is {title, url, expected toast}. The first three are rejected; the last, with
        // a null toast, is valid and is checked by the assertions after the loop.
        String[][] edits = {{"", "https://x.example/", "Bookmark title is empty!"}, {"X", "", "Bookmark url is empty!"},
                {"X", "not a url", "Invalid Url!"}, {"X", "https://x.example/", null}};
        for (String[] edit : edits) {
            row(rv, 1).findViewById(R.id.bookmark_item_menu_img).performClick();
            pick(R.id.bookmark_item_menu_edit);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog opens with the old title each time, which shows that the rejected edits
            // left the bookmark unchanged.
            assertEquals("two", ((TextView) dialog.findViewById(R.id.dialog_shortcut_title)).getText().toString());
            ((TextView) dialog.findViewById(R.id.dialog_shortcut_title)).setText(edit[0]);
            ((TextView) dialog.findViewById(R.id.dialog_shortcut_url)).setText(edit[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The dialog also closes on a rejected edit, so the toast is the only sign of the
            // rejection.
            assertFalse(dialog.isShowing());
            if (edit[2] != null) assertEquals(edit[2], ShadowToast.getTextOfLatestToast());
        }
        // After the valid edit, row 1 shows the new title and the host parsed from the new URL in
        // the same position, and the stored bookmark carries the new URL.
        assertEquals("X x.example", text(row(rv, 1), R.id.bookmark_item_title_tv) + " " + text(row(rv, 1), R.id.bookmark_item_host_tv));
        assertEquals("https://x.example/", BookmarkStore.bookmarks.get(1).webpage_url);
    }

    @Test
    public void shortcutGridKeepsGoogleFirstAndOpensThePolicyForTheHiddenHost() {
        // Starting MainActivity builds the shortcut store and adapter singletons, which reset left
        // null.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The process started straight into MainActivity: onResume loaded the empty store.
        ShortCutStore.shortcuts.add(new ShortCutModel("Ex", "https://ex.example/"));
        // A click on this shortcut's host opens the policy dialog instead of a page.
        ShortCutStore.shortcuts.add(new ShortCutModel("Tube", "https://m.000000.com/"));
        // The store list was changed behind the adapter's back, so the adapter must be told to
        // redraw before rows can be read.
        ShortCutAdapter.instance.notifyDataSetChanged();
        idle();
        RecyclerView grid = TabsManager.getCurrentTab().getFragment().rootView.findViewById(R.id.main_short_cut_recycler_view);
        // Google sits at position 0, ahead of the two added shortcuts, so Ex is at 1 and Tube at
        // 2.
        assertEquals("Google", text(row(grid, 0), R.id.item_shortcut_title));
        // Position 2 is Tube; its click shows the dialog checked below.
        row(grid, 2).performClick();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Due to Play Store policy, Youtube downloads are not supported!", message.getText().toString());

        // A long press removes a shortcut and names it in a toast, except Google, which only gets
        // a refusal toast.
        row(grid, 0).performLongClick();
        assertEquals("ShortCut can't remove : Google", ShadowToast.getTextOfLatestToast());
        row(grid, 1).performLongClick();
        assertEquals("ShortCut removed : Ex", ShadowToast.getTextOfLatestToast());
        idle();
        // Removing Ex leaves Google and Tube, with Tube moved up to position 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Tube", text(row(grid, 1), R.id.item_shortcut_title));
    }

    @Test
    public void tabCardsShowTheirTabAndClosingOneBeforeTheCurrentKeepsIt() throws Exception {
        // Thumbnails are looked up under rootPath, so pointing it at the temporary folder lets the
        // test supply the image files.
        MainActivity.rootPath = tmp.getRoot().getPath();
        for (String title : new String[] {"A", "B", "C"}) {
            // addTab appends, so the new tab is always the last entry of the list.
            TabsManager.addTab();
            TabState tab = TabsManager.tabs.get(TabsManager.tabs.size() - 1);
            tab.data.title = title;
            // Writes a 40x30 PNG under the tab's thumbnail name so the card has a real file to
            // decode.
            try (FileOutputStream out = new FileOutputStream(tmp.newFile(tab.getThumbnailName()))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Makes the third tab, C, the current one.
        TabsManager.currentTabIndex = 2;
        TabsActivity screen = Robolectric.buildActivity(TabsActivity.class).setup().get();
        idle();
        RecyclerView rv = screen.tabsRecyclerView;
        // The card shows the thumbnail file saved under rootPath (Glide decodes it off the main thread).
        ImageView thumbnail = ((TabsAdapter.TabViewHolder) rv.findViewHolderForAdapterPosition(1)).thumbnailView;
        // Polls at most 100 times with 20 ms sleeps, about 2 s. Glide decodes on a background
        // thread and posts the result, which idle then runs on the main looper.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(thumbnail.getDrawable());
        for (int i = 0; i < 3; i++) {
            TabsAdapter.TabViewHolder h = (TabsAdapter.TabViewHolder) rv.findViewHolderForAdapterPosition(i);
            assertEquals("ABC".substring(i, i + 1), h.titleView.getText().toString());
            // Only the current tab's card is orange; every other card uses liteWhite.
            assertEquals(app.getColor(i == 2 ? R.color.orange : R.color.liteWhite), h.container.getCardBackgroundColor().getDefaultColor());
        }
        // Closing a tab before the current one keeps the same tab current and deletes the thumbnail.
        TabState a = TabsManager.tabs.get(0), c = TabsManager.tabs.get(2);
        ((TabsAdapter.TabViewHolder) rv.findViewHolderForAdapterPosition(0)).closeButton.performClick();
        idle();
        // Removing index 0 while index 2 is current moves the index down to 1, so C stays the
        // current tab.
        assertEquals(1, TabsManager.currentTabIndex);
        assertSame(c, TabsManager.getCurrentTab());
        assertEquals(2, TabsManager.tabs.size());
        // The closed tab's thumbnail file is deleted from rootPath.
        assertFalse(new File(tmp.getRoot(), a.data.thumbnail_img_name).exists());
    }
}
