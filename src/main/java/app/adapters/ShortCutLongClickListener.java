/*
 * Deletes a shortcut on long press, except the first entry, which is kept. A removal is reported
 * through the static ShortCutAdapter.instance and a toast in the current tab's context; a refusal
 * is reported only by a toast.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.storage.ShortCutStore;
import app.storage.TabsManager;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;

public final class ShortCutLongClickListener implements View.OnLongClickListener {
	public final ShortCutAdapter.ShortCutViewHolder holder;

	@Override
	public final boolean onLongClick(View v) {
		ShortCutModel model = holder.shortCut;
		String title = model.title;
		int index = ShortCutStore.shortcuts.indexOf(model);
		// Index 0 is mapped to -1, and a model missing from the list is already -1, so both reach
		// the refusal branch. For example, the third shortcut has index 2, is removed, and row 2
		// is animated out.
		if (index == 0) {
			index = -1;
		} else {
			ShortCutStore.shortcuts.remove(model);
		}
		if (index >= 0) {
			ShortCutAdapter.instance.notifyItemRemoved(index);
			try {
				Context taskContext = TabsManager.getCurrentTab().getFragment().context;
				Toast.makeText(taskContext, "ShortCut removed : " + title, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Context taskContext = TabsManager.getCurrentTab().getFragment().context;
				Toast.makeText(taskContext, "ShortCut can't remove : " + title, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	public ShortCutLongClickListener(ShortCutAdapter.ShortCutViewHolder holder) {
		this.holder = holder;
	}
}
