/*
 * Stateless shared listener that copies a switch's checked state into the download settings'
 * hideShortVideos flag on every change.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import app.storage.SettingsStore;

public final class HideShortVideosListener
    implements CompoundButton.OnCheckedChangeListener {
    public static final HideShortVideosListener INSTANCE
        = new HideShortVideosListener();

    @Override
    public final void onCheckedChanged(
        CompoundButton button, boolean isChecked) {
            SettingsStore
                .settings.downloadSettingsModel
                .hideShortVideos = isChecked;
    }
}
