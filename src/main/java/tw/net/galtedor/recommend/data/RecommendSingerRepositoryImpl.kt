/*
 * Builds the query maps for the recommended-artist list and for the bulk follow request from the
 * signed-in user, and hands them to RecommendApiService, returning its Single unsubscribed. Both
 * calls start from RetrofitHelper's common map for the user, add the username, and pass the user
 * id separately. A missing id or name is sent as an empty string.
 */
package tw.net.galtedor.recommend.data

import io.reactivex.Single
import tw.net.galtedor.recommend.data.model.FollowSingerResponse
import tw.net.galtedor.recommend.data.model.RecommendSingerResponse
import tw.net.galtedor.recommend.domain.RecommendSingerRepository
import tw.net.galtedor.recommend.domain.model.RecommendSinger
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.login.UserManager

class RecommendSingerRepositoryImpl(private val recommendApiService: RecommendApiService) : RecommendSingerRepository {

    override fun getRecommendSinger(): Single<RecommendSingerResponse> {
        val user = UserManager.getUser()
        val map = RetrofitHelper.getUnRestfulCommonMap(user)
        map["username"] = user.username ?: ""
        return recommendApiService.getRecommendSingerList(user.userID ?: "", map)
    }

    /**
     * The singer ids are sent in one request, joined by commas in the order given.
     */
    override fun followSinger(singerList: List<RecommendSinger>): Single<FollowSingerResponse> {
        val user = UserManager.getUser()
        val map = RetrofitHelper.getUnRestfulCommonMap(user)
        map["username"] = user.username ?: ""
        // An empty list sends an empty value.
        map["singerids"] = singerList.joinToString(",") { it.id }
        return recommendApiService.followSinger(user.userID ?: "", map)
    }
}
