/*
 * Declares two RxJava Single calls: one loads recommended singers, and the other follows a given
 * list of RecommendSinger items and returns the follow response.
 */
package tw.net.galtedor.recommend.domain

import io.reactivex.Single
import tw.net.galtedor.recommend.data.model.FollowSingerResponse
import tw.net.galtedor.recommend.data.model.RecommendSingerResponse
import tw.net.galtedor.recommend.domain.model.RecommendSinger

interface RecommendSingerRepository {

    fun getRecommendSinger(): Single<RecommendSingerResponse>

    fun followSinger(singerList: List<RecommendSinger>): Single<FollowSingerResponse>
}
