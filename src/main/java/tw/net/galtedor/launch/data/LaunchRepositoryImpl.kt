/*
 * Runs the launch-time network requests and hands each result to a caller-supplied callback rather
 * than returning it. The act switch and getInit requests use Retrofit's enqueue. The CMS gateway
 * request is an Rx chain that runs on an IO thread and delivers on the main thread. A single
 * instance is built through getInstance and keeps the application context, which
 * switchOfflineActionData hands to OfflineModeHelper. Failures go to the same callbacks as
 * successes, either as a null result or through a fail method.
 */
package tw.net.galtedor.launch.data

import android.annotation.SuppressLint
import android.content.Context
import com.garlavio.commondata.SystemConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.data.model.ActSwitchResponse
import tw.net.galtedor.launch.data.model.GetInitResponse
import tw.net.galtedor.launch.domain.LaunchRepository
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.api.service.ActSwitchApiService
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.api.service.XmlApiService
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.helper.SwitchOfflineActionData
import tw.net.galtedor.v10.limiting.model.Limiting
import tw.net.galtedor.v10.login.data.GatewaySuccessLambda
import tw.net.galtedor.v10.login.data.LocalGatewayFallbackLambda
import tw.net.galtedor.v10.login.data.OnFailureLambda
import tw.net.galtedor.v10.login.data.SaveGatewayLambda
import tw.net.galtedor.v10.login.domain.LoginRepository
import tw.net.galtedor.v10.`object`.InAppAlertMessage
import tw.net.galtedor.v10.`object`.PromoteAlertMessage
import tw.net.galtedor.v10.`object`.PushAlertMessage
import tw.net.galtedor.v10.`object`.ServiceAlertMessage

/**
 * The launch checks' data layer: act switch (primary, then secondary url), properties, CMS gateway
 * and the service alerts of getInit.
 */
