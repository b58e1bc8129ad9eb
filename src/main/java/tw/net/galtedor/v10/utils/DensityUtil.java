package tw.net.galtedor.v10.utils;

import android.content.Context;

/**
 * Converts between dp and px with the screen density, rounding to the nearest pixel.
 */
public class DensityUtil {

    /**
     * For example 20 dp at density 3 gives 60 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * For example 60 px at density 3 gives 20 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
