package app.ui.callbacks;

import android.content.DialogInterface;

import com.valdaro.hdvideodownloader.SettingsActivity;

/**
 * Stateless, so one shared instance closes any dialog.
 */
public final class ClearCookiesDismissDialogListener
    implements DialogInterface.OnClickListener {
    public static final ClearCookiesDismissDialogListener INSTANCE
        = new ClearCookiesDismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog,
        int index) {
            int i = SettingsActivity.DEFAULT_VALUE;
            dialog.dismiss();
    }
}
