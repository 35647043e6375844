/*
 * Checked Firestore failure carrying an error code; the two-argument constructor leaves the cause
 * null.
 */
package firestore;

public final class FirestoreException extends Exception {
    public final FirestoreErrorCode code;

    public FirestoreException(String message, FirestoreErrorCode code) {
        this(message, code, null);
    }

    public FirestoreException(String message, FirestoreErrorCode code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
