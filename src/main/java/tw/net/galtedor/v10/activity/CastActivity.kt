/*
 * Activity base that adds Cast support on top of EqualizerActivity. onResume registers this
 * activity as the cast state listener and registers an inner session listener with the shared
 * CastContext, and onPause removes both, so callbacks arrive only while resumed.
 * onCreateOptionsMenu adds the cast button for most login types. refreshIntroOverlay runs when the
 * menu is prepared and when the state becomes NOT_CONNECTED; it removes any current overlay and
 * posts a new one if the button is visible. Session callbacks log, and most of them also show
 * snackbars on the content view; a sticky CastEvent subscription shows events there too.
 */
package tw.net.galtedor.v10.activity

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.garlavio.ezpeerplus.v4.R
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.cast.presentation.MemberMediaRouteDialogFactory
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.event.CastEvent
import tw.net.galtedor.media.extensions.showCastEvent
import tw.net.galtedor.v10.login.UserManager

abstract class CastActivity : EqualizerActivity(), CastStateListener {

    companion object {
        /**
         * Runs from the overlay's dismissed listener, so that refreshIntroOverlay only calls
         * remove on an overlay that has not yet been dismissed.
         */
        private fun clearIntroOverlay(activity: CastActivity) {
            activity.introOverlay = null
        }

        /**
         * A new overlay is built on every refresh. setSingleTime tells the Cast framework to show
         * it only once, so repeated refreshes do not keep showing it.
         */
        private fun showIntroOverlay(activity: CastActivity, menuItem: MenuItem) {
            activity.introOverlay =
                    IntroductoryOverlay.Builder(activity, menuItem)
                            .setTitleText(R.string.cast_intro_overlay_text)
                            .setOverlayColor(R.color.peach_red_80_opacity)
                            .setSingleTime()
                            .setOnOverlayDismissedListener { clearIntroOverlay(activity) }
                            .build()
            activity.introOverlay?.show()
        }
    }

    /**
     * Created in onCreate, which must run before onResume and onPause touch it.
     */
    private lateinit var castSessionManagerListener: CastSessionListener

    /**
     * Looked up once in onCreate; it stays null if the layout set by then has no view with that
     * id.
     */
    var castMiniController: View? = null

    private var contentView: View? = null

    private var introOverlay: IntroductoryOverlay? = null

    private var mediaRouteMenuItem: MenuItem? = null

