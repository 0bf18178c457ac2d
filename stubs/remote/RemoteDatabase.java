// Stand-in for the hosted realtime database the app reads settings from and writes reports to
// (replaces the database client; the app's other names for it are re-pointed here). A local tree
// of values: maps, strings, booleans, whole numbers (Long) and other numbers (Double).
// Seeded from, and written back whole after every change to, the JSON file named by the system
// property remote.database.file; without it the tree lives in memory only. getInstance() gives one
// database per file name. Listeners are called on the main thread: at once when already on it,
// otherwise through a post to the main looper.
package remote;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import database.DatabaseException;
import dbpath.DatabasePath;
import nodes.ParamsWrapper;
import registrations.Subscription;
import snapshot.ConfigSnapshot;

@SuppressWarnings("unchecked")
public class RemoteDatabase {
    public static final String FILE_PROPERTY = "remote.database.file";

    private static RemoteDatabase instance;

    private final String fileName;
    private final LinkedHashMap<String, Object> root = new LinkedHashMap<>();
    private final List<Subscription> registrations = new ArrayList<>();
    private final Set<DatabasePath> syncedPaths = new HashSet<>();
    private long lastKeyTime;
    private int keySequence;

    private RemoteDatabase(String fileName) {
        this.fileName = fileName;
        if (fileName != null && new File(fileName).isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8)) {
                Object seed = fromJson(JsonParser.parseReader(reader));
                if (seed instanceof Map) root.putAll((Map<String, Object>) seed);
            } catch (IOException e) {
                throw new DatabaseException("Can't read " + fileName + ": " + e.getMessage());
            }
        }
    }

    public static synchronized RemoteDatabase getInstance() {
        String fileName = System.getProperty(FILE_PROPERTY);
        if (instance == null || !Objects.equals(instance.fileName, fileName)) {
            instance = new RemoteDatabase(fileName);
        }
        return instance;
    }

    public ConfigRef getReference(String path) {
        return new ConfigRef(this, DatabasePath.parse(path));
    }

    /**
     * Runs the task at once on the calling thread; the hosted client queues it on its own database
     * thread instead.
     */
    public void scheduleNow(Runnable task) {
        task.run();
    }

    public synchronized void keepSynced(DatabasePath path, boolean keep) {
        if (keep) syncedPaths.add(path); else syncedPaths.remove(path);
    }

    synchronized String newKey() {
        long now = System.currentTimeMillis();
        if (now > lastKeyTime) {
            lastKeyTime = now;
            keySequence = 0;
        } else {
            keySequence++;
        }
        // Keys are hex of the clock and a per-millisecond counter, unlike the hosted client's
        // 20-character push ids with a random tail; both sort in creation order.
        return String.format("-%011x%06x", lastKeyTime, keySequence);
    }

    // ── values ───────────────────────────────────────────────

    /** The stored value at path (not a copy), or null. */
    private Object valueAt(DatabasePath path) {
        Object node = root;
        for (String key : path.segments) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void write(DatabasePath path, Object value) {
        synchronized (this) {
            if (value instanceof ServerValues.Increment) {
                long delta = ((ServerValues.Increment) value).delta;
                Object old = valueAt(path);
                if (old instanceof Long) value = (Long) old + delta;
                else if (old instanceof Number) value = ((Number) old).doubleValue() + delta;
                else value = delta;
            } else {
                value = normalize(value);
            }
            if (path.isEmpty()) {
                root.clear();
                if (value instanceof Map) root.putAll((Map<String, Object>) value);
            } else {
                put(root, path.segments, 0, value);
            }
            save();
        }
        for (Subscription s : registrationsCopy()) {
            check(s);
        }
    }

    /** Sets the value under map at keys[i..]; null or an empty map removes it and empty parents. */
    private static void put(Map<String, Object> map, List<String> keys, int i, Object value) {
        String key = keys.get(i);
        if (i == keys.size() - 1) {
            if (value == null || (value instanceof Map && ((Map<?, ?>) value).isEmpty())) map.remove(key);
            else map.put(key, value);
            return;
        }
        Object child = map.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new LinkedHashMap<String, Object>();
            map.put(key, child);
        }
        Map<String, Object> childMap = (Map<String, Object>) child;
        put(childMap, keys, i + 1, value);
        if (childMap.isEmpty()) map.remove(key);
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) map.put(String.valueOf(e.getKey()), v);
            }
            return map;
        }
        // Lists stay lists here; the hosted client stores them as maps keyed by index.
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(normalize(o));
            return list;
        }
        // Other objects throw here, where the hosted client would map a bean-style class to its
        // fields.
        throw new DatabaseException("Can't store a value of type " + value.getClass().getName());
    }

    // ── listeners ────────────────────────────────────────────

    public void addRegistration(Subscription registration) {
        synchronized (this) {
            registrations.add(registration);
        }
        check(registration);
    }

    public synchronized void removeRegistration(Subscription registration) {
        registrations.remove(registration);
    }

    private synchronized List<Subscription> registrationsCopy() {
        return new ArrayList<>(registrations);
    }

    private synchronized boolean isRegistered(Subscription registration) {
        for (Subscription s : registrations) {
            if (s == registration) return true;
        }
        return false;
    }

    /** On the main thread: gives the registration the current value if it changed since last. */
    private void check(final Subscription registration) {
        Looper main = Looper.getMainLooper();
        // On the main thread, listeners run synchronously inside the write, whereas the hosted
        // client always raises events later through its event queue.
        if (main != null && Looper.myLooper() != main) {
            new Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    check(registration);
                }
            });
            return;
        }
        Object now;
        synchronized (this) {
            if (!isRegistered(registration)) return;
            now = ParamsWrapper.copy(valueAt(registration.spec));
        }
        if (registration.delivered && Objects.equals(registration.lastValue, now)) return;
        registration.delivered = true;
        registration.lastValue = now;
        registration.deliver(new ConfigSnapshot(now));
    }

    // ── file ─────────────────────────────────────────────────

    private void save() {
        if (fileName == null) return;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(root, writer);
        } catch (IOException e) {
            throw new DatabaseException("Can't write " + fileName + ": " + e.getMessage());
        }
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                Object v = fromJson(entry.getValue());
                if (v != null) map.put(entry.getKey(), v);
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(fromJson(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal number = p.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notWhole) {
            return number.doubleValue();
        }
    }
}
