/*
 * Forwards a download-button tap to whatever BrowserCallbacks the tab fragment currently holds in
 * its static field.
 */
package app.browser;

import android.view.View;

import app.callbacks.BrowserCallbacks;

/**
 * Stateless, shared instance. It reads tabCallbacks at click time, so it follows the current host.
 */
public final class DownloadFabClickListener implements View.OnClickListener {

    public static final DownloadFabClickListener INSTANCE = new DownloadFabClickListener();

    @Override
    public final void onClick(View v) {
        BrowserCallbacks callbacks = BrowserTabFragment.tabCallbacks;
        // With no host registered, the tap is ignored.
        if (callbacks != null) {
            callbacks.onDownloadClicked();
        }
    }
}
