/*
 * Opens the add-shortcut dialog for a browser tab. It inflates a form with title and URL fields,
 * wires Cancel to DismissListener and wires Done to ShortcutDialogListener, which receives the two
 * field views.
 */
package app.browser;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.xloader.HDvideodownloader.R;

public final class AddShortcutClickListener implements View.OnClickListener {
    public final BrowserTabFragment fragment;
    public AddShortcutClickListener(BrowserTabFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        BrowserTabFragment fragment = this.fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        View dialogView = LayoutInflater.from(fragment.context).inflate(R.layout.add_shortcut_dialog, (ViewGroup) null, false);
        EditText titleInput = dialogView.findViewById(R.id.dialog_shortcut_title);
        EditText urlInput = dialogView.findViewById(R.id.dialog_shortcut_url);
        DialogInterface.OnClickListener cancelListener = new DismissListener(fragment);
        builder.setNegativeButton("Cancel", cancelListener);
        // The listener gets the EditText views themselves, not their text, so it reads whatever
        // the user has typed at the moment Done is pressed.
        DialogInterface.OnClickListener doneListener = new ShortcutDialogListener(fragment, titleInput, urlInput);
        builder.setPositiveButton("Done", doneListener);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // getWindow() is called after create(), so the dialog's window exists; the rounded
        // background replaces the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_rounded_back);
        // A tap outside does not close the dialog, so only the two buttons end it and typed input
        // is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
