// Stand-in for the sign-in SDK's internal auth provider (not served).
package app.auth;

import app.token.TokenResult;

import com.google.android.gms.tasks.Task;

public interface AuthProvider {
    Task<TokenResult> getAccessToken(boolean forceRefresh);

    void addTokenListener(AuthTokenListener listener);
}
