// Stand-in for the sign-in SDK's ID-token listener (not served).
package app.auth;

import app.token.TokenResult;

public interface AuthTokenListener {
    void onResult(TokenResult result);
}
