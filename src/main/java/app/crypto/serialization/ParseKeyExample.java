/*
 * Random 32-byte material is wrapped in Tink's AesGcmKey proto at version 0 and put in a
 * KeySerialization with the AesGcmKey type URL. A TinkKeyParser then turns it into a CryptoKey,
 * whose fields are printed.
 */
package app.crypto.serialization;

import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import keyformat.KeySerialization;
import keys.CryptoKey;
import proto.OutputPrefixTypeProto;

import java.security.SecureRandom;

// Serializes a fresh AES-256-GCM key as a TINK key with id 42, parses it back and prints the result.
public final class ParseKeyExample {
    public static void main(String[] args) throws Exception {
        byte[] keyBytes = new byte[32];
        new SecureRandom().nextBytes(keyBytes);
        ByteString serialized = AesGcmKey.newBuilder().setVersion(0).setKeyValue(ByteString.copyFrom(keyBytes)).build().toByteString();
        KeySerialization serialization = new KeySerialization(
                "type.googleapis.com/google.crypto.tink.AesGcmKey", serialized, OutputPrefixTypeProto.TINK, 42);
        CryptoKey key = new TinkKeyParser(12).parseKey(serialization);
        System.out.println("parameters: " + key.parameters);
        // The single key part sits at index 0, so this prints 32 bytes.
        System.out.println("key material: " + key.keyMaterial[0].size() + " bytes");
        // CryptoKey refuses a prefixed variant without an id requirement, so a parse that succeeds
        // carries a non-null value here.
        System.out.println("id requirement: " + key.idRequirement);
    }
}
