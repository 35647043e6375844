/*
 * Turns a KeySerialization into a CryptoKey, failing with GeneralSecurityException.
 */
package keyformat;

import keys.CryptoKey;

import java.security.GeneralSecurityException;

public interface KeyParser {
    CryptoKey parseKey(KeySerialization serialization) throws GeneralSecurityException;
}
