// Stand-in for the ad SDK's holder store (not served): it reads the same cache as its owner.
package adstore;

import cache.AdCache;

public class AdStore {
    public final AdCache cache;

    public AdStore(AdCache cache) {
        this.cache = cache;
    }
}
