/*
 * Handles Done in the add-shortcut dialog. It validates the typed title and URL, builds a
 * ShortCutModel with a favicon link taken from the URL's host, inserts the model into the shared
 * ShortCutStore list and notifies the tab's shortcut adapter.
 */
package app.browser;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import app.storage.ShortCutStore;

import com.valdaro.hdvideodownloader.model.small.ShortCutModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ShortcutDialogListener implements DialogInterface.OnClickListener {
    public final BrowserTabFragment fragment;
    public final EditText titleInput;
    public final EditText urlInput;

    public ShortcutDialogListener(BrowserTabFragment fragment,EditText titleInput, EditText urlInput) {
        this.fragment = fragment;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String title = this.titleInput.getText().toString();
        String link = this.urlInput.getText().toString();
        // Checks run in the order title, empty URL, URL format; the first failure shows its toast
        // and returns without saving anything.
        if (title.isEmpty()) {
            Toast.makeText(this.fragment.context, "Shortcut title is empty!", 1).show();
            return;
        }
        if (link.isEmpty()) {
            Toast.makeText(this.fragment.context, "Shortcut url is empty!", 1).show();
            return;
        }
        if (!URLUtil.isValidUrl(link)) {
            Toast.makeText(this.fragment.context, "Invalid Url!", 1).show();
            return;
        }
        ArrayList<ShortCutModel> shortcuts = ShortCutStore.shortcuts;
        ShortCutModel shortCutModel = new ShortCutModel(title, link);
        try {
            URL url = new URL(link);
            shortCutModel.setFavicon_link("https://t2.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=http://" + url.getHost() + "&size=128");
            Log.d("tabf", "createShortCut: favicon_link: " + shortCutModel.favicon_link);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.fragment.shortcutAdapter.notifyItemInserted(1);
            dialogInterface.dismiss();
            return;
        }
        try {
            ArrayList<ShortCutModel> shortcutList = ShortCutStore.shortcuts;
            // Inserts at index 1 so the new shortcut lands second; on an empty list min(size, 1)
            // is 0, which avoids IndexOutOfBoundsException. Example: with 4 shortcuts the new one
            // becomes item 2 of 5.
            shortcutList.add(Math.min(shortcutList.size(), 1), shortCutModel);
        } catch (Exception e) {}
        this.fragment.shortcutAdapter.notifyItemInserted(1);
        dialogInterface.dismiss();
    }
}
