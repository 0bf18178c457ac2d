/*
 * Turns a successful token task result into a callback call: the result is cast to TokenResponse
 * and only its token field is passed on.
 */
package app.config;

import app.provider.TokenProvider;
import app.provider.TokenResultHandler;
import app.responses.TokenResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public final class TokenSuccessListener implements OnSuccessListener {
    public final TokenProvider.TokenCallback callback;

    public TokenSuccessListener(final TokenProvider.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Object o) {
        ((TokenResultHandler) this.callback).onSuccess(((TokenResponse) o).token);
    }
}
