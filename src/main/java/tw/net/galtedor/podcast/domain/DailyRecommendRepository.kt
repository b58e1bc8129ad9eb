/*
 * Repository fetching daily recommendation content as a CMS section result.
 */
package tw.net.galtedor.podcast.domain

import tw.net.galtedor.general.domain.CmsRepository

interface DailyRecommendRepository : CmsRepository {
    suspend fun getContent(): CmsRepository.GetSectionContentResult
}
