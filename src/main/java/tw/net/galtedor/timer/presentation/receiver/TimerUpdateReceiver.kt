/*
 * Receives the timer's alarm broadcasts and turns them into EventBus events. The companion builds
 * the intents that TimerHelper schedules, tagging each with one of TimerHelper's actions and, for
 * a refresh, the seconds left. Each refresh both reports the time and schedules the next refresh,
 * so the chain continues from here.
 */
package tw.net.galtedor.timer.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.event.StopMedia
import tw.net.galtedor.timer.presentation.helper.TimerHelper
import tw.net.galtedor.v10.`object`.Event

/**
 * Receiver for updating timer view periodically.
 * Note:
 *  1. Refresh action will be broadcast every minute.
 *  2. Stop action will be broadcast when the timer stopped.
 */
class TimerUpdateReceiver : BroadcastReceiver() {
    companion object {
        val TAG: String = TimerUpdateReceiver::class.java.simpleName

        fun newTimerRefreshIntent(context: Context, remainingTime: Int): Intent {
            L.p()
            return Intent(context, TimerUpdateReceiver::class.java).apply {
                action = TimerHelper.ACTION_TIMER_REFRESH
                putExtra(TimerHelper.EXTRA_KEY_REMAINDER_TIME, remainingTime)
            }
        }

        fun newTimerStopIntent(context: Context): Intent {
            L.p()
            return Intent(context, TimerUpdateReceiver::class.java).apply {
                action = TimerHelper.ACTION_TIMER_STOP
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        L.i(TAG, "action = " + intent?.action)
        // Any action other than the two timer actions falls through and does nothing.
        when (intent?.action) {
            TimerHelper.ACTION_TIMER_STOP -> {
                L.i(TAG, "timer stop and stop music")
                EventBus.getDefault().post(StopMedia())
                // Posting it as sticky keeps the last TimerEvent, so a subscriber that registers
                // later still sees the stopped state with 0 seconds left.
                EventBus.getDefault().postSticky(Event.TimerEvent(TimerHelper.ACTION_TIMER_STOP, 0))
            }
            TimerHelper.ACTION_TIMER_REFRESH -> {
                // A missing extra reads as 0, which addRefreshAlarm treats as no time left, so it
                // schedules nothing.
                val remainingTime = intent.getIntExtra(TimerHelper.EXTRA_KEY_REMAINDER_TIME, 0)
                L.i(TAG, "remainingTime = $remainingTime")
                // With a null context the next refresh is not scheduled, but the event below is
                // still posted.
                context?.let {
                    TimerHelper.addRefreshAlarm(it, remainingTime)
                }
                EventBus.getDefault().postSticky(Event.TimerEvent(TimerHelper.ACTION_TIMER_REFRESH, remainingTime))
            }
        }
    }
}
