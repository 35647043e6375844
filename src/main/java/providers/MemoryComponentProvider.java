/*
 * Keeps the very settings object it was built with, for the Firestore components.
 */
package providers;

import firestore.FirestoreSettings;

// Provides Firestore's components with a cache held in memory.
public class MemoryComponentProvider {
    public final FirestoreSettings settings;

    public MemoryComponentProvider(FirestoreSettings settings) {
        this.settings = settings;
    }
}
