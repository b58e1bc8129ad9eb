/*
 * Serves profile data by calling UxApiService through Retrofit and turning each reply into domain
 * objects for a ProfileRepository callback. The data covers the user profile, followed artists,
 * followed users, fans, shared music lists, list details and recommended artists. Five getters
 * share one pattern: when fetchFromCache is true and the matching field is non-null, they answer
 * at once from that field; otherwise a private load method queues the request and, when cacheData
 * is true, stores the mapped result in that field. Each network path ends in onSuccess, in onError
 * with the server's result code and description, or in onError(null, null) for an HTTP error or
 * transport failure. The write calls only pass on their outcome and leave every cached field as it
 * was.
 */
package tw.net.galtedor.profile.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.data.model.DeleteSharedMusicListRequest
import tw.net.galtedor.profile.data.model.DeleteSharedMusicListResponse
import tw.net.galtedor.profile.data.model.GetFansRequest
import tw.net.galtedor.profile.data.model.GetFansResponse
import tw.net.galtedor.profile.data.model.GetFollowedArtistsRequest
import tw.net.galtedor.profile.data.model.GetFollowedArtistsResponse
import tw.net.galtedor.profile.data.model.GetFollowedUsersRequest
import tw.net.galtedor.profile.data.model.GetFollowedUsersResponse
import tw.net.galtedor.profile.data.model.GetRecommendedArtistsRequest
import tw.net.galtedor.profile.data.model.GetRecommendedArtistsResponse
import tw.net.galtedor.profile.data.model.GetSharedMusicListDetailRequest
import tw.net.galtedor.profile.data.model.GetSharedMusicListDetailResponse
import tw.net.galtedor.profile.data.model.GetSharedMusicListsRequest
import tw.net.galtedor.profile.data.model.GetSharedMusicListsResponse
import tw.net.galtedor.profile.data.model.GetUserProfileRequest
import tw.net.galtedor.profile.data.model.GetUserProfileResponse
import tw.net.galtedor.profile.data.model.UpdateSharedMusicListRequest
import tw.net.galtedor.profile.data.model.UpdateSharedMusicListResponse
import tw.net.galtedor.profile.data.model.UpdateUserProfileRequest
import tw.net.galtedor.profile.data.model.UpdateUserProfileResponse
import tw.net.galtedor.profile.data.model.UploadUserProfilePicRequest
import tw.net.galtedor.profile.data.model.UploadUserProfilePicResponse
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.profile.domain.model.FollowedArtist
import tw.net.galtedor.profile.domain.model.RecommendedArtist
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.my.shared.domain.SharedMusicListDetail
import tw.net.galtedor.v10.my.shared.domain.SharedMusicListTags
import tw.net.galtedor.v10.my.shared.domain.SharedMusicSong

/**
 * The API service is the only dependency. All other state lives in the five nullable cache fields
 * below, where null means nothing is cached for that kind of data.
 */
