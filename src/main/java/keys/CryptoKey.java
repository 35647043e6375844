/*
 * All key builders end in this validated value. The constructor requires an id requirement for
 * prefixed variants and forbids one for NO_PREFIX variants, and checkKeySize is the length check
 * the builders run first.
 */
package keys;

import core.SecretData;

import java.security.GeneralSecurityException;

// A parsed key: its parameters, its key material (two parts for AES-CTR-HMAC: AES, then HMAC)
// and its id requirement.
public final class CryptoKey {
    public final Object parameters;
    public final SecretData[] keyMaterial;
    public final Integer idRequirement;

    /**
     * A variant whose name ends in NO_PREFIX adds no prefix and takes no id requirement; every
     * other variant (TINK, CRUNCHY) needs one.
     */
    public CryptoKey(Object parameters, Enum<?> variant, Integer idRequirement, SecretData... keyMaterial)
            throws GeneralSecurityException {
        // Decided by the name suffix, so the check works for any enum, such as AesSivVariant or
        // AeadVariant; NO_PREFIX gives false, TINK gives true.
        boolean prefixed = !variant.name().endsWith("NO_PREFIX");
        if (prefixed != (idRequirement != null)) {
            throw new GeneralSecurityException(prefixed
                    ? "Variant " + variant + " needs an id requirement"
                    : "Variant " + variant + " takes no id requirement, got " + idRequirement);
        }
        this.parameters = parameters;
        // The varargs array is stored as is, without a copy.
        this.keyMaterial = keyMaterial;
        this.idRequirement = idRequirement;
    }

    public static void checkKeySize(SecretData key, int size) throws GeneralSecurityException {
        // Requires an exact match: a 16-byte key against a size of 32 throws, with both numbers in
        // the message.
        if (key.size() != size) {
            throw new GeneralSecurityException("Key size " + key.size() + " does not match the parameters' " + size);
        }
    }
}
