/*
 * Opens HistoryBookmarkActivity in history or bookmark mode over stores seeded with a, b and c. It
 * acts on rows through their view holders, then checks the store, the count label and the result
 * the screen finishes with. Each test resets both store singletons and the Glide registry, so rows
 * load without network access and no state leaks from one test to the next.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.adapters.BookmarkAdapter;
import app.adapters.HistoryAdapter;
import app.storage.BookmarkStore;
import app.storage.HistoryStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** History and bookmarks, as the main screen's menu opens them for a result. */
@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarkScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Favicons are web addresses: Glide gets no loader for them, so nothing leaves the machine.
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class, new NoWeb());
        // The singleton is cleared and fetched again so this test does not reuse a store left
        // behind by an earlier one; its static list is then filled directly below.
        HistoryStore.instance = null;
        HistoryStore.getInstance(app);
        BookmarkStore.instance = null;
        BookmarkStore.getInstance(app);
        for (String name : new String[] {"a", "b", "c"}) {
            HistoryStore.history.add(new HistoryBookmarkModel(name, "https://localhost/" + name));
            BookmarkStore.bookmarks.add(new HistoryBookmarkModel(name, "https://localhost/" + name));
        }
    }

    /**
     * Acts as its own factory, and handles returns false for every URL, so no favicon request is
     * ever loaded.
     */
    private static class NoWeb implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream> {
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) { return this; }
        public void teardown() { }
        public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options o) { return null; }
        public boolean handles(GlideUrl url) { return false; }
    }

    @After
    public void freshGlide() {
        // Drops the Glide instance that holds the replaced loader, so the next test builds its
        // own.
        Glide.tearDown();
    }

    private HistoryBookmarkActivity open(boolean history) {
        Intent intent = new Intent(app, HistoryBookmarkActivity.class)
                .putExtra("com.valdaro.hdvideodownloader.isHistory", history);
        HistoryBookmarkActivity screen = Robolectric.buildActivity(HistoryBookmarkActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so rows are bound before the test looks
        // up view holders.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void assertResult(Activity screen, int code, boolean history, int index) {
        Intent data = shadowOf(screen).getResultIntent();
        assertTrue(screen.isFinishing());
        assertEquals(code, shadowOf(screen).getResultCode());
        // The defaults are chosen to fail when an extra is missing: !history for the flag, and -2,
        // which neither a real index nor -1 can equal.
        assertEquals(history, data.getBooleanExtra("com.valdaro.hdvideodownloader.isHistory", !history));
        assertEquals(index, data.getIntExtra("com.valdaro.hdvideodownloader.hb.data.index", -2));
    }

    @Test
    public void historyRemoveThenTapReturnsTheStoreIndex() {
        HistoryBookmarkActivity screen = open(true);
        assertEquals("History", screen.titleText.getText().toString());
        assertEquals("3", screen.dataCountText.getText().toString());
        // Row 0 is today's date header; rows 1-3 are a, b, c.
        HistoryAdapter.HistoryViewHolder a = (HistoryAdapter.HistoryViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1);
        HistoryAdapter.HistoryViewHolder c = (HistoryAdapter.HistoryViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(3);
        a.closeButton.performClick();
        assertEquals("2", screen.dataCountText.getText().toString());
        // Removing a moves b to store index 0 and c to index 1, and index 1 is what the tap below
        // returns.
        assertEquals("b", HistoryStore.history.get(0).title);
        c.itemContainer.performClick();
        assertResult(screen, Activity.RESULT_OK, true, 1);
    }

    @Test
    public void bookmarksDeleteStaleTapClearBackAndTap() {
        HistoryBookmarkActivity screen = open(false);
        assertEquals("Bookmarks", screen.titleText.getText().toString());
        // Bookmark rows have no date header, so adapter position 0 is a.
        BookmarkAdapter.BookmarkViewHolder a = (BookmarkAdapter.BookmarkViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(0);
        a.menuButton.performClick();
        TabsScreenTest.clickPopupItem(1); // Delete
        assertEquals("2", screen.dataCountText.getText().toString());
        assertEquals(2, BookmarkStore.bookmarks.size());
        // A row whose bookmark is gone reports -1: the screen stays open.
        a.itemContainer.performClick();
        assertFalse(screen.isFinishing());

        screen.clearDataText.performClick();
        assertEquals("0", screen.dataCountText.getText().toString());
        assertTrue(BookmarkStore.bookmarks.isEmpty());
        // Clearing bookmarks saves an empty list in BookmarkDataFile and leaves the history file
        // untouched.
        assertEquals("[]", app.getSharedPreferences("BookmarkDataFile", 0).getString("BookmarkListData", null));
        assertNull(app.getSharedPreferences("HistoryDataFile", 0).getString("HistoryListData", null));
        screen.onBackPressed();
        // Going back without a selection cancels and reports -1.
        assertResult(screen, Activity.RESULT_CANCELED, false, -1);

        BookmarkStore.bookmarks.add(new HistoryBookmarkModel("d", "https://localhost/d"));
        screen = open(false);
        // A new screen is opened after adding d, because the earlier one has already finished.
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertResult(screen, Activity.RESULT_OK, false, 0);
    }
}
