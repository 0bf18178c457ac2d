/*
 * Lists finished downloads in a RecyclerView, one row per DownloadItem with thumbnail, title,
 * folder, size, resolution and duration. The adapter uses the list it is given, not a copy.
 * Binding stores each item in its view holder, so the options button and the row click act on the
 * item shown. The options button passes the button and item to the ItemMenuCallback, and a row tap
 * opens the player through FinishedVideoClickListener.
 */
package app.adapters;

import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.FormatUtils;
import app.callbacks.ItemMenuCallback;
import app.model.DownloadItem;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xloader.HDvideodownloader.R;

import java.util.ArrayList;

public class FinishedVideoAdapter extends RecyclerView.Adapter {


    public ItemMenuCallback listener;
    /**
     * One folder path shown on every row, not a path taken from each item.
     */
    public String folderPath;

    public ArrayList<DownloadItem> videos;

    public FinishedVideoAdapter(ItemMenuCallback listener, ArrayList<DownloadItem> videos) {
        this.listener = listener;
        this.videos = videos;

        // Set to the public Movies directory plus a VancedFlix subfolder when the adapter is
        // built.
        this.folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                .getAbsolutePath() + "/VancedFlix";
    }

    @Override
    public int getItemCount() {
        // Reads the list given to the constructor on each call, so changes to it show up after a
        // notify call.
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinishedViewHolder f_holder = (FinishedViewHolder) holder;
        DownloadItem downloadItem = videos.get(position);
        // Kept on the holder so the click handlers set up in its constructor read the item shown
        // now, not the one present when the holder was made.
        f_holder.video = downloadItem;

        // A stored thumbnail path wins. With none, Glide loads the video file's Uri as a bitmap to
        // get a still image. Any exception here is logged and the text fields below are still
        // filled.
        try {
            if (downloadItem.getThumbnailPath() != null && !downloadItem.getThumbnailPath().isEmpty()) {
                Glide.with(f_holder.itemView.getContext())
                        .load(downloadItem.getThumbnailPath())
                        .placeholder(R.drawable.video)
                        .into(f_holder.thumbnailView);

            } else {
                Uri videoUri = downloadItem.getFileUri();
                Glide.with(f_holder.itemView.getContext())
                        .asBitmap()
                        .load(videoUri)
                        .placeholder(R.drawable.video)
                        .into(f_holder.thumbnailView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        f_holder.titleView.setText(downloadItem.getTitle());

        // Reached only when folderPath was set to null after construction, since the constructor
        // always sets it; the Movies plus DownloadHub fallback is then kept for later rows.
        if (folderPath == null) {
            folderPath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    .getAbsolutePath() + "/DownloadHub";
        }

        f_holder.locationView.setText(folderPath);
        f_holder.sizeView.setText(FormatUtils.formatSize(downloadItem.getFileSize()));

        // When the resolution is missing or reads "0P", the resolution view is hidden.
        if (downloadItem.getResolution() != null && !downloadItem.getResolution().equals("0P")) {
            f_holder.resolutionView.setText(downloadItem.getResolution());
            f_holder.resolutionView.setVisibility(View.VISIBLE);
        } else {
            f_holder.resolutionView.setVisibility(View.GONE);
        }

        // The duration is divided by 1000 before formatting, so 125000 is passed on as 125.
        f_holder.durationView.setText(FormatUtils.formatDuration(downloadItem.getDuration() / 1000));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finished, parent, false);
        FinishedViewHolder holder = new FinishedViewHolder(v);
        return holder;
    }

    public class FinishedViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public View itemContainer;
        public TextView locationView;
        public ImageView optionsButton;
        public TextView resolutionView;
        public TextView sizeView;
        public RoundedImageView thumbnailView;
        public TextView titleView;
        public DownloadItem video;

        public FinishedViewHolder(View v) {
            super(v);

            this.itemContainer = v.findViewById(R.id.item_fin_container);
            this.thumbnailView = v.findViewById(R.id.item_fin_thumbnail_img);
            this.titleView = v.findViewById(R.id.item_fin_title_tv);
            this.locationView = v.findViewById(R.id.item_fin_location_tv);
            this.sizeView = v.findViewById(R.id.item_fin_size_tv);
            this.resolutionView = v.findViewById(R.id.item_fin_resolution_tv);
            this.durationView = v.findViewById(R.id.item_fin_duration_tv);
            this.optionsButton = v.findViewById(R.id.fin_options_img);

            // Reads video at tap time, so the menu acts on whichever item was bound last; nothing
            // is shown when no ItemMenuCallback was given.
            this.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemMenuCallback listener = getAdapter().listener;
                    if (listener != null) {
                        listener.showItemMenu(optionsButton, video);
                    }
                }
            });

            this.itemContainer.setOnClickListener(new FinishedVideoClickListener(this, v));
        }

        /**
         * Package-private access to the enclosing adapter, used by the options handler above to
         * read the current listener.
         */
        final FinishedVideoAdapter getAdapter() {
            return FinishedVideoAdapter.this;
        }
    }
}
