/*
 * Submit listener for the secondary search field: it runs the query as a search or URL load and
 * then switches the tab to the web page.
 */
package app.browser;

import android.view.View;

public final class SearchAndHideClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public SearchAndHideClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BrowserTabFragment fragment = this.fragment;

        String text = fragment.searchViewTemp.getQuery().toString();
        // An empty query is ignored, so the view is not switched either.
        if (!text.isEmpty()) {
            fragment.searchOrLoad(text);
            fragment.showWebPage();
        }
    }
}
