/*
 * Stores the tapped cookie option's index in the browser settings, shows that option's label as
 * the settings-screen subtitle, then closes the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.SettingsActivity;

import java.util.Objects;

public final class CookiePrefSelectListener
    implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String[] choices;

    public CookiePrefSelectListener(
        SettingsActivity activity, String[] choices) {
            this.activity = activity;
            this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        String[] choices = this.choices;
        Objects.requireNonNull(activity);
        SettingsStore.settings
            .browserSettingsModel.cookiesPrefIndex = which;
        // which is the tapped row, so with the opener's array a tap on the second row stores 1 and
        // shows "Block Third Party Cookies".
        activity.cookieSubtitle.setText(choices[which]);
        dialog.dismiss();
    }
}
