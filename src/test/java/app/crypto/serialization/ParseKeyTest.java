/*
 * Checks TinkKeyParser's key parsing: for a variant number it serializes a Tink protobuf key of
 * the matching type URL and wraps it in a KeySerialization with an output prefix type and an
 * optional id. The parsed CryptoKey's parameters, id requirement and secret bytes are then
 * compared with what is expected. Variants 10 to 15 pick the six AEAD key types in order, and any
 * other number picks AES-SIV. The failure tests loop over all seven kinds, expecting
 * IllegalArgumentException for a wrong type URL and GeneralSecurityException for a bad version,
 * prefix, byte string, size or id.
 */
package app.crypto.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import aead.AeadVariant;
import aead.AesCtrHmacAeadParams;
import aead.AesEaxParams;
import aead.AesGcmParams;
import aead.AesGcmSivParams;
import aead.HashTypes;
import com.google.crypto.tink.proto.AesCtrHmacAeadKey;
import com.google.crypto.tink.proto.AesCtrKey;
import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import daead.AesSivParams;
import daead.AesSivVariant;
import java.security.GeneralSecurityException;
import keyformat.KeySerialization;
import keys.CryptoKey;
import keys.SecretAccess;
import org.junit.Test;
import proto.OutputPrefixTypeProto;

public class ParseKeyTest {
    /**
     * The six AEAD variants, plus 0, which falls outside 10 to 15 and so stands for AES-SIV.
     */
    private static final int[] VARIANTS = {10, 11, 12, 13, 14, 15, 0};

    private static ByteString bytes(int size) {
        byte[] bytes = new byte[size];
        // Byte i holds i, so a key of size n is 0, 1, ..., n-1, and assertKey can rebuild the
        // expected material from the size alone; sizes here stay at 64 or below, so no byte wraps
        // past 127.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return ByteString.copyFrom(bytes);
    }

    private static HmacKey hmacKey(int size, HashType hash, int tagSize) {
        return HmacKey.newBuilder().setKeyValue(bytes(size))
                .setParams(HmacParams.newBuilder().setHash(hash).setTagSize(tagSize)).build();
    }

    private static String typeUrl(int variant) {
        String[] types = {"AesCtrHmacAeadKey", "AesEaxKey", "AesGcmKey", "AesGcmSivKey", "ChaCha20Poly1305Key", "XChaCha20Poly1305Key"};
        // For example, 12 gives AesGcmKey, while 0 or 99 give AesSivKey.
        return "type.googleapis.com/google.crypto.tink." + (variant >= 10 && variant <= 15 ? types[variant - 10] : "AesSivKey");
    }

    // A key of the variant's type, serialized; the CTR-HMAC key takes `size` as its AES key size.
    private static ByteString key(int variant, int version, int size) {
        switch (variant) {
            // The HMAC part is fixed at a 32-byte SHA-256 key with 16-byte tags; only the AES part
            // follows size.
            case 10: return AesCtrHmacAeadKey.newBuilder().setVersion(version).setAesCtrKey(AesCtrKey.newBuilder().setKeyValue(bytes(size)))
                    .setHmacKey(hmacKey(32, HashType.SHA256, 16)).build().toByteString();
            // The 16-byte IV matches the one expected by the parameters in parsesAesEaxKey.
            case 11: return AesEaxKey.newBuilder().setVersion(version).setKeyValue(bytes(size))
                    .setParams(com.google.crypto.tink.proto.AesEaxParams.newBuilder().setIvSize(16)).build().toByteString();
            case 12: return AesGcmKey.newBuilder().setVersion(version).setKeyValue(bytes(size)).build().toByteString();
            case 13: return AesGcmSivKey.newBuilder().setVersion(version).setKeyValue(bytes(size)).build().toByteString();
            case 14: return ChaCha20Poly1305Key.newBuilder().setVersion(version).setKeyValue(bytes(size)).build().toByteString();
            case 15: return XChaCha20Poly1305Key.newBuilder().setVersion(version).setKeyValue(bytes(size)).build().toByteString();
            default: return AesSivKey.newBuilder().setVersion(version).setKeyValue(bytes(size)).build().toByteString();
        }
    }

