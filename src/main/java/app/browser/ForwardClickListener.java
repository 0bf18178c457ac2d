/*
 * Click handler bound to one browser tab. All of the forward-navigation logic stays in the
 * fragment.
 */
package app.browser;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public ForwardClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls the fragment's static goForwardOrHide, passing the stored fragment.
        BrowserTabFragment.goForwardOrHide(fragment);
    }
}
