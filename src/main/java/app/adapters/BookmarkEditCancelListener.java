/*
 * Dismisses the dialog the button belongs to, whatever button index is passed.
 */
package app.adapters;

import android.content.DialogInterface;

/**
 * Cancel handler. It closes the dialog and ignores the adapter it is given.
 */
public class BookmarkEditCancelListener implements DialogInterface.OnClickListener {
    public BookmarkEditCancelListener(BookmarkAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing else happens on cancel, so this handler applies no bookmark edits.
        dialog.dismiss();
    }
}
