/*
 * Shared stateless listener that opens the tabs screen through the static
 * BrowserTabFragment.tabCallbacks, read fresh at each click.
 */
package app.browser;

import android.util.Log;
import android.view.View;

import app.callbacks.BrowserCallbacks;

public final class TabFragmentClickListener implements View.OnClickListener {

    public static final TabFragmentClickListener INSTANCE = new TabFragmentClickListener();

    @Override
    public final void onClick(View v) {
        BrowserCallbacks callbacks = BrowserTabFragment.tabCallbacks;
        // While no callbacks are registered the tap is only logged at debug level and nothing
        // opens.
        if (callbacks != null) {
            callbacks.openTabsScreen();
        } else {
            Log.d("tabf", "onClick: tabFragmeentToActivity is NULL! ");
        }
    }
}
