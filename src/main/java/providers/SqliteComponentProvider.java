/*
 * Same settings holder as its parent; provider selection tells them apart only by class.
 */
package providers;

import firestore.FirestoreSettings;

// Provides Firestore's components with a cache persisted in SQLite.
public class SqliteComponentProvider extends MemoryComponentProvider {
    public SqliteComponentProvider(FirestoreSettings settings) {
        super(settings);
    }
}
