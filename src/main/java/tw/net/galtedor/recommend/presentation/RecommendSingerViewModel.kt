/*
 * Loads artists from one of two sources, the recommendation list or a keyword search, and
 * publishes them as rows of three, alongside a loading flag, messages and an account-expired
 * signal. Each request first checks the network, sets loading, and clears it in doFinally whatever
 * the outcome. Its disposable goes into one CompositeDisposable that onCleared clears. Rows are
 * rebuilt from scratch each time, with artists already in selectedItemList marked as picked, so
 * picks survive switching between recommendations and search. clearSingerData resets all of this
 * for the next visit.
 */
package tw.net.galtedor.recommend.presentation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.data.model.GetUserProfileRequest
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.recommend.domain.RecommendSearchRepository
import tw.net.galtedor.recommend.domain.RecommendSingerRepository
import tw.net.galtedor.recommend.domain.model.RecommendSearchResultContent.SingerRowContent
import tw.net.galtedor.recommend.domain.model.RecommendSinger
import tw.net.galtedor.v10.aac.SingleLiveEvent

/**
 * Shared by the pick-your-artists dialog and its selection detail: the recommended or searched
 * artists in rows of three, the artists picked so far and the follow request.
 */
class RecommendSingerViewModel(
    application: Application,
    private val recommendSingerRepository: RecommendSingerRepository,
    private val recommendSearchRepository: RecommendSearchRepository,
    private val profileRepository: ProfileRepository
) : AndroidViewModel(application) {

    /** Artists picked so far; the adapters add and remove in place. */
    val selectedItemList = ArrayList<RecommendSinger>()

    /** The last search text; empty while the recommended list shows. */
    var searchKey = ""

    /**
     * Private so only this class replaces the rows; screens read recommendSingerLiveData.
     */
    private val recommendSinger = MutableLiveData<List<SingerRowContent>>()
    val recommendSingerLiveData: LiveData<List<SingerRowContent>>
        get() = recommendSinger

    /** A load that failed; its text replaces the list. */
    val recommendSingerMsg = SingleLiveEvent<String>()

    /**
     * Written with postValue, so the profile callback may run on any thread.
     */
    val profileData = MutableLiveData<UserProfile>()

    /**
     * Set true before each request and false in that request's doFinally, on the main thread.
     */
    private val loading = MutableLiveData<Boolean>()
    /**
     * followMessage carries the success text with the followed names; accountError only signals,
     * and its value carries nothing.
     */
    private val followMessage = SingleLiveEvent<String>()
    private val accountError = SingleLiveEvent<Any>()
    private val disposables = CompositeDisposable()

    fun isLoading(): LiveData<Boolean> = loading

    fun followSingerMsg(): LiveData<String> = followMessage

    fun isAccountError(): LiveData<Any> = accountError

    fun getRecommendSinger() {
        L.p()
        // Without a network, the message is shown and neither a request nor the loading state
        // starts.
        if (!checkNetwork()) return
        loading.value = true
        disposables.add(recommendSingerRepository.getRecommendSinger()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ response ->
                when {
                    // A missing dataList yields an empty list, so zero rows replace the old ones.
                    response.isSuccess() -> showSingers(response.elements?.dataList.orEmpty().map {
                        toRecommendSinger(it.singerId, it.singerName, it.singerPic)
                    })
                    // "10": the login has expired
                    response.result?.code == "10" -> accountError.value = Any()
                    else -> recommendSingerMsg.value = response.result?.showMessage
                        ?: getApplication<Application>().getString(R.string.data_error_msg)
                }
            }, { onFailure(it) }))
    }

    fun getSearchSinger(key: String) {
        L.d(TAG, "key = $key")
        if (!checkNetwork()) return
        loading.value = true
        // Unlike getRecommendSinger, every response is shown as rows; there is no result-code
        // check.
        disposables.add(recommendSearchRepository.searchSinger(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ response ->
                showSingers(response.singerList.orEmpty().map {
                    // Search results use the album cover as the artist picture.
                    toRecommendSinger(it.singerId, it.singerName, it.albumCoverPic)
                })
            }, { onFailure(it) }))
    }

    /**
     * Follows every artist in the list at once. Success reports how many were followed.
     */
    fun followSinger(singerList: List<RecommendSinger>) {
        L.d(TAG, "size = ${singerList.size}")
        // An empty pick list returns before the network check, so it shows no message.
        if (singerList.isEmpty() || !checkNetwork()) return
        // Names are captured before the request; picks A and B become "A、B" in the success toast.
        val names = singerList.joinToString("、") { it.name ?: "" }
        loading.value = true
        // Passes a copy of the list, so the caller's list can change afterwards without touching
        // this request.
        disposables.add(recommendSingerRepository.followSinger(ArrayList(singerList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ response ->
                when {
                    response.isSuccess() -> followMessage.value =
                        getApplication<Application>().getString(R.string.follow_success_toast, names)
                    // Same expired-login code as the recommendation load; other failures reuse the
                    // list's message event.
                    response.result?.code == "10" -> accountError.value = Any()
                    else -> recommendSingerMsg.value = response.result?.showMessage
                        ?: getApplication<Application>().getString(R.string.data_error_msg)
                }
            }, { onFailure(it) }))
    }

    fun fetchUserProfile(userId: String) {
        // Only success updates profileData; errors are just logged.
        profileRepository.getUserProfile(false, false, GetUserProfileRequest(userId), object :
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
     * Forgets the search, the picks and the rows, so the next visit starts from the recommended
     * list.
     */
    fun clearSingerData() {
        searchKey = ""
        selectedItemList.clear()
        // Sets an empty list, so observers receive zero rows rather than keeping the old ones.
        recommendSinger.value = emptyList()
    }

    override fun onCleared() {
        // Disposes pending requests, so no callback writes LiveData after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    private fun checkNetwork(): Boolean {
        val available = NetworkUtil.isNetworkAvailable(getApplication())
        if (!available) {
            recommendSingerMsg.value = getApplication<Application>().getString(R.string.network_not_available)
        }
        return available
    }

    private fun onFailure(throwable: Throwable) {
        // Any error from the Single ends here with the generic data error text.
        L.w(throwable.toString())
        recommendSingerMsg.value = getApplication<Application>().getString(R.string.data_error_msg)
    }

    /** A picked artist shows as picked wherever it appears again. */
    private fun toRecommendSinger(id: String?, name: String?, pic: String?) = RecommendSinger().apply {
        this.id = id ?: ""
        this.name = name ?: ""
        this.picPath = pic ?: ""
        // contains uses RecommendSinger's equals, so what counts as the same artist is decided
        // there.
        isSelected = selectedItemList.contains(this)
    }

    private fun showSingers(singers: List<RecommendSinger>) {
        // Seven artists give rows of 3, 3 and 1; zero artists give no rows.
        recommendSinger.value = singers.chunked(3).map { SingerRowContent(it) }
    }

    companion object {
        private val TAG = RecommendSingerViewModel::class.java.simpleName
    }
}
