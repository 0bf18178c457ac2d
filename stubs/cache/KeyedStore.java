// Stand-in for the ad SDK's keyed config cache (not served): entries by key.
package cache;

import java.util.HashMap;
import java.util.Map;

public class KeyedStore {
    public final Map<String, Object> entries;

    public KeyedStore(int capacity) {
        this.entries = new HashMap<>(capacity);
    }
}
