// Stand-in for the Unity Ads SDK (unity-ads is not served). initialize() completes; no ad network
// is reachable, so load() reports NO_FILL and show() fails with NOT_READY, unless a test sets
// serveBlankAds, which makes loads succeed and show() start and complete a blank ad.
// Listeners are called through posts to the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    /** Test-only switch: when true, loads succeed and shows complete with a blank ad. */
    public static volatile boolean serveBlankAds = false;

    private static volatile boolean initialized;

    /**
     * Empty, unlike the Unity Ads enum of failure reasons; initialize here never fails.
     */
    public enum UnityAdsInitializationError {
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    /**
     * Ignores context, gameId and testMode, which the real SDK uses to identify the game and to
     * pick test ads.
     */
    public static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        final boolean fill = serveBlankAds;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fill) listener.onUnityAdsAdLoaded(placementId);
                else listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement " + placementId);
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        final boolean fill = serveBlankAds;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fill) {
                    listener.onUnityAdsShowStart(placementId);
                    listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                } else {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
