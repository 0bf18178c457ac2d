// Stand-in for AdMob's internal logger (not served): writes to the Android log.
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class zze {
    private zze() {
    }

    public static void zza(String message) {
        Log.v("Ads", message);
    }
}
