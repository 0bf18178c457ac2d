// Stand-in for the backend's app-attestation component: keeps the provider factory installed into it.
package checks;

import providers.DatabaseOptions;

public class AppCheckRegistry {
    public DatabaseOptions providerFactory;

    public synchronized void installProviderFactory(DatabaseOptions factory) {
        providerFactory = factory;
    }
}
