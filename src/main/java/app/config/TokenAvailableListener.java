/*
 * Once the deferred token source is ready, subscribes a TokenExecutorCallback to it so that token
 * changes reach the callback on the given executor.
 */
package app.config;

import app.inject.Deferred;
import app.inject.Provider;
import app.provider.TokenProvider;
import app.tokensource.TokenSource;

import java.util.concurrent.ExecutorService;

public final class TokenAvailableListener implements Deferred.Handler {
    public final TokenProvider.TokenChangeListener callback;
    public final ExecutorService executor;

    public TokenAvailableListener(final ExecutorService executor, final TokenProvider.TokenChangeListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onReady(final Provider provider) {
        ((TokenSource) provider.get()).addTokenListener(new TokenExecutorCallback(this.executor, this.callback));
    }
}
