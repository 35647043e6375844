/*
 * Adapts Tink's AesSivKey proto to KeyProto; the key bytes hold both AES keys together. Built only
 * via parseFrom, which rethrows protobuf parse errors.
 */
package proto;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's AesSivKey message.
public final class AesSivKeyProto extends KeyProto {
    private AesSivKeyProto(AesSivKey key) {
        super(key.getVersion(), key.getKeyValue());
    }

    public static AesSivKeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new AesSivKeyProto(AesSivKey.parseFrom(bytes, registry));
    }
}