    // A key size that every variant accepts.
    private static ByteString validKey(int variant, int version) {
        // The ChaCha keys take 32 and the AES types 16; AES-SIV refuses 16 but takes 32 as well as
        // 64.
        return key(variant, version, variant == 14 || variant == 15 || variant == 0 ? 32 : 16);
    }

    private static CryptoKey parse(int variant, Object value, OutputPrefixTypeProto prefix, Integer id) throws GeneralSecurityException {
        // The type URL always matches the variant here, so these calls test only the other fields.
        return new TinkKeyParser(variant).parseKey(new KeySerialization(typeUrl(variant), value, prefix, id));
    }

    private static void assertKey(CryptoKey key, Object parameters, Integer id, int... sizes) {
        assertEquals(parameters, key.parameters);
        assertEquals(id, key.idRequirement);
        // One secret per key part is expected, in order: two for CTR-HMAC (AES, then HMAC) and one
        // for every other type.
        assertEquals(sizes.length, key.keyMaterial.length);
        for (int i = 0; i < sizes.length; i++) {
            assertArrayEquals(bytes(sizes[i]).toByteArray(), key.keyMaterial[i].toByteArray(SecretAccess.instance));
        }
    }

    @Test
    public void parsesAesEaxKey() throws Exception {
        // TINK with id 7: the key is 24 bytes, the IV of 16 comes from the proto, the tag is 16,
        // and 7 becomes the id requirement.
        assertKey(parse(11, key(11, 0, 24), OutputPrefixTypeProto.TINK, 7),
                new AesEaxParams(24, 16, 16, AeadVariant.AES_EAX_TINK), 7, 24);
    }

    @Test
    public void parsesAesCtrHmacAeadKeyWithBothKeyParts() throws Exception {
        // RAW maps to the NO_PREFIX variant with no id; both 32-byte key parts come back as
        // material.
        assertKey(parse(10, key(10, 0, 32), OutputPrefixTypeProto.RAW, null),
                new AesCtrHmacAeadParams(32, 32, 16, HashTypes.SHA256, AeadVariant.AES_CTR_HMAC_NO_PREFIX), null, 32, 32);
    }

    @Test
    public void parsesAesGcmKeyReadingLegacyAsCrunchy() throws Exception {
        // LEGACY is read as CRUNCHY, and the IV size of 12 and tag size of 16 are expected even
        // though the proto carries no parameters.
        assertKey(parse(12, key(12, 0, 32), OutputPrefixTypeProto.LEGACY, 5),
                new AesGcmParams(32, 12, 16, AeadVariant.AES_GCM_CRUNCHY), 5, 32);
    }

    @Test
    public void parsesAesGcmSivKey() throws Exception {
        assertKey(parse(13, key(13, 0, 16), OutputPrefixTypeProto.CRUNCHY, 9),
                new AesGcmSivParams(16, AeadVariant.AES_GCM_SIV_CRUNCHY), 9, 16);
    }

    @Test
    public void parsesChaCha20Poly1305Key() throws Exception {
        // The ChaCha types have no size parameter, so their parameters are the variant value
        // alone.
        assertKey(parse(14, key(14, 0, 32), OutputPrefixTypeProto.TINK, 1), AeadVariant.CHACHA20_POLY1305_TINK, 1, 32);
    }

    @Test
    public void parsesXChaCha20Poly1305Key() throws Exception {
        assertKey(parse(15, key(15, 0, 32), OutputPrefixTypeProto.RAW, null), AeadVariant.XCHACHA20_POLY1305_NO_PREFIX, null, 32);
    }

    @Test
    public void parsesAesSivKeyForAnyOtherVariant() throws Exception {
        // 99 falls through to AES-SIV; a 64-byte key with LEGACY gives AesSivParams(64, CRUNCHY)
        // and id 3.
        assertKey(parse(99, key(99, 0, 64), OutputPrefixTypeProto.LEGACY, 3), new AesSivParams(64, AesSivVariant.CRUNCHY), 3, 64);
    }

