/*
 * Adapts Tink's XChaCha20Poly1305Key proto to KeyProto, keeping its version and key bytes. The
 * bytes face the same 32-byte check as ChaCha20, through XChaCha20Poly1305Keys. Built only via
 * parseFrom, which rethrows parse errors.
 */
package proto;

import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's XChaCha20Poly1305Key message.
public final class XChaCha20Poly1305KeyProto extends KeyProto {
    private XChaCha20Poly1305KeyProto(XChaCha20Poly1305Key key) {
        super(key.getVersion(), key.getKeyValue());
    }

    public static XChaCha20Poly1305KeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new XChaCha20Poly1305KeyProto(XChaCha20Poly1305Key.parseFrom(bytes, registry));
    }
}
