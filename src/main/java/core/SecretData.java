/*
 * Key material sits behind the SecretAccess token. Copying in and reading out both need a non-null
 * token and clone the array, so later changes to either array never reach the stored bytes.
 */
package core;

import keys.SecretAccess;

import java.util.Objects;

// Secret key material. It keeps its own copy, and hands one out only for a SecretAccess.
public final class SecretData {
    private final byte[] bytes;

    private SecretData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static SecretData copyFrom(byte[] bytes, SecretAccess access) {
        Objects.requireNonNull(access, "SecretAccess required");
        return new SecretData(bytes.clone());
    }

    /**
     * Needs no token; CryptoKey.checkKeySize reads it.
     */
    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray(SecretAccess access) {
        Objects.requireNonNull(access, "SecretAccess required");
        return bytes.clone();
    }
}
