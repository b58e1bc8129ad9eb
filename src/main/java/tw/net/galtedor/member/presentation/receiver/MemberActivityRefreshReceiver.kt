/*
 * Turns alarm broadcasts into a sticky ActivityRefreshEvent on the default EventBus.
 * newActivityRefreshIntent builds the intent that the alarm helper schedules. onReceive reads the
 * same extra keys back.
 */
package tw.net.galtedor.member.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Event

class MemberActivityRefreshReceiver : BroadcastReceiver() {
    companion object {
        private val logTag = MemberActivityRefreshReceiver::class.java.simpleName

        const val ACTION_ACTIVITY_REFRESH = "ACTIVITY_REFRESH"

        /**
         * The extra keys here must match those read in onReceive, or the event carries null and 0.
         */
        fun newActivityRefreshIntent(context: Context, id: String?, remainingTime: Int): Intent {
            L.p()
            return Intent(context, MemberActivityRefreshReceiver::class.java).apply {
                action = ACTION_ACTIVITY_REFRESH
                putExtra("ACTIVITY_ID", id)
                putExtra("REMAINDER_TIME", remainingTime)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        L.i(logTag, "action = ${intent?.action}")

        // A null intent or any other action is ignored.
        when(intent?.action) {
            ACTION_ACTIVITY_REFRESH -> {
                val activityId = intent.getStringExtra("ACTIVITY_ID")
                // A missing extra reads as 0.
                val remainderTime = intent.getIntExtra("REMAINDER_TIME", 0)
                // A sticky post keeps the latest event, so a subscriber that registers after the
                // alarm fires still receives it.
                EventBus.getDefault().postSticky(Event.ActivityRefreshEvent(activityId, remainderTime))
            }
        }
    }
}
