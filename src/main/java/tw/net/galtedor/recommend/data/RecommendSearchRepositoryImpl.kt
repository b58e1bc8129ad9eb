/*
 * Builds the query parameters for a singer search and hands them to RecommendSearchApiService,
 * returning its Single as is.
 */
package tw.net.galtedor.recommend.data

import com.garlavio.commondata.SystemConfig
import io.reactivex.Single
import java.util.HashMap
import tw.net.galtedor.recommend.data.model.SearchSingerResponse
import tw.net.galtedor.recommend.domain.RecommendSearchRepository
import tw.net.galtedor.v10.api.service.RecommendSearchApiService

class RecommendSearchRepositoryImpl(private val searchService: RecommendSearchApiService) : RecommendSearchRepository {

    override fun searchSinger(key: String): Single<SearchSingerResponse> {
        val cmd = SystemConfig.getInstance().cmd
        val params = HashMap<String, String>()
        // A null cmd from SystemConfig is sent as an empty string rather than dropped.
        params["cmd"] = cmd ?: ""
        params["out_type"] = "json"
        // Only the first page of at most four matches is requested.
        params["pageNo"] = "1"
        params["pageSize"] = "4"
        params["textfield2"] = key
        params["select4"] = "ftsinger"
        return searchService.searchSinger(params)
    }
}
