/*
 * One click listener whose integer mode picks both the action and the type that target is cast to:
 * mode 0 opens the tutorial from a ProgressFragment, mode 1 backs out of a SettingsActivity, and
 * any other mode counts a deferred rating and closes a RatingDialog. A target of the wrong type
 * fails with ClassCastException only when the click happens.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.SettingsActivity;
import com.valdaro.hdvideodownloader.TutorialActivity;

import rating.RatingDialog;
import remote.RemoteDatabase;
import remote.ServerValues;

import java.util.Objects;

public final class DialogActionListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public DialogActionListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0:
                ProgressFragment fragment = (ProgressFragment) target;
                Objects.requireNonNull(fragment);
                Intent tutorial_intent = new Intent(fragment.activity, TutorialActivity.class);
                fragment.startActivity(tutorial_intent);
                break;

            case 1:
                SettingsActivity activity = (SettingsActivity) target;
                activity.onBackPressed();
                break;

            default:
                RatingDialog dialog = (RatingDialog) target;
                Objects.requireNonNull(dialog);

                // The counter update sits in its own try, so a failure there still lets the dialog
                // close below.
                try {
                    RemoteDatabase.getInstance().getReference("laterRate")
                            .setValue(ServerValues.increment(1L));
                } catch (Exception e) {
                }

                dialog.dismiss();
                break;
        }
    }
}
