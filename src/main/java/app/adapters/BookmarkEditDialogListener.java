/*
 * Handles the Save button of the bookmark edit dialog: it checks both fields and, only when they
 * pass, writes them into the bookmark and redraws its row.
 */
package app.adapters;

import android.content.DialogInterface;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

public class BookmarkEditDialogListener implements DialogInterface.OnClickListener {
    public final BookmarkAdapter adapter;
    public final EditText titleField;
    public final EditText urlField;
    public final HistoryBookmarkModel model;
    public final int position;

    public BookmarkEditDialogListener(BookmarkAdapter adapter, EditText titleField, EditText urlField, HistoryBookmarkModel model, int position) {
        this.adapter = adapter;
        this.titleField = titleField;
        this.urlField = urlField;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checks run in this order: title, url, then url format. The first failure shows a
        // toast and closes the dialog with the model unchanged, so the typed text is dropped.
        String newTitle = titleField.getText().toString();
        String newUrl = urlField.getText().toString();

        if (newTitle.isEmpty()) {
            Toast.makeText(adapter.context, "Bookmark title is empty!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        if (newUrl.isEmpty()) {
            Toast.makeText(adapter.context, "Bookmark url is empty!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        // URLUtil.isValidUrl wants a known scheme prefix, so a bare host name typed without one is
        // rejected here.
        if (!URLUtil.isValidUrl(newUrl)) {
            Toast.makeText(adapter.context, "Invalid Url!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }

        // The model passed in by the menu listener is the object held in BookmarkStore, so editing
        // it in place updates the stored bookmark; notifyItemChanged then rebinds just that row.
        model.title = newTitle;
        model.webpage_url = newUrl;

        adapter.notifyItemChanged(position);

        dialog.dismiss();
    }
}
