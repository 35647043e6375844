// Stand-in for the data transport library's component registrar: each factory makes a plain
// component, the pair of its own name and the container it was given.
package com.google.firebase.datatransport;

import keyformat.KeySerialization;

import java.util.Map;

public final class TransportRegistrar {
    private TransportRegistrar() {}

    public static Map.Entry<String, KeySerialization> a(KeySerialization container) {
        return Map.entry("TransportRegistrar.a", container);
    }

    public static Map.Entry<String, KeySerialization> b(KeySerialization container) {
        return Map.entry("TransportRegistrar.b", container);
    }

    public static Map.Entry<String, KeySerialization> c(KeySerialization container) {
        return Map.entry("TransportRegistrar.c", container);
    }
}
