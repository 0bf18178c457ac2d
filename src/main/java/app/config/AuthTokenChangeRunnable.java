/*
 * One queued task that carries a single token result to a TokenChangeListener.
 */
package app.config;

import app.provider.TokenProvider;
import app.token.TokenResult;

/**
 * Passes the token from one auth result to the change listener. It runs on the executor given at
 * registration.
 */
public final class AuthTokenChangeRunnable implements Runnable {
    public final TokenProvider.TokenChangeListener callback;
    public final TokenResult result;

    public AuthTokenChangeRunnable(final TokenProvider.TokenChangeListener callback, final TokenResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // The token is read from the result when the task runs on the executor, not when it was
        // queued.
        this.callback.onTokenChange(this.result.getToken());
    }
}
