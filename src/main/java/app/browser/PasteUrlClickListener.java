/*
 * Pastes the first clipboard item into the fragment's search view and submits it. An empty text
 * ends the click with nothing submitted, and an exception such as one from a missing clip or item
 * is caught, so nothing is submitted then either.
 */
package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class PasteUrlClickListener implements View.OnClickListener {

    public final BrowserTabFragment fragment;

    public PasteUrlClickListener(BrowserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Paste url from clipboard
            ClipboardManager clipboardManager = (ClipboardManager) fragment.context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            String url = item.getText().toString();
            if (url == null || url.isEmpty()) return;
            // submit=true runs the query right away.
            fragment.searchViewTemp.setQuery(url, true);
        } catch (Exception e) {
        }

    }
}
