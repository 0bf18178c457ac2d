package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertController;

import app.browser.FrameworkDrmFactory;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

/**
 * Asks for confirmation before removing browser history.
 */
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
         int i = SettingsActivity.DEFAULT_VALUE;
        Objects.requireNonNull(self);

        v7.b_2 dialog = new v7.b_2(self);
        dialog.a("Remove browser history");

        AlertController.b_2 controller = dialog.a;
        controller.f = "Are you sure?";
        // "Yes" runs the clear; "No" only closes the dialog through the shared instance.
        ClearHistoryDialogListener yesListener
            = new ClearHistoryDialogListener(self);
        controller.g = "Yes";
        controller.h = yesListener;

        DismissDialogListener noListener
            = DismissDialogListener.INSTANCE;
        controller.i = "No";
        controller.j = noListener;

        androidx.appcompat.app.b_2 alert = dialog.create();

        // Shown with the rounded white background instead of a plain show.
        FrameworkDrmFactory.showWithBackground(alert,
             R.drawable.white_rounded_back);
    }
}
