/*
 * Fetches the podcast daily-recommendation section. It looks up that section's CMS gateway and
 * reads the primary URL and the backup URL stored under key "0". It then passes both to the
 * inherited getSectionContent, and the whole call runs on the IO dispatcher.
 */
package tw.net.galtedor.podcast.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.CmsRepositoryImpl
import tw.net.galtedor.general.domain.CmsRepository
import tw.net.galtedor.podcast.domain.DailyRecommendRepository
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService

class DailyRecommendRepositoryImpl(
    context: Context,
    apiService: CmsApiService,
    uxApiService: UxApiService
) : CmsRepositoryImpl(context, apiService, uxApiService), DailyRecommendRepository {

    override suspend fun getContent(): CmsRepository.GetSectionContentResult =
        withContext (Dispatchers.IO) {
            L.p()
            // Gateway "6" holds the daily recommendation section
            val gateway = Cms.gateways[Cms.PODCAST_DAILY_RECOMMEND_SECTION_ID]
            val gatewayUrl = gateway?.url ?: ""
            // A missing gateway or missing "0" entry becomes an empty string, so getSectionContent
            // always gets non-null URLs.
            val backupGatewayUrl = gateway?.backupGateway?.get("0") ?: ""
            L.d(TAG, "URL = $gatewayUrl, Backup URL = $backupGatewayUrl")

            getSectionContent(gatewayUrl, backupGatewayUrl, null)
        }

    companion object {
        private val TAG: String = DailyRecommendRepositoryImpl::class.java.simpleName;
    }
}
