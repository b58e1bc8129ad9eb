package tw.net.galtedor.timer.presentation.receiver

import android.app.AlarmManager
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.timer.presentation.helper.TimerHelper

/** The sleep timer counts down by a refresh alarm a minute, each arming the next while more than a minute is left. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimerUpdateReceiverTest {

    @Test
    fun eachRefreshArmsTheNextUntilTheLastMinute() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val left = { alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getIntExtra(TimerHelper.EXTRA_KEY_REMAINDER_TIME, -1) } }

        TimerUpdateReceiver().onReceive(app, TimerUpdateReceiver.newTimerRefreshIntent(app, 150))
        assertEquals(listOf(90), left())
        TimerUpdateReceiver().onReceive(app, TimerUpdateReceiver.newTimerRefreshIntent(app, 90))
        assertEquals(listOf(30), left())
        // With a minute or less left, the stop alarm ends the timer and no refresh follows.
        TimerUpdateReceiver().onReceive(app, TimerUpdateReceiver.newTimerRefreshIntent(app, 60))
        assertEquals(listOf(30), left())
    }
}
