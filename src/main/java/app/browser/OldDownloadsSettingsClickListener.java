/*
 * Asks the host activity to open settings when the old downloads settings icon is tapped.
 */
package app.browser;

import android.view.View;

import app.callbacks.BrowserCallbacks;

public class OldDownloadsSettingsClickListener implements View.OnClickListener {

    public final OldDownloadsFragment fragment;

    public OldDownloadsSettingsClickListener(OldDownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // The host context must implement BrowserCallbacks. If it doesn't, the exception is
            // swallowed and the tap does nothing.
            BrowserCallbacks callbacks = (BrowserCallbacks) fragment.context;
            // A null context also ends in the catch, because the call then throws
            // NullPointerException.
            callbacks.openSettings();
        } catch (Exception e) {
        }
    }
}
