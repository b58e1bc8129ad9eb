/*
 * Stand-in for ExoPlayer's cast extension class CastUtils (com.google.android.exoplayer2.ext.cast),
 * written for this project: no registry here serves extension-cast. The app's own EzCastPlayer
 * logs with it.
 */
package com.google.android.exoplayer2.ext.cast;

import com.google.android.gms.cast.CastStatusCodes;

/** Helpers of the cast extension. */
public final class CastUtils {

    private CastUtils() {}

    /** The name of a Cast status code, for logs. */
    public static String getLogString(int statusCode) {
        return CastStatusCodes.getStatusCodeString(statusCode);
    }
}
