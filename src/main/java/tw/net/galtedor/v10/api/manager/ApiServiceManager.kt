/*
 * Hands callers ready-made API service interfaces, each built by RetrofitServiceGenerator against
 * one of the base URLs in ApiURL. All access goes through the companion object, so no instance of
 * the class is needed. Three services are built lazily with double-checked locking, and all three
 * share the companion object as their one lock. Every other property calls the generator again on
 * each read. No call order is required, because each getter builds what it returns when it is
 * asked.
 */
package tw.net.galtedor.v10.api.manager

import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.v10.api.RetrofitServiceGenerator
import tw.net.galtedor.v10.api.service.ActSwitchApiService
import tw.net.galtedor.v10.api.service.ApiService
import tw.net.galtedor.v10.api.service.CastApiService
import tw.net.galtedor.v10.api.service.CheckUserSessionApiService
import tw.net.galtedor.v10.api.service.CloudApiService
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.DeviceApiService
import tw.net.galtedor.v10.api.service.GetTrialApiService
import tw.net.galtedor.v10.api.service.LcmsApiService
import tw.net.galtedor.v10.api.service.LoginApiService
import tw.net.galtedor.v10.api.service.LoginXmlApiService
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.NotificationApiService
import tw.net.galtedor.v10.api.service.PlayApiService
import tw.net.galtedor.v10.api.service.PodcastApiService
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.api.service.RecommendSearchApiService
import tw.net.galtedor.v10.api.service.RegApiService
import tw.net.galtedor.v10.api.service.RequestLogApiService
import tw.net.galtedor.v10.api.service.SearchApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.api.service.XmlApiService

class ApiServiceManager {

    companion object {
        // Podcast, member and UX services are created once and cached; the others are created on every access.
        @Volatile
        private var podcastService: PodcastApiService? = null
        /**
         * Once the field is set, the first read returns it without taking the lock. Only a caller
         * that sees null enters synchronized, so after the first build there is no contention.
         */
        fun getPodcastService() =
            podcastService ?: synchronized(this) {
                // The second null check matters because two threads can both see null before
                // either gets the lock. The thread that enters second finds the field already set
                // and returns that instance instead of building another.
                podcastService ?: RetrofitServiceGenerator.createWithRxJava(
                    ApiURL.BASE_URL,
                    PodcastApiService::class.java
                ).also { podcastService = it }
            }

        @Volatile
        private var memberService: MemberApiService? = null
        fun getMemberService() =
            memberService ?: synchronized(this) {
                memberService ?: RetrofitServiceGenerator.createWithRxJava(
                    ApiURL.BASE_URL,
                    MemberApiService::class.java
                ).also { memberService = it }
            }

        @Volatile
        private var uxService: UxApiService? = null
        @JvmStatic
        fun getUxService() =
            uxService ?: synchronized(this) {
                uxService ?: RetrofitServiceGenerator.createWithRxJava(
                    ApiURL.BASE_URL,
                    UxApiService::class.java
                ).also { uxService = it }
            }

        /**
         * A new service object comes back on every read, so code that reads this repeatedly
         * repeats the generator work; keeping the returned reference avoids that.
         */
        val apiService: ApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, ApiService::class.java)
            }

        val lcmsService: LcmsApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, LcmsApiService::class.java)
            }

        val castService: CastApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.CAST_BASE_URL, CastApiService::class.java)
            }

        val actSwitchService: ActSwitchApiService
            get() {
                // Built through createWithActSwitchClient rather than createWithRxJava, so its
                // client setup comes from that separate generator method, even though the host is
                // the same BASE_URL as most other services here.
                return RetrofitServiceGenerator.createWithActSwitchClient(ApiURL.BASE_URL, ActSwitchApiService::class.java)
            }

        @JvmStatic
        val cloudService: CloudApiService
        get() {
            return RetrofitServiceGenerator.createWithRxJava(ApiURL.GOOGLE_CLOUD_BASE_URL, CloudApiService::class.java)
        }

        @JvmStatic
        val cmsService: CmsApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, CmsApiService::class.java)
            }

        val loginService: LoginApiService
            get() {
                // Login and its XML counterpart are the only two services here that point at
                // ACCOUNT_BASE_URL.
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.ACCOUNT_BASE_URL, LoginApiService::class.java)
            }

        val notificationService: NotificationApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, NotificationApiService::class.java)
            }

        val playService: PlayApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.PLAY_BASE_URL, PlayApiService::class.java)
            }

        val recommendService: RecommendApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, RecommendApiService::class.java)
            }

        val recommendSearchService: RecommendSearchApiService
            get() {
                // Shares SEARCH_BASE_URL with searchService, so both follow any change to that
                // constant.
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.SEARCH_BASE_URL, RecommendSearchApiService::class.java)
            }

        val regService: RegApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, RegApiService::class.java)
            }

        val deviceService: DeviceApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, DeviceApiService::class.java)
            }

        val loginXmlService: LoginXmlApiService
            get() {
                // Created with the XML-converter variant of the generator, unlike loginService,
                // which reaches the same account host through createWithRxJava.
                return RetrofitServiceGenerator.createWithXmlConverter(ApiURL.ACCOUNT_BASE_URL, LoginXmlApiService::class.java)
            }

        val requestLogService: RequestLogApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, RequestLogApiService::class.java)
            }

        val searchService: SearchApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.SEARCH_BASE_URL, SearchApiService::class.java)
            }

        val checkUserSessionService: CheckUserSessionApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, CheckUserSessionApiService::class.java)
            }

        val trialService: GetTrialApiService
            get() {
                return RetrofitServiceGenerator.createWithRxJava(ApiURL.BASE_URL, GetTrialApiService::class.java)
            }

        val xmlService: XmlApiService
            get() {
                // The other XML-converter service, aimed at BASE_URL instead of the account host.
                return RetrofitServiceGenerator.createWithXmlConverter(ApiURL.BASE_URL, XmlApiService::class.java)
            }

    }
}