    /**
     * Only NOT_CONNECTED triggers a refresh; other states are just logged.
     */
    override fun onCastStateChanged(newState: Int) {
        L.i("newState = ${CastState.toString(newState)}")
        if (newState == CastState.NOT_CONNECTED) {
            refreshIntroOverlay()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        castSessionManagerListener = CastSessionListener()
        castMiniController = findViewById(R.id.cast_mini_controller)
        contentView = findViewById(android.R.id.content)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        L.p()
        val loginType = UserManager.getUser().loginType
        // Login types -1 and 5 get no cast button. mediaRouteMenuItem stays null, so
        // refreshIntroOverlay never shows an overlay for them.
        if (loginType == -1 || loginType == 5) {
            mediaRouteMenuItem = null
        } else {
            // Any failure here is logged and the menu is still shown. That includes a null or
            // non-MediaRouteButton action view, which makes the cast below throw.
            try {
                menuInflater.inflate(R.menu.cast_activity_menu, menu)
                mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(
                        applicationContext,
                        menu,
                        R.id.media_route_menu_item)
                (mediaRouteMenuItem?.actionView as MediaRouteButton).setDialogFactory(MemberMediaRouteDialogFactory(false))
            } catch (e: Exception) {
                L.e(e)
            }
        }
        // Returning true displays the menu even when the cast item was skipped.
        return true
    }

    override fun onPause() {
        super.onPause()
        L.p()
        CastContext.getSharedInstance()?.run {
            removeCastStateListener(this@CastActivity)
            sessionManager.removeSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        L.p()
        // This runs before each menu display, so invalidating the menu also re-posts the overlay.
        refreshIntroOverlay()
        return true
    }

    override fun onResume() {
        super.onResume()
        L.p()
        CastContext.getSharedInstance()?.run {
            addCastStateListener(this@CastActivity)
            sessionManager.addSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        }
    }

    override fun onStop() {
        super.onStop()
        L.p()
    }

    // 處理Google Assistant
    override fun playFromSearch(query: String?, extras: Bundle?) {
        // While casting, voice search is refused with a toast; otherwise it goes to the parent.
        L.p()
        if (CastHelper.isConnected()) {
            Toast.makeText(this, "投放中不支援Google Assistant搜尋", Toast.LENGTH_SHORT).show()
        } else {
            super.playFromSearch(query, extras)
        }
    }

    override fun stopEqualizer() {
        super.stopEqualizer()
        L.p()
        // While casting, the equalizer is recolored after it stops: peach red when a media session
        // exists, grey when it does not.
        if (CastHelper.isConnected()) {
            val foregroundColor: Int = if (CastHelper.hasMediaSession()) {
                ContextCompat.getColor(this, R.color.peach_red)
            } else {
                ContextCompat.getColor(this, R.color.ol_grey_9B)
            }
            mEqualizerView?.setForegroundColor(foregroundColor)
        }
    }

    /**
     * Because the subscription is sticky, the last posted CastEvent is delivered when this
     * activity registers, always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCastEvent(event: CastEvent) {
        contentView?.let { showCastEvent(it, event) }
    }

    open fun moveDownCastController() {
        L.p()
        // Resets the mini controller to its laid-out position.
        castMiniController?.animate()?.apply {
            translationY(0f)
        }
    }

    open fun moveUpCastController() {
        L.p()
        castMiniController?.let {
            // Throws if the controller's layout params are not margin params.
            val layoutParams: ViewGroup.MarginLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            // Moves the controller up by its top margin; for example, a topMargin of 48 px gives
            // translationY -48.
            it.animate().translationY(-1 * layoutParams.topMargin.toFloat())
        }
    }

    private fun refreshIntroOverlay() {
        L.p()
        introOverlay?.run {
            remove()
        }
        // Nothing is shown when the item is missing or hidden.
        mediaRouteMenuItem?.run {
            L.d("media route menu item is visible ? $isVisible")
            if (isVisible) {
                // Posting defers the overlay until the current menu or state callback has
                // finished, instead of building it in the middle of that pass.
                Handler().post {
                    showIntroOverlay(this@CastActivity, this)
                }
            }
        }
    }

    /**
     * Ended, ending, suspended and resume-failed are only logged. Resuming, resumed, starting,
     * started and start-failed also show a snackbar when contentView exists.
     */
    private inner class CastSessionListener : SessionManagerListener<CastSession> {

        override fun onSessionEnded(session: CastSession, error: Int) {
            L.i("status = ${CastStatusCodes.getStatusCodeString(error)}")
        }

        override fun onSessionEnding(session: CastSession) {
            L.p()
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            L.e("status = ${CastStatusCodes.getStatusCodeString(error)}")
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            L.p()
            contentView?.let {
                Snackbar.make(it, R.string.cast_session_resumed_message, Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            L.p()
            contentView?.let {
                Snackbar.make(it, R.string.cast_session_resuming_message, Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            L.e("status = ${CastStatusCodes.getStatusCodeString(error)}")
            contentView?.let {
                Snackbar.make(it, R.string.cast_session_start_failed_message, Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            contentView?.let {
                // Only a true isPlaying picks message_0; false or null picks message_1.
                if (mediaViewModel.isPlaying.value == true) {
                    Snackbar.make(it, R.string.cast_session_started_message_0, Snackbar.LENGTH_LONG).show()
                } else {
                    Snackbar.make(it, R.string.cast_session_started_message_1, Snackbar.LENGTH_LONG).show()
                }
            }
        }

        override fun onSessionStarting(session: CastSession) {
            contentView?.let {
                Snackbar.make(it, R.string.cast_session_starting_message, Snackbar.LENGTH_LONG).show()
            }
        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            L.i("status = ${CastStatusCodes.getStatusCodeString(reason)}")
        }
    }
}