    @Test
    public void rejectsWrongTypeUrlVersionPrefixAndBytesOfEveryType() {
        for (int variant : VARIANTS) {
            // The type URL of another type (13 for variant 12, 12 for the rest) with otherwise
            // valid bytes must fail with IllegalArgumentException, unlike the checks after it.
            KeySerialization wrongType = new KeySerialization(typeUrl(variant == 12 ? 13 : 12), validKey(variant, 0), OutputPrefixTypeProto.RAW, null);
            assertThrows(IllegalArgumentException.class, () -> new TinkKeyParser(variant).parseKey(wrongType));
            // Version 1 is refused; only version 0 parses.
            assertThrows(GeneralSecurityException.class, () -> parse(variant, validKey(variant, 1), OutputPrefixTypeProto.RAW, null));
            assertThrows(GeneralSecurityException.class, () -> parse(variant, validKey(variant, 0), OutputPrefixTypeProto.UNKNOWN_PREFIX, null));
            // A lone 0xff byte can't be parsed as a protobuf message of any of these types.
            assertThrows(GeneralSecurityException.class, () -> parse(variant, ByteString.copyFrom(new byte[] {(byte) 0xff}), OutputPrefixTypeProto.RAW, null));
        }
    }

    @Test
    public void idRequirementIsSetExactlyWhenTheVariantHasAPrefix() {
        for (int variant : VARIANTS) {
            // TINK needs an id and RAW forbids one, so each mismatch must throw.
            assertThrows(GeneralSecurityException.class, () -> parse(variant, validKey(variant, 0), OutputPrefixTypeProto.TINK, null));
            assertThrows(GeneralSecurityException.class, () -> parse(variant, validKey(variant, 0), OutputPrefixTypeProto.RAW, 4));
        }
    }

    @Test
    public void rejectsKeySizesThatTheTypeDoesNotTake() {
        // One refused size per variant: 20 for CTR-HMAC and EAX, 8 for GCM, 24 for GCM-SIV, 16 and
        // 31 for the ChaCha keys, and 16 for AES-SIV.
        int[][] variantAndSize = {{10, 20}, {11, 20}, {12, 8}, {13, 24}, {14, 16}, {15, 31}, {0, 16}};
        for (int[] bad : variantAndSize) {
            assertThrows(GeneralSecurityException.class, () -> parse(bad[0], key(bad[0], 0, bad[1]), OutputPrefixTypeProto.RAW, null));
        }
    }

    @Test
    public void rejectsEaxIvSizeOtherThan12Or16() {
        // Only the IV size is wrong; the version defaults to 0 and the 16-byte key is valid.
        ByteString eax = AesEaxKey.newBuilder().setKeyValue(bytes(16))
                .setParams(com.google.crypto.tink.proto.AesEaxParams.newBuilder().setIvSize(8)).build().toByteString();
        assertThrows(GeneralSecurityException.class, () -> parse(11, eax, OutputPrefixTypeProto.RAW, null));
    }

    @Test
    public void checksCtrHmacKeyTagAndHash() throws Exception {
        // Each HMAC key breaks one rule: an 8-byte key, a 9-byte tag, a 21-byte tag beyond SHA-1's
        // 20-byte output, or an unknown hash.
        HmacKey[] bad = {hmacKey(8, HashType.SHA256, 16), hmacKey(32, HashType.SHA256, 9),
                hmacKey(32, HashType.SHA1, 21), hmacKey(32, HashType.UNKNOWN_HASH, 16)};
        for (HmacKey hmac : bad) {
            ByteString key = AesCtrHmacAeadKey.newBuilder().setAesCtrKey(AesCtrKey.newBuilder().setKeyValue(bytes(16)))
                    .setHmacKey(hmac).build().toByteString();
            assertThrows(GeneralSecurityException.class, () -> parse(10, key, OutputPrefixTypeProto.RAW, null));
        }
        // A 20-byte tag, all of SHA-1's output, is accepted with a 16-byte HMAC key and kept as
        // the tag size.
        ByteString fullTag = AesCtrHmacAeadKey.newBuilder().setAesCtrKey(AesCtrKey.newBuilder().setKeyValue(bytes(16)))
                .setHmacKey(hmacKey(16, HashType.SHA1, 20)).build().toByteString();
        assertEquals(20, ((AesCtrHmacAeadParams) parse(10, fullTag, OutputPrefixTypeProto.RAW, null).parameters).tagSize());
    }
}
