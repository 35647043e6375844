// Stand-in for the Firestore client, which needs a server that can't be had here. One instance per
// app name, holding only the state that the channel calls change; it talks to no server.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();
    public static boolean loggingEnabled;

    /** Each commit's writes, kept together as one batch. */
    public final List<List<?>> committedBatches = new ArrayList<>();
    /** The results of the named queries that this client holds, by name. */
    public final Map<String, Object> namedQueries = new HashMap<>();
    public boolean networkEnabled = true;
    public boolean terminated;
    public boolean indexAutoCreation;
    public String indexConfiguration;

    public static synchronized FirebaseFirestore getInstance(String appName) {
        return instances.computeIfAbsent(appName, name -> new FirebaseFirestore());
    }

    public synchronized void commit(List<?> writes) {
        committedBatches.add(new ArrayList<>(writes));
    }

    /** A commit applies at once, so the only write that can be pending is a commit under way. */
    public synchronized void waitForPendingWrites() {}

    /**
     * This stub clears at any time, whereas the real Firestore clearPersistence fails unless the
     * instance is terminated or not yet started.
     */
    public synchronized void clearPersistence() {
        committedBatches.clear();
    }

    /** Answers from the server only while the network is on; otherwise from what the client holds. */
    public Object getNamedQuery(String name, boolean serverOnly) {
        Object result = namedQueries.get(name);
        if (result == null) {
            throw new IllegalArgumentException("Named query not found: " + name);
        }
        if (serverOnly && !networkEnabled) {
            throw new IllegalStateException("Can't reach the server: the network is disabled");
        }
        return result;
    }
}
