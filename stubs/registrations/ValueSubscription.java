// Stand-in for the hosted database client's value-event registration (calls ValueListener.onValue).
package registrations;

import dbpath.DatabasePath;
import remote.RemoteDatabase;
import remote.ValueListener;
import snapshot.ConfigSnapshot;

/**
 * Only values are delivered, and nothing here calls onError, unlike the real client, which also
 * reports cancellations.
 */
public class ValueSubscription extends Subscription {
    public ValueSubscription(RemoteDatabase repo, ValueListener listener, DatabasePath spec) {
        super(repo, listener, spec);
    }

    @Override
    public void deliver(ConfigSnapshot snapshot) {
        ((ValueListener) listener).onValue(snapshot);
    }
}
