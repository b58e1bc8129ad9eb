/*
 * Backs the profile pages: once init stores the shown user's id and decides whether it belongs to
 * the logged-in user, it loads that user's profile, followed artists, followed users, fans and
 * shared music lists through ProfileRepository, and follow state through FollowRepository. Each
 * request posts a busy flag, then one of these into LiveData the pages observe: data, an
 * empty-state or error message, a toast, or forceLogoutEvent for result code 03 or 11. Editing the
 * own profile runs an info update and an image upload side by side and joins them in finishUpdate
 * through shared flags. Follow changes are also broadcast as sticky EventBus events.
 */
package tw.net.galtedor.profile.presentation

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.palette.graphics.Palette
import coil.Coil
import com.garlavio.ezpeerplus.v4.R
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.removeCache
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
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.profile.domain.model.FollowedArtist
import tw.net.galtedor.profile.domain.model.RecommendedArtist
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.api.follow.CheckUserFollowStatusRequest
import tw.net.galtedor.v10.api.follow.FollowRepository
import tw.net.galtedor.v10.api.follow.FollowRequest
import tw.net.galtedor.v10.api.follow.StopFollowRequest
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.my.shared.domain.SharedMusicListDetail
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.CommonUtil

/**
 * The two repositories are injected. The Application serves as the AndroidViewModel base and also
 * supplies the context used for string resources and the image loader. Every LiveData below is
 * private and mutable, and is exposed read-only through the getters and is-properties that follow.
 */
