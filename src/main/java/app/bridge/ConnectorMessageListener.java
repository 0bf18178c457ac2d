/*
 * Adds a message callback to the connector listener, keyed by an integer type and carrying a
 * Bundle payload.
 */
package app.bridge;

import android.os.Bundle;

import app.connector.Connector;

/**
 * A connector sink that takes messages: type 2 carries allowed event names, type 3 an event with
 * its params.
 */
public interface ConnectorMessageListener extends Connector.Listener {
    void onMessage(int type, Bundle message);
}
