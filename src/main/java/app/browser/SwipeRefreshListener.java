package app.browser;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Keeps only the fragment and adds no method body of its own.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.h_2 {

    public final BrowserTabFragment fragment;

    public SwipeRefreshListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }
}
