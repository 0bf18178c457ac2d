// Stand-in for the ad SDK's unit config store (not served): it reads the same cache as its owner.
package adconfig;

import cache.KeyedStore;

public class AdUnitConfigStore {
    public final KeyedStore cache;

    public AdUnitConfigStore(KeyedStore cache) {
        this.cache = cache;
    }
}
