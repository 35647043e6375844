/*
 * Read source; QueuedCall tests only for SERVER, so the other two act alike.
 */
package pigeon;

// Where a read may be answered from.
public enum PigeonSource {
    SERVER_AND_CACHE, SERVER, CACHE
}
