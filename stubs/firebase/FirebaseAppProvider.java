// Stand-in for the backend's default-app lookup: the app object core.DatabaseInitializer made.
package firebase;

import core.DatabaseInitializer;

public final class FirebaseAppProvider {
    private FirebaseAppProvider() {
    }

    public static DatabaseInitializer getDefault() {
        return DatabaseInitializer.getInstance();
    }
}
