/*
 * Stand-in for the R class of the WheelView library (com.zyyoona7.wheel), written for this project:
 * the library is not served, so the build makes no R for its package. The app reads
 * R.string.app_name through it, which is the app's own string, as in the R classes that the build
 * writes for served libraries.
 */
package com.zyyoona7.wheel;

public final class R {
    public static final class string extends com.garlavio.ezpeerplus.v4.R.string {
    }
}
