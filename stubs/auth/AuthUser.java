// Stand-in for the sign-in service's user (replaces the library's user type): a local anonymous user.
package auth;

public class AuthUser {
    private final String uid;

    public AuthUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
