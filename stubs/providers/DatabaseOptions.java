// Stand-in for the backend's app-attestation provider factory that the app installs at start.
package providers;

public final class DatabaseOptions {
    public static final DatabaseOptions VALUE = new DatabaseOptions();

    private DatabaseOptions() {
    }
}
