/*
 * Shows a yes/no confirmation before browser history is removed. "Yes" delegates to a
 * ClearHistoryDialogListener built with this settings activity. "No" uses the shared
 * DismissDialogListener, which only closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.browser.FrameworkDrmFactory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

public class ClearHistoryDialogOpener
    implements View.OnClickListener {
    public ClearHistoryDialogOpener(
        SettingsActivity activity) {
            this.activity = activity;
    }
    public final SettingsActivity activity;

    @Override
    public void onClick(View v) {
        SettingsActivity self = this.activity;
        Objects.requireNonNull(self);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(self);
        dialog.setTitle("Remove browser history");

        dialog.setMessage("Are you sure?");
        ClearHistoryDialogListener yesListener
            = new ClearHistoryDialogListener(self);
        dialog.setPositiveButton("Yes", yesListener);

        DismissDialogListener noListener
            = DismissDialogListener.INSTANCE;
        dialog.setNegativeButton("No", noListener);

        // The dialog is created here but shown through FrameworkDrmFactory.showWithBackground with
        // the white_rounded_back drawable.
        AlertDialog alert = dialog.create();

        FrameworkDrmFactory.showWithBackground(alert,
             R.drawable.white_rounded_back);
    }
}
