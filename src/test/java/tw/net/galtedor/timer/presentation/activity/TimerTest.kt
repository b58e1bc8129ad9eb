/*
 * Starts a chart song, opens the timer from the player menu, selects the 20-minute preset and
 * starts it. It then checks the stored seconds and the scheduled alarm, and that firing the alarm
 * stops playback. The stop alarm is taken as the latest scheduled one.
 */
package tw.net.galtedor.timer.presentation.activity

import android.app.AlarmManager
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import com.zyyoona7.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.v10.activity.MainScreen

/**
 * From the player's menu the user sets the sleep timer to 20 minutes; when its alarm
 * fires (the host's part: the alarm manager fires it when its time comes) playback stops.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class TimerTest {

    @Test
    fun theTimerStopsPlaybackWhenItsAlarmFires() {
        val playing = PlaybackScreens.playFromChart()
        val player = PlaybackScreens.player(playing.main)
        PlaybackScreens.menu(player, R.string.player_menu_timer)
        val timer = PlaybackScreens.started(TimerActivity::class.java)
        val minutes = timer.findViewById<WheelView<Int>>(R.id.wheel_view_minute)
        MainScreen.click(timer.window.decorView, timer.getString(R.string.timer_20_minutes))
        // The preset moves the minute wheel; waiting for 20 confirms the selection landed before
        // start is pressed.
        assertTrue(AppHost.idleUntil { minutes.selectedItemData == 20 })
        MainScreen.click(timer.window.decorView, timer.getString(R.string.start))
        // 20 minutes times 60 gives the 1200 seconds kept in preferences.
        assertEquals(1200, GarlavioPreferences.getInstance().timingStopSeconds)

        val alarms = shadowOf(timer.getSystemService(AlarmManager::class.java))
        val stop = alarms.scheduledAlarms.maxByOrNull { it.triggerAtMs }!!
        // The 10-second window below 1,200,000 ms allows for time passing between scheduling and
        // this check.
        assertTrue(stop.triggerAtMs - System.currentTimeMillis() in 1_190_000L..1_200_000L)
        assertTrue(AppHost.idleUntil { playing.model.isPlaying.value == true })
        alarms.fireAlarm(stop)
        assertTrue(AppHost.idleUntil { playing.model.isPlaying.value == false })
        // Idles two seconds with a condition that never holds, so a late restart of playback would
        // show in the next assertion.
        AppHost.idleUntil(2_000) { false }
        assertEquals(false, playing.model.isPlaying.value)
    }
}
