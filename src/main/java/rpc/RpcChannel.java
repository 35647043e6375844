/*
 * Wraps a gRPC ManagedChannel; shutdown begins an orderly shutdown that refuses new calls.
 */
package rpc;

import io.grpc.ManagedChannel;

public final class RpcChannel {
    private final ManagedChannel channel;

    public RpcChannel(ManagedChannel channel) {
        this.channel = channel;
    }

    public void shutdown() {
        channel.shutdown();
    }
}
