// Stand-in for the ad SDK's adapter base class, second version (not served): the context, the
// holder store and the loaders recorded as loaded, by key.
package adbase;

import android.content.Context;

import adapi.AdRequest2;
import adstore.AdStore;

import java.util.HashMap;
import java.util.Map;

public abstract class AdProvider {
    public final AdContext adContext;
    public AdStore store;
    public final Map<String, Object> loadedAds = new HashMap<>();

    public AdProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    public abstract void loadAd(Context context, AdRequest2 request, AdLoadListener listener);

    public abstract void showAd(Context context, AdRequest2 request, AdShowListener listener);
}
