/*
 * Deferred callback that stores the ready token source in its TokenRemoteProvider's atomic cache.
 */
package app.handlers;

import app.config.TokenRemoteProvider;
import app.inject.Deferred;
import app.inject.Provider;
import app.tokensource.TokenSource;

/**
 * Caches the token source in its TokenRemoteProvider once it is available.
 */
public final class TokenSourceReadyHandler implements Deferred.Handler {
    public final TokenRemoteProvider owner;

    public TokenSourceReadyHandler(final TokenRemoteProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady(final Provider provider) {
        // set replaces any earlier value, so a second onReady wins. A result that is not a
        // TokenSource fails the cast.
        this.owner.cachedTokenSource.set((TokenSource) provider.get());
    }
}
