// Stand-in for the hosted database client's event registration: one listener on one path of one
// database. Two registrations are equal when database, listener instance and path match, so a new
// one built with the same listener removes the registered one.
package registrations;

import dbpath.DatabasePath;
import remote.RemoteDatabase;
import snapshot.ConfigSnapshot;

public abstract class Subscription {
    public final RemoteDatabase repo;
    public final Object listener;
    public final DatabasePath spec;

    /** Last value given to the listener; read and written on the main thread only. */
    public Object lastValue;
    public boolean delivered;

    protected Subscription(RemoteDatabase repo, Object listener, DatabasePath spec) {
        this.repo = repo;
        this.listener = listener;
        this.spec = spec;
    }

    public abstract void deliver(ConfigSnapshot snapshot);

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        Subscription other = (Subscription) o;
        return other.repo == repo && other.listener == listener && other.spec.equals(spec);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + spec.hashCode();
    }
}
