/*
 * Shows TabsManager's tabs in a grid whose column count follows orientation. It reports the tab to
 * open as an extra in its result. Back returns the current index, new tab returns the last index,
 * and close all empties every tab, resets the index to 0 and adds a fresh tab first. The adapter
 * keeps a reference to this activity and can finish it through finishWithTabIndex.
 */
package com.valdaro.hdvideodownloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TabsAdapter;
import app.storage.TabsManager;
import app.ui.callbacks.TabsMenuClickListener;
import app.ui.callbacks.TabsNewTabListener;

import com.xloader.HDvideodownloader.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

public class TabsActivity extends AppCompatActivity {
    public TabsAdapter tabsAdapter;
    public RecyclerView tabsRecyclerView;

    /**
     * i is the result code and i2 the index of the tab the caller should open.
     */
    public void finishWithTabIndex(int i, int i2) {
        Intent intent = new Intent();
        intent.putExtra("com.valdaro.hdvideodownloader.open.tab.index", i2);
        setResult(i, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Backing out counts as RESULT_OK and reopens the tab TabsManager marks as current.
        finishWithTabIndex(Activity.RESULT_OK, TabsManager.currentTabIndex);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Orientation 2 gets four columns and 1 gets two. Any other value keeps the current layout
        // manager.
        int i = configuration.orientation;
        if (i == 2) {
            tabsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        } else if (i == 1) {
            tabsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tabs);
        tabsRecyclerView = findViewById(R.id.tabs_recycler_view);
        // Same choice as in onConfigurationChanged, except that every value other than 2 gets two
        // columns here.
        if (getResources().getConfiguration().orientation == 2) {
            tabsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            tabsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        TabsAdapter tabsAdapter = new TabsAdapter(this);
        this.tabsAdapter = tabsAdapter;
        tabsRecyclerView.setAdapter(tabsAdapter);
        // Scrolls so the current tab is in view when the grid opens.
        this.tabsRecyclerView.scrollToPosition(TabsManager.currentTabIndex);
        ViewGroup viewGroup = findViewById(R.id.tabs_top_new_tab_view);
        ImageView imageView = findViewById(R.id.tabs_top_menu_img);
        viewGroup.setOnClickListener(new TabsNewTabListener(this));
        imageView.setOnClickListener(new TabsMenuClickListener(this));
    }

    public void showMenuPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.tab_activity_top_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.tabs_activity_menu_close_all_tabs:
                        TabsAdapter adapter = tabsAdapter;
                        // Each tab is first detached with the adapter's folder path. Then, in its
                        // own try, its web data is cleared, its root view dropped, its resources
                        // released and its fragment unlinked. A failure in that part is printed
                        // and the loop moves on to the next tab.
                        for (int i = 0; i < adapter.tabs.size(); i++) {
                            adapter.tabs.get(i).detach(adapter.folderPath);
                            try {
                                adapter.tabs.get(i).getFragment().clearWebData();
                                adapter.tabs.get(i).getFragment().rootView = null;
                                adapter.tabs.get(i).getFragment().releaseResources();
                                adapter.tabs.get(i).fragment = null;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // The list is emptied only after the loop, because the loop indexes into
                        // it.
                        adapter.tabs.clear();
                        adapter.notifyDataSetChanged();
                        // The index is reset to 0 after the list is emptied, before addTab
                        // and the result are sent.
                        TabsManager.currentTabIndex = 0;
                        adapter.addTab();
                        adapter.activity.finishWithTabIndex(Activity.RESULT_OK, TabsManager.currentTabIndex);
                        break;
                    case R.id.tabs_activity_menu_new_tab:
                        tabsAdapter.addTab();
                        // The index is read after addTab, so it points at the last entry in
                        // TabsManager.tabs at that moment.
                        finishWithTabIndex(Activity.RESULT_OK, TabsManager.tabs.size() - 1);
                        break;
                    case R.id.tabs_activity_menu_settings:
                        // Settings opens on top without finishing this screen, so leaving settings
                        // comes back to the tab grid.
                        Log.d("tabf", "onMenuItemClick : settings");
                        startActivity(new Intent(TabsActivity.this, SettingsActivity.class));
                        break;
                }
                // The popup is dismissed for every item, including ids no case matches. Returning
                // true marks the click as handled.
                popupMenu.dismiss();
                return true;
            }
        });
        popupMenu.show();
    }
}
