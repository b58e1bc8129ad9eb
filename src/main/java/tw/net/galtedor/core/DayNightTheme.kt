/*
 * Checks whether the current configuration is in night mode and sets the system bar icon style to
 * match, for an activity window or a dialog window. Day mode gets light bars with dark icons;
 * night mode gets the reverse.
 */
package tw.net.galtedor.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment

fun Context.checkDarkMode(): Boolean {
    // The mask keeps only the night bits of uiMode, so UI_MODE_NIGHT_NO and
    // UI_MODE_NIGHT_UNDEFINED both give false.
    val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return currentNightMode == Configuration.UI_MODE_NIGHT_YES
}

fun Activity.decorateDayNightSystemBar() {
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    insetsController.isAppearanceLightStatusBars = !checkDarkMode()
    insetsController.isAppearanceLightNavigationBars = !checkDarkMode()
}

/**
 * When the dialog or its window is null, for example before the dialog is created, this does
 * nothing and returns null.
 */
fun DialogFragment.decorateDayNightSystemBar() = this.dialog?.window?.let { window ->
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    insetsController.isAppearanceLightStatusBars = !window.context.checkDarkMode()
    insetsController.isAppearanceLightNavigationBars = !window.context.checkDarkMode()
}
