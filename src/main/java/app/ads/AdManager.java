/*
 * Serves ad load and show requests. It looks up the ad unit's config in adCache by the request's
 * adUnitId, builds a LoadAdJob or ShowAdJob from it, and posts a task to TaskRunner. When the job
 * reports a loaded ad, the task's listener records the job in the manager's loadedAds under that
 * id.
 */
package app.ads;

import android.content.Context;

import tasks.TaskRunner;

import adcore.AdContext;
import adcore.AdLoadListener;
import adcore.AdProvider;
import adcore.AdShowListener;

import adapi.AdRequest2;

import adjob.LoadAdJob;
import adjob.ShowAdJob;

import adconfig.AdUnitConfig;
import adconfig.AdUnitConfigStore;

import cache.KeyedStore;

public class AdManager extends AdProvider {

    public KeyedStore adCache;

    public AdManager(AdContext adContext) {
        super(adContext);
        this.adCache = new KeyedStore(1);
        // The config store wraps the same cache that loadAd and showAd read configs from.
        this.storage = new AdUnitConfigStore(adCache);
    }

    @Override
    public void loadAd(Context context, AdRequest2 request, AdLoadListener listener) {
        LoadAdJob loadAd = new LoadAdJob(context, (AdUnitConfig) adCache.entries.get(request.adUnitId), request, adContext, listener);
        TaskRunner.post(new LoadAdTask(this, loadAd, request));
    }

    @Override
    public void showAd(Context context, AdRequest2 request, AdShowListener listener) {
        ShowAdJob showAd = new ShowAdJob(context, (AdUnitConfig) adCache.entries.get(request.adUnitId), request, adContext, listener);
        TaskRunner.post(new ShowAdTask(this, showAd, request));
    }
}
