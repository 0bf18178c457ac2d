/*
 * Checks JsonUtils against literal JSON: nested maps and lists round trip with insertion order
 * kept, scalars and null become JSON literals, and a non-finite number or a top-level array fails
 * with IOException.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonUtilsTest {
    @Test
    public void nestedMapsAndListsRoundTrip() throws IOException {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("ok", true);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", "clip");
        map.put("parts", Arrays.asList(1, "two", inner));
        String json = JsonUtils.toJson(map);
        // No spaces, keys in insertion order, and the integer written without a decimal point.
        assertEquals("{\"name\":\"clip\",\"parts\":[1,\"two\",{\"ok\":true}]}", json);
        // The read map equals the original, so the number comes back as Integer 1; a Long or
        // Double would not be equal.
        assertEquals(map, JsonUtils.jsonToMap(json));
    }

    @Test
    public void scalarsAndNullsAreWrittenAsLiterals() throws Exception {
        assertEquals("null", JsonUtils.toJson(null));
        assertEquals("\"a\\\"b\"", JsonUtils.toJson("a\"b"));
        assertEquals("false", JsonUtils.toJson(false));
        // JSONObject.NULL unwraps to a Java null.
        assertNull(JsonUtils.unwrapValue(org.json.JSONObject.NULL));
    }

    @Test(expected = IOException.class)
    public void nonFiniteNumberIsAnIOException() throws IOException {
        // NaN has no JSON form.
        JsonUtils.toJson(Double.NaN);
    }

    @Test(expected = IOException.class)
    public void topLevelArrayIsAnIOException() throws IOException {
        // Only an object may be read at the top level.
        JsonUtils.jsonToMap("[1,2]");
    }
}
