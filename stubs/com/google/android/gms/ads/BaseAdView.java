// Stand-in for AdMob's banner view: a real (empty) FrameLayout. loadAd posts the listener's
// onAdFailedToLoad with no fill, or onAdLoaded (the view stays blank) when MobileAds.serveBlankAds
// is set; nothing is reported after destroy().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing checks that the size and unit id are set; AdMob throws IllegalStateException when
     * loadAd runs without them.
     */
    public void loadAd(AdRequest request) {
        final boolean fill = MobileAds.serveBlankAds;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (destroyed || listener == null) return;
                if (fill) listener.onAdLoaded();
                else listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
