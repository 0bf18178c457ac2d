// Stand-in for the hosted database's data snapshot: the value at a path when a listener is called.
package snapshot;

import database.DatabaseException;
import nodes.ParamsWrapper;

public class ConfigSnapshot {
    public final ParamsWrapper value;

    public ConfigSnapshot(Object raw) {
        this.value = new ParamsWrapper(raw);
    }

    /**
     * Only casts or converts numbers; the hosted client also fills bean classes from maps.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        Object v = value.data.getValue();
        if (v == null || type.isInstance(v)) return (T) v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (type == Long.class) return (T) Long.valueOf(n.longValue());
            if (type == Double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Float.class) return (T) Float.valueOf(n.floatValue());
        }
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + type.getName());
    }
}
