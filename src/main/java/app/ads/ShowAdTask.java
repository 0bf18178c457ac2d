/*
 * Posted by AdManager.showAd; run calls load on the show job with a ShowAdListener holding this
 * task, through which the callback reaches the manager, job and request.
 */
package app.ads;

import adapi.AdRequest2;

import adjob.ShowAdJob;

public class ShowAdTask implements Runnable {

    public final AdManager adManager;
    public final ShowAdJob showAd;
    public final AdRequest2 request;

    public ShowAdTask(AdManager adManager, ShowAdJob showAd, AdRequest2 request) {
        this.adManager = adManager;
        this.showAd = showAd;
        this.request = request;
    }

    @Override
    public void run() {
        showAd.load(new ShowAdListener(this));
    }
}
