package com.ixvinix.pt.log;

import android.util.Log;

/**
 * Static helpers that prefix each message with its tag, so logDebug("_Tracker", "x") logs
 * "_Tracker.x" under tag "_Tracker".
 */
public class Logger2 {

    /**
     * Log error message
     *
     * @param tag String log tag
     * @param msg String log message
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, tag + "." + msg);
    }

    /**
     * Log error with throwable
     *
     * @param tag       String log tag
     * @param msg       String log message
     * @param throwable Throwable
     */
    public static void logErrorWithException(String tag, String msg, Throwable throwable) {
        Log.e(tag, tag + "." + msg, throwable);
    }

    /**
     * Log message
     *
     * @param tag String log tag
     * @param msg String log message
     */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, tag + "." + msg);
    }

}
