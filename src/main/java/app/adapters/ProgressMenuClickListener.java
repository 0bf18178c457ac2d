package app.adapters;

import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.browser.MenuActionListener;
import app.browser.ProgressFragment;
import listeners.ProgressHost;
import tasks.DownloadTask;

import com.xloader.HDvideodownloader.R;

/**
 * Opens the per-download options menu; which entries are visible depends on the task status.
 */
public final class ProgressMenuClickListener implements View.OnClickListener {
	public final ProgressAdapter.ProgressViewHolder holder;

	@Override
	public final void onClick(View v) {
		ProgressAdapter.ProgressViewHolder holder = this.holder;
		ProgressHost listener = holder.adapter.listener;
		if (listener != null) {
			final ImageView anchor = holder.optionsButton;
			final DownloadTask t = holder.task;
			// The host must be a ProgressFragment, or this cast throws.
			final ProgressFragment fragment = (ProgressFragment) listener;
			final rb.a_2 popupMenu = new rb.a_2(fragment.activity, anchor);
			int menuId = R.menu.menu_progress_options;
			popupMenu.e().inflate(menuId, popupMenu.v);

			MenuItem exportItem = popupMenu.v.findItem(R.id.menu_export_to_gallery);
			MenuItem pauseItem = popupMenu.v.findItem(R.id.menu_pause_download);
			MenuItem resumeItem = popupMenu.v.findItem(R.id.menu_resume_download);
			MenuItem retryItem = popupMenu.v.findItem(R.id.menu_retry_download);
			MenuItem cancelItem = popupMenu.v.findItem(R.id.menu_cancel_download);
			MenuItem retryMerging = popupMenu.v.findItem(R.id.menu_retry_merge);

			// Cancel stays visible for every listed status. Any other status returns here, so the
			// menu is never finished or shown for it.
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
				// These four statuses all offer retry and nothing else besides cancel.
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
				// Status 11 is the only one that offers retrying the merge.
				case 11: {
					exportItem.setVisible(false);
					pauseItem.setVisible(false);
					resumeItem.setVisible(false);
					retryItem.setVisible(false);
					cancelItem.setVisible(true);
					retryMerging.setVisible(true);
					break;
				}
				// Status 13 is the only one that offers export.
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
				default:
					return;
			}

			MenuBuilder mb = popupMenu.v;
			// Group dividers are enabled for an h0.a_2 menu, or otherwise only on API 28 and
			// later.
			if (mb instanceof h0.a_2) mb.setGroupDividerEnabled(true);
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				mb.setGroupDividerEnabled(true);

			// Built with this row's task, so the chosen action applies to the download the menu
			// was opened for.
			popupMenu.y = new MenuActionListener(fragment, t, popupMenu);
			popupMenu.x.g();
		}
	}

	public ProgressMenuClickListener(ProgressAdapter.ProgressViewHolder holder) {
		this.holder = holder;
	}
}
