/*
 * Checked RPC failure whose message is the status text; the status is kept for mapping.
 */
package rpc;

import io.grpc.Status;

// A failed RPC, checked.
public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.toString());
        this.status = status;
    }
}
