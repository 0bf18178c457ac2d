/*
 * Hands the returned intent to the activity, which switches tabs.
 */
package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valdaro.hdvideodownloader.MainActivity;

/**
 * Result of the tabs screen: switches to the tab whose index comes back in the result intent.
 */
public class TabsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public TabsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Neither the result code nor a null intent is checked here; openTabFromIntent receives
        // them as they are, even after a cancel.
        activity.openTabFromIntent(result.getData());
    }
}
