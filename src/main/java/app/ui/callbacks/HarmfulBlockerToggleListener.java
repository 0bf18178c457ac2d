/*
 * A shared listener that copies a switch's checked state into the in-memory browser setting
 * isHarmfulBlocker. It does not write anything to storage itself.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import app.storage.SettingsStore;

public final class HarmfulBlockerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final HarmfulBlockerToggleListener INSTANCE = new HarmfulBlockerToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsStore.settings.browserSettingsModel.isHarmfulBlocker = isChecked;
    }
}
