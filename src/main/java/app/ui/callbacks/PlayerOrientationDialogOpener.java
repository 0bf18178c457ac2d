/*
 * Shows the three player orientation names from AppConfig in a single-choice dialog with the
 * stored index pre-checked. A tap goes to PlayerOrientationSelectListener, which saves it and
 * closes the dialog. Labels and saved values stay aligned because both sides call
 * getOrientationName with positions 0 to 2.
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

public class PlayerOrientationDialogOpener
    implements View.OnClickListener {
    public final SettingsActivity activity;
    public PlayerOrientationDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SettingsActivity settings = this.activity;
        Objects.requireNonNull(settings);

        AlertDialog.Builder dialog
            = new AlertDialog.Builder(settings);
        dialog.setTitle("Web Video Player Orientation");

        // Array position is the value stored; a stored -1 leaves no row checked.
        String[] options = {AppConfig.getOrientationName(0),
            AppConfig.getOrientationName(1), AppConfig.getOrientationName(2)};
        int selectedIndex = SettingsStore
            .settings.browserSettingsModel.wevVideoPlayerFSOrientation_index;

        PlayerOrientationSelectListener listener
            = new PlayerOrientationSelectListener(settings);

        // single-choice list with the current orientation checked
        dialog.setSingleChoiceItems(options, selectedIndex, listener);

        AlertDialog dialogView = dialog.create();

        FrameworkDrmFactory.showWithBackground(dialogView,
                 R.drawable.white_rounded_back);
    }
}