class LaunchRepositoryImpl private constructor(
    private val context: Context,
    private val actSwitchService: ActSwitchApiService,
    private val uxService: UxApiService,
    private val xmlService: XmlApiService,
    private val cmsService: CmsApiService
) : LaunchRepository {

    companion object {
        /** HTTP status of a server that is limiting API calls. */
        private const val API_LIMITING_CODE = 488

        /**
         * Only the application context is stored in this field, because getInstance passes
         * context.applicationContext.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LaunchRepositoryImpl? = null

        /**
         * Once an instance exists, later calls return it and ignore their arguments.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            actSwitchService: ActSwitchApiService,
            uxService: UxApiService,
            xmlService: XmlApiService,
            cmsService: CmsApiService
        ): LaunchRepositoryImpl =
            instance ?: synchronized(this) {
                // The second check inside the lock means that two threads which both saw null
                // earlier still build only one repository.
                instance ?: LaunchRepositoryImpl(
                    context.applicationContext,
                    actSwitchService,
                    uxService,
                    xmlService,
                    cmsService
                ).also { instance = it }
            }
    }

    /**
     * Any failure, an error code or an empty body gives null.
     */
    override fun getActSwitch(callPrimaryURL: Boolean, callback: LaunchRepository.ActSwitchCallback) {
        L.p()
        // The caller picks the url, and this method never moves to the secondary url by itself.
        val url = if (callPrimaryURL) ApiURL.ACT_SWITCH_URL else ApiURL.ACT_SWITCH_SECONDARY_URL
        actSwitchService.getActSwitch(url).enqueue(object : Callback<ActSwitchResponse> {
            override fun onResponse(call: Call<ActSwitchResponse>, response: Response<ActSwitchResponse>) {
                val data = response.body()
                callback.onFinish(if (response.isSuccessful && data != null) toActSwitch(data) else null)
            }

            override fun onFailure(call: Call<ActSwitchResponse>, t: Throwable) {
                L.w(t.message)
                callback.onFinish(null)
            }
        })
    }

    private fun toActSwitch(data: ActSwitchResponse): ActSwitch {
        // limiting is mapped only when it is present. A missing webTitle becomes an empty string,
        // while the other fields pass through unchanged.
        val limiting = data.limiting?.let { Limiting(it.msg, it.type, it.webTitle.orEmpty(), it.url) }
        // activity counts as on only when it is exactly the string "1". Any other value, including
        // null, gives false.
        return ActSwitch("1" == data.activity, limiting).apply {
            closeAction = data.closeAction
            closeAlert = data.closeAlert
            actType = data.actType
            webTitle = data.webTitle
            actLink = data.actLink
            actImg = data.actImg
        }
    }

    override fun getProperties(callback: GetPropertiesManager.GetPropertiesCallback) {
        L.p()
        // Hands the request and the callback to the GetPropertiesManager singleton, together with
        // this repository's UxApiService.
        GetPropertiesManager.getInstance().getProperties(uxService, callback)
    }

    /**
     * Saves the gateway as the login flow does: a failed request falls back to the saved one.
     */
    @SuppressLint("CheckResult")
    override fun getCmsGateway(callback: LaunchRepository.CmsGatewayCallback) {
        L.p()
        // Adapts the launch callback to the login repository's callback type, so the login flow's
        // lambdas can be used as they are.
        val loginCallback = object : LoginRepository.CmsGatewayCallback {
            override fun onSuccess() = callback.onSuccess()
            override fun onFailure() = callback.onFailure()
        }
        // The order matters: doOnNext saves a gateway that was received before onErrorReturn can
        // replace an error with the saved gateway. Because the fallback value is emitted
        // downstream of doOnNext, it is never saved again.
        cmsService.getCmsGateway(RetrofitHelper.getCommonMap())
            .doOnNext(SaveGatewayLambda)
            .onErrorReturn(LocalGatewayFallbackLambda)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = OnFailureLambda(loginCallback), onNext = GatewaySuccessLambda(loginCallback))
    }

    override fun getServiceAlertInfo(callback: LaunchRepository.GetInitCallback) {
        L.p()
        val config = SystemConfig.getInstance()
        // Each value becomes an empty string when SystemConfig has none, so the request always
        // carries cmd, version and gid.
        val paramMap = HashMap<String, String>()
        paramMap["cmd"] = config.cmd ?: ""
        paramMap["version"] = config.softwareVersion ?: ""
        paramMap["gid"] = config.deviceId ?: ""
        xmlService.getInit(paramMap).enqueue(object : Callback<GetInitResponse> {
            override fun onResponse(call: Call<GetInitResponse>, response: Response<GetInitResponse>) {
                val data = response.body()
                when {
                    // The flag passed to onFail is true only for status 488. Any other error code,
                    // a missing body or a transport failure gives false.
                    response.code() == API_LIMITING_CODE -> callback.onFail(true)
                    response.isSuccessful && data != null -> callback.onSuccess(toServiceAlertMessage(data))
                    else -> callback.onFail(false)
                }
            }

            override fun onFailure(call: Call<GetInitResponse>, t: Throwable) {
                L.w(t.message)
                callback.onFail(false)
            }
        })
    }

    /**
     * Each section is mapped only when present. An alert msgID that is not an integer becomes
     * null: for example, "12" gives 12 and "abc" gives null.
     */
    private fun toServiceAlertMessage(data: GetInitResponse) = ServiceAlertMessage(
        data.push?.let { PushAlertMessage(it.version, it.url, it.msg) },
        data.promote?.let { PromoteAlertMessage(it.version, it.url, it.msg) },
        data.alert?.let { InAppAlertMessage(it.url, it.msg, it.msgID?.toIntOrNull(), it.btnDesc) }
    )

    /**
     * Computed again on every read, with the second argument always true.
     */
    override val switchOfflineActionData: SwitchOfflineActionData
        get() = OfflineModeHelper.getSwitchOfflineActionData(context, true)
}
