/*
 * Handles the positive button of the cookie-removal dialog: it wipes every cookie held by the
 * WebView CookieManager, then confirms with a short toast on the settings screen.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.valdaro.hdvideodownloader.SettingsActivity;

import java.util.Objects;

public final class ClearCookiesConfirmListener
    implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public ClearCookiesConfirmListener(
        SettingsActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // A null callback means no completion notice, so the toast can appear before the
        // asynchronous removal has finished.
        CookieManager.getInstance().removeAllCookies(null);
        Toast.makeText(activity, "Cookies removed!", Toast.LENGTH_SHORT)
            .show();
    }
}
