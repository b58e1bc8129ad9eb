/*
 * Fulfils the song-list detail contract by forwarding the list id and query map unchanged to the
 * UxApiService call.
 */
package tw.net.galtedor.v10.fragment.expert

import io.reactivex.Single
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse

class ExpertSongListRepositoryImpl(
    val apiService: UxApiService
) : ExpertSongListRepository {

    override fun getUserSongListDetail(
        listId: String,
        queryMap: Map<String, String>
    ): Single<UserSongListDetailResponse> {
        // Each call returns the service's Single as is.
        return apiService.getUserSongListDetail(listId, queryMap)
    }

}
