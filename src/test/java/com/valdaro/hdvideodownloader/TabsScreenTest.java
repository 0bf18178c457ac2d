/*
 * Opens the tab switcher over three tabs, with the second one current, and checks the grid, the
 * close and new-tab buttons, the popup menu and back. Every exit finishes with RESULT_OK and the
 * chosen tab index in an extra, which assertResult reads with -2 as the missing default.
 * TabsManager's statics are rebuilt before each test, so tab state never carries over between
 * tests.
 */
package com.valdaro.hdvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.TabsAdapter;
import app.storage.TabsManager;

import com.xloader.HDvideodownloader.R;

import java.util.ArrayList;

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

/** The tab switcher, as the main screen opens it for a result. */
@RunWith(RobolectricTestRunner.class)
public class TabsScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TabsActivity> controller;

    @Before
    public void threeTabsSecondCurrent() {
        MainActivity.rootPath = tmp.getRoot().getPath();
        TabsManager.instance = null;
        TabsManager.tabs = new ArrayList<>();
        // Three addTab calls on an empty list give indices 0 to 2; current index 1 is what back
        // must report.
        for (int i = 0; i < 3; i++) TabsManager.addTab();
        TabsManager.currentTabIndex = 1;
    }

    private TabsActivity open() {
        controller = Robolectric.buildActivity(TabsActivity.class).setup();
        // Idling lets the RecyclerView bind its cards before card looks them up; a position that
        // is not bound gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static TabsAdapter.TabViewHolder card(TabsActivity tabs, int i) {
        return (TabsAdapter.TabViewHolder) tabs.tabsRecyclerView.findViewHolderForAdapterPosition(i);
    }

    private static void assertResult(Activity screen, int index) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(index, shadowOf(screen).getResultIntent().getIntExtra("com.valdaro.hdvideodownloader.open.tab.index", -2));
    }

    private static int columns(TabsActivity tabs) {
        return ((GridLayoutManager) tabs.tabsRecyclerView.getLayoutManager()).getSpanCount();
    }

    @Test
    public void tapOnACardInThePortraitGridSelectsIt() {
        TabsActivity tabs = open();
        assertEquals(2, columns(tabs));
        assertEquals(3, tabs.tabsRecyclerView.getAdapter().getItemCount());
        card(tabs, 2).container.performClick();
        assertResult(tabs, 2);
    }

    @Test
    @Config(qualifiers = "land")
    public void gridHasFourColumnsInLandscapeAndTwoAfterTurning() {
        TabsActivity tabs = open();
        assertEquals(4, columns(tabs));
        Configuration portrait = new Configuration(tabs.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The same TabsActivity object must report 2 columns after the change, so it updates the
        // span itself instead of being recreated.
        controller.configurationChange(portrait);
        assertEquals(2, columns(tabs));
    }

    @Test
    public void closingTabsKeepsTheSelectionAndTheLastMakesANewTab() {
        TabsActivity tabs = open();
        // Closing index 2 keeps current at 1. Closing index 1 moves current down to 0. Closing the
        // only tab left puts a new tab object in its place and returns index 0.
        TabsAdapter.TabViewHolder first = card(tabs, 0), second = card(tabs, 1), third = card(tabs, 2);
        third.closeButton.performClick();
        assertEquals(1, TabsManager.currentTabIndex);
        second.closeButton.performClick();
        assertEquals(0, TabsManager.currentTabIndex);
        assertEquals(1, TabsManager.tabs.size());
        assertFalse(tabs.isFinishing());
        first.closeButton.performClick();
        assertEquals(1, TabsManager.tabs.size());
        assertTrue(TabsManager.tabs.get(0) != first.tab);
        assertResult(tabs, 0);
    }

    @Test
    public void newTabMenuAndBack() {
        TabsActivity tabs = open();
        tabs.findViewById(R.id.tabs_top_menu_img).performClick();
        // Settings starts without finishing the switcher, and back then returns the still-current
        // index 1.
        clickPopupItem(2); // Settings
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertResult(tabs, 1);

        tabs = open();
        // The new tab is appended as index 3, and the screen returns it at once.
        tabs.findViewById(R.id.tabs_top_new_tab_view).performClick();
        assertEquals(4, TabsManager.tabs.size());
        assertResult(tabs, 3);

        tabs = open();
        tabs.findViewById(R.id.tabs_top_menu_img).performClick();
        clickPopupItem(0); // Close all
        assertEquals(1, TabsManager.tabs.size());
        assertEquals(0, TabsManager.currentTabIndex);
        assertResult(tabs, 0);
    }

    /** Clicks item i of the popup menu shown last. */
    static void clickPopupItem(int i) {
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View view = windows.get(windows.size() - 1);
        while (!(view instanceof ListView)) view = ((ViewGroup) view).getChildAt(0);
        ((ListView) view).performItemClick(null, i, i);
    }
}
