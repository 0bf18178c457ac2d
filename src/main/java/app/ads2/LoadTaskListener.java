/*
 * Load callback for a LoadTask: once the ad loads, it stores the task's loader in the provider's
 * loadedAds, keyed by the request id.
 */
package app.ads2;

import adapi.AdLoadedCallback;

public class LoadTaskListener implements AdLoadedCallback {

    public final LoadTask task;

    public LoadTaskListener(LoadTask task){
        this.task = task;
    }

    @Override
    public void onAdLoaded() {

        task.provider.loadedAds.put(task.adRequest.id, task.loader);

    }

}
