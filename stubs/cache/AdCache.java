// Stand-in for the ad SDK's holder cache, second version (not served): holders by request id.
package cache;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    public final Map<String, Object> map;

    public AdCache(int capacity) {
        this.map = new HashMap<>(capacity);
    }
}
