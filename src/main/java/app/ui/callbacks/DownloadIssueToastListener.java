/*
 * When its checkbox becomes checked, shows a long toast on the feedback screen about download
 * failures; unchecking does nothing.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.valdaro.hdvideodownloader.FeedbackActivity;

public class DownloadIssueToastListener implements CompoundButton.OnCheckedChangeListener {
    public final FeedbackActivity activity;
    public DownloadIssueToastListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            try {
                // Duration 1 is Toast.LENGTH_LONG; any exception from making or showing the toast
                // is swallowed, so the check change still completes.
                Toast.makeText(activity,
                         "Download failed issue will be fixed in next update!", 1)
                    .show();
            } catch (Exception exception) {
            }
        }
    }
}
