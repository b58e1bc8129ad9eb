/*
 * Schedules and cancels the two alarms behind a countdown timer, with all times in seconds: one
 * stop alarm at the end, and a chain of refresh alarms one minute apart, each aimed at
 * TimerUpdateReceiver. Each action string's hashCode is its alarm request code, so scheduling and
 * cancelling use the same code. The receiver calls addRefreshAlarm again on every refresh, which
 * keeps the chain going while more than a minute is left.
 */
package tw.net.galtedor.timer.presentation.helper

import android.content.Context
import android.content.Intent
import java.util.Calendar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.timer.presentation.fragment.TimerSettingFragment
import tw.net.galtedor.timer.presentation.receiver.TimerUpdateReceiver
import tw.net.galtedor.v10.utils.AlarmUtils

object TimerHelper {
    val TAG: String = TimerHelper::class.java.simpleName
    const val ACTION_TIMER_STOP = "TIMER_STOP"
    const val ACTION_TIMER_REFRESH = "TIMER_REFRESH"
    const val EXTRA_KEY_REMAINDER_TIME = "REMAINDER_TIME"

    @JvmStatic
    fun cancel(context: Context) {
        L.p()
        val timerStopIntent = TimerUpdateReceiver.newTimerStopIntent(context)
        // the alarm request codes are the hash codes of the actions
        AlarmUtils.cancelAlarm(
            context,
            timerStopIntent,
            ACTION_TIMER_STOP.hashCode()
        )
        val timerRefreshIntent = TimerUpdateReceiver.newTimerRefreshIntent(context, 0)
        AlarmUtils.cancelAlarm(
            context,
            timerRefreshIntent,
            ACTION_TIMER_REFRESH.hashCode()
        )
        // After cancelling, the shared value in TimerSettingFragment is cleared so it reads 0.
        TimerSettingFragment.remainingTime = 0
    }

    private fun addStopAlarm(context: Context, remainingTime: Int) {
        L.d(TAG, "remainingTime = $remainingTime")
        val calendar = Calendar.getInstance()
        // The stop fires remainingTime seconds from now, so 150 puts it at now + 150 s.
        calendar.add(Calendar.SECOND, remainingTime)

        val newTimerStopIntent = TimerUpdateReceiver.newTimerStopIntent(context)
        AlarmUtils.addAlarm(
            context,
            newTimerStopIntent,
            ACTION_TIMER_STOP.hashCode(),
            calendar
        )
    }

    fun addRefreshAlarm(context: Context, remainingTime: Int) {
        L.d(TAG, "remainingTime = $remainingTime")
        // A refresh is scheduled only while more than 60 seconds remain. With 150, one is set at
        // +60 s carrying 90. The receiver then sets another carrying 30, and 30 ends the chain.
        // With exactly 60, none is scheduled.
        if (remainingTime > 60) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.SECOND, 60)

            val intent = TimerUpdateReceiver.newTimerRefreshIntent(context, remainingTime - 60)
            AlarmUtils.addAlarm(
                context,
                intent,
                ACTION_TIMER_REFRESH.hashCode(),
                calendar
            )
        }
    }

    fun start(context: Context, remainingTime: Int) {
        L.p()
        addStopAlarm(context, remainingTime)
        // The stop alarm does not depend on the refresh chain, so the timer still ends on time
        // even when no refresh is scheduled.
        addRefreshAlarm(context, remainingTime)
    }
}
