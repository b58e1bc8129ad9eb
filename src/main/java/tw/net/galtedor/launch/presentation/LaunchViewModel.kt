/*
 * Runs the launch decisions. doLaunchProcess either starts LaunchUseCase with this object as its
 * callback or, when offline, picks an offline action. The callbacks store act-switch, limiting and
 * alert data in SystemConfig. They then post a LaunchAlertType, or, when nothing blocks launch, a
 * LaunchForwardPage chosen by comparing walk-through timestamps. The activity observes these
 * values, and its dialogs call checkForwardPage to resume the flow.
 */
package tw.net.galtedor.launch.presentation

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlavio.commondata.SystemConfig
import com.garlavio.preferences.GarlavioPreferences
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.domain.LaunchUseCase
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.helper.SwitchOfflineAction
import tw.net.galtedor.v10.`object`.ServiceAlertMessage

open class LaunchViewModel(private val useCase: LaunchUseCase) :
    ViewModel(), LaunchUseCase.Callback {

    companion object {
        val TAG: String = LaunchViewModel::class.java.simpleName
    }

    private val actSwitchLiveData = MutableLiveData<ActSwitch>()
    private val alertTypeEvent = SingleLiveEvent<LaunchAlertType>()
    private val forwardPageEvent = SingleLiveEvent<LaunchForwardPage>()
    private val switchToOfflineMessageEvent = SingleLiveEvent<String>()

    val actSwitch: MutableLiveData<ActSwitch>
        get() = actSwitchLiveData

    val alertType: SingleLiveEvent<LaunchAlertType>
        get() = alertTypeEvent

    val forwardPage: SingleLiveEvent<LaunchForwardPage>
        get() = forwardPageEvent

    val switchToOfflineMessage: SingleLiveEvent<String>
        get() = switchToOfflineMessageEvent

    fun checkForwardPage() {
        if (shouldShowWalkThrough()) {
            // postValue may be called from any thread, so this works from use-case callbacks as
            // well as from dialog clicks.
            forwardPageEvent.postValue(LaunchForwardPage.WALK_THROUGH)
        } else {
            forwardPageEvent.postValue(LaunchForwardPage.LOGIN)
        }
    }

    /**
     * Compares dot-separated numeric versions part by part, from the server version's first part
     * onward.
     */
    fun isUpdateRequired(version: String?, isPushAlert: Boolean): Boolean {
        val oldVersion = SystemConfig.getInstance().softwareVersion
        if (version != null) {
            // A missing app version or a blank server version means no update.
            if (oldVersion == null || version.isBlank()) {
                return false
            }

            val apiVersionArray = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val appVersionArray = oldVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (i in apiVersionArray.indices) {
                // Missing app parts count as 0: server 2.1 against app 2 compares 2=2, then 1>0,
                // and returns true.
                val appPart = if (i < appVersionArray.size) Integer.parseInt(appVersionArray[i]) else 0
                // A non-numeric part makes Integer.parseInt throw NumberFormatException, which is
                // not caught here.
                if (Integer.parseInt(apiVersionArray[i]) > appPart) {
                    return true
                } else if (Integer.parseInt(apiVersionArray[i]) < appPart) {
                    return false
                }
            }

            // Reached when no part differs. For server 2.0 against app 2.0.5, only 2 and 0 are
            // compared and the extra 5 is ignored, so the result depends only on isPushAlert.
            return isPushAlert
        }

        return false
    }

    fun doLaunchProcess(networkAvailable: Boolean, checkActSwitch: Boolean) {
        if (networkAvailable) {
            useCase.launch(checkActSwitch, this)
        } else {
            switchToOfflineModeByUser()
        }
    }

    fun shouldShowWalkThrough(): Boolean {
        L.p()
        var isNeedToShowWalkThrough = false
        val preference = GarlavioPreferences.getInstance()
        val cachedWalkThroughTimestamp = preference.walkthroughTimestamp
        val currentWalkThroughTimestamp = SystemConfig.getInstance().walkThroughTimestamp

        // Storing the current timestamp here means a repeat call with the same non-empty timestamp
        // returns false, so each call both decides and records.
        if (TextUtils.isEmpty(cachedWalkThroughTimestamp)) {
            isNeedToShowWalkThrough = true
            preference.walkthroughTimestamp = currentWalkThroughTimestamp
        } else if (cachedWalkThroughTimestamp != currentWalkThroughTimestamp) {
            isNeedToShowWalkThrough = true
            preference.walkthroughTimestamp = currentWalkThroughTimestamp
        }

        L.d(TAG, "is need to show walk through = $isNeedToShowWalkThrough")
        return isNeedToShowWalkThrough
    }

    override fun onError(error: LaunchUseCase.LaunchError) {
        L.p()
        when (error) {
            is LaunchUseCase.LaunchError.PropertyError -> alertTypeEvent.postValue(LaunchAlertType.SYSTEM_ERROR)
            is LaunchUseCase.LaunchError.ApiLimitingError -> alertTypeEvent.postValue(LaunchAlertType.API_LIMITING)
            else -> {
            }
        }
    }

    override fun onFinish() {
        L.p()
        checkForwardPage()
    }

    override fun onGetActSwitch(data: ActSwitch) {
        L.p()
        // Only an active act switch is published, but the limiting flag is stored either way.
        if (data.activity) {
            actSwitchLiveData.postValue(data)
        }
        SystemConfig.getInstance().apiLimiting = data.limiting
    }

    override fun onGetAlertInfo(data: ServiceAlertMessage) {
        L.p()
        SystemConfig.getInstance().serviceAlertMessage = data
        val pushAlertMessage = data.pushAlertMessage

        if (pushAlertMessage != null) {
            val version = pushAlertMessage.version
            // The push alert is checked first and also needs a non-empty URL. Posting an alert
            // returns early, so no forward page is posted as well.
            if (isUpdateRequired(version, true) && !TextUtils.isEmpty(pushAlertMessage.url)) {
                alertTypeEvent.postValue(LaunchAlertType.FORCE_UPDATE)
                return
            }
        }

        val promoteAlertMessage = data.promoteAlertMessage
        if (promoteAlertMessage != null) {
            val version = promoteAlertMessage.version
            if (isUpdateRequired(version, false) && !TextUtils.isEmpty(promoteAlertMessage.url)) {
                alertTypeEvent.postValue(LaunchAlertType.SUGGEST_UPDATE)
                return
            }
        }
        checkForwardPage()
    }

    fun switchToOfflineModeByUser() {
        L.p()
        val data = useCase.getSwitchOfflineActionData()

        val action = data.action
        when (action) {
            // setValue must run on the main thread. switchMsg is force-unwrapped, so a null
            // message throws NullPointerException.
            SwitchOfflineAction.SWITCH_TO_OFFLINE -> switchToOfflineMessageEvent.setValue(data.switchMsg!!)
            SwitchOfflineAction.SHOW_NEVER_LOGIN_DIALOG -> alertTypeEvent.setValue(LaunchAlertType.NEVER_LOGIN)
            SwitchOfflineAction.SHOW_DRM_EXPIRED_DIALOG -> alertTypeEvent.setValue(LaunchAlertType.OFFLINE_LOGIN_EXPIRED)
            else -> {
            }
        }
    }
}
