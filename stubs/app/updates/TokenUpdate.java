// Stand-in for the app-check SDK's token update (not served).
package app.updates;

public class TokenUpdate {
    private final String token;

    public TokenUpdate(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
