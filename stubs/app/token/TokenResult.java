// Stand-in for the sign-in SDK's token result (not served).
package app.token;

public class TokenResult {
    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
