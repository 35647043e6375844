/*
 * Builds an XChaCha20-Poly1305 CryptoKey by passing everything to ChaCha20Poly1305Keys, so the
 * same 32-byte and id requirement checks apply.
 */
package aead;

import core.SecretData;
import keys.CryptoKey;

import java.security.GeneralSecurityException;

// An XChaCha20-Poly1305 key has the same shape as a ChaCha20-Poly1305 one: 32 bytes and a variant.
public final class XChaCha20Poly1305Keys {
    private XChaCha20Poly1305Keys() {}

    public static CryptoKey create(AeadVariant variant, SecretData key, Integer idRequirement) throws GeneralSecurityException {
        return ChaCha20Poly1305Keys.create(variant, key, idRequirement);
    }
}
