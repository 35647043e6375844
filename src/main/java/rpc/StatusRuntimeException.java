/*
 * Unchecked counterpart of StatusException; both keep the status and map to the same Firestore
 * code.
 */
package rpc;

import io.grpc.Status;

// A failed RPC, unchecked.
public final class StatusRuntimeException extends RuntimeException {
    public final Status status;

    public StatusRuntimeException(Status status) {
        super(status.toString());
        this.status = status;
    }
}
