// Stand-in for Firestore's component registrar: its factory makes a plain component, the pair of
// its own name and the container it was given.
package com.google.firebase.firestore;

import keyformat.KeySerialization;

import java.util.Map;

public final class FirestoreRegistrar {
    private FirestoreRegistrar() {}

    public static Map.Entry<String, KeySerialization> a(KeySerialization container) {
        return Map.entry("FirestoreRegistrar.a", container);
    }
}
