/*
 * Output prefix variants of an AES-SIV key; NO_PREFIX takes no id requirement.
 */
package daead;

public enum AesSivVariant {
    TINK, CRUNCHY, NO_PREFIX
}
