package com.garlavio.ezpeerplus

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import tw.net.galtedor.media.presentation.MediaService
import tw.net.galtedor.media.presentation.MediaSessionHost

/**
 * The host's part of a run of the app under Robolectric, what the platform does around it: a
 * validated network, time passing on the main thread while the app's background work answers, and
 * starting each activity the app asks for.
 */
object AppHost {

    fun connectNetwork() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Binds the app's media service, which MainActivity's player bar connects to, as the platform
     * does: the service is created and hands its binder to whoever binds it.
     */
    fun bindMediaService() {
        val app = RuntimeEnvironment.getApplication()
        MediaSessionHost.install()
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java), binder)
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
    }

    /** Lets time pass on the main thread until the condition holds; false after the timeout. */
    fun idleUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return true
    }

    /** The intent of the next activity the app started, if any; null once none is left. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The intent of the next activity of the type that the app asks for; those of other types are passed over. */
    fun startedIntent(type: Class<out Activity>): Intent {
        var intent: Intent? = null
        if (!idleUntil { nextStarted()?.takeIf { it.component?.className == type.name }?.also { intent = it } != null }) {
            throw AssertionError("the app never started ${type.simpleName}")
        }
        return intent!!
    }

    /** Starts the next activity of the type that the app asks for, as the activity manager does. */
    fun <T : Activity> started(type: Class<T>): T = Robolectric.buildActivity(type, startedIntent(type)).setup().get()

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): ActivityController<T> =
        Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), type.name)).setup()

    fun launcher(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    /**
     * Opens the launcher and starts each app activity it leads to, as the activity manager does,
     * until the app asks for one of the given type, whose intent is returned (null on timeout).
     * With asUser, the host also acts as a user who wants to get on: a dialog in the way is
     * answered with its negative button ("not now"), and a screen that waits for the user gets a
     * tap in its middle (the walkthrough's slides).
     */
    fun followUntil(type: Class<out Activity>, asUser: Boolean = false, timeoutMillis: Long = 30_000): Intent? {
        val started = mutableListOf<Activity>(start(LandingPageActivity::class.java, launcher()).get())
        val end = System.currentTimeMillis() + timeoutMillis
        var waiting = 0
        while (System.currentTimeMillis() < end) {
            val next = nextStarted()
            val component = next?.component
            if (component == null) {
                if (asUser && dialog() != null) {
                    pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
                } else if (asUser && ++waiting % 30 == 0) {
                    // As on a device, the activity below is back on top once the ones above it have finished.
                    started.lastOrNull { !it.isFinishing }?.let { tap(it) }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
                continue
            }
            if (component.className == type.name) return next
            @Suppress("UNCHECKED_CAST")
            started += Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, next).setup().get()
            waiting = 0
        }
        return null
    }

    /** A tap in the middle of the activity's window. */
    fun tap(activity: Activity) {
        val window = activity.window.decorView
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, action, window.width / 2f, window.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** As followUntil, and then starts that activity too. */
    fun <T : Activity> launchUntil(type: Class<T>, asUser: Boolean = false): T? =
        followUntil(type, asUser)?.let { Robolectric.buildActivity(type, it).setup().get() }

    /** The dialog in front, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogMessage(): String? = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun pressDialogButton(which: Int) {
        when (val dialog = dialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts shown in the view tree, in drawing order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
