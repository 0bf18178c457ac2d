/*
 * Holds the sink and, at construction, registers with the measurement API a ParamEventForwarder
 * that reads this sink.
 */
package app.analytics;

import app.connector.Connector;
import app.measurement.MeasurementApi;

public final class ParamEventRegistrar {
    public final Connector.Listener sink;

    public ParamEventRegistrar(final MeasurementApi measurementApi, final Connector.Listener sink) {
        this.sink = sink;
        measurementApi.registerOnEventListener(new ParamEventForwarder(this));
    }
}
