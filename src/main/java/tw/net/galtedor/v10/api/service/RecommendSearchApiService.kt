/*
 * Declares one Retrofit GET that sends the map as query parameters to mobile/index and emits the
 * parsed SearchSingerResponse as a Single.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.recommend.data.model.SearchSingerResponse

interface RecommendSearchApiService {

    @GET("mobile/index")
    fun searchSinger(@QueryMap map: Map<String, String>): Single<SearchSingerResponse>

}
