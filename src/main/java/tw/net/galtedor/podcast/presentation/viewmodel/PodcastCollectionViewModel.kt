/*
 * Loads the user's favorite episodes and exposes them to observers as a list of Episode objects.
 * getCollectionsList runs a single chain: the request subscribes on the io scheduler, loading is
 * toggled on the main thread, and the mapping runs on the computation scheduler. On success each
 * raw entry is turned into an Episode, and the result replaces the shared
 * PodcastDataHelper.collectEpisodeList before it is posted to collectionList. A response that is
 * not successful, or an error in the chain, posts a text message to collectionsListMsg instead.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.GetFavoriteListResponse
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.api.ApiDefine
import com.garlavio.ezpeerplus.v4.R

open class PodcastCollectionViewModel(
    application: Application,
    private val repository: PodcastHomePageRepository,
    private val podcastPageRefreshRepository: PodcastPageRefreshRepository
) : BaseViewModel(application) {

    /**
     * Written only by getCollectionsList, from a background thread, so it is always set through
     * postValue.
     */
    private val _collectionList: MutableLiveData<List<Episode>> = MutableLiveData()
    val collectionList: LiveData<List<Episode>>
        get() = _collectionList

    /**
     * Carries the text shown when the favorites request fails or its response is not successful.
     */
    private val _collectionsListMsg: SingleLiveEvent<String> = SingleLiveEvent()
    val collectionsListMsg: LiveData<String>
        get() = _collectionsListMsg

    /**
     * Each call starts a new request, and the subscription is tied to this view model through
     * bind.
     */
    fun getCollectionsList() {


        // The first observeOn puts toggleLoading on the main thread; the second moves the mapping
        // below it onto the computation scheduler, which is why results are posted rather than
        // set.
        repository.getFavoriteList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .observeOn(Schedulers.computation())
            .subscribe({ response: GetFavoriteListResponse ->
                    val list = response.elements
                    // If elements or favoriteEpsList is null, tmpList stays empty, and the shared
                    // list is still cleared and an empty list posted.
                    if (response.isSuccess()) {
                        val tmpList: MutableList<Episode> = java.util.ArrayList()
                        list?.favoriteEpsList?.let { pl ->
                            for (c in pl) {
                                // Missing text fields become empty strings, so Episode never
                                // receives null for them.
                                val epId = c.epId ?: ""
                                val epName = c.epName ?: ""
                                val epPicLarge = c.epPicLarge ?: ""
                                val epPicMedium = c.epPicMedium ?: ""
                                val epPicSmall = c.epPicSmall ?: ""
                                // A null or blank openDate becomes 0L; any other value is parsed
                                // as it stands, so "  " gives 0L.
                                val openDate =
                                    if (c.openDate == null || c.openDate!!.trim()
                                            .isEmpty()) {
                                        0L
                                    } else {
                                        c.openDate!!.toLong()
                                    }
                                // A null, blank or "0" duration is looked up through
                                // getEpisodeDurationNonSuspend, which runs on this thread.
                                // Otherwise the value is read as seconds, so "90" becomes 90000
                                // ms.
                                val durationS = if (c.durationS == null || c.durationS!!.trim() == "0" || c.durationS!!.trim()
                                        .isEmpty()) podcastPageRefreshRepository.getEpisodeDurationNonSuspend(
                                    epId
                                ) else {
                                    val s = c.durationS!!.trim()
                                    s.toLong() * 1000 // seconds to ms
                                }
                                val sourceFrom = c.sourceFrom ?: ""
                                val episodeTmp = Episode(
                                    epId,
                                    epName,
                                    epPicLarge,
                                    epPicMedium,
                                    epPicSmall,
                                    openDate,
                                    durationS,
                                    sourceFrom
                                )
                                // These fields are not constructor parameters, so they are set
                                // after the Episode is created.
                                episodeTmp.podcasterId = c.podcasterId ?: ""
                                episodeTmp.podcasterName = c.podcasterName ?: ""
                                episodeTmp.channelId = c.channelId ?: ""
                                episodeTmp.channelName = c.channelName ?: ""
                                // Every entry comes from the favorites response, so each one is
                                // marked collected.
                                episodeTmp.isCollected = true
                                // The explicit flag feeds rating and defaults to "0" when missing.
                                episodeTmp.rating = c.explicit ?: "0"
                                tmpList.add(episodeTmp)
                            }
                        }
                        // Clearing first and then adding makes the shared list match this response
                        // exactly, before observers are notified.
                        PodcastDataHelper.collectEpisodeList.clear()
                        PodcastDataHelper.collectEpisodeList.addAll(tmpList)
                        _collectionList.postValue(tmpList)
                    } else {
                        // Builds the message from the response's result: showMessage is used
                        // first, then the code.
                        var responseMessage = ""
                        var responseResult = ""
                        if (response.result != null && response.result!!.showMessage != null) {
                            responseMessage = response.result!!.showMessage.toString()
                        }
                        if (response.result != null) {
                            responseResult = response.result!!.code ?: ""
                        }
                        // A non-empty showMessage is used as is. Otherwise the code is mapped by
                        // ApiDefine.getResultCodeDesc. If that returns "UNKNOWN", code "123"
                        // becomes the http_show_result_code text with "123", and an empty code
                        // gives http_show_error_msg.
                        _collectionsListMsg.postValue(
                            when {
                                responseMessage.isNotEmpty() -> responseMessage

                                responseMessage.isEmpty() -> {
                                    responseMessage = ApiDefine.getResultCodeDesc(responseResult)
                                    if (responseMessage == "UNKNOWN") {
                                        responseMessage =
                                            if (responseResult.isNotEmpty())
                                                context.getString(
                                                    R.string.http_show_result_code,
                                                    responseResult
                                                )
                                            else
                                                context.getString(R.string.http_show_error_msg)
                                    }
                                    responseMessage
                                }

                                responseResult.isNotEmpty() -> context.getString(
                                    R.string.http_show_result_code,
                                    responseResult
                                )

                                else -> context.getString(R.string.http_show_error_msg)

                            }
                        )
                    }
            },
                {
                    // Any error raised in the chain posts the same timeout text and logs a fixed
                    // line, without using the error itself.
                    _collectionsListMsg.postValue(context.getString(R.string.http_timeout))
                    L.e("api fail")
                }).bind(this)
    }
}
