/*
 * Starts VideoPlayerActivity for a progress row's task when ProgressAdapter.isReadyToPlay accepts
 * it, passing the item's height, width and file path as intent extras. Otherwise it shows a short
 * toast saying the file isn't ready. Failures to start the activity or show the toast are logged,
 * not thrown.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valdaro.hdvideodownloader.VideoPlayerActivity;
import tasks.DownloadTask;

public final class VideoPlayClickListener implements View.OnClickListener {
	public final ProgressAdapter.ProgressViewHolder holder;
	/**
	 * Row view whose context launches the activity and shows the toast.
	 */
	public final View view;

	@Override
	public final void onClick(View v) {
		ProgressAdapter.ProgressViewHolder holder = this.holder;
		// The task is read at click time, so it reflects the holder's latest bind.
		DownloadTask t = holder.task;
		if (holder.adapter.isReadyToPlay(t)) {
			Context context = view.getContext();
			DownloadTask task = holder.task;
			Intent intent = new Intent(holder.itemView.getContext(), VideoPlayerActivity.class);
			intent.putExtra("com.valdaro.hdvideodownloader.height",
				task.item.getHeight());
			intent.putExtra("com.valdaro.hdvideodownloader.width",
				task.item.getWidth());
			intent.putExtra("com.valdaro.hdvideodownloader.video.path", task.filePath);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Context context = view.getContext();
			try {
				Toast.makeText(context, "Video file is not ready yet!", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public VideoPlayClickListener(ProgressAdapter.ProgressViewHolder holder, View view) {
		this.holder = holder;
		this.view = view;
	}
}
