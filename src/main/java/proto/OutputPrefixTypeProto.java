/*
 * Each prefix type's number follows declaration order, so reordering the constants changes the
 * numbers.
 */
package proto;

// The output prefix types; each one's number is its ordinal.
public enum OutputPrefixTypeProto {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY;

    public int getNumber() {
        return ordinal();
    }
}
