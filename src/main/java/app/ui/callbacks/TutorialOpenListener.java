/*
 * Starts the tutorial screen when the dialog button is pressed. The main activity keeps running
 * beneath it, so back returns there.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.TutorialActivity;

import java.util.Objects;

public final class TutorialOpenListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public TutorialOpenListener(MainActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }
}
