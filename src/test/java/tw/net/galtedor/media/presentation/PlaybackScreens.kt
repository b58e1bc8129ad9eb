package tw.net.galtedor.media.presentation

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import tw.net.galtedor.leaderboard.presentation.BoardSongListFragment
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.libs.widget.EqualizerView
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen

/**
 * Brings a playback test to where a user starts: the media service is there to bind, the user has
 * signed in on the password page, and the app's MediaViewModel is connected to the service.
 */
object PlaybackScreens {

    fun start(account: String = "alice", password: String = "alice-pass"): Pair<MediaService, MediaViewModel> {
        val service = MediaSessionHost.startMediaService()
        LoginScreen.network()
        LoginScreen.signIn(account, password)
        val model = KoinJavaComponent.get<MediaViewModel>(MediaViewModel::class.java)
        assertTrue(AppHost.idleUntil { model.isServiceConnected.value == true })
        return service to model
    }

    /** What a job test plays through: the main screen, the media service and the main screen's MediaViewModel. */
    class Playing(val main: MainActivity, val service: MediaService, val model: MediaViewModel)

    /**
     * The user signs in on the password page, opens the app from its launcher to MainActivity (the
     * media service bound as the platform does, see AppHost.bindMediaService; here the test keeps
     * the service) and opens the chart of top songs as the app's link to it does, which plays it:
     * Night Train, Morning Road, Blue Hour, Paper Boats, Granite, Last Call (a minute each, played
     * by the clock through PlatformAudioTrack, so the first one still plays when this returns).
     */
    fun playFromChart(account: String = "alice"): Playing {
        val chart = signedIn(account)
        openChart(chart)
        assertTrue("the chart does not play", AppHost.idleUntil(60_000) {
            chart.model.metadata.value?.description?.title == "Night Train" && playing(chart.service) == "s3004-a2002-b1002"
        })
        return chart
    }

    /** Opens the chart of top songs to play, as the app's link to it does. */
    fun openChart(playing: Playing) = open(playing.main, BoardSongListFragment.newInstance("dailysong", 999, true))

    /** The user pauses; once the player has stopped, what it holds stays until the user acts again. */
    fun pause(playing: Playing) {
        playing.model.pause()
        assertTrue("playback does not pause", AppHost.idleUntil { !playing.service.exoPlayer.playWhenReady && playing.model.isPlaying.value == false })
    }

    /** The user seeks to two seconds before the end of the song playing, which then ends by the clock. */
    fun seekNearEnd(playing: Playing) {
        val player = playing.service.exoPlayer
        assertTrue(AppHost.idleUntil { player.duration > 2_000 })
        val near = player.duration - 2_000
        playing.model.seekTo(near)
        assertTrue("the seek does not land", AppHost.idleUntil { player.currentPosition >= near })
    }

    /** As playFromChart, up to the main screen, where nothing plays yet. */
    fun signedIn(account: String = "alice"): Playing {
        LoginScreen.network()
        val service = MediaSessionHost.startMediaService()
        LoginScreen.signIn(account, "$account-pass")
        while (AppHost.nextStarted() != null) Unit
        val main = AppHost.launchUntil(MainActivity::class.java, asUser = true)
            ?: throw AssertionError("the launch flow never reaches MainActivity")
        return Playing(main, service, main.getViewModel<MediaViewModel>())
    }

    /** Opens the page in the main container, as the app's links do. */
    fun open(main: MainActivity, page: androidx.fragment.app.Fragment) =
        FragmentUtil.startFragment(main.supportFragmentManager, page, R.id.container, null, true)

    /** The activity of the type that the app asked for, started as the activity manager does. */
    fun <T : Activity> started(type: Class<T>): T {
        var intent: Intent? = null
        assertTrue("${type.simpleName} was not started", AppHost.idleUntil {
            AppHost.nextStarted()?.takeIf { it.component?.className == type.name }?.also { intent = it } != null
        })
        return AppHost.start(type, intent!!).get()
    }

    /** The now-playing screen, opened with the now-playing icon of the main screen's toolbar. */
    fun player(main: MainActivity): PlayerActivity {
        var icon: android.view.View? = null
        assertTrue("no now-playing icon", AppHost.idleUntil {
            icon = MainScreen.find(main.window.decorView) { it is EqualizerView && it.isShown && it.isEnabled }
            icon != null
        })
        icon!!.performClick()
        return started(PlayerActivity::class.java)
    }

    /** Taps the player's "more" button and then the menu row of the given text. */
    fun menu(player: PlayerActivity, text: Int) {
        tap(player.window.decorView, player.getString(R.string.player_button_more))
        var menu: DialogFragment? = null
        assertTrue("no menu is shown", AppHost.idleUntil {
            menu = player.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }
            menu != null
        })
        MainScreen.click(menu!!.dialog!!.window!!.decorView, player.getString(text))
    }

    /** Taps the screen where the text shows, as a finger does: the view that takes the touch there gets it. */
    fun tap(root: View, text: String) {
        MainScreen.waitForText(root, text)
        tap(MainScreen.viewWithText(root, text)!!)
    }

    /** Taps the middle of the view as it shows on the screen. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        AppHost.idleUntil(300) { false }
    }

    /** The media id of what the player holds. */
    fun playing(service: MediaService): String? = service.exoPlayer.currentMediaItem?.mediaId
}
