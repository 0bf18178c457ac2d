/*
 * Runs whenever the settings screen returns, whatever its result code, and reapplies the cookie
 * settings to the current tab.
 */
package settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.browser.BrowserTabFragment;

import com.valdaro.hdvideodownloader.MainActivity;

/**
 * Back from the settings screen: the current tab takes the cookie and Safe Browsing settings,
 * which SettingsActivity changed in memory.
 */
public class SettingsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public SettingsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        BrowserTabFragment fragment = activity.currentTab.getFragment();
        // applyCookieSettings is called only when the current tab has both a fragment and a
        // WebView.
        if (fragment != null && fragment.webView != null) {
            fragment.applyCookieSettings();
        }
    }
}
