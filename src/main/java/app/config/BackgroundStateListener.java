package app.config;

import app.connection.Connection;
import app.connection.ConnectionImpl;
import app.lifecycle.AppLifecycle;

/**
 * Interrupts the connection while the app is in the background and resumes it on return. Both
 * calls use the same reason key.
 */
public class BackgroundStateListener implements AppLifecycle.BackgroundListener {
    public final Connection configWriter;

    public BackgroundStateListener(final DatabasePlatform platform, final Connection configWriter) {
        this.configWriter = configWriter;
    }

    @Override
    public void onBackgroundChanged(final boolean inBackground) {
        if (inBackground) {
            ((ConnectionImpl) this.configWriter).interrupt("app_in_background");
            return;
        }
        ((ConnectionImpl) this.configWriter).resume("app_in_background");
    }
}
