/*
 * Wraps Tink's AesCtrHmacAeadKey proto and exposes its version and its two nested keys. It does
 * not extend KeyProto, because its material sits in two sub-messages rather than one key value.
 */
package proto;

import com.google.crypto.tink.proto.AesCtrHmacAeadKey;
import com.google.crypto.tink.proto.AesCtrKey;
import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's AesCtrHmacAeadKey message, which nests an AES-CTR key and an HMAC key.
public final class AesCtrHmacAeadKeyProto {
    private final AesCtrHmacAeadKey key;

    private AesCtrHmacAeadKeyProto(AesCtrHmacAeadKey key) {
        this.key = key;
    }

    /**
     * Malformed bytes throw InvalidProtocolBufferException; the registry is handed straight to
     * protobuf.
     */
    public static AesCtrHmacAeadKeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new AesCtrHmacAeadKeyProto(AesCtrHmacAeadKey.parseFrom(bytes, registry));
    }

    public int getVersion() {
        return key.getVersion();
    }

    /**
     * Returns the nested proto itself; the caller reads its key bytes and params from it.
     */
    public AesCtrKey getAesCtrKey() {
        return key.getAesCtrKey();
    }

    public HmacKey getHmacKey() {
        return key.getHmacKey();
    }
}
