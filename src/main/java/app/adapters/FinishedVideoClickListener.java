/*
 * Opens VideoPlayerActivity for the finished download in a tapped row, passing the file Uri as the
 * intent data and the video's height and width as extras.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.VideoPlayerActivity;

public final class FinishedVideoClickListener implements View.OnClickListener {
    public final FinishedVideoAdapter.FinishedViewHolder holder;
    public final View itemView;

    public FinishedVideoClickListener(FinishedVideoAdapter.FinishedViewHolder holder, View view) {
        this.holder = holder;
        this.itemView = view;
    }

    @Override
    public final void onClick(View view) {
        FinishedVideoAdapter.FinishedViewHolder holder = this.holder;
        View itemView = this.itemView;

        // The holder's video is read at tap time, so the intent carries the item the row was last
        // bound to; the row's own view supplies the context that starts the activity.
        Intent intent = new Intent(itemView.getContext(), VideoPlayerActivity.class);

        intent.setData(holder.video.getFileUri());
        intent.putExtra("com.valdaro.hdvideodownloader.height", holder.video.getHeight());
        intent.putExtra("com.valdaro.hdvideodownloader.width", holder.video.getWidth());

        itemView.getContext().startActivity(intent);
    }
}
