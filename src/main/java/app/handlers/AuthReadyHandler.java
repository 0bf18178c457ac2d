package app.handlers;

import app.auth.AuthProvider;
import app.config.RemoteConfigProvider;
import app.inject.Deferred;
import app.inject.Provider;

/**
 * Caches the auth provider in its RemoteConfigProvider once it is available.
 */
public final class AuthReadyHandler implements Deferred.Handler {
    public final RemoteConfigProvider owner;

    public AuthReadyHandler(final RemoteConfigProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady(final Provider provider) {
        this.owner.cachedConfig.set((AuthProvider) provider.get());
    }
}
