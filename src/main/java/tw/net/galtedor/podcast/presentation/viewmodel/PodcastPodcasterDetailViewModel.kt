/*
 * Loads one podcaster's detail page and publishes it as an ordered list of display sections.
 * getPodcasterDetail runs the repository request on an RxJava IO thread and handles the reply on
 * the main thread. A failed reply becomes a user message sent through podcasterMsg. A successful
 * reply goes to loadContent, which runs in a coroutine on Dispatchers.IO. There it maps the
 * nullable response fields to Podcaster, Channel and Episode models, syncs their follow, download
 * and collect state, and posts the sections to podcasterDetail. Callers observe both LiveData and
 * then call getPodcasterDetail.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.GetPodcasterDetailElements
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.PodcastPodcasterRepository
import tw.net.galtedor.podcast.domain.PodcasterDetailSaveRecord
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.PodcasterChannelTitleInfo
import tw.net.galtedor.podcast.domain.model.PodcasterDetailContent
import tw.net.galtedor.podcast.domain.model.PodcasterEpisodeTitleInfo
import tw.net.galtedor.podcast.domain.model.PodcasterInfo
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.login.UserManager

class PodcastPodcasterDetailViewModel(
    application: Application,
    private val repository: PodcastPodcasterRepository,
    private val podcastPageRefreshRepository: PodcastPageRefreshRepository
) : BaseViewModel(application) {
    /**
     * Backs podcasterMsg and receives every error text from getPodcasterDetail, both failed
     * replies and stream errors.
     */
    private val podcasterMsgEvent = SingleLiveEvent<String>()
    private val podcasterDetailData = MutableLiveData<List<PodcasterDetailContent>>()
    val saveData: PodcasterDetailSaveRecord = PodcasterDetailSaveRecord()

    val podcasterMsg: LiveData<String>
        get() = podcasterMsgEvent

    val podcasterDetail: LiveData<List<PodcasterDetailContent>>
        get() = podcasterDetailData

    /**
     * toggleLoading is composed around the request, so the loading state covers the call until it
     * succeeds or fails.
     */
    fun getPodcasterDetail(podcasterId: String) {
        repository.getPodcasterDetail(podcasterId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribe({ response ->
                val elements = response.elements
                if (response.isSuccess) {
                    loadContent(elements)
                } else {
                    val result = response.result
                    // Messages are chosen in a fixed order: the server's showMessage, then the
                    // ApiDefine description of the result code unless it is "UNKNOWN", then the
                    // code inserted into http_show_result_code, and finally the generic
                    // http_show_error_msg when there is no code at all.
                    var msg = result?.showMessage ?: ""
                    if (msg.isEmpty()) {
                        val resultCode = result?.code ?: ""
                        val resultCodeDesc = ApiDefine.getResultCodeDesc(resultCode)
                        // For example, an empty showMessage with a code whose description is
                        // "UNKNOWN" and that is not empty falls through to the formatted
                        // result-code string.
                        if (resultCodeDesc != "UNKNOWN") {
                            msg = resultCodeDesc
                        } else if (resultCode.isNotEmpty()) {
                            msg = context.getString(R.string.http_show_result_code, resultCode)
                        } else {
                            msg = context.getString(R.string.http_show_error_msg)
                        }
                    }
                    podcasterMsgEvent.setValue(msg)
                }
            }) { error ->
                podcasterMsgEvent.setValue(context.getString(R.string.http_timeout))
                L.e("api fail")
            }.bind(this)
    }

    private fun loadContent(elements: GetPodcasterDetailElements?) {
        // All mapping runs off the main thread, including the duration lookup below, which is why
        // the result is published with postValue and not setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val contents: ArrayList<PodcasterDetailContent> = ArrayList()
            var podcasterInfo: PodcasterInfo? = null
            var podcaster: Podcaster? = null
            if (elements != null) {
                val pid = elements.poderId ?: ""
                val name = elements.poderName ?: ""
                val fs = elements.followerCount
                // A follower count that is null or only whitespace becomes 0, and "12" becomes 12.
                val followCount = if (fs != null && fs.trim().isNotEmpty()) {
                    fs.toInt()
                } else {
                    0
                }
                val shareLink = elements.poderShareLink ?: ""
                L.d("shareLink:$shareLink")
                podcaster = Podcaster(pid, name)
                // Follow state is synced right after the Podcaster is built, before its pictures,
                // count and share link are set.
                PodcastDataHelper.syncFollowPodcaster(podcaster)
                podcaster.picLarge = elements.podcasterPicLarge ?: ""
                podcaster.picMedium = elements.podcasterPicMedium ?: ""
                podcaster.picSmall = elements.podcasterPicSmall ?: ""
                podcaster.followCount = followCount
                podcaster.shareLink = shareLink
                podcasterInfo = PodcasterInfo(podcaster)
            }
            // The introduction is empty when elements is null, so its section is left out further
            // down.
            val introduction = if (elements != null) elements.poderDesc ?: "" else ""
            val channelTitle: PodcasterChannelTitleInfo = PodcasterChannelTitleInfo(context.getString(R.string.channel))
            // Channels stay null when the response has no channel list; a null list and an empty
            // one both omit the channel sections.
            var channels: MutableList<Channel>? = null
            val channelData = elements?.channelList?.dataList
            if (channelData != null) {
                val channelList: MutableList<Channel> = ArrayList(channelData.size)
                for (data in channelData) {
                    val cId = data.channelId ?: ""
                    val cName = data.channelName ?: ""
                    val cycle = data.channelCycle ?: ""
                    val channel = Channel(cId, cName)
                    channel.picLarge = data.channelPicLarge ?: ""
                    channel.picMedium = data.channelPicMedium ?: ""
                    channel.picSmall = data.channelPicSmall ?: ""
                    channel.updateFrequency = cycle
                    channelList.add(channel)
                }
                channels = channelList
            }
            val episodeTitle: PodcasterEpisodeTitleInfo = PodcasterEpisodeTitleInfo(context.getString(R.string.new_episode))
            val epData = elements?.episodeList?.dataList
            val episodes: MutableList<Episode> = ArrayList()
            if (epData != null) {
                for (data in epData) {
                    val epId = data.epId ?: ""
                    val epName = data.epName ?: ""
                    val epPicLarge = data.epPicLarge ?: ""
                    val epPicMedium = data.epPicMedium ?: ""
                    val epPicSmall = data.epPicSmall ?: ""
                    val openDateText = data.openDate
                    // openDate is read as a Long, and a blank or missing value gives 0.
                    val openDate = if (openDateText != null && openDateText.trim().isNotEmpty()) {
                        openDateText.toLong()
                    } else {
                        0L
                    }
                    // duration (s) to duration (ms)
                    var duration = 0L
                    val durationText = data.durationS?.trim()
                    // Durations arrive in seconds and are stored in milliseconds, so "125" becomes
                    // 125000. A blank, missing or "0" value falls back to the duration kept in
                    // podcastPageRefreshRepository for this epId.
                    if (durationText != null && durationText.isNotEmpty() && durationText != "0") {
                        duration = durationText.toLong() * 1000
                    } else {
                        duration = podcastPageRefreshRepository.getEpisodeDurationNonSuspend(epId)
                    }
                    val sourceFrom = data.sourceFrom ?: ""
                    val episode = Episode(epId, epName, epPicLarge, epPicMedium, epPicSmall, openDate, duration, sourceFrom)
                    // epData can only exist when elements is non-null, and podcaster is built from
                    // the same elements, so these fields take the podcaster's values whenever
                    // episodes are present.
                    episode.podcasterId = podcaster?.id ?: ""
                    episode.podcasterName = podcaster?.name ?: ""
                    episode.channelId = data.channelId ?: ""
                    episode.channelName = data.channelName ?: ""
                    // rating defaults to "0" when explicit is missing.
                    episode.rating = data.explicit ?: "0"
                    episodes.add(episode)
                }
            }
            val user = UserManager.getUser()
            // Download info is synced against the current user's ID before any sections are built,
            // so every episode carries that state when it is shown.
            PodcastDownloadManager.syncEpisodeListDownloadInfo(context, episodes, user.userID, false)
            PodcastDataHelper.syncCollectEpisodeList(episodes)
            // Sections are added in this order: podcaster info, introduction, channel title with
            // channels, then episode title with one entry per episode. Each one appears only when
            // its data is present.
            podcasterInfo?.let { contents.add(PodcasterDetailContent.PodcasterInfoContent(it)) }
            if (introduction.isNotEmpty()) {
                contents.add(PodcasterDetailContent.IntroductionContent(introduction))
            }
            if (channels != null && !channels.isEmpty()) {
                contents.add(PodcasterDetailContent.ChannelTitleContent(channelTitle))
                contents.add(PodcasterDetailContent.ChannelContent(channels))
            }
            if (!episodes.isEmpty()) {
                contents.add(PodcasterDetailContent.EpisodeTitleContent(episodeTitle))
                PodcastDataHelper.syncCollectEpisodeList(episodes)
                for (episode in episodes) {
                    contents.add(PodcasterDetailContent.EpisodeContent(episode))
                }
            }
            // This runs even when every section was skipped, so observers can receive an empty
            // list.
            podcasterDetailData.postValue(contents)
        }
    }
}
