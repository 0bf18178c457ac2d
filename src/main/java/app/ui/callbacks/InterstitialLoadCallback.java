/*
 * Receives the result of an interstitial ad load for MainActivity. On success it stores the ad on
 * the activity, logs with a null message and attaches an AdFullScreenCallback that points back
 * here. On failure it clears the stored ad and logs the error code and message. If Unity Ads is
 * initialized, it also loads the "start_ludo" unit using the activity's listener.
 */
package app.ui.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valdaro.hdvideodownloader.MainActivity;
import com.unity3d.ads.UnityAds;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
	public final MainActivity activity;

	public InterstitialLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error) {
		MainActivity activity = this.activity;
		activity.interstitialAd = null;
		if (UnityAds.isInitialized()) {
			UnityAds.load("start_ludo", activity.unityLoadListener);
		}
		MainActivity.logInterstitialAd(activity,
				"failed load err code : " + error.getCode() + " msg : " + error.getMessage());
	}

	@Override
	public void onAdLoaded(InterstitialAd interstitialAd) {
		MainActivity activity = this.activity;
		activity.interstitialAd = interstitialAd;
		MainActivity.logInterstitialAd(activity, null);
		activity.interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
	}
}
