/*
 * Launches the privacy policy screen from settings with an explicit intent, leaving settings on
 * the back stack.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.valdaro.hdvideodownloader.PrivacyPolicyActivity;
import com.valdaro.hdvideodownloader.SettingsActivity;

public class PrivacyPolicyOpenListener
    implements View.OnClickListener {
    public final SettingsActivity activity;
    public PrivacyPolicyOpenListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent privacyIntent = new Intent(this.activity, PrivacyPolicyActivity.class);
        this.activity.startActivity(privacyIntent);
    }
}
