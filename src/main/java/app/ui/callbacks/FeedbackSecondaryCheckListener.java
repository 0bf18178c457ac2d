/*
 * Checking its box shows the page-URL field. Unchecking hides the field only when noVideoCheckBox
 * is also unchecked, so the URL stays available while that box still needs it.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import com.valdaro.hdvideodownloader.FeedbackActivity;

public final class FeedbackSecondaryCheckListener
    implements CompoundButton.OnCheckedChangeListener {
    public final FeedbackActivity activity;

    public FeedbackSecondaryCheckListener(
        FeedbackActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FeedbackActivity activity = this.activity;
        if (isChecked) {
            activity.setPageUrlVisible(true);
        } else if (!activity.noVideoCheckBox.isChecked()) {
            activity.setPageUrlVisible(false);
        }
    }
}
