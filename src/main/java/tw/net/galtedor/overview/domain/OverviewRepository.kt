/*
 * Defines the contract for loading overview content by data id and reporting outcome flags with
 * it.
 */
package tw.net.galtedor.overview.domain

import tw.net.galtedor.general.domain.CmsRepository
import tw.net.galtedor.overview.domain.model.OverviewContent

interface OverviewRepository : CmsRepository {

    /**
     * Callers must handle a null return as well as a false isSuccess.
     */
    suspend fun getContent(dataId: String): GetContentResult?

    data class GetContentResult(
        val isSuccess: Boolean,
        val isApiLimiting: Boolean,
        val isKickBefore: Boolean,
        val showMessage: String?,
        val contentList: List<OverviewContent>?,
        val mixCardImageMap: Map<String, String>,
    )

}
