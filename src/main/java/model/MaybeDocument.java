/*
 * Holds one of three states, with data taking precedence over the flag.
 */
package model;

// A document as the local cache knows it: found with its data, confirmed missing, or unknown.
public final class MaybeDocument {
    /** The found document's data; null when it was not found. */
    public final Object data;
    private final boolean noDocument;

    public MaybeDocument(Object data, boolean noDocument) {
        this.data = data;
        this.noDocument = noDocument;
    }

    public boolean isFoundDocument() {
        // Found whenever data is non-null, whatever the noDocument flag says.
        return data != null;
    }

    public boolean isNoDocument() {
        // Null data with the flag false is neither found nor missing: the unknown state.
        return data == null && noDocument;
    }
}
