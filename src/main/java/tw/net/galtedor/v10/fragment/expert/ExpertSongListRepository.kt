/*
 * Declares how a user song list's detail is fetched by list id and query parameters, as one RxJava
 * Single.
 */
package tw.net.galtedor.v10.fragment.expert

import io.reactivex.Single
import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse

interface ExpertSongListRepository {
    fun getUserSongListDetail(
        listId: String,
        queryMap: Map<String, String>
    ): Single<UserSongListDetailResponse>
}
