/*
 * Supplies the Cast framework's session options: the receiver application id from string
 * resources, media options that turn off the framework media session and open
 * ExpandedControlsActivity as the expanded controller, and no resume of a saved session.
 */
package tw.net.galtedor.media.cast

import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import tw.net.galtedor.cast.presentation.ExpandedControlsActivity
import tw.net.galtedor.core.utils.L

class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        L.p()

        val buttonActions = listOf(
            MediaIntentReceiver.ACTION_SKIP_PREV,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_SKIP_NEXT,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
        // Indices into buttonActions, in list order, that pick the actions for the compact
        // notification view.
        val compatButtonActionsIndices = intArrayOf(0, 1, 2, 3)

        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .setActions(buttonActions, compatButtonActionsIndices)
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setMediaSessionEnabled(false)
            .setNotificationOptions(null)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.receiver_application_id))
            .setCastMediaOptions(mediaOptions)
            .setResumeSavedSession(false)
            .build()
    }

    /**
     * Returning null adds no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

}
