/*
 * Asks the hosting context to open settings through BrowserCallbacks; if the context is null or
 * does not implement it, the exception is swallowed and the click does nothing.
 */
package app.browser;

import android.view.View;

import app.callbacks.BrowserCallbacks;

public class SettingsClickListener implements View.OnClickListener {
    public final FinishedFragment fragment;
    public SettingsClickListener(FinishedFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        try {
            ((BrowserCallbacks) fragment.context).openSettings();
        } catch (Exception e) {
        }
    }
}
