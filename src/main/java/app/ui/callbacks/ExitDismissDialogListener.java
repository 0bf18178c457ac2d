/*
 * A shared, stateless listener that dismisses the dialog, ignoring which button was pressed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class ExitDismissDialogListener implements DialogInterface.OnClickListener {
    public static final ExitDismissDialogListener INSTANCE = new ExitDismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
