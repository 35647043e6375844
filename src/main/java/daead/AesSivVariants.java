/*
 * Looks up the AES-SIV variant for a proto output prefix type; the map is immutable, and a lookup
 * of UNKNOWN_PREFIX returns null.
 */
package daead;

import proto.OutputPrefixTypeProto;

import java.util.Map;

public final class AesSivVariants {
    // A LEGACY key is read as CRUNCHY; UNKNOWN_PREFIX has no variant.
    public static final Map<OutputPrefixTypeProto, AesSivVariant> byOutputPrefix = Map.of(
            OutputPrefixTypeProto.TINK, AesSivVariant.TINK,
            OutputPrefixTypeProto.CRUNCHY, AesSivVariant.CRUNCHY,
            OutputPrefixTypeProto.LEGACY, AesSivVariant.CRUNCHY,
            OutputPrefixTypeProto.RAW, AesSivVariant.NO_PREFIX);

    private AesSivVariants() {}
}
