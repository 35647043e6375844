/*
 * Builds a ChaCha20-Poly1305 CryptoKey once the material is exactly 32 bytes.
 */
package aead;

import core.SecretData;
import keys.CryptoKey;

import java.security.GeneralSecurityException;

// A ChaCha20-Poly1305 key: a 32-byte key whose only parameter is its variant.
public final class ChaCha20Poly1305Keys {
    private ChaCha20Poly1305Keys() {}

    public static CryptoKey create(AeadVariant variant, SecretData key, Integer idRequirement) throws GeneralSecurityException {
        CryptoKey.checkKeySize(key, 32);
        // The variant is passed as both parameters and variant, so CryptoKey's id requirement
        // check applies to it.
        return new CryptoKey(variant, variant, idRequirement, key);
    }
}
