/*
 * Records the tapped search engine index in browser settings, shows the matching name as the
 * settings subtitle and closes the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import app.config.AppConfig;
import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.SettingsActivity;

import java.util.Objects;

public final class SearchEngineSelectListener
    implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SearchEngineSelectListener(
        SettingsActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        Objects.requireNonNull(activity);
        SettingsStore.settings
            .browserSettingsModel.searchEngineIndex = which;
        // The name comes from the same lookup as the dialog rows; for example, a tap on row 2
        // stores 2 and shows getSearchEngineName(2).
        activity.searchSubtitle.setText(AppConfig.getSearchEngineName(which));
        dialog.dismiss();
    }
}
