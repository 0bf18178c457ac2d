/*
 * Closes the dialog whose button was pressed and does nothing else. The button index is ignored,
 * so it fits positive, negative or neutral buttons alike.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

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
            dialog.dismiss();
    }
}
