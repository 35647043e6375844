/*
 * Parameters of an AES-GCM-SIV key: its size in bytes and its variant.
 */
package aead;

public record AesGcmSivParams(int keySize, AeadVariant variant) {}
