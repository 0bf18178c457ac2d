/*
 * A shared, stateless listener that dismisses the dialog whichever button was pressed.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class ConfirmDismissDialogListener implements DialogInterface.OnClickListener {
    public static final ConfirmDismissDialogListener INSTANCE = new ConfirmDismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
