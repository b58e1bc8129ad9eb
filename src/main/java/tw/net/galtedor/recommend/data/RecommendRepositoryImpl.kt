/*
 * Loads the recommend section's content on the IO dispatcher. It looks up the section's gateway in
 * Cms.gateways and passes its primary and backup URLs to the inherited getSectionContent. It then
 * turns the returned blocks into a display list that starts with a banner button. The status flags
 * and mixCardImageMap are passed through unchanged.
 */
package tw.net.galtedor.recommend.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.CmsRepositoryImpl
import tw.net.galtedor.recommend.domain.RecommendRepository
import tw.net.galtedor.recommend.domain.model.RecommendContent
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService

class RecommendRepositoryImpl(
    context: Context, apiService: CmsApiService, uxApiService: UxApiService
) : CmsRepositoryImpl(context, apiService, uxApiService), RecommendRepository {

    override suspend fun getContent(): RecommendRepository.GetContentResult = withContext(Dispatchers.IO) {
        L.p()
        val gateway = Cms.gateways[Cms.RECOMMEND_SECTION_ID]
        // A missing gateway yields empty strings rather than null, so getSectionContent always
        // receives non-null URLs.
        val url = gateway?.url ?: ""
        // Only the backupGateway entry keyed "0" is used as the fallback URL.
        val backupUrl = gateway?.backupGateway?.get("0") ?: ""
        L.d(TAG, "URL = $url, Backup URL = $backupUrl")

        val result = getSectionContent(url, backupUrl, null)
        // The banner button and content blocks are only listed when the section has content
        val contentList = if (result.isSuccess && result.contentList.isNullOrEmpty().not()) ArrayList<RecommendContent>() else null
        // With two returned blocks the list becomes [BannerButton, block1, block2]. On failure or
        // empty content, contentList is null, so these adds and the forEach adds do nothing.
        contentList?.add(RecommendContent.BannerButton)
        result.contentList?.forEach {
            contentList?.add(RecommendContent.DynamicContentBlock(it))
        }
        RecommendRepository.GetContentResult(
            result.isSuccess, result.isApiLimiting, result.isKickBefore,
            result.showMessage, contentList, result.mixCardImageMap
        )
    }

    companion object {
        private val TAG = RecommendRepositoryImpl::class.java.simpleName
    }
}
