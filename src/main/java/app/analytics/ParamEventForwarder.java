/*
 * Forwards measurement events to the registrar's sink as message 3, carrying the event name, its
 * timestamp in milliseconds and the original params bundle.
 */
package app.analytics;

import android.os.Bundle;

import app.bridge.ConnectorMessageListener;
import app.measurement.MeasurementApi;

public final class ParamEventForwarder implements MeasurementApi.OnEventListener {
    public final ParamEventRegistrar owner;

    public ParamEventForwarder(final ParamEventRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(final String origin, final String name, final Bundle params, final long timestampMillis) {
        // Events with no origin or with the crash origin are dropped, as are names listed in
        // ExcludedEvents.names.
        if (origin != null && !origin.equals("crash")) {
            if (!ExcludedEvents.names.contains(name)) {
                final Bundle bundle2 = new Bundle();
                bundle2.putString("name", name);
                bundle2.putLong("timestampInMillis", timestampMillis);
                bundle2.putBundle("params", params);
                ((ConnectorMessageListener) this.owner.sink).onMessage(3, bundle2);
            }
        }
    }
}
