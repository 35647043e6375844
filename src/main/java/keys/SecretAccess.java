/*
 * Singleton token; the private constructor leaves instance as the only one.
 */
package keys;

// The token that a caller must hand over to read or copy secret key material.
public final class SecretAccess {
    public static final SecretAccess instance = new SecretAccess();

    private SecretAccess() {}
}
