// Stand-in for the sign-in service (firebase-auth is not served): no user until c() signs in a
// local anonymous user with a generated uid. Field f is the current user or null.
package com.google.firebase.auth;

import java.util.UUID;

import auth.AuthUser;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public volatile AuthUser f;

    /**
     * No FirebaseApp is consulted here; firebase-auth's getInstance throws when no default app is
     * initialized.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Signs in anonymously when nobody is signed in; returns the current user. */
    public synchronized AuthUser c() {
        if (f == null) {
            f = new AuthUser(UUID.randomUUID().toString().replace("-", ""));
        }
        return f;
    }
}
