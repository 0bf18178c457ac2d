/*
 * Opens the options popup for a progress row. It inflates the progress menu anchored on the row's
 * options button and shows only the actions that fit the task's status. Menu clicks go to a
 * MenuActionListener bound to the hosting ProgressFragment, the task and the popup. Nothing opens
 * when the adapter has no host or when the status is not one of the handled codes.
 */
package app.adapters;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuCompat;

import app.browser.MenuActionListener;
import app.browser.ProgressFragment;
import listeners.ProgressHost;
import tasks.DownloadTask;

import com.xloader.HDvideodownloader.R;

public final class ProgressMenuClickListener implements View.OnClickListener {
	public final ProgressAdapter.ProgressViewHolder holder;

	@Override
	public final void onClick(View v) {
		ProgressAdapter.ProgressViewHolder holder = this.holder;
		ProgressHost listener = holder.adapter.listener;
		if (listener != null) {
			final ImageView anchor = holder.optionsButton;
			final DownloadTask t = holder.task;
			// The host must be a ProgressFragment, whose activity supplies the popup's context;
			// any other ProgressHost type fails this cast.
			final ProgressFragment fragment = (ProgressFragment) listener;
			final PopupMenu popupMenu = new PopupMenu(fragment.activity, anchor);
			int menuId = R.menu.menu_progress_options;
			popupMenu.getMenuInflater().inflate(menuId, popupMenu.getMenu());

			MenuItem exportItem = popupMenu.getMenu().findItem(R.id.menu_export_to_gallery);
			MenuItem pauseItem = popupMenu.getMenu().findItem(R.id.menu_pause_download);
			MenuItem resumeItem = popupMenu.getMenu().findItem(R.id.menu_resume_download);
			MenuItem retryItem = popupMenu.getMenu().findItem(R.id.menu_retry_download);
			MenuItem cancelItem = popupMenu.getMenu().findItem(R.id.menu_cancel_download);
			MenuItem retryMerging = popupMenu.getMenu().findItem(R.id.menu_retry_merge);

			// Cancel is visible for every handled status. Beyond that, status 3 adds pause, 4
			// resume, 5, 7, 8 and 9 retry, 11 retry merge, and 13 export, while 1 shows cancel
			// alone.
			switch (t.status) {
				case 3: {
					exportItem.setVisible(false);
					pauseItem.setVisible(true);
					resumeItem.setVisible(false);
					retryItem.setVisible(false);
					cancelItem.setVisible(true);
					retryMerging.setVisible(false);
					break;
				}
				case 8:
				case 9:
				case 5:
				case 7: {
					exportItem.setVisible(false);
					pauseItem.setVisible(false);
					resumeItem.setVisible(false);
					retryItem.setVisible(true);
					cancelItem.setVisible(true);
					retryMerging.setVisible(false);
					break;
				}
				case 4: {
					exportItem.setVisible(false);
					pauseItem.setVisible(false);
					resumeItem.setVisible(true);
					retryItem.setVisible(false);
					cancelItem.setVisible(true);
					retryMerging.setVisible(false);
					break;
				}
				case 11: {
					exportItem.setVisible(false);
					pauseItem.setVisible(false);
					resumeItem.setVisible(false);
					retryItem.setVisible(false);
					cancelItem.setVisible(true);
					retryMerging.setVisible(true);
					break;
				}
				case 13: {
					exportItem.setVisible(true);
					pauseItem.setVisible(false);
					resumeItem.setVisible(false);
					retryItem.setVisible(false);
					cancelItem.setVisible(true);
					retryMerging.setVisible(false);
					break;
				}
				case 1: {
					exportItem.setVisible(false);
					pauseItem.setVisible(false);
					resumeItem.setVisible(false);
					retryItem.setVisible(false);
					cancelItem.setVisible(true);
					retryMerging.setVisible(false);
					break;
				}
				// Any other status returns before show(), so no menu appears.
				default:
					return;
			}

			// Draws dividers between the groups defined in the menu resource.
			MenuCompat.setGroupDividerEnabled(popupMenu.getMenu(), true);

			popupMenu.setOnMenuItemClickListener(new MenuActionListener(fragment, t, popupMenu));
			popupMenu.show();
		}
	}

	public ProgressMenuClickListener(ProgressAdapter.ProgressViewHolder holder) {
		this.holder = holder;
	}
}
