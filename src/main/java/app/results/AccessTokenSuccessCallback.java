/*
 * Receives the result of a successful access token request and hands only its token string to the
 * stored callback. The raw result is cast to TokenResult and the callback to TokenResultHandler,
 * so any other type for either throws ClassCastException.
 */
package app.results;

import app.provider.TokenProvider;
import app.provider.TokenResultHandler;
import app.token.TokenResult;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Passes the token of a successful access token request to the callback. kind tells which request
 * posted it (2: the auth provider's access token).
 */
public final class AccessTokenSuccessCallback implements OnSuccessListener {
    public final TokenProvider.TokenCallback callback;
    public final int kind;

    public AccessTokenSuccessCallback(final TokenProvider.TokenCallback callback, final int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(final Object o) {
        ((TokenResultHandler) this.callback).onSuccess(((TokenResult) o).getToken());
    }
}
