/*
 * Handles confirmation of an audio format choice. It releases the preview player if one exists and
 * copies the chosen format onto the social item. It then queues a download task for the current
 * tab's page URL, resets the browser's download button and closes the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.download.DownloadQueue;
import app.player.AudioPlayerController;
import social.SocialItem;
import tasks.DownloadTask;

import com.valdaro.hdvideodownloader.MainActivity;

import java.util.Objects;

public final class ConfirmSelectListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final AudioPlayerController item;
    public final SocialItem socialItem;

    public ConfirmSelectListener(MainActivity activity, AudioPlayerController item, SocialItem socialItem) {
        this.activity = activity;
        this.item = item;
        this.socialItem = socialItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        AudioPlayerController item = this.item;
        SocialItem socialItem = this.socialItem;
        Objects.requireNonNull(activity);
        // Release is skipped when no mediaPlayer was ever created.
        if (item.mediaPlayer != null) {
            item.releasePlayer();
        }
        // selectedIndex must be a valid position in formats; with three formats, index 3 throws
        // IndexOutOfBoundsException and nothing is queued.
        socialItem.audio = item.formats.get(item.selectedIndex);
        DownloadQueue.enqueue(new DownloadTask(socialItem, activity.currentTab.data.webpage_url));
        activity.browserFragment.resetDownloadButton();
        dialog.dismiss();
    }
}
