/*
 * Deferred callback that stores the ready auth provider in its owner, so later fetch calls use it.
 */
package app.handlers;

import app.auth.AuthProvider;
import app.config.AuthTokenProvider;
import app.inject.Deferred;
import app.inject.Provider;

/**
 * Caches the auth provider in its AuthTokenProvider once it is available.
 */
public final class AuthReadyHandler implements Deferred.Handler {
    public final AuthTokenProvider owner;

    public AuthReadyHandler(final AuthTokenProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady(final Provider provider) {
        // The cast fails with ClassCastException if the provider yields anything other than an
        // AuthProvider.
        this.owner.cachedAuthProvider.set((AuthProvider) provider.get());
    }
}
