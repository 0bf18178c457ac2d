/*
 * Stateless shared listener that writes a switch's checked state into the browser settings'
 * isSafeBrowsing flag on every change.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import app.storage.SettingsStore;

public final class SafeBrowsingListener
    implements CompoundButton.OnCheckedChangeListener {
    public static final SafeBrowsingListener INSTANCE
        = new SafeBrowsingListener();

    @Override
    public final void onCheckedChanged(
        CompoundButton button, boolean isChecked) {
            SettingsStore
                .settings.browserSettingsModel
                    .isSafeBrowsing = isChecked;
    }
}
