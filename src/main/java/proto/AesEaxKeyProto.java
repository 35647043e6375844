/*
 * Adapts Tink's AesEaxKey proto to KeyProto, keeping its version and key bytes plus its EAX params
 * message. The static parseFrom is the only way to build one.
 */
package proto;

import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.proto.AesEaxParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

// Parsed by Tink's AesEaxKey message.
public final class AesEaxKeyProto extends KeyProto {
    private final AesEaxParams params;

    private AesEaxKeyProto(AesEaxKey key) {
        super(key.getVersion(), key.getKeyValue());
        // Kept separately because the EAX params are not among the fields KeyProto shares.
        params = key.getParams();
    }

    public static AesEaxKeyProto parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new AesEaxKeyProto(AesEaxKey.parseFrom(bytes, registry));
    }

    public AesEaxParams getParams() {
        return params;
    }
}
