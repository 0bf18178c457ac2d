/*
 * Binds a SwipeRefreshLayout to the fragment's WebView; webView is used without a null check, so
 * it must exist before any refresh.
 */
package app.browser;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads the tab's page.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BrowserTabFragment fragment;

    public SwipeRefreshListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.webView.reload();
    }
}
