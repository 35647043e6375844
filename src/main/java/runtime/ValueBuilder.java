/*
 * Gathers AES-CTR-HMAC-AEAD settings in nullable public fields, and builds the params record only
 * once every field is set and the tag fits the hash output.
 */
package runtime;

import aead.AeadVariant;
import aead.AesCtrHmacAeadParams;
import aead.HashTypes;

import java.security.GeneralSecurityException;

// Collects the AES-CTR-HMAC-AEAD parameters and checks them as a whole.
public final class ValueBuilder {
    public Integer aesKeySize;
    public Integer hmacKeySize;
    public Integer tagSize;
    public HashTypes hashType;
    public AeadVariant variant;

    /** The kind names the value to build; only one kind is built here, so it is not stored. */
    public ValueBuilder(int kind) {}

    public AesCtrHmacAeadParams buildAesCtrHmacAeadParams() throws GeneralSecurityException {
        // Boxed fields make an unset value detectable, and any null stops the build.
        if (aesKeySize == null || hmacKeySize == null || tagSize == null || hashType == null || variant == null) {
            throw new GeneralSecurityException("AES-CTR-HMAC-AEAD parameters are not all set");
        }
        // The tag can be at most the hash output: SHA1 gives 20 bytes, so a tagSize of 32 throws
        // while 16 passes; a tag equal to the output size passes.
        if (tagSize > hashType.outputSize) {
            throw new GeneralSecurityException(String.format(
                    "Tag size %d is longer than the %s output of %d bytes", tagSize, hashType, hashType.outputSize));
        }
        return new AesCtrHmacAeadParams(aesKeySize, hmacKeySize, tagSize, hashType, variant);
    }
}
