/*
 * Submit listener for the main search field that passes any non-empty query to the fragment's
 * search-or-load logic.
 */
package app.browser;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public SearchClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BrowserTabFragment fragment = this.fragment;
        String text = fragment.searchView.getQuery().toString();
        // Empty text is ignored, so tapping with a blank field loads nothing.
        if (!text.isEmpty()) {
            fragment.searchOrLoad(text);
        }
    }
}
