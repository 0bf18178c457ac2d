// Stand-in for the backend's default app object (replaces the client's app initializer): made once
// per process by ensureInitialized; setup() registers its components in the container.
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import checks.AppCheckRegistry;

public class DatabaseInitializer {
    private static DatabaseInitializer instance;

    public final Context context;
    public final Container container = new Container();

    private DatabaseInitializer(Context context) {
        this.context = context;
    }

    public static synchronized void ensureInitialized(Context context) {
        if (instance == null) {
            instance = new DatabaseInitializer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized DatabaseInitializer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default app is not initialized; call ensureInitialized(Context) first.");
        }
        return instance;
    }

    public void setup() {
        container.put(AppCheckRegistry.class, new AppCheckRegistry());
    }

    /** Components of the app, one per type. */
    public static class Container {
        private final Map<Class<?>, Object> components = new HashMap<>();

        public synchronized <T> void put(Class<T> type, T component) {
            if (!components.containsKey(type)) components.put(type, component);
        }

        public synchronized <T> T get(Class<T> type) {
            return type.cast(components.get(type));
        }
    }
}
