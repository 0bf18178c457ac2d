// Stand-in for the hosted database client's child-event registration. ParamsListener has no
// callbacks, so the registration only keeps its path watched until it is removed.
package registrations;

import dbpath.DatabasePath;
import remote.ParamsListener;
import remote.RemoteDatabase;
import snapshot.ConfigSnapshot;

public class ListenerSubscription extends Subscription {
    public ListenerSubscription(RemoteDatabase repo, ParamsListener listener, DatabasePath spec) {
        super(repo, listener, spec);
    }

    @Override
    public void deliver(ConfigSnapshot snapshot) {
    }
}
