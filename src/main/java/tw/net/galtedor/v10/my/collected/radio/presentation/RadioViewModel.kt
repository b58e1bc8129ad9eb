/*
 * Loads the user's collected radios through RadioRepository, keeps the full set in radioList and
 * publishes a filtered view of it in list. The filter uses the stored category and query. Delete
 * and upload requests run on the io scheduler, are observed on the main thread and wrapped by
 * toggleLoading, and are bound to this model. On success, delete and upload change radioList and
 * re-run the filter. Failures surface as toast text. An invalid-session result raises
 * isInvalidSession.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garlavio.ezpeerplus.v4.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.my.collected.radio.data.GetMyRadiosResponse
import tw.net.galtedor.v10.my.collected.radio.data.UpdateMyRadioResponse
import tw.net.galtedor.v10.my.collected.radio.data.UploadMyRadiosResponse
import tw.net.galtedor.v10.my.collected.radio.domain.RadioRepository
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.utils.StringUtil

class RadioViewModel(
    application: Application,
    private val repository: RadioRepository
) : BaseViewModel(application) {

    companion object {
        private val TAG = RadioViewModel::class.java.simpleName
        /**
         * Matched against response.result in getMyRadios, and only when isSuccess is false.
         */
        const val INVALID_SESSION = "10"
    }

    private val toastEvent = SingleLiveEvent<String>()
    val toast: LiveData<String> get() = toastEvent

    private val radioListData = MutableLiveData<List<Radio>>()
    val list: LiveData<List<Radio>> get() = radioListData

    private val invalidSessionEvent = SingleLiveEvent<Boolean>()
    val isInvalidSession: LiveData<Boolean> get() = invalidSessionEvent

    private val deleteSuccessEvent = SingleLiveEvent<Boolean>()
    val isDeleteSuccess: LiveData<Boolean> get() = deleteSuccessEvent

    private val sortSuccessEvent = SingleLiveEvent<Boolean>()
    val isSortSuccess: LiveData<Boolean> get() = sortSuccessEvent

    /**
     * Full, unfiltered list from the last successful load or upload; null before that, so
     * filtering does nothing until then.
     */
    var radioList: ArrayList<Radio>? = null
        private set

    /**
     * Null means no category filter. Setting it does not refilter; call doFilter afterwards.
     */
    private var category: String? = null
    /**
     * Last non-null query given to doFilter.
     */
    var query: String? = null
        private set

    fun setCategory(category: String?) {
        this.category = category
    }

    /**
     * On a successful response, removes the given radios from radioList, refilters and posts true.
     * An unsuccessful HTTP status, a missing or failed body, or an error all post the fail toast
     * and false.
     */
    fun deleteMyRadios(deleteList: List<Radio>) {
        L.p()
        repository.deleteMyRadios(deleteList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribeWith(object :
                DisposableSingleObserver<Response<UpdateMyRadioResponse>?>() {

                override fun onSuccess(resp: Response<UpdateMyRadioResponse>) {
                    if (resp.isSuccessful) {
                        val response = resp.body()
                        if (null != response && response.isSuccess()) {
                            L.d(TAG, "before delete size = ${radioList?.size}")
                            // Removes every element of radioList found in the set built from
                            // deleteList. If radioList is null, nothing is removed.
                            radioList?.removeAll(deleteList.toSet())
                            L.d(TAG, "after delete size = ${radioList?.size}")
                            // Reapplies the stored category and query so list no longer shows the
                            // deleted items.
                            doFilter()
                            deleteSuccessEvent.value = true
                        } else {
                            toastEvent.value = getContext().getString(R.string.delete_radio_fail)
                            deleteSuccessEvent.value = false
                        }
                    } else {
                        toastEvent.value = getContext().getString(R.string.delete_radio_fail)
                        deleteSuccessEvent.value = false
                    }
                }

                override fun onError(e: Throwable) {
                    L.e(e.message)
                    toastEvent.value = getContext().getString(R.string.delete_radio_fail)
                    deleteSuccessEvent.value = false
                }

            }).bind(this)
    }

    /**
     * A null argument keeps the previous query, so calling it with no argument cannot clear a
     * query; pass "" for that. For example, doFilter("ab") then doFilter() still filters by "ab",
     * while doFilter("") shows everything in the category.
     */
    fun doFilter(queryString: String? = null) {
        L.p()
        query = queryString ?: query
        radioList?.let { filterRadios(it, category, query) }
    }

    fun getMyRadios() {
        L.p()
        repository.getMyRadios()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribeWith(object :
                DisposableSingleObserver<Response<GetMyRadiosResponse>?>() {

                override fun onSuccess(resp: Response<GetMyRadiosResponse>) {
                    if (resp.isSuccessful) {
                        val response = resp.body()
                        if (null != response) {
                            if (response.isSuccess) {
                                val radioList = ArrayList<Radio>().apply {
                                    response.list?.forEach {
                                        // Any type other than "singer" or "album", including null,
                                        // is treated as "song".
                                        val type = when (it.type) {
                                            "singer" -> "singer"
                                            "album" -> "album"
                                            else -> "song"
                                        }
                                        this.add(
                                            Radio(
                                                it.id, it.name, type, it.songName,
                                                it.albumName, it.singerName, it.picSmall, it.picLarge, false, true
                                            )
                                        )
                                    }
                                }

                                // Qualified with this@RadioViewModel because the local radioList
                                // shadows the property; the whole stored list is replaced.
                                this@RadioViewModel.radioList = radioList

                                filterRadios(radioList, category, query)

                            } else if (INVALID_SESSION == response.result) {
                                invalidSessionEvent.value = true
                            } else {
                                // Shows the server's desc when it is non-empty, otherwise the
                                // generic API error text.
                                toastEvent.value = response.desc.run {
                                    if (this.isNullOrEmpty()) (getContext().getString(R.string.radio_api_error)) else {
                                        this
                                    }
                                }
                            }
                        } else {
                            toastEvent.value = getContext().getString(R.string.radio_api_error)
                        }

                    } else {
                        toastEvent.value = getContext().getString(R.string.radio_api_error)
                    }
                }

                override fun onError(e: Throwable) {
                    L.e(e.message)
                    toastEvent.value = getContext().getString(R.string.radio_api_error)
                }
            }).bind(this)
    }

    /**
     * Works on its arguments, not the stored fields. With input [singer, album, song] and category
     * "album", only the album item passes. If nothing passes, hasData becomes false and an empty
     * list is posted. Otherwise an empty query posts the category matches, and a non-empty query
     * keeps only names containing it, ignoring case. hasData reflects the category matches, so a
     * query matching nothing posts an empty list while hasData stays true.
     */
    fun filterRadios(radioList: List<Radio>, category: String?, query: String?) {
        L.p()
        hasData = radioList.isNotEmpty()
        radioListData.value = if (hasData) {
            ArrayList<Radio>().run {
                radioList.forEach {
                    if (null == category || category == it.type) {
                        this.add(it)
                    }
                }

                if (this.isEmpty()) {
                    hasData = false
                    ArrayList()
                } else if (query.isNullOrEmpty()) this else {
                    this.filter { StringUtil.containsIgnoreCase(it.name, query) }
                }
            }

        } else ArrayList()
    }

    /**
     * On success the given list becomes radioList and is refiltered, and true is posted to
     * isSortSuccess. Failures only show the sort-fail toast and post no false value.
     */
    fun uploadMyRadios(list: ArrayList<Radio>) {
        L.p()
        repository.uploadMyRadios(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribeWith(object :
                DisposableSingleObserver<Response<UploadMyRadiosResponse>?>() {

                override fun onSuccess(resp: Response<UploadMyRadiosResponse>) {
                    if (resp.isSuccessful) {

                        val response = resp.body()
                        if (null != response && response.isSuccess()) {
                            // Stores the passed list object itself, so later deletes remove items
                            // from that same list.
                            radioList = list
                            doFilter()
                            sortSuccessEvent.value = true
                        } else {
                            toastEvent.value = getContext().getString(R.string.sort_radio_fail)
                        }

                    } else {
                        toastEvent.value = getContext().getString(R.string.sort_radio_fail)
                    }
                }

                override fun onError(e: Throwable) {
                    L.e(e.message)
                    toastEvent.value = getContext().getString(R.string.sort_radio_fail)
                }
            }).bind(this)
    }

    /**
     * Written only by filterRadios.
     */
    var hasData = false
        private set
}
