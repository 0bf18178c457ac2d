// Stand-in for the analytics connector's types (not served).
package app.connector;

public final class Connector {
    private Connector() {
    }

    public interface Listener {
    }
}
