/*
 * Immutable event destination; builder hands out a MultiBuilder whose buildTransportContext fills
 * this record from its slots.
 */
package runtime;

import builders.MultiBuilder;
import priority.PriorityMapping;

// Where events go: a backend, with its extras and priority.
public record TransportContextInfo(String backendName, byte[] extras, PriorityMapping priority) {
    public static MultiBuilder builder() {
        return new MultiBuilder(0, false);
    }
}
