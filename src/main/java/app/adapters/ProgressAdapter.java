/*
 * Binds each entry of the shared DownloadQueue.queue to a progress card. Each holder looks up its
 * views once, then puts a play listener on the card and a menu listener on the options button.
 * onBindViewHolder stores the task on the holder, so both listeners act on whatever task was bound
 * last. Progress, duration, size, status text and card colour are recomputed from the task at
 * every bind. isReadyToPlay decides both the ready badge and whether tapping the card starts
 * playback.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.FormatUtils;
import com.bumptech.glide.Glide;
import app.download.DownloadQueue;
import listeners.ProgressHost;
import media.Chapter;
import status.StatusLabels;
import tasks.DownloadTask;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xloader.HDvideodownloader.R;

public class ProgressAdapter extends RecyclerView.Adapter {
	/**
	 * Host passed in by the caller; the menu listener casts it to ProgressFragment and opens no
	 * menu when it is null.
	 */
	public final ProgressHost listener;

	public ProgressAdapter(ProgressHost progressHost) {
		this.listener = progressHost;
	}

	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Outer adapter reference, so the listeners can reach listener and isReadyToPlay.
		 */
		public final ProgressAdapter adapter = ProgressAdapter.this;
		public View readyToPlayView;
		/**
		 * Task from the most recent bind; both listeners read it at click time, not at
		 * construction.
		 */
		public DownloadTask task;

		public RoundedImageView thumbnailView;
		public ImageView optionsButton;
		public ProgressBar progressBar;
		public TextView durationText;
		public TextView resolutionText;
		public TextView speedText;
		public TextView sizeText;
		public TextView titleText;
		public CardView cardContainer;

		public ProgressViewHolder(View itemView) {
			super(itemView);

			final VideoPlayClickListener playListener = new VideoPlayClickListener(this, itemView);
			final ProgressMenuClickListener menuListener = new ProgressMenuClickListener(this);

			cardContainer = itemView.findViewById(R.id.item_progress_container);
			readyToPlayView = itemView.findViewById(R.id.pro_ready_to_play);
			thumbnailView = itemView.findViewById(R.id.item_fin_thumbnail_img);
			optionsButton = itemView.findViewById(R.id.item_pro_options_img);
			progressBar = itemView.findViewById(R.id.item_pro_progressBar);
			resolutionText = itemView.findViewById(R.id.item_pro_resolution_tv);
			durationText = itemView.findViewById(R.id.item_fin_duration_tv);
			speedText = itemView.findViewById(R.id.item_pro_speed_tv);
			titleText = itemView.findViewById(R.id.item_fin_title_tv);
			sizeText = itemView.findViewById(R.id.item_fin_size_tv);

			optionsButton.setOnClickListener(menuListener);
			cardContainer.setOnClickListener(playListener);
		}
	}

	@Override
	public int getItemCount() {
		// The row count comes straight from the shared queue, so any change to the queue needs a
		// notify call on this adapter to keep rows in step.
		return DownloadQueue.queue.size();
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ProgressViewHolder holder = (ProgressViewHolder) viewHolder;

		DownloadTask task = null;
		try {
			task = (DownloadTask) DownloadQueue.queue.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.task = task;

		// Glide is called only for a non-empty thumbnail path, and load errors are logged without
		// stopping the bind.
		try {
			if (task.item.getThumbnailPath() != null && !task.item.getThumbnailPath().isEmpty()) {
				Glide.with(holder.itemView.getContext())
					.load(task.item.getThumbnailPath())
					.placeholder(R.drawable.video)
					.into(holder.thumbnailView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For segmented chapters progress is task.segmentIndex over the segment count, e.g. 15 of 60
		// gives 25. Otherwise bytes are multiplied as long, e.g. 500,000,000 of 2,000,000,000
		// bytes gives 25, then cast to int. An unknown (0) count or size gives 0.
		if (task.item instanceof Chapter && ((Chapter) task.item).isHls)
			holder.progressBar.setProgress(((Chapter) task.item).playlist.segmentCount() == 0 ? 0 : (task.segmentIndex * 100 / ((Chapter) task.item).playlist.segmentCount()), true);
		else
			holder.progressBar.setProgress(task.item.getSize() == 0 ? 0 : (int) (task.downloadedBytes * 100L / task.item.getSize()), true);

		// HLS chapter durations are formatted as stored, while other items are divided by 1000
		// first, e.g. 90000 becomes 90.
		if (task.item instanceof Chapter && ((Chapter) task.item).isHls)
			holder.durationText.setText(FormatUtils.formatDuration(task.item.getDuration()));
		else
			holder.durationText.setText(FormatUtils.formatDuration(task.item.getDuration() / 1000));

		holder.titleText.setText(task.item.getTitle());

		// A missing resolution or "0P" hides the label instead of showing it.
		if (task.item.getResolution() != null && !task.item.getResolution().equals("0P")) {
			holder.resolutionText.setText(task.item.getResolution());
			holder.resolutionText.setVisibility(View.VISIBLE);
		} else holder.resolutionText.setVisibility(View.GONE);

		// Card colour is picked by status code in this order; a code not listed here, such as 3,
		// falls through to white.
		if (task.status == 7 || task.status == 5
			|| task.status == 13 || task.status == 8
			|| task.status == 9 || task.status == 11) {
			holder.cardContainer.setCardBackgroundColor(
				holder.itemView.getContext().getColor(R.color.failed_color)
			);
		} else if (task.status == 4) {
			holder.cardContainer.setCardBackgroundColor(
				holder.itemView.getContext().getColor(R.color.paused_color)
			);
		} else if (task.status == 12 || task.status == 10) {
			holder.cardContainer.setCardBackgroundColor(
				holder.itemView.getContext().getColor(R.color.exporting_color)
			);
		} else {
			holder.cardContainer.setCardBackgroundColor(
				holder.itemView.getContext().getColor(R.color.white)
			);
		}

		// Statuses 7 and 5 replace the StatusLabels text with a resume prompt, matching the retry
		// entry the options menu offers for them.
		if (task.status == 7 || task.status == 5) {
			holder.speedText.setText("Resume download!");
		} else {
			holder.speedText.setText(StatusLabels.forStatus(task.status));
		}

		// Ready to play
		if (isReadyToPlay(task))
			holder.readyToPlayView.setVisibility(View.VISIBLE);
		else
			holder.readyToPlayView.setVisibility(View.GONE);

		// Shows bytes downloaded so far, then a slash, then the item's total size, both run
		// through FormatUtils.formatSize.
		holder.sizeText.setText(FormatUtils.formatSize(task.downloadedBytes) + "/" + FormatUtils.formatSize(task.item.getSize()));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
		return new ProgressViewHolder(view);
	}

	/**
	 * An HLS chapter is ready once segmentIndex exceeds 3, e.g. 4. Any other item must be a
	 * Chapter with more than 1,000,000 bytes downloaded and a non-empty file path. A non-Chapter
	 * item is never ready.
	 */
	public final boolean isReadyToPlay(DownloadTask task) {
		if (task.item instanceof Chapter && ((Chapter) task.item).isHls)
			return task.segmentIndex > 3;
		if (!(task.item instanceof Chapter) || task.downloadedBytes <= 1000000L ||
			task.filePath == null || task.filePath.isEmpty())
			return false;
		return true;
	}
}
