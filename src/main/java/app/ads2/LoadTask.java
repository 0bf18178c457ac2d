/*
 * Runs an AdLoader when executed, passing it a LoadTaskListener so that a successful load records
 * this loader in the provider's loadedAds under the request id.
 */
package app.ads2;

import adapi.AdRequest2;

import adunits.AdLoader;

public class LoadTask implements Runnable{

    public final AdLoader loader;
    public final AdRequest2 adRequest;
    public final NativeAdProvider provider;

    public LoadTask(NativeAdProvider provider, AdLoader loader, AdRequest2 adRequest){

        this.provider = provider;
        this.loader = loader;
        this.adRequest = adRequest;

    }


    @Override
    public void run() {

        loader.load(new LoadTaskListener(this));

    }

}
