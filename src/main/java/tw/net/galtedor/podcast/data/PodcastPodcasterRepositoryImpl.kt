/*
 * Returns podcaster details as an RxJava Single taken directly from the API service, sending the
 * podcaster id with the common request map. No status checking or mapping happens here, and the
 * dao is not consulted.
 */
package tw.net.galtedor.podcast.data

import io.reactivex.Single
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.data.model.GetPodcasterDetailResponse
import tw.net.galtedor.podcast.domain.PodcastPodcasterRepository
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

class PodcastPodcasterRepositoryImpl(
    val apiService: PodcastApiService,
    val dao: PodcastDao
): PodcastPodcasterRepository {

    override fun getPodcasterDetail(podcasterId: String): Single<GetPodcasterDetailResponse> = apiService.getPodcasterInfo(
        podcasterId = podcasterId,
        request = RetrofitHelper.getCommonMap()
    )
}
