package app.ui.callbacks;

import android.widget.CompoundButton;

import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.SettingsActivity;

/**
 * Writes the toggle straight into the in-memory browser settings model.
 */
public final class SafeBrowsingListener
    implements CompoundButton.OnCheckedChangeListener {
    public static final SafeBrowsingListener INSTANCE
        = new SafeBrowsingListener();

    @Override
    public final void onCheckedChanged(
        CompoundButton button, boolean isChecked) {
            int i = SettingsActivity.DEFAULT_VALUE;
            SettingsStore
                .settings.browserSettingsModel
                    .isSafeBrowsing = isChecked;
    }
}
