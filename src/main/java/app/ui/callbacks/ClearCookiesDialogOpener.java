package app.ui.callbacks;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertController;

import app.browser.FrameworkDrmFactory;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

/**
 * Asks for confirmation before removing every cookie.
 */
public class ClearCookiesDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;
    public ClearCookiesDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SettingsActivity self = this.activity;
        int i = SettingsActivity.DEFAULT_VALUE;
        Objects.requireNonNull(self);

        Context ctx = self;
        v7.b_2 dialogBuilder = new v7.b_2(ctx);

        dialogBuilder.a("Remove all cookies");

        AlertController.b_2 controller = dialogBuilder.a;
        controller.f = "You will be logged out of all the site.";

        // "Remove" clears cookies; "cancel" only closes the dialog through the shared instance.
        ClearCookiesConfirmListener confirmListener
            = new ClearCookiesConfirmListener(self);
        controller.g = "Remove";
        controller.h = confirmListener;

        DismissDialogListener2 cancelListener
            = DismissDialogListener2.INSTANCE;
        controller.i = "cancel";
        controller.j = cancelListener;

        androidx.appcompat.app.b_2 dialog = dialogBuilder.create();

        // Shown with the rounded white background instead of a plain show.
        FrameworkDrmFactory.showWithBackground(dialog,
            R.drawable.white_rounded_back);
    }
}
