package app.browser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.valdaro.hdvideodownloader.FeedbackActivity;

import rating.RatingDialog;
import app.ui.callbacks.AppState;
import remote.RemoteDatabase;
import remote.ServerValues;

import java.util.Objects;

/**
 * mode 0 opens feedback from a ProgressFragment. Any other mode handles a RatingDialog button, so
 * target must match.
 */
public final class RatingDialogListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public RatingDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0:
                ProgressFragment fragment = (ProgressFragment) target;
                Objects.requireNonNull(fragment);
                Intent intent = new Intent(fragment.activity, FeedbackActivity.class);
                fragment.startActivity(intent);
                break;

            default:
                RatingDialog dialog = (RatingDialog) target;

                // A rating of 4 or more opens the store page. Anything lower (for example 3) is
                // counted as a bad rating. Only the low-rating path sets isUserRated and stores
                // isUserRated.
                if (dialog.rating >= 4) {
                    try {
                        Intent rateintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
                        dialog.context.startActivity(rateintent);
                        // Remember when the store page was opened.
                        AppState.rateClickTimeMillis = System.currentTimeMillis();
                    } catch (Exception e) {
                    }
                } else {
                    // feedback
                    try {
                        RemoteDatabase.getInstance().getReference("badRating")
                                .setValue(ServerValues.increment(1L));
                    } catch (Exception e) {
                    }

                    // This hides the rate-us banner in OldDownloadsFragment.
                    AppState.isUserRated = true;

                    // Make sure we know that we've rated before.
                    SharedPreferences prefs = dialog.context.getSharedPreferences("UserProfile", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isUserRated", true);
                    // apply() writes in the background and does not report failure.
                    editor.apply();
                }

                // The dialog closes for every rating, whether or not the store launch worked.
                dialog.dismiss();

                // The timer may never have been set, so it is only cancelled when present.
                if (dialog.timer != null) {
                    dialog.timer.cancel();
                }

                break;
        }

    }
}
