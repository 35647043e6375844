package aead;

// Sizes in bytes. Built through runtime.ValueBuilder, which checks them.
public record AesCtrHmacAeadParams(int aesKeySize, int hmacKeySize, int tagSize, HashTypes hashType, AeadVariant variant) {}
