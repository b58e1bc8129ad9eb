/*
 * Turns presentation events into navigation and dialogs. It pushes member fragments onto a
 * fragment manager, opens URLs in an external browser, a custom tab or the in-app web view, starts
 * login prompts, and shows the snap-up and calendar dialogs. The object keeps no state besides its
 * log tag, so its calls need no particular order. Methods that take a nullable activity or context
 * do nothing when it is null. Dialog data arrives as maps keyed by MSG, RESULT and CALENDAR.
 */
package tw.net.galtedor.member.presentation

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.model.ActivityCalendarInfo
import tw.net.galtedor.member.presentation.fragment.MemberAwardFragment
import tw.net.galtedor.member.presentation.fragment.TaskWebPageFragment
import tw.net.galtedor.v10.activity.WebViewActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.IntentUtil
import tw.net.galtedor.web.CustomTabActivityHelper

object ActivityLiveDataHandler {
    private val logTag = ActivityLiveDataHandler::class.java.simpleName

    fun redirectAnnouncementPage(activity: FragmentActivity?, widgetId: Int) {
        if (activity != null) {
            IntentUtil.toWebBrowser(activity, ApiURL.MEMBER_ANNOUNCEMENT_URL)
        }
    }

    fun redirectAwardPage(activity: FragmentActivity?, widgetId: Int) {
        if (activity != null) {
            // Shows the award fragment in the container whose id is widgetId, using the activity's
            // support fragment manager.
            FragmentUtil.startFragment(activity.supportFragmentManager, MemberAwardFragment.newInstance(), widgetId, true)
        }
    }

    fun redirectTaskWebPage(url: String, activity: FragmentActivity?, widgetId: Int) {
        if (activity != null) {
            // Uses the same container handling as redirectAwardPage, but the fragment is built to
            // load the given task url.
            FragmentUtil.startFragment(
                activity.supportFragmentManager,
                TaskWebPageFragment.getInstance(url),
                widgetId,
                true
            )
        }
    }

    // Fallback when no custom tab is available: open the url in the in-app web view
    private fun forwardToWebView(activity: Activity, fallbackActivity: Activity, uri: Uri) {
        WebViewActivity.forward(activity, uri.toString())
    }

    /**
     * Opens the calendar's insert-event screen, filled in from calendarInfo, and the user saves
     * the event there. Its parameters match a dialog click listener, so setupCalendar can hand its
     * positive button to it.
     */
    private fun insertCalendarEvent(calendarInfo: ActivityCalendarInfo, activity: Activity, di: DialogInterface, which: Int) {
        val intent = Intent(Intent.ACTION_INSERT).setData(Events.CONTENT_URI)
        // The begin time is added only when present; otherwise the calendar app chooses it.
        calendarInfo.beginTime?.let {beginTime ->
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
        }
        // A null or empty title is skipped, not sent as a blank extra.
        if (!calendarInfo.title.isNullOrEmpty()) {
            intent.putExtra(Events.TITLE, calendarInfo.title)
        }
        activity.startActivity(intent)
    }

    /**
     * Hands the url to whichever app handles ACTION_VIEW, which takes the user out of this app.
     */
    fun openBrowser(context: Context?, url: String) {
        L.d(logTag, "outside page url = $url")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context?.startActivity(intent)
    }

    /**
     * Opens the url in a custom tab that shows the page title and hides sharing. When no custom
     * tab is available, the helper runs the lambda, and the page opens in the in-app web view
     * instead.
     */
    fun openCustomTabBrowser(activity: Activity, url: String) {
        L.p()
        val customTabsIntent = CustomTabsIntent.Builder()
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .setShowTitle(true)
            .build()
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(url)) { fallbackActivity, uri ->
            forwardToWebView(activity, fallbackActivity, uri)
        }
    }

    private fun openMemberAwardFragment(activity: Activity, di: DialogInterface, which: Int) {
        // The activity must be an AppCompatActivity or the cast throws; the fragment goes into
        // R.id.frame.
        FragmentUtil.startFragment((activity as AppCompatActivity).supportFragmentManager, MemberAwardFragment.newInstance(), R.id.frame, true)
    }

    /**
     * Unlike openBrowser, this keeps the user inside the app.
     */
    fun openWebView(activity: Activity, url: String) {
        L.d(logTag, "inside page url = $url")
        WebViewActivity.forward(activity, url)
    }

    /**
     * The map must hold a String under MSG and an ActivityCalendarInfo under CALENDAR, or the
     * casts throw.
     */
    fun setupCalendar(activity: Activity?, map: Map<String, Any>) {
        if (activity != null) {
            val msg = map["MSG"] as String
            val info = map["CALENDAR"] as ActivityCalendarInfo
            val positiveButtonClickListener =
                DialogInterface.OnClickListener { di, which -> insertCalendarEvent(info, activity, di, which) }
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle(R.string.push_notification_set_success)
                .setMessage(msg)
                .setPositiveButton(R.string.add_calendar, positiveButtonClickListener)
                .setNegativeButton(R.string.confirm, DialogUtil.DISMISS_CLICK_LISTENER)
                .setCancelable(false)
            builder.show()
        }
    }

    /**
     * Expects a Boolean under RESULT and a String under MSG. For example, RESULT true gives a
     * success title and a button into the award fragment, while false gives a failure title and
     * only a confirm button.
     */
    fun showSnapUpDialog(activity: Activity?, map: Map<String, Any>) {
        if (activity != null) {
            val resultStatus = map["RESULT"] as Boolean
            val msg = map["MSG"] as String
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setMessage(msg)
            if (resultStatus) {
                builder.setTitle(activity.getString(R.string.snap_up_success))
                builder.setPositiveButton(R.string.forward_to_sn_management) { di, which ->
                    openMemberAwardFragment(activity, di, which)
                }
                builder.setNegativeButton(R.string.confirm, DialogUtil.DISMISS_CLICK_LISTENER)
            } else {
                builder.setTitle(activity.getString(R.string.snap_up_fail))
                builder.setPositiveButton(R.string.confirm, DialogUtil.DISMISS_CLICK_LISTENER)
            }
            builder.setCancelable(false)
            builder.show()
        }
    }

    fun reLogin(activity: FragmentActivity?) {
        if (activity != null) {
            LoginHelp.kickBefore(activity, R.string.reLogin, R.string.confirm_use, R.string.cancel)
        }
    }

    fun showLoginPage(activity: AppCompatActivity?) {
        if (activity != null) {
            LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
        }
    }
}
