/*
 * Converts gRPC statuses into FirestoreExceptions.
 */
package util;

import firestore.FirestoreErrorCode;
import firestore.FirestoreException;

import io.grpc.Status;

public final class StatusUtil {
    private StatusUtil() {}

    /** The Firestore exception for a failed RPC's status: the same code, its description and cause. */
    public static FirestoreException exceptionFromStatus(Status status) {
        // NOT_FOUND with the description gone gives "NOT_FOUND: gone"; without a description only
        // the code name remains.
        String message = status.getCode() + (status.getDescription() == null ? "" : ": " + status.getDescription());
        // Indexes FirestoreErrorCode by the gRPC code number, so its constants must be declared in
        // that numeric order.
        return new FirestoreException(message, FirestoreErrorCode.values()[status.getCode().value()], status.getCause());
    }
}
