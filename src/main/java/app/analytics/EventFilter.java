/*
 * Registers an EventForwarder with the measurement API. Events pass only when their name is in
 * allowedEvents, and accepted events go to sink.
 */
package app.analytics;

import app.connector.Connector;
import app.measurement.MeasurementApi;

import java.util.HashSet;
import java.util.Set;

public final class EventFilter {
    public final Set allowedEvents;
    public final Connector.Listener sink;

    public EventFilter(final MeasurementApi measurementApi, final Connector.Listener sink) {
        this.sink = sink;
        this.allowedEvents = new HashSet();
        measurementApi.registerOnEventListener(new EventForwarder(this));
    }
}
