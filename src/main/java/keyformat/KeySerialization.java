/*
 * Untyped four-field holder: consumers cast each field to the type named in the class comment, and
 * a component factory may receive one whose fields are all null.
 */
package keyformat;

/**
 * A serialized key: its type URL (String), the key proto's bytes (ByteString), its
 * OutputPrefixTypeProto and its id requirement (Integer, or null). It is also the container
 * that component factories are given.
 */
public final class KeySerialization {
    public final Object typeUrl;
    public final Object value;
    public final Object outputPrefixType;
    public final Object idRequirement;

    public KeySerialization(Object typeUrl, Object value, Object outputPrefixType, Object idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }
}
