/*
 * Posted by AdManager.loadAd; run starts the load job with a LoadAdListener holding this task,
 * through which the callback reaches the manager, job and request.
 */
package app.ads;

import adapi.AdRequest2;

import adjob.LoadAdJob;

public class LoadAdTask implements Runnable {

    public final AdManager adManager;

    public final LoadAdJob loadAd;

    public final AdRequest2 request;

    public LoadAdTask(AdManager adManager, LoadAdJob loadAd, AdRequest2 request) {
        this.adManager = adManager;
        this.loadAd = loadAd;
        this.request = request;
    }

    @Override
    public void run() {
        loadAd.load(new LoadAdListener(this));
    }
}
