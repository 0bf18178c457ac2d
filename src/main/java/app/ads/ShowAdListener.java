/*
 * When the show job reports its ad loaded, stores that ShowAdJob in the manager's loadedAds under
 * the request's ad unit id.
 */
package app.ads;

import adapi.AdLoadedCallback;

public class ShowAdListener implements AdLoadedCallback {

    public final ShowAdTask task;

    public ShowAdListener(ShowAdTask task) {
        this.task = task;
    }

    @Override
    public void onAdLoaded() {
        task.adManager.loadedAds.put(task.request.adUnitId, task.showAd);
    }
}
