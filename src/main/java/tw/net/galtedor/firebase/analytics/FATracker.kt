/*
 * Forwards analytics calls to the FirebaseAnalytics instance for the given context. That instance
 * is looked up again on every call, so the object itself holds no state. The event and screen
 * methods return quietly on a null context, while setEnable and setUserProperty require one.
 * @JvmStatic lets Java callers reach each method without going through INSTANCE.
 */
package tw.net.galtedor.firebase.analytics

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.UserManager

object FATracker {
    @JvmStatic
    fun logEvent(context: Context?, event: String) {
        if (null == context) {
            return
        }
        L.d("event = $event")
        FirebaseAnalytics.getInstance(context).logEvent(event, null)
    }

    @JvmStatic
    fun logEvent(context: Context?, event: String, bundle: Bundle) {
        if (null == context) {
            return
        }
        L.d("event = $event")
        // Every parameter is written out before the unchanged bundle goes to Firebase.
        for (key in bundle.keySet()) {
            L.d("param = " + key + " <=> " + bundle[key])
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }

    @JvmStatic
    fun setEnable(context: Context, enable: Boolean) {
        L.p()
        val instance = FirebaseAnalytics.getInstance(context)
        // Firebase reads this value in milliseconds, so a session ends after 30 seconds idle; it
        // is reapplied on every call, whether enabling or disabling.
        instance.setSessionTimeoutDuration(30000)
        instance.setAnalyticsCollectionEnabled(enable)
    }

    @Deprecated(
        message = "Use FATracker.setScreenView method instead",
        replaceWith = ReplaceWith("FATracker.setScreenView()")
    )
    @JvmStatic
    fun setCurrentScreen(activity: FragmentActivity?, screen: String) {
        activity ?: return
        L.d("screen = $screen")
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screen, null)
    }

    /**
     * Builds the standard SCREEN_VIEW event by hand, so it needs only a Context, unlike
     * setCurrentScreen, which needs the activity.
     */
    @JvmStatic
    fun setScreenView(context: Context?, screenName: String, screenClass: String) {
        if (null == context) {
            return
        }
        L.d("screenName = $screenName, screenClass = $screenClass")
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    @JvmStatic
    fun setUserProperty(context: Context) {
        L.p()
        val user = UserManager.getUser()
        val instance = FirebaseAnalytics.getInstance(context)
        // User ID and account name are set for every login type, before the branch below picks the
        // rest.
        instance.setUserId(user.userID)
        instance.setUserProperty("account_name", user.username)

        // Type 3 gets fixed VISITOR values in place of the user's own; type 5 keeps the user's
        // status and source but uses OFFLINE mode; every other type except -1 gets the user's
        // values with ONLINE.
        when (user.loginType) {
            -1 -> {
                // no account properties for this login type
            }
            3 -> {
                // 訪客
                instance.setUserProperty("account_status", "VISITOR")
                instance.setUserProperty("account_source", "VISITOR")
                instance.setUserProperty("account_stream_mode", "ONLINE")
            }
            5 -> {
                // 離線用戶
                instance.setUserProperty("account_status", user.accountStatus)
                instance.setUserProperty("account_source", user.accountSource)
                instance.setUserProperty("account_stream_mode", "OFFLINE")
            }
            else -> {
                instance.setUserProperty("account_status", user.accountStatus)
                instance.setUserProperty("account_source", user.accountSource)
                instance.setUserProperty("account_stream_mode", "ONLINE")
            }
        }
    }
}
