/*
 * Runs an AdPresenter when executed, passing it a ShowTaskListener so that a successful load
 * records this presenter in the provider's loadedAds under the request id.
 */
package app.ads2;

import adapi.AdRequest2;

import adunits.AdPresenter;

public class ShowTask implements Runnable{

    public final AdPresenter presenter;
    public final AdRequest2 adRequest;
    public final NativeAdProvider provider;

    public ShowTask(NativeAdProvider provider, AdPresenter presenter, AdRequest2 adRequest){

        this.provider = provider;
        this.presenter = presenter;
        this.adRequest = adRequest;

    }


    @Override
    public void run() {

        presenter.load(new ShowTaskListener(this));

    }

}
