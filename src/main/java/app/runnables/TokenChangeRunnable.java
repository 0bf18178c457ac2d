/*
 * Captures a change listener and one token update. Each run reads the update's token and passes it
 * to onTokenChange, so the listener and the update must both be non-null by the time the task
 * runs.
 */
package app.runnables;

import app.provider.TokenProvider;
import app.updates.TokenUpdate;

/**
 * Passes the token of one token source update to the change listener. kind tells which source
 * posted it (1: the token source).
 */
public final class TokenChangeRunnable implements Runnable {
    public final TokenProvider.TokenChangeListener callback;
    public final TokenUpdate update;
    public final int kind;

    public TokenChangeRunnable(final TokenProvider.TokenChangeListener callback, final TokenUpdate update, final int kind) {
        this.callback = callback;
        this.update = update;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.onTokenChange(this.update.getToken());
    }
}
