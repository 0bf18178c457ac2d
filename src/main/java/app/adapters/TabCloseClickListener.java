package app.adapters;

import android.view.View;

import app.storage.TabsManager;
import tabs.TabState;

import java.util.ArrayList;

public final class TabCloseClickListener implements View.OnClickListener {
	public final TabsAdapter.TabViewHolder holder;

	@Override
	public final void onClick(View v) {
		TabsAdapter.TabViewHolder holder = this.holder;
		ArrayList<TabState> tabs = holder.adapter.tabs;
		TabState tab = holder.tab;
		int index = tabs.indexOf(tab);
		TabsAdapter adapter = holder.adapter;
		if (index != -1) {
			// The tab is detached and its fragment torn down before it leaves the list; teardown
			// errors are only printed, so removal still happens.
			adapter.tabs.get(index).detach(adapter.folderPath);
			try {
				adapter.tabs.get(index).getFragment().clearWebData();
				adapter.tabs.get(index).getFragment().rootView = null;
				adapter.tabs.get(index).getFragment().destroy();
				adapter.tabs.get(index).fragment = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// adapter.tabs is the same list as TabsManager.tabs, so the size checks below already
			// see this removal.
			adapter.tabs.remove(index);
			adapter.notifyItemRangeRemoved(index, 1);
			int current = TabsManager.currentTabIndex;
			// A tab closed before the current one moves the current one down by one. If the closed
			// tab was current, or the index now falls past the end, the selection resets to 0.
			if (index < current) {
				TabsManager.currentTabIndex = current - 1;
			} else if (index == current || current >= TabsManager.tabs.size()) {
				TabsManager.currentTabIndex = 0;
			}

			// Closing the last tab creates a new one, then finishes with -1 and the reset index.
			if (adapter.tabs.isEmpty()) {
				adapter.addTab();
				adapter.activity.finishWithTabIndex(-1, TabsManager.currentTabIndex);
			}
		}
	}

	public TabCloseClickListener(TabsAdapter.TabViewHolder holder) {
		this.holder = holder;
	}
}
