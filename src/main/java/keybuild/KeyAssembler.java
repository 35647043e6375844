/*
 * Builds an AES-CTR-HMAC-AEAD CryptoKey from public fields set beforehand. Both key parts are
 * length-checked against the parameters before the key is made, and the material is stored AES
 * first, then HMAC.
 */
package keybuild;

import aead.AesCtrHmacAeadParams;
import core.SecretData;
import keys.CryptoKey;

import java.security.GeneralSecurityException;

// Builds an AES-CTR-HMAC-AEAD key from its two key parts.
public final class KeyAssembler {
    public SecretData aesKeyBytes;
    public SecretData hmacKeyBytes;
    public Integer idRequirement;
    public AesCtrHmacAeadParams parameters;

    /** The variant and flag name the kind of key; only one kind is built here, so neither is stored. */
    public KeyAssembler(int variant, boolean flag) {}

    public CryptoKey buildAesCtrHmacAeadKey() throws GeneralSecurityException {
        // A null key part or unset parameters throws NullPointerException here, before any key is
        // built.
        CryptoKey.checkKeySize(aesKeyBytes, parameters.aesKeySize());
        CryptoKey.checkKeySize(hmacKeyBytes, parameters.hmacKeySize());
        return new CryptoKey(parameters, parameters.variant(), idRequirement, aesKeyBytes, hmacKeyBytes);
    }
}
