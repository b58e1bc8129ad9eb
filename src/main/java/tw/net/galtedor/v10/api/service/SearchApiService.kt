/*
 * Fetches suggestions for a keyword, sent URL-encoded as a query parameter; a non-2xx reply throws
 * HttpException from the suspend call.
 */
package tw.net.galtedor.v10.api.service

import retrofit2.http.GET
import retrofit2.http.Query
import tw.net.galtedor.search.data.model.SuggestSearch

interface SearchApiService {

    @GET("autoSuggestSearch")
    suspend fun getSuggestSearchList(@Query("keyword") keyword: String): List<SuggestSearch>
}
