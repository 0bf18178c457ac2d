/*
 * Runs after the splash screen and uses the UserProfile preferences to choose the next screen. It
 * flags the app as initialized, then reads isFirst, which defaults to true and is set false only
 * by the tutorial's continue button. Returning users get their stored first-open time and go to
 * MainActivity. A first launch records the current time as the first-open time and opens the
 * tutorial with first-run extras. The splash activity finishes in both cases.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.SplashActivity;
import com.valdaro.hdvideodownloader.TutorialActivity;
import com.valdaro.hdvideodownloader.model.params.Param;

import java.util.HashMap;

public final class SplashLaunchTask implements Runnable {
    public final SplashActivity splashActivity;

    public SplashLaunchTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity activity = splashActivity;
        AppState.initialized = true;
        boolean isFirst = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getBoolean("isFirst", true);
        HashMap<String, Param> params = AppState.params;
        if (!isFirst) {
            // If no first-open time was ever stored, the current time is used instead.
            long star = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getLong(activity.firstTimeOpenKey, System.currentTimeMillis());
            AppState.startTimeMillis = star;
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor1 = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit();
            editor1.putLong(activity.firstTimeOpenKey, currentTimeMillis);
            AppState.startTimeMillis = currentTimeMillis;
            editor1.apply();

            Intent intent = new Intent(activity, TutorialActivity.class);
            intent.putExtra("com.valdaro.hdvideodownloader.tut.isfirst", true);
            intent.putExtra("com.valdaro.hdvideodownloader.tut.type", 100);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
