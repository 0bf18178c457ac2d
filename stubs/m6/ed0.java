// Stand-in for AdMob's internal error logger (not served): writes to the Android log.
package m6;

import android.util.Log;

public final class ed0 {
    private ed0() {
    }

    public static void zzh(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
