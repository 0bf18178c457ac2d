// Stand-in for the app-check SDK's internal token source (not served).
package app.tokensource;

import app.responses.TokenResponse;

import com.google.android.gms.tasks.Task;

public interface TokenSource {
    Task<TokenResponse> getToken(boolean forceRefresh);

    void addTokenListener(TokenSourceListener listener);
}
