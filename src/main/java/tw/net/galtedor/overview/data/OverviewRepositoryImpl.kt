/*
 * Builds the overview screen's content by running three jobs at once on the IO dispatcher: a slide
 * banner fetched from the UX API, an optional single banner taken from a push tag, and CMS section
 * content from the inherited getSectionContent. getContent waits for all three and builds a block
 * list only when the section content succeeded and is non-empty. In that list the slide banner
 * comes first, then the single banner, then the dynamic blocks. fetchBanner turns an unsuccessful
 * response and any thrown error into a GetBannerResult carrying a localized showMessage, so a
 * banner failure only drops the banner.
 */
package tw.net.galtedor.overview.data

import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.awaitSingle
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.CmsRepositoryImpl
import tw.net.galtedor.overview.data.model.BannerContentResponse
import tw.net.galtedor.overview.domain.OverviewRepository
import tw.net.galtedor.overview.domain.model.OverviewContent
import tw.net.galtedor.overview.domain.model.OverviewContent.DynamicContentBlock
import tw.net.galtedor.overview.domain.model.OverviewContent.SingleBannerBlock
import tw.net.galtedor.overview.domain.model.OverviewContent.SlideBannerBlock
import tw.net.galtedor.overview.domain.model.SlideBanner
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.manager.DynamicPushManager

/**
 * The constructor's context is also kept as a field for resolving error strings in fetchBanner,
 * and uxApiService is kept as uxApi for the banner call; both are passed on to CmsRepositoryImpl
 * as well.
 */
