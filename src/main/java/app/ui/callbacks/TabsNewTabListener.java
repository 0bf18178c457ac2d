/*
 * Adds a tab through the tabs adapter, then closes the tabs screen via finishWithTabIndex.
 */
package app.ui.callbacks;

import android.view.View;

import app.storage.TabsManager;

import com.valdaro.hdvideodownloader.TabsActivity;

public class TabsNewTabListener implements View.OnClickListener {
    public final TabsActivity tabsActivity;

    public TabsNewTabListener(TabsActivity tabsActivity) {
        this.tabsActivity = tabsActivity;
    }

    @Override
    public void onClick(View v) {
        tabsActivity.tabsAdapter.addTab();
        // The size is read after addTab, so it counts the new tab: three tabs give index 2.
        tabsActivity.finishWithTabIndex(-1, TabsManager.tabs.size() - 1);
    }
}
