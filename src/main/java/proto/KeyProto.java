/*
 * Holds the version and key bytes, set once by subclasses through the package-private constructor,
 * so only classes in this package can extend it.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;

// What the single-key protos share: the key format version and the key bytes.
public class KeyProto {
    private final int version;
    private final ByteString keyValue;

    KeyProto(int version, ByteString keyValue) {
        this.version = version;
        this.keyValue = keyValue;
    }

    public int getVersion() {
        return version;
    }

    public ByteString getKeyValue() {
        return keyValue;
    }
}
