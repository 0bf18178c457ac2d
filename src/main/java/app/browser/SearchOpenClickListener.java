package app.browser;

import android.view.View;

public class SearchOpenClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public SearchOpenClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls the fragment's static goForwardOrHide, passing the stored fragment.
        BrowserTabFragment.goForwardOrHide(fragment);
    }
}
