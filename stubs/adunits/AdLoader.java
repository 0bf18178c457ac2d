// Stand-in for the ad SDK's adapter unit, second version (not served): load() asks the (stand-in)
// ad network and reports a loaded ad to the callback; with no fill it reports nothing.
package adunits;

import android.content.Context;

import adapi.AdLoadedCallback;
import adapi.AdNetwork;
import adapi.AdRequest2;
import adbase.AdContext;
import adbase.AdLoadListener;
import adstore.AdHolder;

public class AdLoader {
    public final AdHolder holder;
    public final AdRequest2 request;

    public AdLoader(Context context, AdHolder holder, AdRequest2 request, AdContext adContext, AdLoadListener listener) {
        this.holder = holder;
        this.request = request;
    }

    public void load(AdLoadedCallback callback) {
        AdNetwork.load(callback);
    }
}
