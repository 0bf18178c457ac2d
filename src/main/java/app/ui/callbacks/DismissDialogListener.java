/*
 * Stateless dialog-button handler that only dismisses the dialog; its single INSTANCE is shared by
 * every dialog that uses it.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class DismissDialogListener
    implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE
        = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog,
        int index) {
            dialog.dismiss();
    }
}
