/*
 * When the ad loads, stores the task's load job in the manager's loadedAds under the request's ad
 * unit id.
 */
package app.ads;

import adapi.AdLoadedCallback;

public class LoadAdListener implements AdLoadedCallback {

    public final LoadAdTask task;

    public LoadAdListener(LoadAdTask task) {
        this.task = task;
    }

    @Override
    public void onAdLoaded() {
        task.adManager.loadedAds.put(task.request.adUnitId, task.loadAd);
    }
}
