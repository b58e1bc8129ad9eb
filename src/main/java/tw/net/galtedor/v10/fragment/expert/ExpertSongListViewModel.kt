/*
 * Holds the state for the expert song-list screen: getUserSongListDetailRequest loads one list
 * through the repository and spreads the response into header, song, name, cover and id LiveData
 * plus one-shot events chosen by the result code. fetchUserProfile fills profileData separately
 * through the profile callback. clearExpertData resets the state directly, while request results
 * arrive later through postValue, so a clear made during a request can be overwritten by that
 * request's posts.
 */
package tw.net.galtedor.v10.fragment.expert

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.profile.data.model.GetUserProfileRequest
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.recommend.domain.model.SongListHeader
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.my.shared.data.model.RequestBaseFactory
import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse
import tw.net.galtedor.v10.`object`.SongItem

class ExpertSongListViewModel(
        application: Application,
        private val expertSongListRepository: ExpertSongListRepository,
        private val profileRepository: ProfileRepository
) : BaseViewModel(application) {

    /**
     * Plain flag with no observers; within this class only clearExpertData resets it to false.
     */
    var isContentExpand = false
    /**
     * Receives each response that carries a result code, and an empty response on failure or
     * clear, so observers still hear back when the request fails.
     */
    val userSongListDetailLiveData = SingleLiveEvent<UserSongListDetailResponse>()
    private val _userSongList = MutableLiveData<ArrayList<SongItem>>()
    val userSongList: LiveData<ArrayList<SongItem>> get() = _userSongList
    private val _userSongListName = MutableLiveData<String>()
    val userSongListName: LiveData<String> get() = _userSongListName
    private val _songListCoverImg = MutableLiveData<String>()
    val songListCoverImg: LiveData<String> get() = _songListCoverImg
    private val _songListId = MutableLiveData<String>()
    val songListId: LiveData<String> get() = _songListId
    private val _headerContent = MutableLiveData<SongListHeader>()
    val headerContent: LiveData<SongListHeader> get() = _headerContent
    val profileData = MutableLiveData<UserProfile>()
    private val showIntroductionView = MutableLiveData<Boolean>()
    val isShowIntroductionView: LiveData<Boolean> get() = showIntroductionView

    // for show messages
    private val showErrorMsgData = SingleLiveEvent<String>()
    private val listDeletedMsgData = SingleLiveEvent<String>()

    // expert account status
    private val expertSongListAccountError = SingleLiveEvent<Any>()
    val isExpertSongListAccountError: LiveData<Any> get() = expertSongListAccountError

    fun showErrorMsg(): LiveData<String> = showErrorMsgData

    fun listDeletedMsg(): LiveData<String> = listDeletedMsgData

    /**
     * Uses setValue, so it must run on the main thread; it blanks the header and sends an empty
     * response through the detail event, while _songListId keeps its last value.
     */
    fun clearExpertData() {
        _userSongList.value = ArrayList()
        _userSongListName.value = ""
        _headerContent.value = SongListHeader(null, "", "", "")
        _songListCoverImg.value = ""
        showIntroductionView.value = false
        profileData.value = null
        isContentExpand = false
        userSongListDetailLiveData.value = UserSongListDetailResponse()
    }

    /**
     * The success callback updates profileData through postValue; errors are only logged and leave
     * profileData as it was.
     */
    fun fetchUserProfile(id: String) {
        val getUserProfileRequest = GetUserProfileRequest(id)
        profileRepository.getUserProfile(false, false, getUserProfileRequest, object :
            ProfileRepository.GetUserProfileCallback {
            override fun onSuccess(userProfile: UserProfile) {
                profileData.postValue(userProfile)
            }

            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")
            }
        })

    }

    /**
     * The returned disposable is handed to bind with this view model rather than kept, hence the
     * CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    fun getUserSongListDetailRequest(listId: String) {
        val dataMap = HashMap<String, String>()
        RequestBaseFactory.InitReuest.buildMapQuery(dataMap)
        // The request runs on the io scheduler, the loading toggle is applied on the main thread,
        // and the handlers run on the computation scheduler, which is why every update below uses
        // postValue.
        expertSongListRepository
            .getUserSongListDetail(listId, dataMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .observeOn(Schedulers.computation())
            .subscribe(
                { response: UserSongListDetailResponse ->
                    val code = response.result?.code ?: return@subscribe
                    // Past the result-code check, elements can still be null; each header field
                    // then falls back to an empty string.
                    val elements = response.elements

                    // the header is posted even when the response carries no elements
                    val header = SongListHeader(null, "", "", "")
                    header.userId = elements?.userid ?: ""
                    var introductionStr = elements?.description ?: ""
                    header.introduction = introductionStr
                    // Each tag name is prefixed with a space and a hash, so the tags pop and jazz
                    // give " #pop #jazz", leading space included.
                    var tagsStr = ""
                    (elements?.list_tags ?: listOf()).map { tag ->
                        tag.list_tagname
                    }.forEach { tagName ->
                        tagsStr += " #$tagName"
                    }
                    header.tags = tagsStr

                    _headerContent.postValue(header)
                    // An empty description with no tags hides the introduction; either one being
                    // non-empty shows it.
                    showIntroductionView.postValue(introductionStr.isNotEmpty() || tagsStr.isNotEmpty())
                    userSongListDetailLiveData.postValue(response)

                    // Only 00 fills the song-list fields; every other code leaves them as they
                    // were and posts a message or an account event instead.
                    when (code) {
                        "00" -> {
                            // A success code with null elements posts nothing further.
                            elements?.let {
                                val themeSongContentItem = ExpertSongContentItemFactory.getThemeSongContentItem(it)
                                // The songs come from the factory's conversion, so a null song
                                // list arrives here as an empty list.
                                _userSongList.postValue(themeSongContentItem.themeSongContentList)
                                _userSongListName.postValue(it.listname)
                                _songListCoverImg.postValue(it.listpic)
                                _songListId.postValue(it.listid)
                            }
                        }
                        "02" -> {
                            // Codes 02, 106, 107, 06 and 99 each map to their own string resource
                            // on the shared error event.
                            showErrorMsgData.postValue(context.getString(R.string.invalid_text_input_msg))
                        }
                        "106" -> {
                            showErrorMsgData.postValue(context.getString(R.string.max_song_list_size))
                        }
                        "104" -> {
                            // the song list is deleted
                            listDeletedMsgData.postValue(context.getString(R.string.song_list_is_deleted))
                        }
                        "107" -> {
                            showErrorMsgData.postValue(context.getString(R.string.shared_music_list_song_count_limit_msg))
                        }
                        "06" -> {
                            showErrorMsgData.postValue(context.getString(R.string.edit_song_count_limit_msg))
                        }
                        "99" -> {
                            showErrorMsgData.postValue(context.getString(R.string.system_error))
                        }
                        "03",
                        "11" -> {
                            expertSongListAccountError.postValue(Any())
                        }
                        else -> {
                            // Any code not listed above gets the generic HTTP error message.
                            showErrorMsgData.postValue(context.getString(R.string.http_show_error_msg))
                        }
                    }
                },
                { _: Throwable ->
                    userSongListDetailLiveData.postValue(UserSongListDetailResponse())
                }
            )
            .bind(this)
    }
}
