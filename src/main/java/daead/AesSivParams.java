package daead;

// The key size in bytes: two AES keys joined.
public record AesSivParams(int keySize, AesSivVariant variant) {}
