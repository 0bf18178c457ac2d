/*
 * On the dialog button, finishes the main activity and removes its task from the recent-apps list,
 * ending the app's visible session.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.valdaro.hdvideodownloader.MainActivity;

public final class ExitAppListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitAppListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        activity.finishAndRemoveTask();
    }
}
