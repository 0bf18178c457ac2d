/*
 * Tracks browser tabs in a static list with a current index. The constructor restores saved
 * TabsDiskData and the last index from TabsDataFile preferences, wrapping each entry in a
 * TabState. getTabAt builds a BrowserTabFragment for any tab lacking one. This lets clearTabViews
 * drop background tabs' fragments, which are rebuilt on next access. getCurrentTab keeps the index
 * usable and creates a tab when the list is empty.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.valdaro.hdvideodownloader.model.small.TabsDiskData;

import app.browser.BrowserTabFragment;

import tabs.TabState;

import java.util.ArrayList;

public class TabsManager {

    public static TabsManager instance = null;
    public static int currentTabIndex = 0;
    public static ArrayList<TabState> tabs = new ArrayList<>();

    public TabsManager(Context context) {

        SharedPreferences contextSharedPreferences = context.getSharedPreferences("TabsDataFile", Context.MODE_PRIVATE);
        String listData = contextSharedPreferences.getString("TabsListData", "");
        // The restored index is not checked against the list size here; getCurrentTab resets it
        // when it is too large.
        currentTabIndex = contextSharedPreferences.getInt("LastTabIndex", 0);

        Gson gson = new Gson();
        ArrayList<TabsDiskData> restored_model_arraylist = gson.fromJson(listData, new TabsListType(this).getType());

        if (restored_model_arraylist == null) {
            tabs = new ArrayList<>();
        } else {
            // Restored tabs are appended to the static list, which its initializer starts empty.
            for (int i = 0; i < restored_model_arraylist.size(); i++) {
                tabs.add(new TabState(restored_model_arraylist.get(i)));
            }
            Log.d("tabf", "loadDataFromDisk: data found from disk \n" + listData);
        }
    }

    public static void clearTabViews() {
        // The current tab keeps its fragment; failures are caught per tab so the loop goes on to
        // the rest.
        for (int i = 0; i < tabs.size(); i++) {
            if (i != currentTabIndex) {
                try {
                    if (tabs.get(i).getFragment() != null) {
                        tabs.get(i).getFragment().clearWebData();
                        tabs.get(i).getFragment().rootView = null;
                        tabs.get(i).getFragment().releaseResources();
                        // Nulling the fragment makes getTabAt create and bind a fresh one when
                        // this tab is next fetched.
                        tabs.get(i).fragment = null;
                        Log.d("TRIM_MEMORY_UI_HIDDEN", "clearTabViewsMemory:cleared index : " + i);
                    }
                } catch (Exception e) {
                    Log.d("TRIM_MEMORY_UI_HIDDEN", "clearTabViewsMemory: exception : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public static void addTab() {
        TabState addedTab = new TabState();
        // The new tab is appended without changing currentTabIndex, so it is not selected.
        addedTab.getFragment().bindTab(addedTab);
        tabs.add(addedTab);
    }

    public static TabState getCurrentTab() {

        if (tabs.isEmpty()) {
            TabState addedTab = new TabState();
            addedTab.getFragment().bindTab(addedTab);
            tabs.add(addedTab);
            currentTabIndex = tabs.size() - 1;
            return addedTab;
        } else {
            // An out-of-range index falls back to the first tab: with 3 tabs and index 5, the
            // index becomes 0 and tab 0 is returned.
            if (currentTabIndex >= tabs.size()) {
                currentTabIndex = 0;
                return getTabAt(0);
            } else {
                return getTabAt(currentTabIndex);
            }
        }
    }

    public static TabsManager getInstance(Context context) {
        if (instance == null)
            instance = new TabsManager(context);
        return instance;
    }

    public static TabState getTabAt(int position) {

        TabState tab = tabs.get(position);
        if (tab.getFragment() == null) {
            tab.fragment = new BrowserTabFragment();
            tab.getFragment().bindTab(tab);
        }
        return tab;
    }

    /**
     * The index is checked by getCurrentTab: selectTab(4) with 2 tabs selects tab 0.
     */
    public static TabState selectTab(int index) {
        currentTabIndex = index;
        return getCurrentTab();
    }
}
