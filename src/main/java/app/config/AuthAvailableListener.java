/*
 * Deferred handler that waits for auth to be ready, then wraps the executor and the change
 * listener in an AuthTokenExecutorCallback and subscribes it to the provider's token updates.
 */
package app.config;

import app.auth.AuthProvider;
import app.inject.Deferred;
import app.inject.Provider;
import app.provider.TokenProvider;

import java.util.concurrent.ExecutorService;

/**
 * Runs once the auth provider is available. It subscribes a callback so that token results reach
 * the listener on the given executor.
 */
public final class AuthAvailableListener implements Deferred.Handler {
    public final TokenProvider.TokenChangeListener callback;
    public final ExecutorService executor;

    public AuthAvailableListener(final ExecutorService executor, final TokenProvider.TokenChangeListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * provider.get() must yield an AuthProvider, or the cast throws. Each call adds one more
     * subscription.
     */
    @Override
    public final void onReady(final Provider provider) {
        ((AuthProvider) provider.get()).addTokenListener(new AuthTokenExecutorCallback(this.executor, this.callback));
    }
}
