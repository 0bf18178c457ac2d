/*
 * Cancel-button handler that only closes the dialog it is attached to; it accepts the fragment
 * argument but does not keep it.
 */
package app.browser;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(BrowserTabFragment fragment){

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
