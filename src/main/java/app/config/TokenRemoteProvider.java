/*
 * Serves tokens from a token source that becomes available later. The constructor asks the
 * deferred source to notify a TokenSourceReadyHandler holding this provider. fetch reads
 * cachedTokenSource and, when it is set, attaches success and failure listeners to the token
 * request. register also waits on the deferred source before attaching change listeners, so it can
 * be called before the source exists.
 */
package app.config;

import app.bridge.TokenFailureListener;
import app.components.DeferredProvider;
import app.handlers.TokenSourceReadyHandler;
import app.inject.Deferred;
import app.provider.TokenProvider;
import app.provider.TokenResultHandler;
import app.tokensource.TokenSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Token provider backed by a deferred token source. Until one is cached, fetch reports
 * success with a null token.
 */
public class TokenRemoteProvider implements TokenProvider {
    /**
     * An AtomicReference, so a value set on the thread that delivers the source is seen by fetch
     * on other threads.
     */
    public final AtomicReference<TokenSource> cachedTokenSource;
    public final Deferred<TokenSource> source;

    public TokenRemoteProvider(final Deferred<TokenSource> source) {
        this.cachedTokenSource = new AtomicReference<>();
        this.source = source;
        ((DeferredProvider) source).whenAvailable(new TokenSourceReadyHandler(this));
    }

    @Override
    public void fetch(final boolean forceRefresh, final TokenProvider.TokenCallback callback) {
        final TokenSource tokenSource = this.cachedTokenSource.get();
        if (tokenSource != null) {
            // forceRefresh is passed straight to getToken, and the two listeners turn the result
            // or error into calls on the caller's callback.
            tokenSource.getToken(forceRefresh).addOnSuccessListener(new TokenSuccessListener(callback)).addOnFailureListener(new TokenFailureListener(callback));
            return;
        }
        ((TokenResultHandler) callback).onSuccess(null);
    }

    @Override
    public void register(final ExecutorService executorService, final TokenProvider.TokenChangeListener listener) {
        ((DeferredProvider) this.source).whenAvailable(new TokenAvailableListener(executorService, listener));
    }
}