class ProfileViewModel(
    application: Application,
    private val profileRepository: ProfileRepository,
    private val followRepository: FollowRepository
) : AndroidViewModel(application) {

    /**
     * Holds the application context, not an Activity, so keeping it for the ViewModel's whole life
     * keeps no screen alive; the annotation silences lint's static-field-leak check on this stored
     * Context.
     */
    @SuppressLint("StaticFieldLeak")
    private val context = application.applicationContext

    /**
     * Last loaded profile. It is also read back synchronously by updateMyProfile,
     * notifyFollowStatusChanged, reloadArtistFollowStatus and the upload callback, and it is null
     * until the first successful load.
     */
    private val profileData = MutableLiveData<UserProfile>()
    /**
     * Color picked from the profile background image. It is null when there is no image URL, when
     * the download fails, when no wanted swatch exists, or when the profile load fails.
     */
    private val profileColor = MutableLiveData<Int?>()
    private val closeEditEvent = SingleLiveEvent<Any?>()
    /**
     * True or false after a follow check or follow change; null when the check itself fails.
     */
    private val followStatus = MutableLiveData<Boolean?>()

    private val artistData = MutableLiveData<List<FollowedArtist>>()
    private val recommendedArtistData = MutableLiveData<List<RecommendedArtist>>()
    /**
     * Signals the page to redraw the recommended list after an artist's isFollow flag was flipped
     * in place.
     */
    private val refreshRecommendedEvent = SingleLiveEvent<Any?>()
    /**
     * Empty-state or error text for the artist tab, posted instead of data; it also carries the
     * recommended-artist tip when the own followed list and the recommendations are both empty.
     */
    private val artistMessage = MutableLiveData<String>()

    private val sharedMusicListData = MutableLiveData<List<SharedMusicList>>()
    private val sharedMusicListMessage = MutableLiveData<String>()

    private val followedUserData = MutableLiveData<List<UserProfile>>()
    private val followedUserMessage = MutableLiveData<String>()

    private val fanData = MutableLiveData<List<UserProfile>>()
    private val fanMessage = MutableLiveData<String>()

    /**
     * Detail of one shared list, posted by getSharedMusicListDetail, which also runs after a song
     * sort succeeds.
     */
    private val sharedMusicListDetailData = SingleLiveEvent<SharedMusicListDetail>()
    private val closeSortSongEvent = SingleLiveEvent<Any?>()
    private val deleteSharedMusicListEvent = SingleLiveEvent<Any?>()
    private val deleteSongEvent = SingleLiveEvent<Any?>()

    /**
     * There are three separate busy flags: profileLoading covers the profile header and following
     * or unfollowing the shown user; dialogLoading covers the edit-profile flow; loading covers
     * the lists, shared-list edits and artist follows.
     */
    private val profileLoading = SingleLiveEvent<Boolean>()
    private val dialogLoading = SingleLiveEvent<Boolean>()
    private val loading = SingleLiveEvent<Boolean>()
    private val toast = SingleLiveEvent<String>()
    /**
     * Posted without a value whenever a repository reports result code 03 or 11, or when
     * finishUpdate sees a logout flag.
     */
    private val forceLogoutEvent = SingleLiveEvent<Any?>()

    fun closeEditPage(): LiveData<Any?> = closeEditEvent
    fun closeSortSongPage(): LiveData<Any?> = closeSortSongEvent
    fun deleteSharedMusicListSuccess(): LiveData<Any?> = deleteSharedMusicListEvent
    fun forceLogout(): LiveData<Any?> = forceLogoutEvent

    fun getArtistData(): LiveData<List<FollowedArtist>> = artistData
    fun getArtistMessage(): LiveData<String> = artistMessage
    fun getFanData(): LiveData<List<UserProfile>> = fanData
    fun getFanMessage(): LiveData<String> = fanMessage
    fun getFollowedUserData(): LiveData<List<UserProfile>> = followedUserData
    fun getFollowedUserMessage(): LiveData<String> = followedUserMessage
    fun getProfileColor(): LiveData<Int?> = profileColor
    fun getProfileData(): LiveData<UserProfile> = profileData
    fun getRecommendedArtistData(): LiveData<List<RecommendedArtist>> = recommendedArtistData
    fun getSharedMusicListData(): LiveData<List<SharedMusicList>> = sharedMusicListData
    fun getSharedMusicListDetailData(): LiveData<SharedMusicListDetail> = sharedMusicListDetailData
    fun getSharedMusicListMessage(): LiveData<String> = sharedMusicListMessage
    fun getToast(): LiveData<String> = toast

    val isDeleteSongSuccess: LiveData<Any?>
        get() = deleteSongEvent
    val isDialogLoading: LiveData<Boolean>
        get() = dialogLoading
    val isFollow: LiveData<Boolean?>
        get() = followStatus
    /**
     * Turns true only in init and never goes back to false.
     */
    val isInitialized: Boolean
        get() = initialized
    val isLoading: LiveData<Boolean>
        get() = loading
    /**
     * Also true before init, because myProfile starts as true; with userId still empty, any loader
     * called that early posts its unknown_error message instead of requesting.
     */
    val isMyProfile: Boolean
        get() = myProfile
    val isProfileLoading: LiveData<Boolean>
        get() = profileLoading

    fun refreshRecommendedArtist(): LiveData<Any?> = refreshRecommendedEvent

    private var initialized = false

    /**
     * Readable from outside, assignable only inside this class; it stays null until the first
     * successful shared-list load.
     */
    var sharedLists: List<SharedMusicList>? = null
        private set

    /**
     * Net number of recommended-artist follows minus unfollows since reloadDataByCheckCollectCount
     * last found it positive; it can go negative.
     */
    private var collectCount: Int = 0


    //---- Update Profile ----
    private var updateInfoFinished = false
    /**
     * Shared state for the two halves of updateMyProfile. Each half sets its success flag before
     * its finished flag and then calls finishUpdate, which acts only once both finished flags are
     * true. invalidTextInput records result code 02 from the info update and is cleared when a
     * failure toast is built.
     */
    private var updateInfoSuccess = false
    private var invalidTextInput = false
    private var uploadImageFinished = false
    private var uploadImageSuccess = false
    //--------------------------------

    private var userId: String = ""
    /**
     * Starts as true; init sets it by comparing userId with the logged-in user's userID.
     */
    private var myProfile = true

    //---- Force Logout ----
    private var infoLogout = false
    /**
     * Set when either half of the profile update ends with result code 03 or 11. infoLogout is
     * only ever set to true, while imageLogout is overwritten on each upload error. Both are
     * cleared only on finishUpdate's logout path.
     */
    private var imageLogout = false
    //----------------------

    fun checkFollowStatus() {
        L.p()
        // Unlike getFollowStatus, this does not skip the own profile; it asks the follow
        // repository whether the logged-in user follows userId.
        if (userId.isNotEmpty()) {
            val request = CheckUserFollowStatusRequest(userId, UserManager.getUser())
            followRepository.checkUserFollowStatus(
                request,
                object : FollowRepository.CheckUserFollowStatusCallback {
                    override fun onError(message: String?) {
                        L.w(message)
                        // A failed check posts null, which observers see as different from the
                        // false posted after a successful unfollow.
                        followStatus.postValue(null)
                    }

                    override fun onSuccess(isFollow: Boolean) {
                        followStatus.postValue(isFollow)
                    }

                }
            )
        } else {
            L.w("user id is empty, get follow status fail")
        }
    }

    /**
     * Removes a shared list on the server. On success, the removed listID is handed to
     * deleteSharedMusicListSuccess observers; the lists are not reloaded here.
     */
    fun deleteSharedMusicList(listID: String) {
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = DeleteSharedMusicListRequest(listID, userId)
            profileRepository.deleteSharedMusicList(
                request,
                object : ProfileRepository.DeleteSharedMusicListCallback {
                    override fun onSuccess() {
                        loading.postValue(false)
                        // Set on the main thread, where the callback runs, so two results close
                        // together each reach the page.
                        deleteSharedMusicListEvent.value = listID
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        loading.postValue(false)
                        // Result codes 03 and 11 end the session through forceLogoutEvent instead
                        // of a toast; every other failure shows the same fixed toast text.
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            val errorMessage =
                                context.getString(R.string.update_shared_music_list_fail)
                            L.w(errorMessage)
                            toast.postValue(errorMessage)
                        }
                    }
                })

        } else {
            L.w("user id is empty, delete shared music list detail fail")
            val errorMessage = context.getString(R.string.update_shared_music_list_fail)
            toast.postValue(errorMessage)
        }
    }

    // Reports the result once both the info update and the image upload have finished.
    private fun finishUpdate() {
        L.d(
            TAG,
            "updateInfoFinish = $updateInfoFinished, uploadImageFinish = $uploadImageFinished"
        )
        // Returns after logging while either half is still running. When both halves were started,
        // the first to finish only logs, and the second one's call does the reporting; when one
        // half was preset as finished, the single call reports at once.
        if (updateInfoFinished && uploadImageFinished) {
            L.d(
                TAG,
                "updateInfoSuccess = $updateInfoSuccess, uploadImageSuccess = $uploadImageSuccess"
            )
            L.d(
                TAG,
                "infoLogout = $infoLogout, imageLogout = $imageLogout"
            )

            // Logout outranks everything: if either half reported 03 or 11, there is no reload, no
            // toast and no close, only the logout event.
            if (!infoLogout && !imageLogout) {
                // If at least one half succeeded, the profile is re-read with fetchFromCache
                // false, cacheData true and errors silenced, and a sticky MyProfileChangeEvent is
                // posted on the default EventBus.
                if (updateInfoSuccess || uploadImageSuccess) {
                    loadUserProfile(fetchFromCache = false, cacheData = true, showError = false)
                    EventBus.getDefault().postSticky(Event.MyProfileChangeEvent())
                }

                // The edit page closes only when both halves succeeded. Example: only the nickname
                // changed, so updateMyProfile preset the image flags to success; if the info
                // update then fails with 02, the uploadImageSuccess branch shows
                // invalid_text_input_msg rather than update_profile_info_fail.
                if (updateInfoSuccess && uploadImageSuccess) {
                    closeEditEvent.postValue(null)
                } else {
                    // The info was saved but the image upload failed; this is the only branch
                    // whose toast names the image.
                    if (updateInfoSuccess) {
                        toast.postValue(context.getString(R.string.upload_profile_image_fail))
                    } else if (uploadImageSuccess) {
                        var message = context.getString(R.string.update_profile_info_fail)
                        if (invalidTextInput) {
                            message = context.getString(R.string.invalid_text_input_msg)
                        }
                        invalidTextInput = false
                        toast.postValue(message)
                    } else {
                        var message = context.getString(R.string.update_profile_fail)
                        if (invalidTextInput) {
                            message = context.getString(R.string.invalid_text_input_msg)
                        }
                        invalidTextInput = false
                        toast.postValue(message)
                    }
                }

                dialogLoading.postValue(false)

            } else {
                // The logout flags are reset here, before the event, so a later edit does not
                // start with them set.
                infoLogout = false
                imageLogout = false
                dialogLoading.postValue(false)
                forceLogoutEvent.postValue(null)
            }
        }
    }

    /**
     * Downloads the image off the main thread with anko's doAsync, then lets Palette pick a color;
     * a null or empty URL, or a failed download, posts null instead.
     */
    fun loadProfileColor(imageURL: String?) {
        L.d(TAG, "imageURL = $imageURL")
        if (imageURL != null && imageURL.isNotEmpty()) {
            doAsync {
                val bitmap = CommonUtil.getBitmapFromURL(imageURL)
                if (bitmap != null) {
                    // maximumColorCount(16) caps how many colors Palette quantizes the bitmap
                    // into; the listener form of generate runs the analysis asynchronously and
                    // calls back with the palette.
                    Palette.from(bitmap).maximumColorCount(16).generate { palette ->
                        applyPaletteColor(palette)
                    }
                } else {
                    profileColor.postValue(null)
                }
            }
        } else {
            profileColor.postValue(null)
        }
    }

    /**
     * Takes the first swatch present in the order dark vibrant, dark muted, vibrant; when none
     * exists, or palette is null, null is posted and the page gets no color.
     */
    private fun applyPaletteColor(palette: Palette?) {
        var color: Int? = palette?.darkVibrantSwatch?.rgb
        L.d(TAG, "dark vibrant color = $color")
        if (color == null) {
            color = palette?.darkMutedSwatch?.rgb
            L.d(TAG, "dark muted color = $color")
            if (color == null) {
                color = palette?.vibrantSwatch?.rgb
                L.d(TAG, "vibrant color = $color")
            }
        }
        profileColor.postValue(color)
    }

    /**
     * Follows a recommended artist using the type string singer. On success it flips the artist's
     * isFollow, requests a redraw and counts the change for reloadDataByCheckCollectCount.
     */
    fun followRecommendArtist(artist: RecommendedArtist) {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = FollowRequest(artist.id, "singer", UserManager.getUser())
            followRepository.follow(request, object : FollowRepository.FollowCallback {
                override fun onError(message: String?) {
                    loading.postValue(false)
                    L.w(message)
                    toast.postValue(context.getString(R.string.collect_artist_fail_msg))
                }

                override fun onSuccess() {
                    loading.postValue(false)
                    // Mutates the passed RecommendedArtist object rather than posting a new list,
                    // so only refreshRecommendedEvent tells observers that something changed.
                    artist.isFollow = !artist.isFollow
                    refreshRecommendedEvent.postValue(null)
                    collectCount++
                }
            })
        } else {
            L.w("user id is empty, follow artist fail")
            toast.postValue(context.getString(R.string.collect_artist_fail_msg))
        }
    }

    /**
     * Follows the shown profile using the type string user. On success it sets followStatus to
     * true and calls notifyFollowStatusChanged, which also reloads this profile's fans from the
     * network.
     */
    fun followUser() {
        L.p()
        if (userId.isNotEmpty()) {
            profileLoading.postValue(true)
            val request = FollowRequest(userId, "user", UserManager.getUser())
            followRepository.follow(request, object : FollowRepository.FollowCallback {
                override fun onError(message: String?) {
                    profileLoading.postValue(false)
                    L.w(message)
                    toast.postValue(context.getString(R.string.follow_user_fail_msg))
                }

                override fun onSuccess() {
                    profileLoading.postValue(false)
                    followStatus.postValue(true)
                    notifyFollowStatusChanged()
                }
            })
        } else {
            L.w("user id is empty, follow user fail")
            toast.postValue(context.getString(R.string.follow_user_fail_msg))
        }
    }

    /**
     * Called directly, or from loadFollowedArtists when the own followed list is empty. An empty
     * result posts a tip text to artistMessage instead of an empty list, so recommendedArtistData
     * keeps its previous value.
     */
    fun loadRecommendedArtists() {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = GetRecommendedArtistsRequest(userId)
            profileRepository.getRecommendedArtists(
                request,
                object : ProfileRepository.GetRecommendedArtistsCallback {
                    override fun onSuccess(data: List<RecommendedArtist>) {
                        loading.postValue(false)
                        if (data.isEmpty()) {
                            artistMessage.postValue(context.getString(R.string.recommended_artist_tip))
                        } else {
                            recommendedArtistData.postValue(data)
                        }
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            artistMessage.postValue(context.getString(R.string.profile_network_error_msg))
                        }
                    }
                })
        } else {
            L.w("user id is empty, get recommended artist fail")
            artistMessage.postValue(context.getString(R.string.unknown_error))
        }
    }

    /**
     * The get* entry points read from the cache only for the own profile; another user's data is
     * always requested with fetchFromCache false.
     */
    fun getFans() {
        L.p()
        loadFans(fetchFromCache = myProfile)
    }

    /**
     * A no-op on the own profile; otherwise checkFollowStatus does the work.
     */
    fun getFollowStatus() {
        if (!myProfile) {
            checkFollowStatus()
        }
    }

    fun getFollowedArtists() {
        L.p()
        loadFollowedArtists(fetchFromCache = myProfile)
    }

    fun getFollowedUsers() {
        L.p()
        loadFollowedUsers(fetchFromCache = myProfile)
    }

    /**
     * userId must be set even though the request carries only listID. Success posts the detail;
     * errors lead either to force logout or to a toast.
     */
    fun getSharedMusicListDetail(listID: String) {
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = GetSharedMusicListDetailRequest(listID)
            profileRepository.getSharedMusicListDetail(
                request,
                object : ProfileRepository.GetSharedMusicListDetailCallback {
                    override fun onSuccess(data: SharedMusicListDetail) {
                        loading.postValue(false)
                        sharedMusicListDetailData.postValue(data)
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            val errorMessage =
                                context.getString(R.string.get_shared_music_list_fail)
                            L.w(errorMessage)
                            toast.postValue(errorMessage)
                        }
                    }
                })
        } else {
            L.w("user id is empty, get shared music list detail fail")
            toast.postValue(context.getString(R.string.get_shared_music_list_fail))
        }
    }

    fun getSharedMusicLists() {
        L.p()
        loadSharedMusicLists(fetchFromCache = myProfile)
    }

    /**
     * For the own profile, both fetchFromCache and cacheData are passed as true; for anyone else,
     * both are false.
     */
    fun getUserProfile() {
        L.p()
        loadUserProfile(fetchFromCache = myProfile, cacheData = myProfile)
    }

    /**
     * Must be called before any loader: a null id becomes the empty string, and every request
     * method then stops at its userId check. myProfile is true only when the id equals the
     * logged-in user's userID.
     */
    fun init(id: String?) {
        L.p()
        this.userId = id ?: ""
        myProfile = this.userId == UserManager.getUser().userID
        L.i(TAG, "is my profile = $myProfile")
        initialized = true
    }

    /**
     * Passes both fetchFromCache and myProfile to the repository. An empty list becomes a message
     * worded for the own or another's profile, and fanData keeps its previous value.
     */
    fun loadFans(fetchFromCache: Boolean) {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = GetFansRequest(userId)
            profileRepository.getFans(
                fetchFromCache, myProfile, request,
                object : ProfileRepository.GetFansCallback {
                    override fun onSuccess(data: List<UserProfile>) {
                        loading.postValue(false)
                        if (data.isEmpty()) {
                            val message = if (myProfile)
                                context.getString(R.string.empty_fan_msg)
                            else
                                context.getString(R.string.others_empty_fan_msg)
                            fanMessage.postValue(message)
                        } else {
                            fanData.postValue(data)
                        }
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            fanMessage.postValue(context.getString(R.string.profile_network_error_msg))
                        }
                    }
                })
        } else {
            L.w("user id empty, get fan fail")
            fanMessage.postValue(context.getString(R.string.unknown_error))
        }
    }

    fun loadFollowedArtists(fetchFromCache: Boolean) {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = GetFollowedArtistsRequest(userId)
            profileRepository.getFollowedArtists(
                fetchFromCache, myProfile, request,
                object : ProfileRepository.GetFollowedArtistsCallback {
                    // Empty results split by owner. The own profile falls through to
                    // loadRecommendedArtists, which raises loading again right after it was
                    // cleared; another user's profile gets others_empty_artist_msg.
                    override fun onSuccess(data: List<FollowedArtist>) {
                        loading.postValue(false)
                        if (myProfile) {
                            if (data.isEmpty()) {
                                loadRecommendedArtists()
                            } else {
                                artistData.postValue(data)
                            }
                        } else {
                            if (data.isEmpty()) {
                                artistMessage.postValue(context.getString(R.string.others_empty_artist_msg))
                            } else {
                                artistData.postValue(data)
                            }
                        }
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            artistMessage.postValue(context.getString(R.string.profile_network_error_msg))
                        }
                    }
                })
        } else {
            L.w("user id is empty, get followed artist fail")
            artistMessage.postValue(context.getString(R.string.unknown_error))
        }
    }

    /**
     * Same pattern as loadFans, with followed users and their own empty-state texts.
     */
    fun loadFollowedUsers(fetchFromCache: Boolean) {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = GetFollowedUsersRequest(userId)
            profileRepository.getFollowedUsers(
                fetchFromCache, myProfile, request,
                object : ProfileRepository.GetFollowedUsersCallback {
                    override fun onSuccess(data: List<UserProfile>) {
                        loading.postValue(false)
                        if (data.isEmpty()) {
                            val message = if (myProfile)
                                context.getString(R.string.empty_followed_user_msg)
                            else
                                context.getString(R.string.others_empty_followed_user_msg)
                            followedUserMessage.postValue(message)
                        } else {
                            followedUserData.postValue(data)
                        }
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            followedUserMessage.postValue(context.getString(R.string.profile_network_error_msg))
                        }
                    }
                })
        } else {
            L.w("user id is empty, get followed user fail")
            followedUserMessage.postValue(context.getString(R.string.unknown_error))
        }
    }

    fun loadSharedMusicLists(fetchFromCache: Boolean) {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = GetSharedMusicListsRequest(userId)
            profileRepository.getSharedMusicLists(
                fetchFromCache, myProfile, request,
                object : ProfileRepository.GetSharedMusicListsCallback {
                    override fun onSuccess(data: List<SharedMusicList>) {
                        loading.postValue(false)
                        L.d(TAG, "list.size = ${data.size}")
                        // Assigned before the empty check, so after an empty result sharedLists
                        // holds an empty list while sharedMusicListData keeps its old value.
                        sharedLists = data
                        if (data.isEmpty()) {
                            val message = if (myProfile)
                                context.getString(R.string.empty_shared_music_list_msg)
                            else
                                context.getString(R.string.others_empty_shared_music_list_msg)
                            sharedMusicListMessage.postValue(message)
                        } else {
                            sharedMusicListData.postValue(data)
                        }
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else {
                            sharedMusicListMessage.postValue(context.getString(R.string.profile_network_error_msg))
                        }
                    }
                })
        } else {
            L.w("user id is empty, get shared music list fail")
            sharedMusicListMessage.postValue(context.getString(R.string.unknown_error))
        }
    }

    /**
     * showError false suppresses only the failure toasts; force logout still fires. The follow
     * check starts right after the request is issued, without waiting for the profile.
     */
    fun loadUserProfile(
        fetchFromCache: Boolean, cacheData: Boolean, showError: Boolean = true
    ) {
        L.p()
        if (userId.isNotEmpty()) {
            profileLoading.postValue(true)
            val request = GetUserProfileRequest(userId)
            profileRepository.getUserProfile(
                fetchFromCache, cacheData, request,
                object : ProfileRepository.GetUserProfileCallback {
                    override fun onSuccess(data: UserProfile) {
                        L.d(TAG, "profile = $data")
                        // Blank nickname or about-me fields are filled with default texts on the
                        // returned object itself before it is posted, so the later comparison in
                        // updateMyProfile sees those defaults.
                        if (data.nickName.isNullOrEmpty()) {
                            data.nickName = context.getString(R.string.default_nick_name)
                        }
                        if (data.aboutMe.isNullOrEmpty()) {
                            data.aboutMe = context.getString(R.string.default_about_me)
                        }
                        // Color extraction starts before the profile is posted and finishes on its
                        // own, so the color may reach observers before or after the profile data.
                        loadProfileColor(data.backgroundPic)
                        profileData.postValue(data)
                        profileLoading.postValue(false)
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        // A failed load also resets profileColor to null, alongside ending the
                        // loading flag.
                        profileColor.postValue(null)
                        profileLoading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else if (showError) {
                            toast.postValue(context.getString(R.string.get_profile_fail_msg))
                        }
                    }
                })
            getFollowStatus()
        } else {
            L.w("user id is empty, get user profile fail")
            if (showError) {
                toast.postValue(context.getString(R.string.get_profile_fail_msg))
            }
        }
    }

    /**
     * Posts a sticky FollowStatusChangeEvent carrying whether the shown profile is an artist,
     * using true when no profile is loaded or isArtist is null, then re-reads fans without the
     * cache.
     */
    fun notifyFollowStatusChanged() {
        val artist = profileData.value?.isArtist
        L.d(TAG, "is artist = $artist")
        EventBus.getDefault().postSticky(Event.FollowStatusChangeEvent(artist ?: true))
        loadFans(fetchFromCache = false)
    }

    /**
     * First half of updateMyProfile. Every outcome, including an empty userId, marks the info half
     * finished and calls finishUpdate, so the join never waits forever on this half.
     */
    private fun updateProfileInfo(nickName: String, aboutMe: String) {
        L.p()
        if (userId.isNotEmpty()) {
            val request = UpdateUserProfileRequest(userId, nickName, aboutMe)
            profileRepository.updateUserProfile(
                request,
                object : ProfileRepository.UpdateUserProfileCallback {
                    override fun onSuccess() {
                        updateInfoSuccess = true
                        updateInfoFinished = true
                        finishUpdate()
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        L.w("resultCode = $resultCode, message = $message")
                        updateInfoSuccess = false
                        // 02 flags invalid text for finishUpdate's message, and 03 or 11 requests
                        // logout; any other code only counts as failure.
                        when (resultCode) {
                            "02" -> {
                                invalidTextInput = true
                            }
                            "03",
                            "11" -> {
                                infoLogout = true
                            }
                        }
                        updateInfoFinished = true
                        finishUpdate()
                    }
                })
        } else {
            updateInfoSuccess = false
            updateInfoFinished = true
            finishUpdate()
        }
    }

    /**
     * Second half of updateMyProfile. Either path may be empty; only non-empty paths are converted
     * to Base64, and an empty one goes into the request as null.
     */
    private fun uploadProfilePic(photoImgPath: String, backgroundImgPath: String) {
        L.p()
        if (userId.isNotEmpty()) {
            // Written inside the background block and read later in the upload callback to decide
            // which cached images to drop.
            var photoChanged = false
            var backgroundChanged = false
            doAsync {
                var photoBase64: String? = null
                var backgroundBase64: String? = null

                if (photoImgPath.isNotEmpty()) {
                    photoChanged = true
                    photoBase64 = CommonUtil.convertImageToBase64(photoImgPath, 500)
                    // A failed conversion reports through uiThread, so finishUpdate runs on the
                    // main thread, then returns from the doAsync block and skips the upload; a
                    // failed photo also skips the background conversion.
                    if (photoBase64.isNullOrEmpty()) {
                        uiThread {
                            L.w("profile photo convert fail")
                            uploadImageSuccess = false
                            uploadImageFinished = true
                            finishUpdate()
                        }
                        return@doAsync
                    }
                }

                if (backgroundImgPath.isNotEmpty()) {
                    backgroundChanged = true
                    backgroundBase64 = CommonUtil.convertImageToBase64(backgroundImgPath, 500)
                    if (backgroundBase64.isNullOrEmpty()) {
                        uiThread {
                            L.w("profile background convert fail")
                            uploadImageSuccess = false
                            uploadImageFinished = true
                            finishUpdate()
                        }
                        return@doAsync
                    }
                }

                val request =
                    UploadUserProfilePicRequest(userId, photoBase64, backgroundBase64)
                profileRepository.uploadUserProfilePic(
                    request,
                    object : ProfileRepository.UploadUserProfilePicCallback {
                        override fun onSuccess() {
                            uploadImageSuccess = true
                            uploadImageFinished = true
                            val profile = profileData.value

                            if (photoChanged) {
                                // The strings passed to removeCache are built from the currently
                                // loaded profile's URLs, read before finishUpdate triggers the
                                // profile reload.
                                Coil.imageLoader(context).removeCache("${profile?.photo}")
                            }

                            if (backgroundChanged) {
                                Coil.imageLoader(context).removeCache("${profile?.backgroundPic}")
                            }

                            finishUpdate()
                        }

                        override fun onError(resultCode: String?, message: String?) {
                            uploadImageSuccess = false
                            // Assigned rather than only set, so an error with any other result
                            // code clears imageLogout.
                            imageLogout = "03" == resultCode || "11" == resultCode
                            uploadImageFinished = true
                            finishUpdate()
                            L.w(message)
                        }
                    })

            }
        } else {
            uploadImageSuccess = false
            uploadImageFinished = true
            finishUpdate()
        }
    }

    /**
     * Checks follow status unless the loaded profile is known not to be an artist: != false holds
     * for both null and true, so a missing profile or a null isArtist still triggers the check.
     */
    fun reloadArtistFollowStatus() {
        L.p()
        if (profileData.value?.isArtist != false) {
            checkFollowStatus()
        }
    }

    /**
     * Posts a sticky FollowStatusChangeEvent(true) only when follows outnumbered unfollows.
     * Example: following two artists and unfollowing one gives 1, so the event fires and the count
     * resets; following one and unfollowing one gives 0 and nothing happens. A negative count is
     * left as it is.
     */
    fun reloadDataByCheckCollectCount() {
        L.d(TAG, "collectCount = $collectCount")
        if (collectCount > 0) {
            EventBus.getDefault().postSticky(Event.FollowStatusChangeEvent(true))
            collectCount = 0
        }
    }

    /**
     * The reload* methods act only on the own profile and always skip the cache.
     */
    fun reloadMyFollowedArtists() {
        L.p()
        if (myProfile) {
            loadFollowedArtists(fetchFromCache = false)
        }
    }

    fun reloadMyFollowedUsers() {
        L.p()
        if (myProfile) {
            loadFollowedUsers(fetchFromCache = false)
        }
    }

    fun reloadMySharedMusicLists() {
        L.p()
        if (myProfile) {
            loadSharedMusicLists(fetchFromCache = false)
        }
    }


    /**
     * Mirror of followRecommendArtist using stopFollow; on success it flips isFollow again and
     * lowers collectCount.
     */
    fun stopFollowRecommendArtist(artist: RecommendedArtist) {
        L.p()
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = StopFollowRequest(artist.id, "singer", UserManager.getUser())
            followRepository.stopFollow(request, object : FollowRepository.StopFollowCallback {
                override fun onError(message: String?) {
                    loading.postValue(false)
                    L.w(message)
                    toast.postValue(context.getString(R.string.cancel_collect_artist_fail_msg))
                }

                override fun onSuccess() {
                    loading.postValue(false)
                    artist.isFollow = !artist.isFollow
                    refreshRecommendedEvent.postValue(null)
                    collectCount--
                }
            })
        } else {
            L.w("user id is empty, follow artist fail")
            toast.postValue(context.getString(R.string.cancel_collect_artist_fail_msg))
        }
    }

    /**
     * Mirror of followUser: on success it posts false and runs notifyFollowStatusChanged.
     */
    fun stopFollowUser() {
        L.p()
        if (userId.isNotEmpty()) {
            profileLoading.postValue(true)
            val request = StopFollowRequest(userId, "user", UserManager.getUser())
            followRepository.stopFollow(request, object : FollowRepository.StopFollowCallback {
                override fun onError(message: String?) {
                    profileLoading.postValue(false)
                    L.w(message)
                    toast.postValue(context.getString(R.string.un_follow_user_fail_msg))
                }

                override fun onSuccess() {
                    profileLoading.postValue(false)
                    followStatus.postValue(false)
                    notifyFollowStatusChanged()
                }
            })
        } else {
            L.w("user id is empty, stop follow user fail")
            toast.postValue(context.getString(R.string.un_follow_user_fail_msg))
        }
    }

    fun updateMyProfile(
        nickName: String,
        aboutMe: String,
        photoImgPath: String,
        backgroundImgPath: String
    ) {
        L.d(
            TAG,
            "nick name = $nickName, about me = $aboutMe, photo image path = $photoImgPath, background image path = $backgroundImgPath"
        )
        L.d(TAG, "${profileData.value}")

        // Each check toasts and returns before dialogLoading is raised: an empty nickname, a
        // nickname longer than 20 UTF-16 chars, or an about-me longer than 44.
        if (nickName.isNullOrEmpty()) {
            toast.postValue(context.getString(R.string.please_input_nick_name))
            return
        }

        if (nickName.length > 20) {
            toast.postValue(context.getString(R.string.nick_name_word_count_limit_msg))
            return
        }

        if (aboutMe.length > 44) {
            toast.postValue(context.getString(R.string.about_me_word_count_limit_msg))
            return
        }

        dialogLoading.postValue(true)
        // Resetting all four flags before starting keeps a previous edit's results from satisfying
        // finishUpdate's join.
        updateInfoSuccess = false
        updateInfoFinished = false
        uploadImageSuccess = false
        uploadImageFinished = false
        var isInfoChanged = true
        var isImageChanged = true

        val oldInfo = profileData.value
        // With no loaded profile, both comparisons fail, because nickName is non-empty here, so
        // the info counts as changed.
        if (oldInfo?.nickName == nickName && oldInfo?.aboutMe == aboutMe) {
            isInfoChanged = false
        }

        if (photoImgPath.isNullOrEmpty() && backgroundImgPath.isNullOrEmpty()) {
            isImageChanged = false
        }

        // A half that is not needed is marked finished and successful up front, so finishUpdate
        // completes as soon as the other half does. Example: with only a new photo path, the info
        // flags are preset and only uploadProfilePic runs. With nothing changed, the page simply
        // closes.
        if (isInfoChanged && isImageChanged) {
            updateProfileInfo(nickName, aboutMe)
            uploadProfilePic(photoImgPath, backgroundImgPath)
        } else if (isInfoChanged) {
            uploadImageSuccess = true
            uploadImageFinished = true
            updateProfileInfo(nickName, aboutMe)
        } else if (isImageChanged) {
            updateInfoSuccess = true
            updateInfoFinished = true
            uploadProfilePic(photoImgPath, backgroundImgPath)
        } else {
            closeEditEvent.postValue(null)
            dialogLoading.postValue(false)
        }

    }

    /**
     * act is compared with the same strings as UPDATE_SORT_SONG and UPDATE_DELETE_SONG, and any
     * other value only logs on success; the nullable fields go into UpdateSharedMusicListRequest
     * unchanged.
     */
    fun updateSharedMusicList(
        act: String,
        listID: String,
        listPic: String?,
        listName: String?,
        listIntro: String?,
        listTagID: String?,
        songIds: String?
    ) {
        if (userId.isNotEmpty()) {
            loading.postValue(true)
            val request = UpdateSharedMusicListRequest(
                listID, userId, listPic, listName, listIntro, listTagID, songIds
            )
            profileRepository.updateSharedMusicList(
                request,
                object : ProfileRepository.UpdateSharedMusicListCallback {
                    override fun onSuccess() {
                        loading.postValue(false)
                        when (act) {
                            "SORT_SONG" -> {
                                closeSortSongEvent.postValue(null)
                                // After a sort, the detail is fetched again, which posts a fresh
                                // sharedMusicListDetailData.
                                getSharedMusicListDetail(listID)
                            }
                            "DELETE_SONG" -> {
                                deleteSongEvent.postValue(null)
                            }
                            else -> {
                                L.w("unknown update action")
                            }
                        }
                    }

                    override fun onError(resultCode: String?, message: String?) {
                        loading.postValue(false)
                        if ("03" == resultCode || "11" == resultCode) {
                            L.d(TAG, "do force logout")
                            forceLogoutEvent.postValue(null)
                        } else if (!message.isNullOrEmpty()) {
                            toast.postValue(message)
                        } else {
                            val errorMessage = if ("06" == resultCode) {
                                context.getString(R.string.edit_song_count_limit_msg)
                            } else {
                                context.getString(R.string.update_shared_music_list_fail)
                            }
                            L.w(errorMessage)
                            toast.postValue(errorMessage)
                        }
                    }

                })
        } else {
            L.w("user id is empty, update shared music list detail fail")
            val errorMessage = context.getString(R.string.update_shared_music_list_fail)
            toast.postValue(errorMessage)
        }
    }

    companion object {
        /**
         * Values for updateSharedMusicList's act parameter.
         */
        const val UPDATE_DELETE_SONG = "DELETE_SONG"
        const val UPDATE_SORT_SONG = "SORT_SONG"
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = ProfileViewModel::class.java.simpleName
    }

}
