/*
 * Holds the state of a reward-activity screen and turns button taps into UI events through
 * LiveData and single-shot SingleLiveEvent fields. getDataList loads a list from
 * ActivityRepository and routes it into an ongoing list, an expired list, or both, while driving
 * loading, touch-lock and pull-to-refresh end signals. doActivityButtonAction picks a handler by
 * activity type, and each handler then branches on buttonStatus to show a toast, ask for login,
 * call the repository, or emit a URL. Successful snap-up and remind-me calls change the activity's
 * buttonStatus in place through updateButtonStatus, which tells the view to redraw.
 */
package tw.net.galtedor.member.presentation.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.ActivityRepository
import tw.net.galtedor.member.domain.model.ActivityCalendarInfo
import tw.net.galtedor.member.domain.model.RewardActivity
import tw.net.galtedor.member.domain.model.TypeListData
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.WebViewUtil

/**
 * Every network action first checks NetworkUtil.isNetworkAvailable; when offline it only posts the
 * networkNotAvailable toast and never calls the repository.
 */
class ActivityViewModel(
    application: Application,
    private val repository: ActivityRepository
) : BaseViewModel(application) {

    companion object {
        private val TAG = ActivityViewModel::class.java.simpleName

        /**
         * RESULT, MSG and CALENDAR are the keys of the maps posted on snapUpMap and
         * notificationMap, so the observing view must read them by these names.
         */
        const val RESULT = "RESULT"
        const val MSG = "MSG"
        const val CALENDAR = "CALENDAR"
    }

    init {
        L.d(TAG, "ActivityViewModel hash code = ${this.hashCode()}")
    }

    /* LiveData(s) */
    private val _title = MutableLiveData<String>() // 專區標題
    val title: LiveData<String>
        get() = _title

    private val _ongoingList = MutableLiveData<List<RewardActivity>>() // 進行中的活動資料
    val ongoingList: LiveData<List<RewardActivity>>
        get() = _ongoingList

    private val _expiredList = MutableLiveData<List<RewardActivity>>() // 已結束的活動資料
    val expiredList: LiveData<List<RewardActivity>>
        get() = _expiredList

    /**
     * This is kept apart from the inherited loading flag so that the expired list can show its own
     * spinner while the ongoing list uses the shared one.
     */
    private val _expiredLoading = SingleLiveEvent<Boolean>() // 已結束活動資料顯示Loading畫面
    val isExpiredLoading: LiveData<Boolean>
        get() = _expiredLoading

    /**
     * Set to false only when a pull-to-refresh load starts, and set back to true after every
     * completed load, whatever the status.
     */
    private val _screenTouchable = SingleLiveEvent<Boolean>() // 是否可以觸控螢幕，整個頁面(含title)
    val isScreenTouchable: LiveData<Boolean>
        get() = _screenTouchable

    private val _endPullRefresh = SingleLiveEvent<Any>() // 進行中的活動資料下拉更新結束事件
    val isEndPullRefresh: LiveData<Any>
        get() = _endPullRefresh

    private val _expiredEndPullRefresh = SingleLiveEvent<Any>() // 已結束活動資料下拉更新結束事件
    val isExpiredEndPullRefresh: LiveData<Any>
        get() = _expiredEndPullRefresh

    private val _outsidePageURL = SingleLiveEvent<String>()
    val outsidePageURL: LiveData<String>
        get() = _outsidePageURL

    private val _insidePageURL = SingleLiveEvent<String>()
    val insidePageURL: LiveData<String>
        get() = _insidePageURL

    private val _showLoginPage = SingleLiveEvent<Boolean>()
    fun showLoginPage(): LiveData<Boolean> = _showLoginPage

    /**
     * Fires true whenever updateButtonStatus changes an activity in place; the list objects
     * themselves are not replaced.
     */
    private val _doRefresh = SingleLiveEvent<Boolean>()
    fun doRefresh(): LiveData<Boolean> = _doRefresh

    private val _snapUpMap = SingleLiveEvent<Map<String, Any>>()
    val snapUpMap: LiveData<Map<String, Any>>
        get() = _snapUpMap

    private val _notificationMap = SingleLiveEvent<Map<String, Any>>()
    val notificationMap: LiveData<Map<String, Any>>
        get() = _notificationMap

    private val _reLogin = SingleLiveEvent<Any>()
    val reLogin: LiveData<Any>
        get() = _reLogin

    private val _toast = SingleLiveEvent<String>()
    val toast: LiveData<String>
        get() = _toast

    private val _showAwardPage = SingleLiveEvent<Any>()
    fun showAwardPage(): LiveData<Any> = _showAwardPage

    private val _showAnnouncementPage = SingleLiveEvent<Any>()
    fun showAnnouncementPage(): LiveData<Any> = _showAnnouncementPage

    private val _taskWebPageURL = SingleLiveEvent<String>()
    val taskWebPageURL: LiveData<String>
        get() = _taskWebPageURL

    /**
     * Type "1" goes to handleSnapUpAction, "2" to handleOngoingAction and "3" to handleTaskAction;
     * any other type only logs.
     */
    fun doActivityButtonAction(rewardActivity: RewardActivity) {
        when (rewardActivity.type) {
            "1" -> { // 搶序號頁面點選的按鈕
                handleSnapUpAction(rewardActivity)
            }

            "2" -> { // 限時專屬頁面點選的按鈕
                handleOngoingAction(rewardActivity)
            }

            "3" -> { // 任務頁面點選的按鈕
                handleTaskAction(rewardActivity)
            }

            else -> L.d(TAG, "unknown zone id")
        }
    }

    /**
     * activityStatus "1" fills only the ongoing list, "0" fills only the expired list, and any
     * other value fetches one list and splits it into both.
     */
    fun getDataList(activityType: String, activityStatus: String, isPullToRefresh: Boolean = false) {
        L.d(TAG, "activity type = $activityType, activity status = $activityStatus")
        if (NetworkUtil.isNetworkAvailable(context)) { // 有網路連線
            viewModelScope.launch {
                if (isPullToRefresh) { // 由下拉更新來載入資料
                    // A pull-to-refresh already shows its own indicator, so the screen is only
                    // locked here instead of showing a loading spinner.
                    _screenTouchable.value = false
                } else {
                    if (activityStatus == "1") {
                        loading.value = true
                    } else if (activityStatus == "0") {
                        _expiredLoading.value = true
                    } else {
                        loading.value = true
                        _expiredLoading.value = true
                    }
                }
                // A null response becomes empty data, so the lists are cleared and loading still
                // ends rather than the screen hanging.
                val data = repository.getTypeList(activityType, activityStatus) ?: TypeListData(null, null, null)
                // The title is only overwritten by a non-empty zone name, so an empty response
                // keeps the previous title.
                if (!data.zoneName.isNullOrEmpty()) _title.value = data.zoneName!!
                val list = data.list ?: arrayListOf()
                if (activityStatus == "1") {
                    _ongoingList.value = list
                    if (isPullToRefresh) {
                        _endPullRefresh.value = Any()
                    } else {
                        loading.value = false
                    }
                } else if (activityStatus == "0") {
                    _expiredList.value = list
                    if (isPullToRefresh) {
                        _expiredEndPullRefresh.value = Any()
                    } else {
                        _expiredLoading.value = false
                    }
                } else {
                    // In the split case, buttonStatus "7" sends an activity to the expired list
                    // and anything else to the ongoing list; for example, three type "1"
                    // activities with statuses "1", "7", "3" give two ongoing and one expired.
                    // Activities of types other than "1" and "2" go into neither list.
                    val ongoingList = ArrayList<RewardActivity>()
                    val expiredList = ArrayList<RewardActivity>()
                    for (activity in list) {
                        if (activityType == "1") { // 搶序號頁面點選的按鈕
                            if (activity.buttonStatus == "7") {
                                expiredList.add(activity)
                            } else {
                                ongoingList.add(activity)
                            }
                        } else if (activityType == "2") { // 限時專屬頁面點選的按鈕
                            if (activity.buttonStatus == "7") {
                                expiredList.add(activity)
                            } else {
                                ongoingList.add(activity)
                            }
                        }
                    }
                    _ongoingList.value = ongoingList
                    _expiredList.value = expiredList
                    // Both end events fire together because one request refreshed both lists.
                    if (isPullToRefresh) {
                        _endPullRefresh.value = Any()
                        _expiredEndPullRefresh.value = Any()
                    } else {
                        loading.value = false
                        _expiredLoading.value = false
                    }
                }
                // This runs after every branch, so the lock set for pull-to-refresh is always
                // released once the response arrives.
                _screenTouchable.value = true
                if (!data.showMessage.isNullOrEmpty()) _toast.value = data.showMessage!!
            }
        } else { // 無網路
            // Offline, the pull-to-refresh end events are still sent so that both refresh
            // indicators stop.
            _toast.value = context.getString(R.string.networkNotAvailable)
            if (isPullToRefresh) {
                _endPullRefresh.value = Any()
                _expiredEndPullRefresh.value = Any()
            }
        }
    }

    /**
     * 處理限時專屬頁面點選的按鈕
     */
    fun handleOngoingAction(rewardActivity: RewardActivity) {
        L.p()
        // Statuses "1", "2" and "6" all open the activity link; the emitted URL and target browser
        // are decided in showActivityWebPage.
        when (rewardActivity.buttonStatus) {
            "1", "2", "6" -> { // 立即參加、登入參加、觀看廣告後開啟
                showActivityWebPage(rewardActivity.type, rewardActivity.link, rewardActivity.openOutsidePage)
            }

            "3" -> { // 提醒我
                // A user whose loginType is 3 is sent to the login page instead of registering a
                // reminder.
                if (3 == UserManager.getUser().loginType) {
                    _showLoginPage.value = true
                } else {
                    handleRemindMe(rewardActivity)
                }
            }

            "4" -> { // 即將開啟
                if (rewardActivity.alertMessage.isNotEmpty()) {
                    _toast.value = rewardActivity.alertMessage
                }
            }

            else -> L.d(TAG, "button status = ${rewardActivity.buttonStatus}")
        }
    }

    /**
     * 處理搶序號頁面點選的按鈕
     */
    fun handleSnapUpAction(rewardActivity: RewardActivity) {
        L.p()
        when (rewardActivity.buttonStatus) {
            "1" -> { // 搶序號
                if (NetworkUtil.isNetworkAvailable(context)) { // 有網路連線
                    viewModelScope.launch {
                        // The shared loading flag brackets the request, and it is cleared before
                        // the result is checked, so a re-login result also hides the spinner.
                        loading.value = true
                        val result = repository.snapUpSerialNumber(rewardActivity.id)
                        loading.value = false
                        if (result.needToReLogin) { // token expired
                            _reLogin.value = Any()
                        } else {
                            // The button state is only changed when apiResult is true; the result
                            // message is still shown whenever it is non-empty, even if the call
                            // failed.
                            if (result.apiResult) updateButtonStatus(
                                rewardActivity,
                                result.buttonStatus,
                                result.alertMessage ?: ""
                            )
                            if (!result.resultMessage.isNullOrEmpty()) {
                                val resultMap = HashMap<String, Any>()
                                // snapUpResult is stored under RESULT and the non-empty message
                                // under MSG, so the view receives both in a single event.
                                resultMap[RESULT] = result.snapUpResult
                                resultMap[MSG] = result.resultMessage!!
                                _snapUpMap.value = resultMap
                            }
                        }
                    }
                } else { // 無網路
                    _toast.value = context.getString(R.string.networkNotAvailable)
                }
            }

            "2" -> { // 登入參加
                if (3 == UserManager.getUser().loginType) {
                    _showLoginPage.value = true
                } else {
                    if (rewardActivity.alertMessage.isNotEmpty()) _toast.value = rewardActivity.alertMessage
                }
            }

            "3" -> { // 提醒我
                if (3 == UserManager.getUser().loginType) {
                    _showLoginPage.value = true
                } else {
                    handleRemindMe(rewardActivity)
                }
            }

            "4", "6", "8" -> { // 即將開啟、下次有機會再來、查看結果
                if (rewardActivity.alertMessage.isNotEmpty()) _toast.value = rewardActivity.alertMessage
            }

            else -> L.d(TAG, "button status = ${rewardActivity.buttonStatus}")
        }
    }

    /**
     * 處理任務頁面點選的按鈕
     */
    fun handleTaskAction(rewardActivity: RewardActivity) {
        L.p()
        // "8" and "10" open fixed pages and carry no URL; every other status opens buttonUrl.
        if (rewardActivity.buttonStatus == "8") { // 領取獎勵
            _showAwardPage.value = Any()
        } else if (rewardActivity.buttonStatus == "10") { // 記錄事件
            _showAnnouncementPage.value = Any()
        } else {
            // Task buttons use buttonUrl directly, with no user query parameters, unlike
            // showActivityWebPage for other types.
            if (rewardActivity.openOutsidePage) { // 開啟外部瀏覽器
                _outsidePageURL.value = rewardActivity.buttonUrl
            } else { // 開啟內部廣告頁
                _taskWebPageURL.value = rewardActivity.buttonUrl
            }
        }
    }

    /**
     * 提醒我邏輯處理
     */
    fun handleRemindMe(rewardActivity: RewardActivity) {
        L.p()
        if (NetworkUtil.isNetworkAvailable(context)) { // 有網路連線
            viewModelScope.launch {
                loading.value = true
                val result = repository.remindMe(rewardActivity.id)
                loading.value = false
                if (result.needToReLogin) { // token expired
                    _reLogin.value = Any()
                } else {
                    val resultMap = HashMap<String, Any>()
                    if (result.setupResult) {
                        // After a successful reminder the button becomes "4", so a later tap on
                        // the same activity takes the "4" branch and only shows the new alert
                        // message as a toast.
                        updateButtonStatus(rewardActivity, "4", result.alertMessage ?: "")
                        val resultMessage = result.resultMessage ?: ""
                        // startDate must look like "yyyy.MM.dd HH:mm"; if parsing fails or returns
                        // null, the calendar info gets a null time and the notification is still
                        // posted.
                        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                        val date = try {
                            val parsed = sdf.parse(rewardActivity.startDate)
                            parsed?.time
                        } catch (e: Exception) {
                            L.e(e)
                            null
                        }
                        val calendar = ActivityCalendarInfo(rewardActivity.title, date)
                        resultMap[MSG] = resultMessage
                        resultMap[CALENDAR] = calendar
                        _notificationMap.value = resultMap
                    } else {
                        // A failed setup without re-login only shows a toast, and the button state
                        // stays unchanged.
                        if (!result.resultMessage.isNullOrEmpty()) _toast.value = result.resultMessage!!
                    }
                }
            }
        } else { // 無網路
            _toast.value = context.getString(R.string.networkNotAvailable)
        }
    }

    /**
     * 更新按鈕狀態資訊
     */
    fun updateButtonStatus(rewardActivity: RewardActivity, status: String, alertMessage: String) {
        // The update is skipped when the status is unchanged or empty, so repeated identical
        // results do not trigger a redraw or a new event.
        if (rewardActivity.buttonStatus != status) {
            if (status.isNotEmpty()) {
                rewardActivity.buttonStatus = status
                rewardActivity.alertMessage = alertMessage
                _doRefresh.value = true
                // The event is posted as sticky, so a subscriber that registers later still
                // receives the latest change.
                EventBus.getDefault().postSticky(Event.MusicActivityChangeEvent())
            }
        }
    }

    /**
     * 依條件將活動(廣告)頁面打開到內部或外部瀏覽器
     */
    fun showActivityWebPage(type: String, link: String, openOutsidePage: Boolean) {
        var url = link
        L.d(TAG, "type = $type, link = $url, openOutsidePage = $openOutsidePage")
        // Task-type links are passed on unchanged to the outside browser or to the task web page.
        if ("3" == type) { // 任務頁面
            if (openOutsidePage) { // 開啟外部瀏覽器
                _outsidePageURL.value = url
            } else { // 開啟內部廣告頁
                _taskWebPageURL.value = url
            }
        } else {
            val systemConfig = SystemConfig.getInstance()
            val user = UserManager.getUser()

            // 若isNeeToAddInfoForActivityWebPage()回傳true，在網址後方加上user information
            if (WebViewUtil.isNeeToAddInfoForActivityWebPage(url)) {
                val builder = Uri.parse(url).buildUpon()
                builder.appendQueryParameter("ts", user.timeStamp)
                builder.appendQueryParameter("username", user.username)
                builder.appendQueryParameter("cmd", systemConfig.getCMD())
                builder.appendQueryParameter("gid", systemConfig.getDeviceId())
                builder.appendQueryParameter("version", systemConfig.getSoftwareVersion())
                url = builder.build().toString()
            }

            // Non-task links go to insidePageURL rather than taskWebPageURL when they are not
            // opened in the outside browser.
            if (openOutsidePage) { // 開啟外部瀏覽器
                _outsidePageURL.value = url
            } else { // 開啟內部廣告頁
                _insidePageURL.value = url
            }
        }
    }

}
