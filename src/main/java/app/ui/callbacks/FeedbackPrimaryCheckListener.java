/*
 * Together with FeedbackSecondaryCheckListener, keeps the page-URL field visible while either this
 * listener's box or the site-request box is checked.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.valdaro.hdvideodownloader.FeedbackActivity;

public final class FeedbackPrimaryCheckListener
    implements CompoundButton.OnCheckedChangeListener {
    public final FeedbackActivity activity;

    public FeedbackPrimaryCheckListener(
        FeedbackActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FeedbackActivity activity = this.activity;
        if (isChecked) {
            activity.setPageUrlVisible(true);
        } else if (!activity.requestSiteCheckBox.isChecked()) {
            activity.setPageUrlVisible(false);
        }
    }
}
