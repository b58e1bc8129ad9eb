package tw.net.galtedor.podcast.domain

import tw.net.galtedor.general.domain.CmsRepository

interface DailyRecommendRepository : CmsRepository {
    /**
     * May return null; callers must handle that before reading the result.
     */
    suspend fun getContent(): CmsRepository.GetSectionContentResult?
}
