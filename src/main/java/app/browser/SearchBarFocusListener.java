package app.browser;

import android.view.View;

public class SearchBarFocusListener implements View.OnFocusChangeListener {

    public final BrowserTabFragment fragment;

    public SearchBarFocusListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    // Without focus the toolbar buttons are shown (forward only if the page can go forward);
    // while the search bar has focus only the search button is shown.
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.homeImage.setVisibility(View.VISIBLE);
            fragment.tabCountText.setVisibility(View.VISIBLE);
            fragment.menuImage.setVisibility(View.VISIBLE);
            // A null webView counts as unable to go forward, so the forward button stays hidden.
            if (fragment.webView != null && fragment.webView.canGoForward()) {
                fragment.forwardButton.setVisibility(View.VISIBLE);
            } else {
                fragment.forwardButton.setVisibility(View.GONE);
            }
            // The search button and the toolbar buttons are never shown together.
            fragment.searchTopButton.setVisibility(View.GONE);
        } else {
            fragment.homeImage.setVisibility(View.GONE);
            fragment.tabCountText.setVisibility(View.GONE);
            fragment.menuImage.setVisibility(View.GONE);
            fragment.forwardButton.setVisibility(View.GONE);
            fragment.searchTopButton.setVisibility(View.VISIBLE);
        }
    }
}
