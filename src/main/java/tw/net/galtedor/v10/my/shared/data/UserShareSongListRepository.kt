/*
 * Wraps the Ux service from ApiServiceManager for shared song lists. Each method forwards its
 * arguments and returns the service's RxJava Single unchanged. Subscribing, threading and error
 * handling are left to the caller.
 */
package tw.net.galtedor.v10.my.shared.data

import io.reactivex.Single
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.my.shared.data.model.SongListTagsResponse
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListResponse
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListResponse

class UserShareSongListRepository {

    fun postUserShareSongList(request: UserShareSongListRequest): Single<UserShareSongListResponse> {
        return ApiServiceManager.getUxService().postUserShareSongList(request)
    }

    /**
     * listID names the list to update; it is passed apart from the request body.
     */
    fun putUserShareSongList(listID: String, request: UpdateUserSharedSongListRequest): Single<UpdateUserSharedSongListResponse> {
        return ApiServiceManager.getUxService().putUserShareSongList(listID, request)
    }

    fun getSongListTags(map: @JvmSuppressWildcards Map<String, String>): Single<SongListTagsResponse> {
        return ApiServiceManager.getUxService().getSongListTags(map)
    }
}
