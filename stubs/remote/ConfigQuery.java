// Stand-in for the hosted database's query: a path of remote.RemoteDatabase that listeners are
// registered on.
package remote;

import dbpath.DatabasePath;
import registrations.Subscription;
import registrations.ValueSubscription;

/**
 * Registers on the calling thread; the real client schedules registration onto its own worker
 * thread.
 */
public class ConfigQuery {
    public final RemoteDatabase repo;
    public final DatabasePath path;

    ConfigQuery(RemoteDatabase repo, DatabasePath path) {
        this.repo = repo;
        this.path = path;
    }

    public DatabasePath getSpec() {
        return path;
    }

    public ValueListener addValueListener(ValueListener listener) {
        addRegistration(new ValueSubscription(repo, listener, getSpec()));
        return listener;
    }

    public void addRegistration(Subscription registration) {
        repo.addRegistration(registration);
    }

    public void removeRegistration(Subscription registration) {
        repo.removeRegistration(registration);
    }
}
