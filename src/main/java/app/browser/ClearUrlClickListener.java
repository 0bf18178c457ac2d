/*
 * Click listener that loads an empty URL into its fragment's web view.
 */
package app.browser;

import android.view.View;

public final class ClearUrlClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public ClearUrlClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.webView.loadUrl("");
    }
}
