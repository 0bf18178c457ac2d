/*
 * Supplies access tokens from an auth provider that becomes available later. The constructor
 * registers an AuthReadyHandler to fill cachedAuthProvider, fetch reads that cache on each call,
 * and register subscribes change listeners through the same deferred source.
 */
package app.config;

import app.auth.AuthProvider;
import app.components.DeferredProvider;
import app.errors.AccessTokenFailureCallback;
import app.handlers.AuthReadyHandler;
import app.inject.Deferred;
import app.provider.TokenProvider;
import app.provider.TokenResultHandler;
import app.results.AccessTokenSuccessCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Token provider backed by a deferred auth provider. Until one is cached, fetch reports
 * success with a null token.
 */
public class AuthTokenProvider implements TokenProvider {
    /**
     * Empty until the deferred source delivers. AtomicReference lets fetch read it on any thread
     * while the handler sets it.
     */
    public final AtomicReference<AuthProvider> cachedAuthProvider;
    public final Deferred<AuthProvider> source;

    public AuthTokenProvider(final Deferred<AuthProvider> source) {
        this.source = source;
        this.cachedAuthProvider = new AtomicReference<>();
        ((DeferredProvider) source).whenAvailable(new AuthReadyHandler(this));
    }

    @Override
    public void fetch(final boolean forceRefresh, final TokenProvider.TokenCallback callback) {
        // A fetch made before the provider is ready is not queued. It completes at once with a
        // null token, so callers must accept null.
        final AuthProvider authProvider = this.cachedAuthProvider.get();
        // When an auth provider is cached, its access token request drives the callback through
        // the success and failure listeners.
        if (authProvider != null) {
            authProvider.getAccessToken(forceRefresh).addOnSuccessListener(new AccessTokenSuccessCallback(callback, 2)).addOnFailureListener(new AccessTokenFailureCallback(callback));
            return;
        }
        ((TokenResultHandler) callback).onSuccess(null);
    }

    /**
     * Unlike fetch, this waits for the provider, so listeners registered early are still
     * subscribed.
     */
    @Override
    public void register(final ExecutorService executorService, final TokenProvider.TokenChangeListener listener) {
        ((DeferredProvider) this.source).whenAvailable(new AuthAvailableListener(executorService, listener));
    }
}
