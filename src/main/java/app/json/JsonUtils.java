/*
 * Converts between Java objects and JSON text with the org.json classes. toJson writes scalars
 * directly and streams maps and collections recursively through writeJson into a JSONStringer.
 * jsonToMap parses text into a JSONObject, and jsonObjectToMap with unwrapValue turns it into
 * nested HashMaps and ArrayLists. Both string entry points wrap JSONException in IOException.
 */
package app.json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonUtils {
    public static String toJson(Object input) throws IOException {
        if (input == null) return "null";
        if (input instanceof String) return JSONObject.quote((String) input);
        if (input instanceof Number) {
            try {
                // numberToString rejects NaN and infinite values with a JSONException, which is
                // reported here as an IOException.
                return JSONObject.numberToString((Number) input);
            } catch (JSONException e) {
                throw new IOException("Could not serialize number", e);
            }
        }
        if (input instanceof Boolean) return (Boolean) input ? "true" : "false";
        try {
            JSONStringer jsonStringer = new JSONStringer();
            writeJson(input, jsonStringer);
            return jsonStringer.toString();
        } catch (JSONException e) {
            throw new IOException("Failed to serialize JSON", e);
        }
    }

    public static void writeJson(Object value, JSONStringer stringer) throws JSONException {
        // Map keys are cast to String, so a map with non-String keys fails with
        // ClassCastException; entries are written in the map's iteration order.
        if (value instanceof Map) {
            stringer.object();
            Iterator entries = ((Map) value).entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                stringer.key((String) entry.getKey());
                writeJson(entry.getValue(), stringer);
            }

            stringer.endObject();
        } else if (value instanceof Collection) {
            Collection collection = (Collection) value;
            stringer.array();
            Iterator items = collection.iterator();

            while (items.hasNext()) {
                writeJson(items.next(), stringer);
            }

            stringer.endArray();
        } else {
            // Any value that is neither a Map nor a Collection goes to JSONStringer.value to be
            // encoded.
            stringer.value(value);
        }
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap(object.length());
        Iterator keys = object.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, unwrapValue(object.get(key)));
        }

        return map;
    }

    /**
     * Recurses so that, at every depth, nested objects become Maps and arrays become ArrayLists,
     * and JSONObject.NULL becomes a Java null. Example: {"a":[1,null]} yields a map whose "a"
     * entry is a list holding 1 and null.
     */
    public static Object unwrapValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList list = new ArrayList(array.length());

            for(int i = 0; i < array.length(); ++i) {
                list.add(unwrapValue(array.get(i)));
            }

            return list;
        } else {
            return value.equals(JSONObject.NULL) ? null : value;
        }
    }

    public static Map<String, Object> jsonToMap(String json) throws IOException {
        try {
            return jsonObjectToMap(new JSONObject(json));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
