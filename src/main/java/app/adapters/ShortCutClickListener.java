/*
 * Opens the clicked shortcut in the current tab's BrowserTabFragment. When the URL contains
 * ".000000." it shows the fragment's policy dialog instead. A successful open also updates the
 * shortcut's last-opened record.
 */
package app.adapters;

import android.util.Log;
import android.view.View;

import app.browser.BrowserTabFragment;
import app.storage.ShortCutStore;
import app.storage.TabsManager;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;

public final class ShortCutClickListener implements View.OnClickListener {
	public final ShortCutAdapter.ShortCutViewHolder holder;

	@Override
	public final void onClick(View v) {
		ShortCutAdapter.ShortCutViewHolder holder = this.holder;
		StringBuilder sb = new StringBuilder("onClick: ooo ");
		sb.append(ShortCutStore.shortcuts.indexOf(holder.shortCut));
		Log.d("tabf", sb.toString());

		BrowserTabFragment fragment = TabsManager.getCurrentTab().getFragment();
		ShortCutModel model = holder.shortCut;
		if (model.url.contains(".000000.")) {
			// Errors from showing the dialog are swallowed, so the click cannot crash the list.
			try {
				fragment.showYoutubePolicyDialog();
			} catch (Exception e) {
			}
		} else {
			fragment.loadUrlFromInput(model.url);
			model.updateLastOpened();
		}
	}

	public ShortCutClickListener(ShortCutAdapter.ShortCutViewHolder holder) {
		this.holder = holder;
	}
}
