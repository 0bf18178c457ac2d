/*
 * Show callback for a ShowTask. It stores the task's presenter in loadedAds under the request id,
 * replacing any loader that a LoadTask put there.
 */
package app.ads2;

import adapi.AdLoadedCallback;

public class ShowTaskListener implements AdLoadedCallback {

    public final ShowTask task;

    public ShowTaskListener(ShowTask task){
        this.task = task;
    }

    @Override
    public void onAdLoaded() {

        task.provider.loadedAds.put(task.adRequest.id, task.presenter);

    }

}
