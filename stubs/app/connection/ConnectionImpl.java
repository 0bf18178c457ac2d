// Stand-in for the database client's connection (not served): it stays interrupted while any
// reason given to interrupt() has not been resumed.
package app.connection;

import java.util.HashSet;
import java.util.Set;

public class ConnectionImpl implements Connection {
    public final Set<String> interruptReasons = new HashSet<>();

    public synchronized void interrupt(String reason) {
        interruptReasons.add(reason);
    }

    public synchronized void resume(String reason) {
        interruptReasons.remove(reason);
    }
}
