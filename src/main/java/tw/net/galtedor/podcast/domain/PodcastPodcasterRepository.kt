/*
 * Fetches one podcaster's details by id as an RxJava Single response.
 */
package tw.net.galtedor.podcast.domain

import io.reactivex.Single
import tw.net.galtedor.podcast.data.model.GetPodcasterDetailResponse

interface PodcastPodcasterRepository {

    fun getPodcasterDetail(
        podcasterId: String
    ): Single<GetPodcasterDetailResponse>
}
