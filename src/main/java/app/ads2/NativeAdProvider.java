/*
 * Provides native ads by building an AdLoader or AdPresenter for each request from the AdHolder
 * cached under the request id. It wraps that object in a LoadTask or ShowTask and hands the task
 * to TaskRunner. The tasks' listeners record the finished loader or presenter in loadedAds under
 * the same id.
 */
package app.ads2;

import android.content.Context;

import threading.TaskRunner;

import adbase.AdContext;
import adbase.AdLoadListener;
import adbase.AdShowListener;
import adbase.AdProvider;

import cache.AdCache;

import adunits.AdLoader;
import adunits.AdPresenter;

import adstore.AdHolder;
import adstore.AdStore;

import adapi.AdRequest2;

public class NativeAdProvider extends AdProvider {

    public AdCache cache;

    public NativeAdProvider(AdContext context){

        super(context);

        this.cache = new AdCache(10);
        // The store is built over this same cache instance.
        this.store = new AdStore(cache);

    }

    @Override
    public void loadAd(Context context, AdRequest2 adRequest, AdLoadListener listener) {

        // The holder is looked up by request id and passed to the loader as it comes back from the
        // cache's map.
        AdHolder adHolder = (AdHolder) cache.map.get(adRequest.id);
        AdLoader adLoader = new AdLoader(context, adHolder, adRequest, adContext, listener);
        TaskRunner.execute(new LoadTask(this, adLoader, adRequest));

    }

    @Override
    public void showAd(Context context, AdRequest2 adRequest, AdShowListener listener) {

        AdHolder adHolder = (AdHolder) cache.map.get(adRequest.id);
        AdPresenter adPresenter = new AdPresenter(context, adHolder, adRequest, adContext, listener);
        TaskRunner.execute(new ShowTask(this, adPresenter, adRequest));

    }


}
