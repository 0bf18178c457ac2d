// Stand-in for the hosted database's value listener: onValue gets the value at the listened path
// when registered and again on each change (see remote.RemoteDatabase).
package remote;

import snapshot.ConfigSnapshot;

public interface ValueListener {
    void onValue(ConfigSnapshot snapshot);

    void onError(ConfigError error);
}
