/*
 * Adapts Tink's AesGcmKey proto to KeyProto, keeping only its version and key bytes. parseFrom,
 * the only way in, throws InvalidProtocolBufferException on malformed bytes.
 */
package proto;

import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's AesGcmKey message.
public final class AesGcmKeyProto extends KeyProto {
    private AesGcmKeyProto(AesGcmKey key) {
        super(key.getVersion(), key.getKeyValue());
    }

    public static AesGcmKeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new AesGcmKeyProto(AesGcmKey.parseFrom(bytes, registry));
    }
}
