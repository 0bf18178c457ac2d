/*
 * Dismiss-only button handler: any button index closes its dialog and nothing else happens.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance closes any dialog.
 */
public final class NoVideoDismissDialogListener
    implements DialogInterface.OnClickListener {
    public static final NoVideoDismissDialogListener INSTANCE
        = new NoVideoDismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog,
        int index) {
            dialog.dismiss();
    }
}
