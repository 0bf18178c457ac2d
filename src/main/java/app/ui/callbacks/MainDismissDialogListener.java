/*
 * A shared, stateless listener that simply dismisses the dialog on any button press.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class MainDismissDialogListener implements DialogInterface.OnClickListener {
    public static final MainDismissDialogListener INSTANCE = new MainDismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
