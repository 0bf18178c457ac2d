/*
 * Failure hook for a token source request that turns the exception into an error message for the
 * waiting callback.
 */
package app.bridge;

import app.provider.TokenProvider;
import app.provider.TokenResultHandler;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Reports a failed token source request to the callback with the failure's message.
 */
public final class TokenFailureListener implements OnFailureListener {
    public final TokenProvider.TokenCallback callback;

    public TokenFailureListener(final TokenProvider.TokenCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback must also be a TokenResultHandler, or the cast throws ClassCastException. A
     * null message is passed on unchanged.
     */
    @Override
    public final void onFailure(final Exception e) {
        ((TokenResultHandler) this.callback).onError(e.getMessage());
    }
}
