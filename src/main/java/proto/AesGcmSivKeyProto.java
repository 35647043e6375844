/*
 * Adapts Tink's AesGcmSivKey proto to the shared KeyProto shape of version plus key bytes. It is
 * built only through parseFrom, which passes protobuf's parse errors straight to the caller.
 */
package proto;

import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's AesGcmSivKey message.
public final class AesGcmSivKeyProto extends KeyProto {
    private AesGcmSivKeyProto(AesGcmSivKey key) {
        super(key.getVersion(), key.getKeyValue());
    }

    public static AesGcmSivKeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new AesGcmSivKeyProto(AesGcmSivKey.parseFrom(bytes, registry));
    }
}
