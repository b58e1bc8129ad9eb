/*
 * Fills a new DisplayMetrics from the window manager's default display on each call, so each
 * getter reads the current size in pixels for the current orientation.
 */
package tw.net.galtedor.v10.vlive.marquee;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's window in pixels.
 */
public class DisplayUtil {

    public static int getWindowWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
