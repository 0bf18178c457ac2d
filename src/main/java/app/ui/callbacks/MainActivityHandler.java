/*
 * Handles download messages for MainActivity on the given looper; each message carries a file path
 * in obj. What 5 refreshes the matching row when a ProgressFragment is the current fragment. What
 * 6 marks a download finished and starts the next ready task, and 7 only reports a status change.
 * Other codes are ignored, and any exception is printed rather than propagated.
 */
package app.ui.callbacks;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.browser.ProgressFragment;
import app.download.DownloadQueue;
import tasks.DownloadTask;

import com.valdaro.hdvideodownloader.MainActivity;

public class MainActivityHandler extends Handler {
	public final MainActivity activity;

	public MainActivityHandler(MainActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	@SuppressLint({"SetTextI18n"})
	public void handleMessage(Message message) {
		try {
			MainActivity activity;
			Log.d("MainActivity", "handleMessage: msg : " + message.toString());
			switch (message.what) {
				case 5:
					activity = this.activity;
					String filePath = (String) message.obj;
					Fragment fragment = activity.currentFragment;
					if (fragment != null && fragment instanceof ProgressFragment) {
						((ProgressFragment) fragment).onItemChanged(DownloadQueue.indexOf(filePath));
					}
					return;
				case 6:
					activity = this.activity;
					String filePath1 = (String) message.obj;
					// A finished download frees a slot; never more than four.
					if (++DownloadQueue.freeSlots > 4) {
						// For example, freeSlots at 4 becomes 5 and is clamped back to 4.
						DownloadQueue.freeSlots = 4;
					}
					// At most one waiting task is started for each finished download.
					DownloadTask downloadTask = DownloadQueue.findReady();
					if (downloadTask != null) {
						DownloadQueue.startTask(downloadTask);
					}
					activity.onDownloadStatusChanged(filePath1);
					return;
				case 7:
					this.activity.onDownloadStatusChanged((String) message.obj);
					return;
				default:
					return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
