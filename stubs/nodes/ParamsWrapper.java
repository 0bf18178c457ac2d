// Stand-in for the hosted database's indexed node wrapper that a snapshot holds; data.getValue()
// gives a copy of the stored value (maps as HashMap, whole numbers as Long).
package nodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamsWrapper {
    public final Node data;

    public ParamsWrapper(Object raw) {
        this.data = new Node(raw);
    }

    public static class Node {
        private final Object raw;

        Node(Object raw) {
            this.raw = raw;
        }

        public Object getValue() {
            return copy(raw);
        }
    }

    public static Object copy(Object value) {
        if (value instanceof Map) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(copy(o));
            return list;
        }
        return value;
    }
}
