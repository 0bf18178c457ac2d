/*
 * Settings-icon listener on the progress screen that asks the fragment's host activity to open
 * settings.
 */
package app.browser;

import android.view.View;

public class ProgressSettingsClickListener implements View.OnClickListener {
    public final ProgressFragment fragmentToActivity;

    public ProgressSettingsClickListener(ProgressFragment fragment) {
        this.fragmentToActivity = fragment;
    }


    @Override
    public void onClick(View v) {
        // Any exception, such as the activity field not yet being set, is caught and the tap does
        // nothing.
        try {
            fragmentToActivity.activity.openSettings();
        } catch (Exception e) {
        }
    }
}
