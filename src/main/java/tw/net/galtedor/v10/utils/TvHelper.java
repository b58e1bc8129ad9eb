/*
 * Reports whether the device's current UI mode is television.
 */
package tw.net.galtedor.v10.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import tw.net.galtedor.core.utils.L;

public class TvHelper {
    public static final String TAG = "TvHelper";

    public static boolean isTvUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Only UI_MODE_TYPE_TELEVISION counts as TV; every other mode type returns false.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            L.d(TAG, "Running in TV mode");
            return true;
        }
        else {
            L.d(TAG, "Running on a non-TV mode");
            return false;
        }
    }
}
