/*
 * Saves the tapped orientation index in browser settings and shows its name, from the same
 * AppConfig lookup the opener uses, as the settings subtitle, then closes the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.config.AppConfig;
import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.SettingsActivity;

import java.util.Objects;

public final class PlayerOrientationSelectListener
        implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public PlayerOrientationSelectListener(
            SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        Objects.requireNonNull(activity);
        SettingsStore.settings
                .browserSettingsModel.wevVideoPlayerFSOrientation_index = which;
        // A tap on the first row gives which 0, so the subtitle becomes getOrientationName(0).
        activity.videoPlayerOrientationSubtitle.setText(AppConfig.getOrientationName(which));
        dialog.dismiss();
    }
}
