/*
 * Shows the three search engine names from AppConfig in a single-choice dialog with the saved
 * index checked. SearchEngineSelectListener records the tap and closes the dialog. Row position
 * doubles as the stored index, so row order here must match the indexes getSearchEngineName takes.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.browser.FrameworkDrmFactory;
import app.config.AppConfig;
import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

public final class SearchEngineDialogOpener
    implements View.OnClickListener {
    public final SettingsActivity activity;

    public SearchEngineDialogOpener(
        SettingsActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        Objects.requireNonNull(activity);

        AlertDialog.Builder dialog
            = new AlertDialog.Builder(activity);
        dialog.setTitle("Search engine");

        String[] choices = {AppConfig.getSearchEngineName(0),
            AppConfig.getSearchEngineName(1), AppConfig.getSearchEngineName(2)};
        // A stored value of -1 leaves every row unchecked.
        int currentSelection = SettingsStore
            .settings.browserSettingsModel.searchEngineIndex;

        SearchEngineSelectListener listener
            = new SearchEngineSelectListener(activity);

        // single-choice list with the current engine checked
        dialog.setSingleChoiceItems(choices, currentSelection, listener);

        AlertDialog dialogInstance = dialog.create();

        FrameworkDrmFactory.showWithBackground(dialogInstance,
                 R.drawable.white_rounded_back);
    }
}
