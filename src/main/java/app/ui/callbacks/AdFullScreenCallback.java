/*
 * Reacts to full-screen events of the interstitial that the owning load callback stored on its
 * activity. Once the ad is shown, or showing fails with code 1, the activity's interstitialAd is
 * set to null. Other show failures are only logged with their code and message, and dismissal does
 * nothing.
 */
package app.ui.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.valdaro.hdvideodownloader.MainActivity;

public class AdFullScreenCallback extends FullScreenContentCallback {
	public final InterstitialLoadCallback owner;

	public AdFullScreenCallback(InterstitialLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAdDismissedFullScreenContent() {
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError error) {
		if (error.getCode() == 1) {
			owner.activity.interstitialAd = null;
		} else {
			MainActivity.logInterstitialAd(owner.activity,
					" faild show : err code : " + error.getCode() + " msg : " + error.getMessage());
		}
	}

	@Override
	public void onAdShowedFullScreenContent() {
		owner.activity.interstitialAd = null;
	}
}
