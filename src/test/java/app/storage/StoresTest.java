/*
 * Each store keeps a static instance and static data, and getInstance loads them from
 * SharedPreferences. freshProcess clears those statics while the preferences stay, which mimics a
 * restart. The tests save Gson JSON under each store's file and key, reset, and check what comes
 * back: saved values, defaults when nothing or an empty list is saved, and the same tabs when
 * MainActivity starts.
 */
package app.storage;

import static org.junit.Assert.*;

import android.app.Application;

import com.google.gson.Gson;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.model.small.TabsDiskData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Each store reads back, in a fresh process, what the app saved under its file and key. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        // Only statics are cleared; SharedPreferences written earlier in the test survive, as on
        // disk.
        TabsManager.instance = null;
        TabsManager.tabs = new ArrayList<>();
        TabsManager.currentTabIndex = 0;
        ShortCutStore.instance = null;
        ShortCutStore.shortcuts = null;
        HistoryStore.instance = null;
        HistoryStore.history = null;
        BookmarkStore.instance = null;
        BookmarkStore.bookmarks = null;
        SettingsStore.instance = null;
        SettingsStore.settings = null;
        SettingsStore.sdVersion = 0;
    }

    /** Writes a value the way MainActivity.onStop and SettingsActivity.onStop do. */
    void save(String file, String key, Object value) {
        // Stored as one Gson JSON string under key.
        app.getSharedPreferences(file, 0).edit().putString(key, new Gson().toJson(value)).apply();
    }

    static TabsDiskData tab(String title) {
        TabsDiskData d = new TabsDiskData();
        d.title = title;
        d.webpage_url = "https://" + title + ".example/";
        return d;
    }

    @Test
    public void savedValuesComeBackAfterAReload() {
        // Two saved tabs, with the second one (index 1) current.
        save("TabsDataFile", "TabsListData", Arrays.asList(tab("a"), tab("b")));
        app.getSharedPreferences("TabsDataFile", 0).edit().putInt("LastTabIndex", 1).apply();
        ShortCutModel ex = new ShortCutModel("Ex", "https://ex.example/");
        ex.setFavicon_link("https://ex.example/icon.png");
        save("ShortCutsDataFile", "ShortCutsListData", Arrays.asList(new ShortCutModel("Google", "https://www.google.com/"), ex));
        save("BookmarkDataFile", "BookmarkListData", Arrays.asList(new HistoryBookmarkModel("Bm", "https://bm.example/")));
        // History is saved through the store itself, so the test reads back the store's own
        // format.
        HistoryStore.getInstance(app);
        HistoryBookmarkModel visit = new HistoryBookmarkModel("Visit", "https://v.example/");
        HistoryStore.history.add(visit);
        HistoryStore.instance.saveToDisk(app);
        app.getSharedPreferences("SettingsDataFile", 0).edit().putInt("CurrentSDVersion", 7)
                .putString("SettingsData", "{\"browserSettingsModel\":{\"searchEngineIndex\":2,\"isSafeBrowsing\":false}}").apply();
        // Clears statics but keeps the preferences just written.
        freshProcess();

        TabsManager.getInstance(app);
        assertEquals(2, TabsManager.tabs.size());
        assertEquals("b", TabsManager.tabs.get(1).data.title);
        // Loaded tabs have no fragment until one is shown.
        assertNull(TabsManager.tabs.get(1).fragment);
        // The saved current tab gets its page, bound to it, when shown.
        assertSame(TabsManager.tabs.get(1), TabsManager.getCurrentTab().getFragment().tabState);
        assertEquals("https://b.example/", TabsManager.getCurrentTab().getFragment().tabState.data.webpage_url);

        ShortCutStore.getInstance(app);
        assertEquals(2, ShortCutStore.shortcuts.size());
        assertEquals("https://ex.example/icon.png", ShortCutStore.shortcuts.get(1).favicon_link);
        BookmarkStore.getInstance(app);
        assertEquals("https://bm.example/", BookmarkStore.bookmarks.get(0).webpage_url);
        HistoryStore.getInstance(app);
        assertEquals("Visit", HistoryStore.history.get(0).title);
        // The visit time is kept exactly, not reset on load.
        assertEquals(visit.last_visited, HistoryStore.history.get(0).last_visited);
        // Keys missing from the saved settings keep their defaults.
        SettingsStore.getInstance(app);
        assertEquals(7, SettingsStore.sdVersion);
        assertEquals(2, SettingsStore.settings.browserSettingsModel.searchEngineIndex);
        assertFalse(SettingsStore.settings.browserSettingsModel.isSafeBrowsing);
        assertTrue(SettingsStore.settings.browserSettingsModel.isHarmfulBlocker);
        assertNotNull(SettingsStore.settings.downloadSettingsModel);
    }

    @Test
    public void emptyStoresStartWithGoogleAndDefaults() {
        // null means nothing saved and "[]" a saved empty list; both must give the one default
        // shortcut.
        for (String saved : new String[] {null, "[]"}) {
            // Each pass starts clean, so the second pass sees only what it saved.
            freshProcess();
            if (saved != null) app.getSharedPreferences("ShortCutsDataFile", 0).edit().putString("ShortCutsListData", saved).apply();
            ShortCutStore.getInstance(app);
            assertEquals(1, ShortCutStore.shortcuts.size());
            assertEquals("https://www.google.com/", ShortCutStore.shortcuts.get(0).url);
        }
        TabsManager.getInstance(app);
        HistoryStore.getInstance(app);
        BookmarkStore.getInstance(app);
        SettingsStore.getInstance(app);
        assertTrue(HistoryStore.history.isEmpty() && BookmarkStore.bookmarks.isEmpty());
        // With nothing saved, one blank tab exists and is current.
        assertEquals("", TabsManager.getCurrentTab().data.webpage_url);
        assertEquals(1, TabsManager.tabs.size());
        assertNotNull(SettingsStore.settings.downloadSettingsModel);
    }

    @Test
    public void processRestartedIntoTheMainScreenKeepsTheSavedTabs() {
        save("TabsDataFile", "TabsListData", Arrays.asList(tab("a"), tab("b")));
        app.getSharedPreferences("TabsDataFile", 0).edit().putInt("LastTabIndex", 1).apply();
        // Starting the activity loads the tabs saved above, as after a process restart.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, TabsManager.tabs.size());
        // The activity's current tab is the saved index 1 tab itself, not a copy.
        assertSame(TabsManager.tabs.get(1), main.get().currentTab);
        main.pause().stop().destroy();
    }
}
