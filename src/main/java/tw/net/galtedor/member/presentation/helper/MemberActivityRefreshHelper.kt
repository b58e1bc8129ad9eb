/*
 * Schedules and cancels alarms through AlarmUtils that deliver a refresh intent to
 * MemberActivityRefreshReceiver. start and cancel build the same intent from the activity id and
 * remaining time. The alarm's request code comes from reference: the activity id's hash for 0, or
 * the remaining time's hash for REFERENCE_BY_TIME_INTERVAL. A cancel only matches a start made
 * with the same reference and key value.
 */
package tw.net.galtedor.member.presentation.helper

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.receiver.MemberActivityRefreshReceiver
import tw.net.galtedor.v10.utils.AlarmUtils

object MemberActivityRefreshHelper {
    private val logTag = MemberActivityRefreshHelper::class.java.simpleName
    const val REFERENCE_BY_TIME_INTERVAL = 0x01

    // reference 0 keys the alarm by activity id, REFERENCE_BY_TIME_INTERVAL by remaining time
    private fun scheduleRefresh(
        context: Context,
        activityId: String?,
        remainingTime: Int,
        reference: Int
    ) {
        L.d(logTag, "remainingTime = $remainingTime")
        // elapsedRealtime is in milliseconds, so remainingTime is taken as milliseconds: 60000
        // triggers one minute from now on the since-boot clock.
        val triggerTime = SystemClock.elapsedRealtime().plus(remainingTime)
        val intent = MemberActivityRefreshReceiver.newActivityRefreshIntent(context, activityId, remainingTime)

        // Any reference other than 0 or REFERENCE_BY_TIME_INTERVAL falls through and schedules
        // nothing.
        when(reference) {
            REFERENCE_BY_TIME_INTERVAL -> {
                // An Int's hashCode is the value itself, so remainingTime 60000 becomes request
                // code 60000, and two activities with equal remaining time share one alarm slot.
                AlarmUtils.addAlarm(context, intent, remainingTime.hashCode(), triggerTime)
            }

            0 -> {
                // Kotlin's nullable hashCode returns 0 for a null id, so all null ids share
                // request code 0.
                AlarmUtils.addAlarm(context, intent, activityId.hashCode(), triggerTime)
            }
        }
    }

    fun start(context: Context, activityId: String?, remainingTime: Int, reference: Int = 0) {
        L.p()
        scheduleRefresh(context, activityId, remainingTime, reference)
    }

    fun cancel(context: Context, activityId: String?, remainingTime: Int, reference: Int = 0) {
        L.p()
        val intent = MemberActivityRefreshReceiver.newActivityRefreshIntent(context, activityId, remainingTime)

        when(reference) {
            REFERENCE_BY_TIME_INTERVAL -> {
                AlarmUtils.cancelAlarm(context, intent, remainingTime.hashCode())
            }

            0 -> {
                AlarmUtils.cancelAlarm(context, intent, activityId.hashCode())
            }
        }

    }
}
