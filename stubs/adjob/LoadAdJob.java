// Stand-in for the ad SDK's adapter job (not served): load() asks the (stand-in) ad network and
// reports a loaded ad to the callback; with no fill it reports nothing.
package adjob;

import android.content.Context;

import adapi.AdLoadedCallback;
import adapi.AdNetwork;
import adapi.AdRequest2;
import adconfig.AdUnitConfig;
import adcore.AdContext;
import adcore.AdLoadListener;

public class LoadAdJob {
    public final AdUnitConfig config;
    public final AdRequest2 request;

    public LoadAdJob(Context context, AdUnitConfig config, AdRequest2 request, AdContext adContext, AdLoadListener listener) {
        this.config = config;
        this.request = request;
    }

    public void load(AdLoadedCallback callback) {
        AdNetwork.load(callback);
    }
}
