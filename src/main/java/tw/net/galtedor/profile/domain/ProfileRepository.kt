/*
 * Declares the profile data operations as a contract whose methods return nothing and report each
 * outcome through a per-operation callback with onSuccess and onError. Requests are the data-model
 * request classes, and success yields domain models or nothing. Five getters take two Boolean
 * flags, fetchFromCache and cacheData, alongside the request, while the write operations and the
 * remaining getters take only request and callback. Two methods clear cached data for callers to
 * use between fetches.
 */
package tw.net.galtedor.profile.domain

import tw.net.galtedor.profile.data.model.DeleteSharedMusicListRequest
import tw.net.galtedor.profile.data.model.GetFansRequest
import tw.net.galtedor.profile.data.model.GetFollowedArtistsRequest
import tw.net.galtedor.profile.data.model.GetFollowedUsersRequest
import tw.net.galtedor.profile.data.model.GetRecommendedArtistsRequest
import tw.net.galtedor.profile.data.model.GetSharedMusicListDetailRequest
import tw.net.galtedor.profile.data.model.GetSharedMusicListsRequest
import tw.net.galtedor.profile.data.model.GetUserProfileRequest
import tw.net.galtedor.profile.data.model.UpdateSharedMusicListRequest
import tw.net.galtedor.profile.data.model.UpdateUserProfileRequest
import tw.net.galtedor.profile.data.model.UploadUserProfilePicRequest
import tw.net.galtedor.profile.domain.model.FollowedArtist
import tw.net.galtedor.profile.domain.model.RecommendedArtist
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.my.shared.domain.SharedMusicListDetail

interface ProfileRepository {

    fun clearCache()

    /**
     * A second, separately callable clear method; callers pick it or clearCache as needed.
     */
    fun clearFollowedUserAndFanCache()

    /**
     * Takes no cache flags, and onSuccess carries no payload.
     */
    fun deleteSharedMusicList(
        request: DeleteSharedMusicListRequest,
        callback: DeleteSharedMusicListCallback
    )

    /**
     * The two flags are separate parameters, so any of their four combinations can be passed with
     * one request.
     */
    fun getFans(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetFansRequest,
        callback: GetFansCallback
    )

    fun getFollowedArtists(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetFollowedArtistsRequest,
        callback: GetFollowedArtistsCallback
    )

    fun getFollowedUsers(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetFollowedUsersRequest,
        callback: GetFollowedUsersCallback
    )

    /**
     * Unlike getFollowedArtists, this getter takes no cache flags.
     */
    fun getRecommendedArtists(
        request: GetRecommendedArtistsRequest,
        callback: GetRecommendedArtistsCallback
    )

    fun getSharedMusicListDetail(
        request: GetSharedMusicListDetailRequest,
        callback: GetSharedMusicListDetailCallback
    )

    fun getSharedMusicLists(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetSharedMusicListsRequest,
        callback: GetSharedMusicListsCallback
    )

    /**
     * Succeeds with a single UserProfile, while getFollowedUsers and getFans hand back lists of
     * the same type.
     */
    fun getUserProfile(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetUserProfileRequest,
        callback: GetUserProfileCallback
    )

    /**
     * Like deleteSharedMusicList, success reports no data, so a caller needing the changed list
     * must request it again.
     */
    fun updateSharedMusicList(
        request: UpdateSharedMusicListRequest,
        callback: UpdateSharedMusicListCallback
    )

    fun updateUserProfile(
        request: UpdateUserProfileRequest,
        callback: UpdateUserProfileCallback
    )

    /**
     * Takes the id and nullable picture values inside UploadUserProfilePicRequest; success carries
     * no data.
     */
    fun uploadUserProfilePic(
        request: UploadUserProfilePicRequest,
        callback: UploadUserProfilePicCallback
    )


    //region # Callback

    interface GetUserProfileCallback {

        // onError's resultCode and message are both nullable, so a handler must cope with either
        // missing; every callback in this region has this same onError signature.
        fun onSuccess(userProfile: UserProfile)

        fun onError(resultCode: String?, message: String?)

    }

    interface UpdateUserProfileCallback {

        fun onSuccess()

        fun onError(resultCode: String?, message: String?)

    }

    interface UploadUserProfilePicCallback {

        fun onSuccess()

        fun onError(resultCode: String?, message: String?)

    }

    interface GetFollowedArtistsCallback {

        fun onSuccess(list: List<FollowedArtist>)

        fun onError(resultCode: String?, message: String?)

    }

    interface GetRecommendedArtistsCallback {

        fun onSuccess(list: List<RecommendedArtist>)

        fun onError(resultCode: String?, message: String?)

    }

    interface GetSharedMusicListsCallback {

        fun onSuccess(list: List<SharedMusicList>)

        fun onError(resultCode: String?, message: String?)

    }

    interface GetFollowedUsersCallback {

        fun onSuccess(list: List<UserProfile>)

        fun onError(resultCode: String?, message: String?)

    }

    interface GetFansCallback {

        fun onSuccess(list: List<UserProfile>)

        fun onError(resultCode: String?, message: String?)

    }

    interface GetSharedMusicListDetailCallback {

        /**
         * Delivers one SharedMusicListDetail, unlike GetSharedMusicListsCallback, which delivers a
         * list of SharedMusicList.
         */
        fun onSuccess(musicListDetail: SharedMusicListDetail)

        fun onError(resultCode: String?, message: String?)

    }

    interface DeleteSharedMusicListCallback {

        fun onSuccess()

        fun onError(resultCode: String?, message: String?)

    }

    interface UpdateSharedMusicListCallback {

        fun onSuccess()

        fun onError(resultCode: String?, message: String?)

    }

    //endregion

}
