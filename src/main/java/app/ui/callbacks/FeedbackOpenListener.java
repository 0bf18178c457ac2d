/*
 * Opens the feedback screen from settings with an explicit intent; settings is not finished, so
 * back returns to it.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.FeedbackActivity;
import com.valdaro.hdvideodownloader.SettingsActivity;

public class FeedbackOpenListener
    implements View.OnClickListener {
    public final SettingsActivity activity;
    public FeedbackOpenListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent feedbackIntent = new Intent(this.activity, FeedbackActivity.class);
        this.activity.startActivity(feedbackIntent);
    }
}
