// Stand-in for the ad SDK's adapter base class (not served): the context, the unit config store
// and the jobs recorded as loaded, by key.
package adcore;

import android.content.Context;

import adapi.AdRequest2;
import adconfig.AdUnitConfigStore;

import java.util.HashMap;
import java.util.Map;

public abstract class AdProvider {
    public final AdContext adContext;
    public AdUnitConfigStore storage;
    public final Map<String, Object> loadedAds = new HashMap<>();

    public AdProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    public abstract void loadAd(Context context, AdRequest2 request, AdLoadListener listener);

    public abstract void showAd(Context context, AdRequest2 request, AdShowListener listener);
}
