/*
 * Feeds the podcast home page: favorite and follow lists come as RxJava Singles, while download
 * count, recently played episodes and an episode's play info come from suspend calls.
 */
package tw.net.galtedor.podcast.domain

import io.reactivex.Single
import tw.net.galtedor.podcast.data.model.GetFavoriteListResponse
import tw.net.galtedor.podcast.data.model.GetFollowResponse
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo

interface PodcastHomePageRepository {

    fun getFavoriteList(): Single<GetFavoriteListResponse>

    fun getFollowList(): Single<GetFollowResponse>

    suspend fun getDownloadListCount(): Int

    suspend fun getRecentPlayedList(): List<Episode>

    suspend fun getPlayInfo(
        epId: String
    ): PlayInfo
}
