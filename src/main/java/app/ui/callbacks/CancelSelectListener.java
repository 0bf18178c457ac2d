/*
 * Cancel handler for the video list dialog. It releases the captured AudioPlayerController's
 * player if one exists, asks the browser fragment to close its sheet, then dismisses the dialog;
 * the button index plays no part.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.player.AudioPlayerController;

import com.valdaro.hdvideodownloader.MainActivity;

import java.util.Objects;

/**
 * Stops any preview playback, then closes the video list.
 */
public final class CancelSelectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final AudioPlayerController item;

    public CancelSelectListener(MainActivity activity, AudioPlayerController item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        AudioPlayerController item = this.item;
        Objects.requireNonNull(activity);
        // The player may never have been created, so release only when one exists.
        if (item.mediaPlayer != null) {
            item.releasePlayer();
        }
        // resetDownloadButton dismisses the sheet only while it is added, so reaching this after
        // the sheet has already closed does nothing there.
        activity.browserFragment.resetDownloadButton();
        dialog.dismiss();
    }
}
