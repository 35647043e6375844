/*
 * Maps Tink's HashType proto values onto hash functions with their output sizes, which
 * ValueBuilder uses to cap the tag size.
 */
package aead;

import com.google.crypto.tink.proto.HashType;

import java.security.GeneralSecurityException;

// The HMAC hash functions, each with its output size in bytes.
public enum HashTypes {
    SHA1(20), SHA224(28), SHA256(32), SHA384(48), SHA512(64);

    public final int outputSize;

    HashTypes(int outputSize) {
        this.outputSize = outputSize;
    }

    public static HashTypes fromProto(HashType hash) throws GeneralSecurityException {
        for (HashTypes type : values()) {
            // Matches on the constant name, so a proto value with no constant of the same name
            // here falls through to the exception below.
            if (type.name().equals(hash.name())) {
                return type;
            }
        }
        throw new GeneralSecurityException("Unable to parse HashType: " + hash);
    }
}
