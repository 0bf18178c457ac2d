/*
 * Forwards measurement events whose names appear in the parent filter's allowedEvents to the
 * filter's sink as message 2.
 */
package app.analytics;

import android.os.Bundle;

import app.bridge.ConnectorMessageListener;
import app.eventnames.EventNameMapper;
import app.measurement.MeasurementApi;

public final class EventForwarder implements MeasurementApi.OnEventListener {
    public final EventFilter parent;

    public EventForwarder(final EventFilter parent) {
        this.parent = parent;
    }

    @Override
    public final void onEvent(final String origin, final String name, final Bundle params, final long timestampMillis) {
        if (!this.parent.allowedEvents.contains(name)) {
            return;
        }
        final Bundle bundle2 = new Bundle();
        // The mapped public name is sent under the key events; when no mapping exists, the raw
        // name is sent instead.
        final String publicName = EventNameMapper.toPublicName(name);
        bundle2.putString("events", (publicName == null) ? name : publicName);
        ((ConnectorMessageListener) this.parent.sink).onMessage(2, bundle2);
    }
}
