/*
 * Failure hook for an access token request that turns the exception into an error message for the
 * token callback.
 */
package app.errors;

import app.provider.TokenProvider;
import app.provider.TokenResultHandler;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Reports a failed access token request to the callback with the failure's message.
 */
public final class AccessTokenFailureCallback implements OnFailureListener {
    public final TokenProvider.TokenCallback callback;

    public AccessTokenFailureCallback(final TokenProvider.TokenCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback must be a TokenResultHandler, or the cast throws. A null message is passed on
     * unchanged.
     */
    @Override
    public final void onFailure(final Exception e) {
        ((TokenResultHandler) this.callback).onError(e.getMessage());
    }
}
