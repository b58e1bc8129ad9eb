/*
 * Sends Firebase Analytics events for taps in the member center's reward activity screens. Each
 * event bundles the activity id, title and a status label, then passes the bundle to
 * FATracker.logEvent. Except for the member-center button event, the event name is picked by
 * activity type, and an unrecognised type logs nothing. Button events first turn the button status
 * into a label through getStatusText and skip logging when that label is empty. Every public
 * method does nothing when the Context is null.
 */
package tw.net.galtedor.member.domain

import android.content.Context
import android.os.Bundle
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.member.domain.model.RewardActivity

object MemberCenterFirebaseHandler {
    /**
     * Returns null when context is null, otherwise Unit. It uses one event name for all types and
     * adds zoneName as event_type. Example: a snap-up activity (type "1") with buttonStatus "1"
     * logs button_type "立即搶".
     */
    fun logClickMemberCenterActivityButton(zoneName: String?, activity: RewardActivity, context: Context?): Unit? =
        context?.let { ctx ->
            val status = getStatusText(activity.type, activity.buttonStatus)
            if (status.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("event_type", zoneName)
                bundle.putString("event_id", activity.id)
                bundle.putString("event_name", activity.title)
                bundle.putString("button_type", status)
                FATracker.logEvent(ctx, "點擊_會員中心_活動按鈕", bundle)
            }
        }

    /**
     * tab must equal ONGOING_TAB (0) or EXPIRED_TAB (1); any other value builds the bundle but
     * logs nothing. event_status comes from localized string resources, so its text follows the
     * device language.
     */
    fun logClickActivityTab(activityType: String, tab: Int, context: Context?) {
        context?.let { ctx ->
            val tabEventName = when (activityType) {
                TYPE_SNAP_UP -> "點擊_搶序號_狀態"
                TYPE_LUCKY_DRAW -> "點擊_抽好康_狀態"
                TYPE_TASK -> "點擊_推薦任務_狀態"
                else -> null
            }
            tabEventName?.let { eventName ->
                val bundle = Bundle()
                when (tab) {
                    ONGOING_TAB -> {
                        bundle.putString("event_status", ctx.getString(R.string.on_going))
                        FATracker.logEvent(ctx, eventName, bundle)
                    }
                    EXPIRED_TAB -> {
                        bundle.putString("event_status", ctx.getString(R.string.expired_activity))
                        FATracker.logEvent(ctx, eventName, bundle)
                    }
                }
            }
        }
    }

    /**
     * Shares logActivityEvent with the expired variant and differs only in the event_status string
     * resource.
     */
    fun logClickOngoingActivityContent(activity: RewardActivity, context: Context?) {
        context?.let { ctx ->
            logActivityEvent(activity.type, activity.id, activity.title, ctx.getString(R.string.on_going), ctx)
        }
    }

    fun logClickExpiredActivityContent(activity: RewardActivity, context: Context?) {
        context?.let { ctx ->
            logActivityEvent(activity.type, activity.id, activity.title, ctx.getString(R.string.expired_activity), ctx)
        }
    }

    /**
     * Combines the status-label check with a per-type event name. Both must resolve before
     * anything is logged.
     */
    fun logClickActivityButton(activity: RewardActivity, context: Context?) {
        context?.let { ctx ->
            val status = getStatusText(activity.type, activity.buttonStatus)
            if (status.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("event_id", activity.id)
                bundle.putString("event_name", activity.title)
                bundle.putString("button_type", status)
                val buttonEventName = when (activity.type) {
                    TYPE_SNAP_UP -> "點擊_搶序號_搶序號按鈕"
                    TYPE_LUCKY_DRAW -> "點擊_好康抽_好康抽按鈕"
                    TYPE_TASK -> "點擊_推薦任務_按鈕"
                    else -> null
                }
                buttonEventName?.let { eventName ->
                    FATracker.logEvent(ctx, eventName, bundle)
                }
            }
        }
    }

    /**
     * Unlike the button events, this checks no button status. Only the activity type decides
     * whether an event is sent.
     */
    private fun logActivityEvent(activityType: String, eventId: String?, eventName: String?, eventStatus: String?, context: Context) {
        val bundle = Bundle()
        bundle.putString("event_id", eventId)
        bundle.putString("event_name", eventName)
        bundle.putString("event_status", eventStatus)
        val activityEventName = when (activityType) {
            TYPE_SNAP_UP -> "點擊_搶序號_活動頁"
            TYPE_LUCKY_DRAW -> "點擊_抽好康_活動頁"
            TYPE_TASK -> "點擊_推薦任務_說明頁"
            else -> null
        }
        activityEventName?.let { name ->
            FATracker.logEvent(context, name, bundle)
        }
    }

    /**
     * The outer when picks the status table by activity type, and the inner when maps the status
     * code. Unlisted codes and unknown types give an empty string, which the callers treat as "do
     * not log". Codes overlap across types: "2" is SNAP_UP_UNQUALIFIED under type "1" but
     * TASK_LOGIN_FIRST under type "3". SNAP_UP_ONCOMING, SNAP_UP_EXPIRED, LUCKY_DRAW_ONCOMING and
     * LUCKY_DRAW_EXPIRED have no label, so button taps in those states are not logged.
     */
    private fun getStatusText(activityType: String, status: String): String =
        when (activityType) {
            TYPE_SNAP_UP -> when (status) {
                SNAP_UP_AVAILABLE -> "立即搶"
                SNAP_UP_UNQUALIFIED -> "不符資格"
                SNAP_UP_SET_NOTIFICATION -> "通知"
                SNAP_UP_HAS_SET_NOTIFICATION -> "已通知"
                SNAP_UP_SUCCESS -> "已搶到"
                SNAP_UP_FAIL -> "已搶光"
                else -> ""
            }
            TYPE_LUCKY_DRAW -> when (status) {
                LUCKY_DRAW_SIGN_UP -> "報名"
                LUCKY_DRAW_UNQUALIFIED -> "不符資格"
                LUCKY_DRAW_SET_NOTIFICATION -> "通知"
                LUCKY_DRAW_HAS_SET_NOTIFICATION -> "已通知"
                LUCKY_DRAW_SIGN_UP_SUCCESS -> "已報名"
                else -> ""
            }
            TYPE_TASK -> when (status) {
                TASK_COMING_SOON -> "敬請期待"
                TASK_AVAILABLE -> "立即參加"
                TASK_LOGIN_FIRST -> "看更多"
                TASK_NOT_AVAILABLE -> "不符資格"
                TASK_CONTINUE_TO_FINISH -> "未完成"
                TASK_ENTER_DRAWING -> "去抽獎"
                TASK_DID_NOT_WIN -> "未中獎"
                TASK_EXPIRED -> "已過期"
                TASK_TO_REDEEM -> "去兌獎"
                TASK_REDEEMED -> "已兌獎"
                TASK_ANNOUNCED -> "已公告"
                TASK_ANNOUNCED_NOT_YET -> "未公告"
                else -> ""
            }
            else -> ""
        }
}
