// Stand-in for AdMob's entry point (play-services-ads is not served). Initialization completes;
// no ad network is reachable, so every load reports no fill, unless a test sets serveBlankAds,
// which makes loads succeed with a blank ad. Callbacks are posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Test-only switch: when true, loads succeed with a blank ad instead of reporting no fill. */
    public static volatile boolean serveBlankAds = false;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status here lists no adapters; AdMob's reports the state of each adapter it
                // initialized.
                if (listener != null) listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
