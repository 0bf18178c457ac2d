// Stand-in for AdMob's interstitial ad. load() posts onAdFailedToLoad with no fill, or onAdLoaded
// with a blank ad when MobileAds.serveBlankAds is set; show() of such an ad posts
// onAdShowedFullScreenContent then onAdDismissedFullScreenContent (nothing is drawn).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final boolean fill = MobileAds.serveBlankAds;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) loadCallback.onAdLoaded(new InterstitialAd());
                else loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback c = callback;
                if (c == null) return;
                // Nothing is displayed, and dismissal follows at once; AdMob opens a full-screen
                // ad and reports dismissal only when the user closes it.
                c.onAdShowedFullScreenContent();
                c.onAdDismissedFullScreenContent();
            }
        });
    }
}
