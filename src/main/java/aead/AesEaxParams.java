package aead;

// Sizes in bytes.
public record AesEaxParams(int keySize, int ivSize, int tagSize, AeadVariant variant) {}
