// Stand-in for the app-check SDK's token response (not served).
package app.responses;

public class TokenResponse {
    public final String token;

    public TokenResponse(String token) {
        this.token = token;
    }
}
