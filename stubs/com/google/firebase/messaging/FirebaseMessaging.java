// Stand-in for the push messaging service (firebase-messaging is not served): topic operations
// queued through i.q(...) are only recorded, in order, in the static list m.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

import core.DatabaseInitializer;
import topics.TopicOperation;

public class FirebaseMessaging {
    /** Every topic operation queued in this process. */
    public static final List<TopicOperation> m = new ArrayList<>();

    private static FirebaseMessaging instance;

    public final DatabaseInitializer app;
    public final TopicQueue i = new TopicQueue();

    private FirebaseMessaging(DatabaseInitializer app) {
        this.app = app;
    }

    /**
     * Later calls get the first instance whatever app they pass; firebase-messaging keeps one
     * instance per FirebaseApp.
     */
    public static synchronized FirebaseMessaging getInstance(DatabaseInitializer app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public static class TopicQueue {
        public void q(TopicOperation operation) {
            synchronized (m) {
                m.add(operation);
            }
        }
    }
}
