/*
 * Stand-in for Firebase Performance's FirebasePerfUrlConnection (com.google.firebase.perf.network),
 * written for this project: no registry here serves firebase-perf. Nothing is measured.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** Hands the connection back unchanged, for the caller to cast to its own type. */
    public static Object instrument(Object wrapped) {
        return wrapped;
    }
}
