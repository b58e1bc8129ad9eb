/*
 * Pages one topic's channel list for the Paging library. loadInitial requests page 1, and
 * loadAfter requests the given key plus one. Both call getChannelTopic on the IO scheduler and map
 * each returned item into a Channel, using blank strings for missing fields. Outcomes are posted
 * to LiveData fields: initial and topicName for the first page, pageFailed for later pages. A
 * failed load stores a closure in retry, which retryAllFailed runs once on the executor.
 */
package tw.net.galtedor.podcast.data

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.NetworkStates
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService
import java.util.concurrent.Executor

class ThemeChannelDataSource(
    val apiService: PodcastApiService,
    val topicId: String,
    private val executor: Executor
) : PageKeyedDataSource<Int, Channel>() {
    /**
     * Receives LOADED or an error state for every loadAfter response; postValue is used because
     * the response arrives on an IO thread.
     */
    val pageFailed = MutableLiveData<NetworkStates>()

    val initial = MutableLiveData<NetworkStates>()
    /**
     * Holds only the most recent failed load, since each failure overwrites it; a later success
     * leaves it as it was.
     */
    var retry: (() -> Any)? = null

    /**
     * True from subscription of the first-page request until it finishes or fails; loadAfter never
     * sets it.
     */
    val loading = MutableLiveData<Boolean>()

    val topicName = MutableLiveData<String>()

    val count = MutableLiveData<String>()

    /**
     * Left empty because loadInitial hands back a null previous key, so pages are only appended.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Channel>
    ) {
    }

    @SuppressLint("CheckResult")
    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Channel>
    ) {
        // The key is the page loaded last. After the first page the key is 1, so this requests
        // page 2 and passes 2 on as the next key, and the following call asks for page 3.
        val currentPage = params.key
        val nextPage = currentPage + 1
        L.d("currentPage:$currentPage, nextPage:$nextPage")
        val commonMap = RetrofitHelper.getCommonMap()
        commonMap["page"] = nextPage.toString()
        apiService.getChannelTopic(topicId, commonMap).subscribeOn(Schedulers.io())
            .subscribe({ getPodcastThemeChannelResponse ->

                val getPodcastThemeChannelData = getPodcastThemeChannelResponse.elements
                val isSuccess = getPodcastThemeChannelResponse.isSuccess
                if (isSuccess) {
                    val channelList = mutableListOf<Channel>()
                    // A null elements or null channelList still counts as success and delivers an
                    // empty page.
                    if (getPodcastThemeChannelData != null) {
                        getPodcastThemeChannelData.channelList?.forEach {
                            channelList.add(
                                Channel(
                                    it.channelId ?: "", it.channelName ?: "",
                                ).apply {
                                    picLarge = it.channelPicLarge ?: ""
                                    picMedium = it.channelPicMedium ?: ""
                                    picSmall = it.channelPicSmall ?: ""
                                    updateFrequency = it.channelCycle ?: ""
                                })
                        }
                    }
                    postPageFailedState(NetworkStates.LOADED)
                    // The requested page number becomes the key for the following loadAfter.
                    callback.onResult(channelList, nextPage)

                } else {
                    val errors = getPodcastThemeChannelResponse.result?.showMessage ?: ""
                    val errorsCode = getPodcastThemeChannelResponse.result?.code ?: ""
                    postPageFailedState(NetworkStates.error(errors, errorsCode))
                    // Captures the same params and callback, so a retry repeats the same page
                    // request and delivers into the same callback.
                    retry = {
                        loadAfter(params, callback)
                    }

                }
            }) {
                L.e("api fail")
                // Errors thrown by the request are posted with an empty message and code, unlike
                // server-reported failures.
                postPageFailedState(NetworkStates.error("", ""))
                // A retry is stored when the request throws or when the server reports
                // failure.
                retry = {
                    loadAfter(params, callback)
                }
            }
    }

    @SuppressLint("CheckResult")
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Channel>
    ) {
        val commonMap = RetrofitHelper.getCommonMap()
        commonMap["page"] = "1"
        apiService.getChannelTopic(topicId, commonMap).subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loading.postValue(true)
            }.doFinally {
                loading.postValue(false)
            }
            .subscribe({ getPodcastThemeChannelResponse ->

                val getPodcastThemeChannelData = getPodcastThemeChannelResponse.elements
                val isSuccess = getPodcastThemeChannelResponse.isSuccess
                if (isSuccess) {
                    val channelList = mutableListOf<Channel>()

                    if (getPodcastThemeChannelData != null) {
                        getPodcastThemeChannelData.channelList?.forEach {
                            channelList.add(
                                Channel(
                                    it.channelId ?: "", it.channelName ?: "",
                                ).apply {
                                    picLarge = it.channelPicLarge ?: ""
                                    picMedium = it.channelPicMedium ?: ""
                                    picSmall = it.channelPicSmall ?: ""
                                    updateFrequency = it.channelCycle ?: ""
                                })
                        }

                    }
                    // The topic name comes from the response body and is blank when elements is
                    // null.
                    postInitialState(NetworkStates.LOADED, getPodcastThemeChannelData?.topicName ?: "")
                    // No previous key and a next key of 1, so the first loadAfter asks for page 2.
                    callback.onResult(channelList, null, 1)
                } else {
                    val errors = getPodcastThemeChannelResponse.result?.showMessage ?: ""
                    val errorsCode = getPodcastThemeChannelResponse.result?.code ?: ""
                    postInitialState(NetworkStates.error(errors, errorsCode), "")
                    retry = {
                        loadInitial(params, callback)
                    }

                }
            }) {
                L.e("api fail")
                postInitialState(NetworkStates.error("", ""), "")
                retry = {
                    loadInitial(params, callback)
                }
            }
    }


    /**
     * Reads and clears the stored closure before scheduling it, so a second call does nothing
     * until the retried load fails again and stores a new closure.
     */
    fun retryAllFailed() {
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            executor.execute {
                it.invoke()
            }
        }
    }

    /**
     * Posts both values together, so an error also resets topicName to blank.
     */
    private fun postInitialState(state: NetworkStates, topicNameText: String) {
        initial.postValue(state)
        topicName.postValue(topicNameText)
    }

    private fun postPageFailedState(state: NetworkStates) {
        pageFailed.postValue(state)
    }


}