class ProfileRepositoryImpl(
    private val apiService: UxApiService
) : ProfileRepository {

    /**
     * Filled by loadUserProfile when cacheData is true. While this field is non-null,
     * getUserProfile hands back this same object.
     */
    private var userProfile: UserProfile? = null
    /**
     * Filled by loadFollowedArtists. An empty list from the server is still stored here as a
     * non-null value, so a later cached read answers with the empty list and does not ask the
     * server again.
     */
    private var followedArtists: ArrayList<FollowedArtist>? = null
    /**
     * Filled by loadSharedMusicLists. deleteSharedMusicList and updateSharedMusicList never write
     * this field, so it keeps its earlier contents until clearCache runs or a load with cacheData
     * true replaces it.
     */
    private var sharedMusicLists: ArrayList<SharedMusicList>? = null
    /**
     * Filled by loadFollowedUsers. Both clearCache and clearFollowedUserAndFanCache reset it.
     */
    private var followedUsers: ArrayList<UserProfile>? = null
    /**
     * Filled by loadFans and cleared together with followedUsers.
     */
    private var fans: ArrayList<UserProfile>? = null

    init {
        // hashCode() is not overridden in this class, so the value differs between instances and
        // shows whether callers share one repository.
        L.d(TAG, "ProfileRepository hash code = " + this.hashCode())
    }

    //-------------------------------------------------------------------------------------------------------------------------------
    // ProfileRepository public interface methods
    //-------------------------------------------------------------------------------------------------------------------------------
    override fun clearCache() {

        L.p()

        // After this reset, the next getter call with fetchFromCache true goes to the server for
        // every kind of data.
        userProfile = null
        followedArtists = null
        sharedMusicLists = null
        followedUsers = null
        fans = null
    }

    override fun clearFollowedUserAndFanCache() {

        // Only the two user-list caches are dropped. The profile, the followed artists and the
        // shared lists stay cached.
        followedUsers = null
        fans = null
    }

    override fun deleteSharedMusicList(
        request: DeleteSharedMusicListRequest,
        callback: ProfileRepository.DeleteSharedMusicListCallback
    ) {

        L.p()

        // Queues the call with listID and body and returns before any result arrives. The outcome
        // reaches the caller only through callback.
        apiService.deleteSharedMusicList(request.listID, request.body).enqueue(object :
            Callback<DeleteSharedMusicListResponse> {
            override fun onResponse(
                call: Call<DeleteSharedMusicListResponse>,
                response: Response<DeleteSharedMusicListResponse>
            ) {
                // isSuccessful is true only for HTTP 2xx. A 4xx or 5xx status goes to the else
                // branch, which has no server code to pass on.
                if (response.isSuccessful) {

                    val body = response.body()
                    // A 2xx reply still counts as a failure when the body is missing or its
                    // isSuccess() is false. Its result code and description are then forwarded,
                    // and both are null when the body itself is null.
                    if (body != null && body.isSuccess()) {
                        callback.onSuccess()
                    } else {
                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    // The error body is not read, so the caller gets (null, null), the same pair
                    // that a transport failure produces.
                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<DeleteSharedMusicListResponse>, t: Throwable) {

                // t.message can be null. Calling toString() on the nullable value turns it into
                // the text "null" rather than passing null on.
                L.d(TAG, t.message.toString())

                // Network and conversion failures end here. The Throwable itself is not handed to
                // the callback.
                callback.onError(null, null)
            }
        })
    }

    /**
     * This shows the rule that all five cached getters follow. With fetchFromCache true and fans
     * set, the callback runs at once, inside this call. In every other case loadFans runs.
     * Example: fetchFromCache true, cacheData false and fans null loads from the server but stores
     * nothing, so repeating the same call goes to the server again.
     */
    override fun getFans(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetFansRequest,
        callback: ProfileRepository.GetFansCallback
    ) {

        L.p()

        if (fetchFromCache) {

            if (fans != null) {

                L.d(TAG, "fans is  from cache")
                // The !! relies on the null check just above. The callback receives the cached
                // ArrayList itself, so every cached read gets the same list object.
                callback.onSuccess(fans!!)

            } else {

                // On a cache miss the data comes from the network, and cacheData decides whether
                // the result fills fans.
                loadFans(cacheData, request, callback)
            }
        } else {

            // fetchFromCache false skips reading the cache. With cacheData true, the fresh list
            // still overwrites the cached one.
            loadFans(cacheData, request, callback)
        }
    }

    /**
     * Applies the same cache rule as getFans, using followedArtists and loadFollowedArtists.
     */
    override fun getFollowedArtists(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetFollowedArtistsRequest,
        callback: ProfileRepository.GetFollowedArtistsCallback
    ) {

        L.p()

        if (fetchFromCache) {

            if (followedArtists != null) {

                L.d(TAG, "followed artists is from cache")
                callback.onSuccess(followedArtists!!)

            } else {

                loadFollowedArtists(cacheData, request, callback)
            }
        } else {

            loadFollowedArtists(cacheData, request, callback)
        }
    }

    /**
     * Applies the same cache rule, using followedUsers and loadFollowedUsers.
     */
    override fun getFollowedUsers(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetFollowedUsersRequest,
        callback: ProfileRepository.GetFollowedUsersCallback
    ) {

        L.p()

        if (fetchFromCache) {

            if (followedUsers != null) {

                L.d(TAG, "followed users is from cache")
                callback.onSuccess(followedUsers!!)

            } else {

                loadFollowedUsers(cacheData, request, callback)
            }
        } else {

            loadFollowedUsers(cacheData, request, callback)
        }
    }

    /**
     * This method has no cache field. Every call goes to the server, and the result is never
     * stored.
     */
    override fun getRecommendedArtists(
        request: GetRecommendedArtistsRequest,
        callback: ProfileRepository.GetRecommendedArtistsCallback
    ) {

        L.d(TAG, "request = " + request)

        apiService.getRecommendedArtists(request.id, request.map).enqueue(object :
            Callback<GetRecommendedArtistsResponse> {
            override fun onResponse(
                call: Call<GetRecommendedArtistsResponse>,
                response: Response<GetRecommendedArtistsResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    // A null body, or one whose isSuccess() is false, takes the error branch below
                    // with whatever result code and description the body carries.
                    if (body != null && body.isSuccess()) {

                        val elements = body.elements

                        // A successful body with no elements is reported as an error carrying the
                        // body's result code, not as an empty success.
                        if (elements != null) {

                            val artistList = arrayListOf<RecommendedArtist>()

                            val data = elements.list
                            // A null or empty list still leads to onSuccess, with an empty
                            // artistList.
                            if (!data.isNullOrEmpty()) {

                                for (artist in data) {

                                    // Entries without an ID are dropped. Example: three entries
                                    // with IDs a1, empty and null produce a one-item list holding
                                    // a1. The !! below relies on this check.
                                    if (!artist.id.isNullOrEmpty()) {

                                        // name and picture pass through unchanged and may be null.
                                        // The fourth constructor argument is always false for
                                        // entries built here.
                                        artistList.add(

                                            RecommendedArtist(
                                                artist.id!!,
                                                artist.name,
                                                artist.picture,
                                                false
                                            )
                                        )
                                    }
                                }
                            }

                            callback.onSuccess(artistList)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    // A non-2xx HTTP status gives (null, null).
                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<GetRecommendedArtistsResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    /**
     * List details are never cached, so this method only delegates to loadSharedMusicListDetail.
     */
    override fun getSharedMusicListDetail(
        request: GetSharedMusicListDetailRequest,
        callback: ProfileRepository.GetSharedMusicListDetailCallback
    ) {

        L.p()

        loadSharedMusicListDetail(request, callback)
    }

    /**
     * Applies the same cache rule as getFans, using sharedMusicLists and loadSharedMusicLists.
     */
    override fun getSharedMusicLists(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetSharedMusicListsRequest,
        callback: ProfileRepository.GetSharedMusicListsCallback
    ) {

        L.p()

        if (fetchFromCache) {

            if (sharedMusicLists != null) {

                L.d(TAG, "shared music lists is from cache")
                callback.onSuccess(sharedMusicLists!!)

            } else {

                loadSharedMusicLists(cacheData, request, callback)
            }
        } else {

            loadSharedMusicLists(cacheData, request, callback)
        }
    }

    /**
     * Applies the same cache rule, using userProfile. A cached profile is still returned after
     * updateUserProfile or uploadUserProfilePic succeed, because neither of them writes
     * userProfile.
     */
    override fun getUserProfile(
        fetchFromCache: Boolean,
        cacheData: Boolean,
        request: GetUserProfileRequest,
        callback: ProfileRepository.GetUserProfileCallback
    ) {

        L.p()

        if (fetchFromCache) {

            if (userProfile != null) {

                L.d(TAG, "user profile is from cache")
                callback.onSuccess(userProfile!!)

            } else {

                loadUserProfile(cacheData, request, callback)
            }
        } else {

            loadUserProfile(cacheData, request, callback)
        }
    }

    override fun updateSharedMusicList(
        request: UpdateSharedMusicListRequest,
        callback: ProfileRepository.UpdateSharedMusicListCallback
    ) {

        L.p()

        // Only success or failure comes back, not the updated list. A caller that wants fresh
        // lists has to reload them with fetchFromCache false or after clearCache.
        apiService.updateSharedMusicList(
            request.listID,
            request.body
        ).enqueue(object : Callback<UpdateSharedMusicListResponse> {
            override fun onResponse(
                call: Call<UpdateSharedMusicListResponse>,
                response: Response<UpdateSharedMusicListResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    // A null body, or isSuccess false, forwards the result code and description.
                    // Both are null when the body is null.
                    if (body != null && body.isSuccess) {
                        callback.onSuccess()
                    } else {
                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    // A non-2xx HTTP status gives (null, null).
                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<UpdateSharedMusicListResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    override fun updateUserProfile(
        request: UpdateUserProfileRequest,
        callback: ProfileRepository.UpdateUserProfileCallback
    ) {

        L.p()

        // Queues request.id and request.body. userProfile stays as it was, so a following
        // getUserProfile with fetchFromCache true returns the profile cached before this update.
        apiService.updateUserProfile(
            request.id,
            request.body
        ).enqueue(object : Callback<UpdateUserProfileResponse> {
            override fun onResponse(
                call: Call<UpdateUserProfileResponse>,
                response: Response<UpdateUserProfileResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    // The body's isSuccess decides the outcome, in the same way as in
                    // updateSharedMusicList.
                    if (body != null && body.isSuccess) {
                        callback.onSuccess()
                    } else {
                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<UpdateUserProfileResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    override fun uploadUserProfilePic(
        request: UploadUserProfilePicRequest,
        callback: ProfileRepository.UploadUserProfilePicCallback
    ) {

        L.p()

        // Handled the same way as updateUserProfile. The cached userProfile is not changed, so its
        // fifth field still holds whatever value the cache had before the upload.
        apiService.uploadUserProfilePic(
            request.id,
            request.body
        ).enqueue(object : Callback<UploadUserProfilePicResponse> {
            override fun onResponse(
                call: Call<UploadUserProfilePicResponse>,
                response: Response<UploadUserProfilePicResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess) {
                        callback.onSuccess()
                    } else {
                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<UploadUserProfilePicResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }


    //-------------------------------------------------------------------------------------------------------------------------------
    // Private methods
    //-------------------------------------------------------------------------------------------------------------------------------
    private fun loadFans(cacheData: Boolean, request: GetFansRequest, callback: ProfileRepository.GetFansCallback) {

        L.d(TAG, "request = " + request)

        // The call runs asynchronously. cacheData is captured here and checked only after the
        // reply has been mapped.
        apiService.getFans(request.id, request.map).enqueue(object :
            Callback<GetFansResponse> {
            override fun onResponse(
                call: Call<GetFansResponse>,
                response: Response<GetFansResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess()) {

                        val elements = body.elements

                        // A successful reply without elements counts as an error, and fans keeps
                        // its previous value.
                        if (elements != null) {

                            L.d(TAG, "count = " + elements.count)

                            val fansList = arrayListOf<UserProfile>()

                            val userList = elements.list
                            // A null or empty userList gives an empty fansList. That is still a
                            // success, and it is still cached when cacheData is true.
                            if (!userList.isNullOrEmpty()) {

                                for (user in userList) {

                                    // No entry is skipped here, unlike in the artist and list
                                    // mappers, so a user with a null userId is kept. Only the
                                    // first five fields come from the reply. Positions six to nine
                                    // and eleven are null, and the tenth, which loadUserProfile
                                    // fills from isOfficialAccount, is false.
                                    fansList.add(

                                        UserProfile(
                                            user.userId,
                                            user.userName,
                                            user.nickName,
                                            user.aboutMe,
                                            user.headPic,
                                            null,
                                            null,
                                            null,
                                            null,
                                            false,
                                            null
                                        )
                                    )
                                }
                            }

                            // The field is assigned before the callback runs, so a getFans call
                            // made from inside onSuccess with fetchFromCache true already finds
                            // the new list.
                            if (cacheData) {

                                fans = fansList
                            }

                            L.d(TAG, "fans is from server")
                            callback.onSuccess(fansList)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<GetFansResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    /**
     * Follows the same flow as loadFans, except that entries without an ID are dropped before
     * anything is cached.
     */
    private fun loadFollowedArtists(cacheData: Boolean, request: GetFollowedArtistsRequest, callback: ProfileRepository.GetFollowedArtistsCallback) {

        L.d(TAG, "request = " + request)

        apiService.getFollowedArtists(request.id, request.map).enqueue(object :
            Callback<GetFollowedArtistsResponse> {
            override fun onResponse(
                call: Call<GetFollowedArtistsResponse>,
                response: Response<GetFollowedArtistsResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess()) {

                        val elements = body.elements

                        if (elements != null) {

                            val artistList = arrayListOf<FollowedArtist>()

                            val data = elements.list
                            if (!data.isNullOrEmpty()) {

                                for (artist in data) {

                                    // Example: IDs x, null and y give the two-item list [x, y].
                                    // The !! below relies on this check.
                                    if (!artist.id.isNullOrEmpty()) {

                                        artistList.add(

                                            FollowedArtist(
                                                artist.id!!,
                                                artist.name,
                                                artist.picture
                                            )
                                        )
                                    }
                                }
                            }

                            // Filtered entries are never cached, so the cached list and the list
                            // passed to onSuccess are the same object.
                            if (cacheData) {

                                followedArtists = artistList
                            }

                            L.d(TAG, "followed artists is from server")
                            callback.onSuccess(artistList)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<GetFollowedArtistsResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    /**
     * Uses the same mapping as loadFans but writes to followedUsers. No entry is filtered, even
     * one without a userId.
     */
    private fun loadFollowedUsers(cacheData: Boolean, request: GetFollowedUsersRequest, callback: ProfileRepository.GetFollowedUsersCallback) {

        L.d(TAG, "request = " + request)

        apiService.getFollowedUsers(request.id, request.map).enqueue(object : Callback<GetFollowedUsersResponse> {

            override fun onResponse(call: Call<GetFollowedUsersResponse>, response: Response<GetFollowedUsersResponse>) {
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess()) {

                        val elements = body.elements

                        if (elements != null) {

                            L.d(TAG, "count = " + elements.count)

                            val followedUserList = arrayListOf<UserProfile>()

                            val userList = elements.list
                            if (!userList.isNullOrEmpty()) {

                                for (user in userList) {

                                    followedUserList.add(

                                        UserProfile(
                                            user.userId,
                                            user.userName,
                                            user.nickName,
                                            user.aboutMe,
                                            user.headPic,
                                            null,
                                            null,
                                            null,
                                            null,
                                            false,
                                            null
                                        )
                                    )
                                }
                            }

                            if (cacheData) {

                                // This overwrites any earlier cached list, and the callback below
                                // receives the same instance.
                                followedUsers = followedUserList
                            }

                            L.d(TAG, "followed users is from server")
                            callback.onSuccess(followedUserList)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<GetFollowedUsersResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    /**
     * There is no cacheData parameter. The detail is rebuilt from each reply and never stored.
     */
    private fun loadSharedMusicListDetail(request: GetSharedMusicListDetailRequest, callback: ProfileRepository.GetSharedMusicListDetailCallback) {

        L.d(TAG, "request = " + request)

        // request.id must be non-null. Otherwise the !! throws NullPointerException here, before
        // any call is queued, and callback is never invoked.
        apiService.getSharedMusicListDetail(request.id!!, request.map).enqueue(object :
            Callback<GetSharedMusicListDetailResponse> {
            override fun onResponse(
                call: Call<GetSharedMusicListDetailResponse>,
                response: Response<GetSharedMusicListDetailResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess()) {

                        val element = body.elements
                        // A missing elements object is reported as an error with the body's result
                        // code.
                        if (element != null) {

                            val songs = element.songs
                            val tags = element.listTags

                            // Songs with a null or empty songid are skipped. All other songs keep
                            // their fields as sent, nulls included.
                            var sharedMusicSongs = arrayListOf<SharedMusicSong>()

                            if (songs != null) {

                                for (song in songs) {

                                    if (!song.songid.isNullOrEmpty()) {

                                        L.d("SongList: name = ${song.songName}")

                                        sharedMusicSongs.add(SharedMusicSong(song.songid, song.songName, song.singerid, song.singerName, song.singerPic, song.cdid, song.cdName, song.cdpic_l, song.cdpic_m, song.playtime))
                                    }
                                }
                            }

                            // Only tags with a non-empty listTagid are kept. A null listTagName
                            // becomes an empty string.
                            var sharedMusicListTags = arrayListOf<SharedMusicListTags>()

                            if (tags != null) {

                                for (tag in tags) {

                                    if (!tag.listTagid.isNullOrEmpty()) {

                                        L.d("list tag id: ${tag.listTagid}")

                                        sharedMusicListTags.add(SharedMusicListTags(tag.listTagid ?: "", tag.listTagName ?: ""))
                                    }
                                }
                            }

                            // Each nullable scalar gets a default: strings become empty and
                            // listSongCount becomes 0. Example: a reply with listName null,
                            // listSongCount null and two songs, one with an empty songid, yields
                            // an empty name, count 0 and one song. The count comes from the reply,
                            // not from the size of the song list.
                            val sharedMusicListDetail = SharedMusicListDetail(element.listID ?: "", element.listSongCount
                                ?: 0, element.listName ?: "", element.listPic
                                ?: "", element.listDesc ?: "", sharedMusicListTags, element.listUrlw
                                ?: "", element.listUrlm ?: "", sharedMusicSongs)

                            L.d(TAG, "shared music list detail is from server")
                            callback.onSuccess(sharedMusicListDetail)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<GetSharedMusicListDetailResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    /**
     * Reads elements.lists, not list. Entries need a non-empty ID, and a null songCount becomes 0.
     */
    private fun loadSharedMusicLists(cacheData: Boolean, request: GetSharedMusicListsRequest, callback: ProfileRepository.GetSharedMusicListsCallback) {

        L.d(TAG, "request = " + request)

        apiService.getSharedMusicLists(request.id, request.map).enqueue(object :
            Callback<GetSharedMusicListsResponse> {
            override fun onResponse(
                call: Call<GetSharedMusicListsResponse>,
                response: Response<GetSharedMusicListsResponse>
            ) {
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess()) {

                        val elements = body.elements

                        if (elements != null) {

                            val sharedMusicListList = arrayListOf<SharedMusicList>()

                            val data = elements.lists
                            if (!data.isNullOrEmpty()) {

                                for (list in data) {

                                    if (!list.id.isNullOrEmpty()) {

                                        // Example: id L1 with songCount null becomes
                                        // SharedMusicList(L1, name, picture, 0). name and picture
                                        // can stay null.
                                        sharedMusicListList.add(

                                            SharedMusicList(
                                                list.id!!,
                                                list.name,
                                                list.picture,
                                                list.songCount ?: 0
                                            )
                                        )
                                    }
                                }
                            }

                            if (cacheData) {

                                // Assigned before onSuccess, so the cached list and the delivered
                                // list are the same object.
                                sharedMusicLists = sharedMusicListList
                            }

                            L.d(TAG, "shared music lists is from server")
                            callback.onSuccess(sharedMusicListList)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            override fun onFailure(call: Call<GetSharedMusicListsResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }

    /**
     * The only loader that maps a single object rather than a list. It fills all eleven
     * UserProfile positions from the reply.
     */
    private fun loadUserProfile(cacheData: Boolean, request: GetUserProfileRequest, callback: ProfileRepository.GetUserProfileCallback) {

        L.d(TAG, "request = " + request)

        apiService.getUserProfile(request.id, request.map).enqueue(object :
            Callback<GetUserProfileResponse> {
            override fun onResponse(
                call: Call<GetUserProfileResponse>,
                response: Response<GetUserProfileResponse>
            ) {
                L.p()
                if (response.isSuccessful) {

                    val body = response.body()
                    if (body != null && body.isSuccess()) {

                        val data = body.elements

                        // Null elements are reported as an error with the body's result code, and
                        // the cached profile stays as it was.
                        if (data != null) {

                            // isOfficialAccount is turned into a Boolean: 1 gives true, and any
                            // other value, including 0, 2 or null, gives false.
                            val user = UserProfile(
                                data.userId,
                                data.userName,
                                data.nickName,
                                data.aboutMe,
                                data.headPic,
                                data.backgroundPic,
                                data.singerId,
                                data.authorId,
                                data.authorTag,
                                if (data.isOfficialAccount == 1) true else false,
                                data.memberStatus
                            )

                            // The profile is cached before onSuccess, as in the list loaders.
                            if (cacheData) {

                                userProfile = user
                            }

                            L.d(TAG, "user profile is from server")
                            callback.onSuccess(user)

                        } else {

                            callback.onError(body.result?.code, body.result?.desc)
                        }
                    } else {

                        callback.onError(body?.result?.code, body?.result?.desc)
                    }
                } else {

                    callback.onError(null, null)
                }
            }

            // A transport failure gives (null, null) and leaves userProfile unchanged.
            override fun onFailure(call: Call<GetUserProfileResponse>, t: Throwable) {

                L.d(TAG, t.message.toString())

                callback.onError(null, null)
            }
        })
    }


    //-------------------------------------------------------------------------------------------------------------------------------
    // Static methods for singleton pattern
    //-------------------------------------------------------------------------------------------------------------------------------
    companion object {

        /**
         * This is the simple class name, ProfileRepositoryImpl.
         */
        private val TAG = ProfileRepositoryImpl::class.java.simpleName

        @Volatile
        private var instance: ProfileRepositoryImpl? = null

        /**
         * Uses double-checked locking. The outer check skips the lock once the instance exists,
         * and the inner check inside synchronized stops two threads that both saw null from each
         * creating an instance. apiService is used only when the instance is first created; later
         * calls return the existing instance and ignore the argument.
         */
        @JvmStatic
        fun getInstance(apiService: UxApiService): ProfileRepositoryImpl {

            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ProfileRepositoryImpl(apiService)
                    }
                }
            }

            // The !! holds because instance was set above or on an earlier call, and nothing in
            // this class sets it back to null.
            return instance!!
        }
    }
}
