package app.adapters;

import android.annotation.SuppressLint;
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
import views.LayoutHelper;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xloader.HDvideodownloader.R;

/**
 * Rows are read straight from DownloadQueue.queue, so the item count and every position follow
 * that shared list.
 */
public class ProgressAdapter extends RecyclerView.Adapter {
	public final ProgressHost listener;

	public ProgressAdapter(ProgressHost progressHost) {
		this.listener = progressHost;
	}

	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		public final ProgressAdapter adapter = ProgressAdapter.this;
		public View readyToPlayView;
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

			// The listeners read holder.task when clicked, so they stay correct as the holder is
			// rebound to other tasks.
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

		try {
			if (task.item.getThumbnailPath() != null && !task.item.getThumbnailPath().isEmpty()) {
				Glide.d(holder.a.getContext())
					.l(task.item.getThumbnailPath())
					.h(R.drawable.video)
					.w(holder.thumbnailView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For segmented chapters progress is task.percent over the segment count, e.g. 15 of 60
		// gives 25. Otherwise bytes are multiplied as long, e.g. 500,000,000 of 2,000,000,000
		// bytes gives 25, then cast to int.
		if (task.item instanceof Chapter && ((Chapter) task.item).segmented)
			holder.progressBar.setProgress((task.percent * 100 / ((Chapter) task.item).segments.count()), true);
		else
			holder.progressBar.setProgress((int) (task.bytesDone * 100L / task.item.getSize()), true);

		// Segmented chapters pass their duration unchanged; others are divided by 1000 first, e.g.
		// 90000 becomes 90.
		if (task.item instanceof Chapter && ((Chapter) task.item).segmented)
			holder.durationText.setText(FormatUtils.formatDuration(task.item.getDuration()));
		else
			holder.durationText.setText(FormatUtils.formatDuration(task.item.getDuration() / 1000));

		holder.titleText.setText(task.item.getTitle());

		// A resolution of "0P" hides the label instead of showing it.
		if (!task.item.getResolution().equals("0P"))
			holder.resolutionText.setText(task.item.getResolution());
		else holder.resolutionText.setVisibility(View.GONE);

		// Card colour by status: these six get the failed colour, 4 the paused colour, 12 and 10
		// the exporting colour, anything else white.
		if (task.status == 7 || task.status == 5
			|| task.status == 13 || task.status == 8
			|| task.status == 9 || task.status == 11) {
			holder.cardContainer.setCardBackgroundColor(
				holder.a.getContext().getColor(R.color.failed_color)
			);
		} else if (task.status == 4) {
			holder.cardContainer.setCardBackgroundColor(
				holder.a.getContext().getColor(R.color.paused_color)
			);
		} else if (task.status == 12 || task.status == 10) {
			holder.cardContainer.setCardBackgroundColor(
				holder.a.getContext().getColor(R.color.exporting_color)
			);
		} else {
			holder.cardContainer.setCardBackgroundColor(
				holder.a.getContext().getColor(R.color.white)
			);
		}

		// Statuses 7 and 5 show a resume prompt instead of the status label.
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

		holder.sizeText.setText(FormatUtils.formatSize(task.bytesDone) + "/" + FormatUtils.formatSize(task.item.getSize()));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutHelper.inflate(viewGroup, R.layout.item_progress, viewGroup, false);
		return new ProgressViewHolder(view);
	}

	/**
	 * Segmented chapters are ready once percent exceeds 3. Any other item must be a Chapter with
	 * more than 1,000,000 bytes done and a non-empty output path, so non-Chapter items are never
	 * ready.
	 */
	public final boolean isReadyToPlay(DownloadTask task) {
		if (task.item instanceof Chapter && ((Chapter) task.item).segmented)
			return task.percent > 3;
		if (!(task.item instanceof Chapter) || task.bytesDone <= 1000000L ||
			task.outputPath == null || task.outputPath.isEmpty())
			return false;
		return true;
	}
}
