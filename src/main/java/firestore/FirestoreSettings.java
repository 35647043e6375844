/*
 * Immutable settings that choose the component provider: persistent cache settings, or with none
 * given persistenceEnabled, select SQLite.
 */
package firestore;

public final class FirestoreSettings {
    /** Null when no cache settings were given; then persistenceEnabled decides. */
    public final CacheSettings cacheSettings;
    public final boolean persistenceEnabled;

    public FirestoreSettings(CacheSettings cacheSettings, boolean persistenceEnabled) {
        this.cacheSettings = cacheSettings;
        this.persistenceEnabled = persistenceEnabled;
    }
}
