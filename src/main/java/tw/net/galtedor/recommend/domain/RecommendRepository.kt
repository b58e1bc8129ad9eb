/*
 * Declares one suspending content fetch on top of CmsRepository, whose result bundles success,
 * limiting and kick flags, an optional message, an optional content list and a mix card image map.
 */
package tw.net.galtedor.recommend.domain

import tw.net.galtedor.general.domain.CmsRepository
import tw.net.galtedor.recommend.domain.model.RecommendContent

interface RecommendRepository: CmsRepository {

    suspend fun getContent(): GetContentResult

    data class GetContentResult(
        val isSuccess: Boolean,
        val isApiLimiting: Boolean,
        val isKickBefore: Boolean,
        val showMessage: String?,
        val contentList: List<RecommendContent>?,
        val mixCardImageMap: Map<String, String>
    )
}
