/*
 * Stand-in for the R class of the Wear support library (android.support.wearable), written for
 * this project: the library is not served, so the build makes no R for its package. The app reads
 * R.color.black and R.color.white through it, which are the app's own colours, as in the R classes
 * that the build writes for served libraries.
 */
package android.support.wearable;

public final class R {
    public static final class color extends com.garlavio.ezpeerplus.v4.R.color {
    }
}
