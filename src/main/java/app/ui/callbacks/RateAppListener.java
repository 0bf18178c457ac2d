/*
 * On the dialog button, opens the app's store page with an ACTION_VIEW intent. It then finishes
 * this activity together with the activities below it in the same task.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valdaro.hdvideodownloader.MainActivity;

import java.util.Objects;

public final class RateAppListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateAppListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.valdaro.hdvideodownloader")));
        // Runs after startActivity, so the store page is already requested when the app's
        // activities close.
        activity.finishAffinity();
        dialog.dismiss();
    }
}
