package tw.net.galtedor.v10.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class CarHelper {

    /**
     * True while the device runs in car mode, for example docked or connected to a car display.
     */
    public static boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }
}
