/*
 * Stand-in for ExoPlayer's cast extension interface SessionAvailabilityListener
 * (com.google.android.exoplayer2.ext.cast), written for this project: no registry here serves
 * extension-cast. The app's own EzCastPlayer calls it.
 */
package com.google.android.exoplayer2.ext.cast;

/** Told when a cast session becomes available or goes away. */
public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
