/*
 * Declares a singer search by key that emits its response once through an RxJava Single.
 */
package tw.net.galtedor.recommend.domain

import io.reactivex.Single
import tw.net.galtedor.recommend.data.model.SearchSingerResponse

interface RecommendSearchRepository {

    fun searchSinger(key: String): Single<SearchSingerResponse>
}
