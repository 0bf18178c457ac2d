/*
 * Checks two listeners that forward measurement events to a connector sink. The api double only
 * collects registered listeners, so each test takes the listener its constructor registered and
 * calls it by hand. The sink records each message as its type and its events or name string, and
 * keeps the bundle.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import app.bridge.ConnectorMessageListener;
import app.measurement.MeasurementApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventForwardingTest {
    private final List<MeasurementApi.OnEventListener> registered = new ArrayList<>();
    /**
     * A method reference works because the api has a single abstract method to implement, and the
     * list keeps every listener it is given.
     */
    private final MeasurementApi api = registered::add;
    private final List<String> messages = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();
    private final ConnectorMessageListener sink = (type, message) -> {
        // Type 2 messages carry the name under events, and all others under name.
        messages.add(type + ":" + message.getString(type == 2 ? "events" : "name"));
        bundles.add(message);
    };

    @Test
    public void onlyAllowedEventsAreForwardedUnderTheirPublicNames() {
        EventFilter filter = new EventFilter(api, sink);
        filter.allowedEvents.add("_vs");
        filter.allowedEvents.add("level_up");
        MeasurementApi.OnEventListener listener = registered.get(0);

        // _vs is forwarded as screen_view and level_up keeps its name; _s is not in the allowed
        // set and is dropped.
        listener.onEvent("app", "_vs", new Bundle(), 1L);
        listener.onEvent("app", "level_up", new Bundle(), 2L);
        listener.onEvent("app", "_s", new Bundle(), 3L);
        assertEquals(List.of("2:screen_view", "2:level_up"), messages);
    }

    @Test
    public void eventsWithParamsSkipCrashesNullOriginsAndExcludedNames() {
        new ParamEventRegistrar(api, sink);
        MeasurementApi.OnEventListener listener = registered.get(0);
        Bundle params = new Bundle();
        params.putString("item", "video");

        // Only the first call passes: the crash origin, the null origin and the _ae name are
        // skipped. The forwarded bundle carries the timestamp and the same params bundle object.
        listener.onEvent("app", "share", params, 42L);
        listener.onEvent("crash", "share", params, 43L);
        listener.onEvent(null, "share", params, 44L);
        listener.onEvent("app", "_ae", params, 45L);
        assertEquals(List.of("3:share"), messages);
        assertEquals(42L, bundles.get(0).getLong("timestampInMillis"));
        assertSame(params, bundles.get(0).getBundle("params"));
    }
}
