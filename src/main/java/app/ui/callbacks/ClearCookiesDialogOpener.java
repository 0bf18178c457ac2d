/*
 * Builds and shows a confirmation dialog before all cookies are removed. The "Remove" button hands
 * off to ClearCookiesConfirmListener, which does the actual removal, and "cancel" uses the shared
 * ClearCookiesDismissDialogListener instance. Nothing is deleted unless the user confirms.
 */
package app.ui.callbacks;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.browser.FrameworkDrmFactory;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

public class ClearCookiesDialogOpener implements View.OnClickListener {
    public final SettingsActivity activity;
    public ClearCookiesDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SettingsActivity self = this.activity;
        Objects.requireNonNull(self);

        Context ctx = self;
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ctx);

        dialogBuilder.setTitle("Remove all cookies");

        dialogBuilder.setMessage("You will be logged out of all the site.");

        // A new confirm listener is made on each click so it carries this settings activity as the
        // context for its toast.
        ClearCookiesConfirmListener confirmListener
            = new ClearCookiesConfirmListener(self);
        dialogBuilder.setPositiveButton("Remove", confirmListener);

        ClearCookiesDismissDialogListener cancelListener
            = ClearCookiesDismissDialogListener.INSTANCE;
        dialogBuilder.setNegativeButton("cancel", cancelListener);

        // create() only builds the dialog; it is shown through
        // FrameworkDrmFactory.showWithBackground, which also receives the white_rounded_back
        // drawable.
        AlertDialog dialog = dialogBuilder.create();

        FrameworkDrmFactory.showWithBackground(dialog,
            R.drawable.white_rounded_back);
    }
}
