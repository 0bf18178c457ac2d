/*
 * Interrupts the connection while the app is in the background and resumes it when the app comes
 * back.
 */
package app.config;

import app.connection.Connection;
import app.connection.ConnectionImpl;
import app.lifecycle.AppLifecycle;

public class BackgroundStateListener implements AppLifecycle.BackgroundListener {
    public final Connection connection;

    public BackgroundStateListener(final DatabasePlatform platform, final Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onBackgroundChanged(final boolean inBackground) {
        // Both calls use the reason app_in_background, so resume lifts the interrupt that going to
        // the background set.
        if (inBackground) {
            ((ConnectionImpl) this.connection).interrupt("app_in_background");
            return;
        }
        ((ConnectionImpl) this.connection).resume("app_in_background");
    }
}
