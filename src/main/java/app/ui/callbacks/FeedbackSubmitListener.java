/*
 * Joins the feedback form into one '#'-separated string and pushes it under "feedback" and the
 * user's uid in the remote database. The page URL is checked whenever the no-video or site-request
 * box is ticked. A failed check sets an error on the field and returns, leaving the screen open.
 * Otherwise the activity finishes whether or not anything was sent.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.FeedbackActivity;

import auth.AuthUser;
import remote.RemoteDatabase;

public final class FeedbackSubmitListener
    implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackSubmitListener(
        FeedbackActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FeedbackActivity activity = this.activity;
        StringBuilder builder = new StringBuilder();
        if (activity.noVideoCheckBox.isChecked()) {
            if (activity.pageUrlEditText.getText().toString().isEmpty()) {
                activity.pageUrlEditText.setError("Paste the website url here!");
                return;
            } else if (!activity.pageUrlEditText.getText().toString()
                .startsWith("https://")) {
                    activity.pageUrlEditText
                        .setError("website url is not valid!");
                    return;
            } else {
                builder.append("#PageUrl:");
                builder.append(activity.pageUrlEditText.getText());
                builder.append("#");
                builder.append(activity.noVideoCheckBox.getText());
            }
        }
        if (activity.downloadFailedCheckBox.isChecked()) {
            builder.append("#");
            builder.append(activity.downloadFailedCheckBox.getText());
        }
        // If both URL-needing boxes are ticked, the same URL is appended a second time, followed
        // by this box's text.
        if (activity.requestSiteCheckBox.isChecked()) {
            if (activity.pageUrlEditText.getText().toString().isEmpty()) {
                activity.pageUrlEditText.setError("Paste the website url here!");
                return;
            } else if (!activity.pageUrlEditText.getText().toString()
                .startsWith("https://")) {
                    activity.pageUrlEditText
                        .setError("website url is not valid!");
                    return;
            } else {
                builder.append("#PageUrl:");
                builder.append(activity.pageUrlEditText.getText());
                builder.append("#");
                builder.append(activity.requestSiteCheckBox.getText());
            }
        }
        // Free text goes last, after its own '#'.
        if (!activity.feedbackEditText.getText().toString().isEmpty()) {
            builder.append("#");
            builder.append(activity.feedbackEditText.getText().toString());
        }

        AuthUser user = FirebaseAuth.getInstance().f;

        // Nothing is sent when the string is empty or user is null; the activity still finishes
        // below.
        if (!builder.toString().isEmpty() && user != null) {
            try {
                // Duration 0 is Toast.LENGTH_SHORT; exceptions from the toast or the database
                // write are swallowed.
                Toast.makeText(activity, "Thanks for your valuable feedback.", 0)
                    .show();
                RemoteDatabase.getInstance().getReference("feedback")
                    .child(user.getUid())
                    .push()
                    .setValue(builder.toString());
            } catch (Exception e) {
            }
        }
        activity.finish();
    }
}
