package app.ui.callbacks;

import android.content.DialogInterface;

import com.valdaro.hdvideodownloader.MainActivity;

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
            String str = MainActivity.rootPath;
            dialog.dismiss();
    }
}
