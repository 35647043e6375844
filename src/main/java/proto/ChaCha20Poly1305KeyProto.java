/*
 * Adapts Tink's ChaCha20Poly1305Key proto to KeyProto, keeping its version and key bytes. The
 * caller must still check that the bytes are 32 long, as ChaCha20Poly1305Keys does. Built only
 * through parseFrom.
 */
package proto;

import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's ChaCha20Poly1305Key message.
public final class ChaCha20Poly1305KeyProto extends KeyProto {
    private ChaCha20Poly1305KeyProto(ChaCha20Poly1305Key key) {
        super(key.getVersion(), key.getKeyValue());
    }

    public static ChaCha20Poly1305KeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new ChaCha20Poly1305KeyProto(ChaCha20Poly1305Key.parseFrom(bytes, registry));
    }
}