class OverviewRepositoryImpl(context: Context,
                             apiService: CmsApiService,
                             uxApiService: UxApiService
): CmsRepositoryImpl(context, apiService, uxApiService), OverviewRepository {

    companion object {
        private val TAG = OverviewRepositoryImpl::class.java.simpleName
    }

    private val context = context

    private val uxApi = uxApiService

    /**
     * fetchBanner fills this mutable holder from its callbacks; the defaults mean failure with no
     * message and no content.
     */
    data class GetBannerResult(
        var isSuccess: Boolean = false,
        var showMessage: String? = null,
        var content: SlideBannerBlock? = null)


    /**
     * 登入類型不為5時，若有首頁推播標籤，則建立單一橫幅區塊
     */
    fun getSingleBanner(): SingleBannerBlock? {
        L.p()
        /**
         * When the user's login type is 5, no single banner is built whatever push tags exist.
         */
        if (5 != UserManager.getUser().loginType) {
            DynamicPushManager.getPushTag("apphomepage")?.let {
                return SingleBannerBlock(it)
            }
        }
        return null
    }


    override suspend fun getContent(dataId: String): OverviewRepository.GetContentResult  = withContext(Dispatchers.IO) {
        L.p()

        val bannerResultDeferred = async {
            fetchBanner(dataId)
        }

        // Unlike the other two jobs, this one runs on Dispatchers.Default instead of the inherited
        // IO context.
        val singleBannerDeferred = async(Dispatchers.Default) {
            getSingleBanner()
        }

        val contentResultDeferred = async {
            val templateGateway = Cms.gateways[Cms.OVERVIEW_SECTION_ID]
            // A missing overview gateway or a missing backup entry for this dataId becomes an
            // empty string passed to getSectionContent.
            val gateway = templateGateway?.url ?: ""
            val backupGateway = templateGateway?.backupGateway?.get(dataId) ?: ""
            L.d(TAG, "URL = $gateway, Backup URL = $backupGateway")
            getSectionContent(gateway, backupGateway, dataId)
        }

        val bannerResult = bannerResultDeferred.await()
        val singleBanner = singleBannerDeferred.await()
        val contentResult = contentResultDeferred.await()

        // Example: content succeeds with 3 items, the banner succeeds with 2 banners, and a single
        // banner exists, giving 5 blocks (SlideBannerBlock, SingleBannerBlock, 3
        // DynamicContentBlocks). If the content fails or is empty, the result is null even when
        // the banners succeeded.
        val outputList = if (contentResult.isSuccess && !contentResult.contentList.isNullOrEmpty()) {
            val list = ArrayList<OverviewContent>()
            // A successful banner response whose elements were null leaves content null, and an
            // empty bannerList is skipped too, so neither adds a block.
            if (bannerResult.isSuccess && bannerResult.content?.bannerList?.isNotEmpty() == true) {
                list.add(bannerResult.content!!)
            }
            singleBanner?.let {
                list.add(it)
            }
            contentResult.contentList!!.forEach {
                list.add(DynamicContentBlock(it))
            }
            list
        } else {
            null
        }

        // Every status field and message here comes from the section content alone; bannerResult
        // never affects them.
        OverviewRepository.GetContentResult(contentResult.isSuccess,
                contentResult.isApiLimiting,
                contentResult.isKickBefore,
                contentResult.showMessage,
                outputList,
                contentResult.mixCardImageMap)
    }


    suspend fun fetchBanner(dataId: String): GetBannerResult {
        L.p()

        val result = GetBannerResult()

        // Errors from building the map, from the network call or from the thrown
        // BusinessLogicException all end up in onFailure, so fetchBanner returns normally.
        runCatching {
            val map = RetrofitHelper.getCommonMap()
            map["tagid"] = dataId
            val response = uxApi.getBannerContent(map).awaitSingle()
            L.d(TAG, "result = ${response.result} , description = ${response.getDescription()}")
            L.d(TAG, "isSuccess = ${response.isSuccess()}")
            if (!response.isSuccess()) {
                // toIntOrNull turns a missing or non-numeric result code into null rather than
                // throwing.
                throw BusinessLogicException(response.result?.code?.toIntOrNull(),
                        response.result?.showMessage,
                        response.getDescription())
            }
            response
        }.onSuccess { response: BannerContentResponse ->
            /**
             * 將原封不動的Banner集合，映射為UI界面上的SlideBanner
             **/
            L.d(TAG, response.elements.toString())

            // Success is flagged even when elements is null, in which case content stays null.
            result.isSuccess = true

            val elements = response.elements
            if (elements != null) {
                val banners = elements.bannerList.map {
                    SlideBanner(it.id,
                            it.title,
                            it.kindId,
                            it.locationId,
                            it.imgUrl,
                            it.ply,
                            it.ot,
                            it.lty)
                }
                result.content = SlideBannerBlock(banners)
            }

        }.onFailure { throwable: Throwable ->
            L.w(throwable.message)

            // Each error type picks its own localized message, and an HttpException's status code
            // is formatted into it.
            when (throwable) {
                is HttpException -> {
                    L.w("伺服器異常， http status code = ${throwable.code()}")
                    result.showMessage = String.format(context.getString(R.string.http_fail), throwable.code())
                }
                is UnknownHostException, is java.net.ConnectException -> {
                    L.w("網路連線異常")
                    result.showMessage = context.getString(R.string.network_not_available)
                }
                is SocketTimeoutException -> {
                    L.w("連線逾時")
                    result.showMessage = context.getString(R.string.http_timeout)
                }
                is BusinessLogicException -> {
                    L.w("商務邏輯錯誤")
                    // The server's own message is preferred, and the formatted result code is used
                    // only when it is absent.
                    val showMsg = throwable.showMessage
                            ?: String.format(context.getString(R.string.http_show_result_code), throwable.code)
                    result.showMessage = showMsg
                }
                else -> {
                    L.w("其他資料異常")
                    result.showMessage = context.getString(R.string.http_show_error_msg)
                }
            }
        }

        return result
    }


    /**
     * Carries the parsed result code, the server's showMessage and the response description as
     * message, so onFailure can tell business errors apart from transport errors.
     */
    data class BusinessLogicException(val code: Int?, val showMessage: String?, override val message: String?) : Exception()

}
