/*
 * Checks on a plain Application how MemberActivityRefreshHelper schedules and cancels refresh
 * alarms, reading them back through Robolectric's shadow AlarmManager. One test follows an alarm
 * to its PendingIntent, hands the saved intent to the receiver by hand, and reads the sticky event
 * the receiver posts. The other shows that alarms are kept apart by activity id. Sticky events are
 * removed after each test, so one test's event cannot satisfy a later check.
 */
package tw.net.galtedor.v10.utils

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.os.SystemClock
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.member.presentation.helper.MemberActivityRefreshHelper
import tw.net.galtedor.member.presentation.receiver.MemberActivityRefreshReceiver
import tw.net.galtedor.v10.`object`.Event

/** Alarms that MemberActivityRefreshHelper sets through AlarmUtils, and the receiver they reach. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @After
    fun clearEvents() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun refreshAlarmFiresTheReceiverWithTheActivity() {
        // This is taken before start, so a 60000 ms delay must give a trigger time of exactly now
        // + 60000.
        val now = SystemClock.elapsedRealtime()
        MemberActivityRefreshHelper.start(context, "A1", 60000)

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        assertEquals(now + 60000, alarm.triggerAtTime)
        // The shadow PendingIntent keeps the Intent it was built from, which is what the platform
        // would deliver when the alarm fires.
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(MemberActivityRefreshReceiver::class.java.name, intent.component!!.className)

        // The platform would deliver the intent when the alarm fires.
        MemberActivityRefreshReceiver().onReceive(context, intent)
        val event = EventBus.getDefault().getStickyEvent(Event.ActivityRefreshEvent::class.java)
        assertEquals("A1", event.activityId)
        assertEquals(60000, event.remainingTime)
    }

    @Test
    fun sameKeyReplacesTheAlarmAndCancelRemovesIt() {
        MemberActivityRefreshHelper.start(context, "A1", 60000)
        // A second start with the same id leaves a single alarm whose extra carries the newer
        // 30000. The first alarm was replaced, not added to.
        MemberActivityRefreshHelper.start(context, "A1", 30000)
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(30000, shadowOf(alarm.operation).savedIntent.getIntExtra("REMAINDER_TIME", 0))

        MemberActivityRefreshHelper.start(context, "A2", 90000)
        assertEquals(2, alarms.scheduledAlarms.size)

        // Cancelling id A1 removes only that alarm; the alarm for A2 stays.
        MemberActivityRefreshHelper.cancel(context, "A1", 30000)
        val left = alarms.scheduledAlarms.single()
        assertEquals("A2", shadowOf(left.operation).savedIntent.getStringExtra("ACTIVITY_ID"))
    }
}
