/*
 * Single button that reloads the tab's page when loading has finished and stops loading while it
 * is still in progress.
 */
package app.browser;

import android.view.View;

public final class ReloadStopClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public ReloadStopClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BrowserTabFragment fragment = this.fragment;

        // A progress of 100 means the page finished loading, so tapping reloads it by loading the
        // current URL again.
        if (fragment.webView.getProgress() == 100) {
            fragment.webView.loadUrl(fragment.webView.getUrl());
        } else {
            fragment.webView.stopLoading();
        }
    }
}
