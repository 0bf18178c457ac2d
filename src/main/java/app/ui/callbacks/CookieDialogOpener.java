/*
 * Opens a single-choice dialog for the browser cookie policy with the stored choice pre-checked. A
 * tap is handled by CookiePrefSelectListener, which receives the same label array, so the index it
 * gets maps back to the text shown. The dialog has no buttons; that listener closes it.
 */
package app.ui.callbacks;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.browser.FrameworkDrmFactory;
import app.storage.SettingsStore;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.xloader.HDvideodownloader.R;

import java.util.Objects;

public class CookieDialogOpener
    implements View.OnClickListener {
    public final SettingsActivity activity;
    public CookieDialogOpener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SettingsActivity self = this.activity;
        Objects.requireNonNull(self);

        Context context = self;
        AlertDialog.Builder builder
            = new AlertDialog.Builder(context);

        builder.setTitle("Cookie settings");

        String[] items
            = {"Allow Cookies", "Block Third Party Cookies", "Block Cookies"};

        // Position in items is the stored value: 0 allow, 1 block third-party, 2 block all; a
        // stored -1 leaves no row checked.
        int selectedIndex = SettingsStore
            .settings.browserSettingsModel.cookiesPrefIndex;

        CookiePrefSelectListener listener
            = new CookiePrefSelectListener(self, items);

        // single-choice list with the current cookie policy checked
        builder.setSingleChoiceItems(items, selectedIndex, listener);

        AlertDialog dialog = builder.create();

        FrameworkDrmFactory.showWithBackground(dialog,
            R.drawable.white_rounded_back);
    }
}
