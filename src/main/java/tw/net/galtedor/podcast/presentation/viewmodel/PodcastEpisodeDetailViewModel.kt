/*
 * Loads an episode's detail and a channel's episode list for a detail screen, and exposes them as
 * LiveData. getEpisodeDetailInfo asks the repository for the detail. On success it builds an
 * ordered list of EpisodeDetailContent sections in a Dispatchers.IO coroutine and posts it to
 * episodeInfo. An empty id, a failed result or a request error goes to episodeInfoMsg instead.
 * getChannelDetail fetches a channel, keeps its raw elements in channelDetailElements and posts
 * the mapped episodes to channelDetail, while sortList is a separate helper that callers apply to
 * any episode list.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.GetChannelDetailElements
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.PodcastEpisodeRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.model.ArticleInfo
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.ArticleContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.EpisodeInfoContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.HashTagContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.InterestContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.IntroductionContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.ThemeContent
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent.TitleContent
import tw.net.galtedor.podcast.domain.model.EpisodeInfo
import tw.net.galtedor.podcast.domain.model.Hashtag
import tw.net.galtedor.podcast.domain.model.InterestInfo
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.ThemeInfo
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.login.UserManager
import com.garlavio.ezpeerplus.v4.R

/**
 * Takes the repository for detail and channel requests, plus podcastPageRefreshRepository, which
 * is used here only to look up an episode's duration when the response gives none.
 */
class PodcastEpisodeDetailViewModel(
    application: Application,
    val repository: PodcastEpisodeRepository,
    private val podcastPageRefreshRepository: PodcastPageRefreshRepository
) : BaseViewModel(application) {

    /**
     * Raw elements of the latest getChannelDetail response. It stays null until the first response
     * arrives.
     */
    var channelDetailElements: GetChannelDetailElements? = null

    /**
     * Ordered sections for the episode page. Each successful detail load replaces the whole list
     * and never appends to it.
     */
    private val _episodeInfo = MutableLiveData<List<EpisodeDetailContent>>()
    val episodeInfo: LiveData<List<EpisodeDetailContent>>
        get() = _episodeInfo

    /**
     * User-facing error text, set for an empty episode id, an unsuccessful result or a request
     * error. It is always assigned on the main thread.
     */
    private val _episodeInfoMsg = SingleLiveEvent<String>()
    val episodeInfoMsg: LiveData<String>
        get() = _episodeInfoMsg

    /**
     * Episodes of the channel in response order; sortList is not applied here.
     */
    private val _channelDetail = MutableLiveData<List<Episode>>()
    val channelDetail: LiveData<List<Episode>>
        get() = _channelDetail

    /**
     * The request runs on Schedulers.io and is observed on the main thread, so the error branches
     * can set _episodeInfoMsg.value directly. The success branch moves to Dispatchers.IO for
     * duration lookups and sync calls, so it must use postValue, because LiveData rejects setValue
     * off the main thread.
     */
    fun getEpisodeDetailInfo(episodeId: String) {
        // An empty id never reaches the repository: the caller gets only the not-exist message,
        // and episodeInfo keeps its previous value.
        if (episodeId.isEmpty()) {
            _episodeInfoMsg.value = context.getString(R.string.episode_is_not_exist)
            return
        }

        repository.getEpisodeDetailInfo(episodeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribe({ response ->
                val elements = response.elements
                if (response.isSuccess) {
                    // Mapping runs off the main thread because it may call
                    // getEpisodeDurationNonSuspend and the sync helpers. Launching in
                    // viewModelScope cancels the work when the view model is cleared.
                    viewModelScope.launch(Dispatchers.IO) {
                            val contentList = ArrayList<EpisodeDetailContent>()
                            // If a successful response has null elements, nothing is posted and no
                            // message is shown.
                            elements?.let {
                                val channelId = it.channelId ?: ""
                                val channelName = it.channelName ?: ""
                                val sourceFrom = it.sourceFrom ?: ""
                                val podcasterId = it.podcasterId ?: ""
                                val podcasterName = it.podcasterName ?: ""
                                val epName = it.name ?: ""
                                val epPicLarge = it.picLarge ?: ""
                                val epPicMedium = it.picMedium ?: ""
                                val epPicSmall = it.picSmall ?: ""
                                val desc = it.desc ?: ""
                                val shareLink = it.shareLink ?: ""
                                // A missing or blank open date becomes 0; any other text is parsed
                                // as a number, so "123" gives 123.
                                val openDate = it.openDate?.let {
                                    if (it.trim().isEmpty()) 0L else it.toLong()
                                } ?: 0L
                                    // The server duration is used unless it is missing, empty or
                                    // "0", in which case the repository is asked for this
                                    // episode's duration. Otherwise the value is scaled by 1000,
                                    // so "45" gives 45000.
                                    val durationS = it.durationS?.let {
                                        val str = it.trim()
                                        if (str == "0" || str.isEmpty()) {
                                            // 取得單集長度
                                            podcastPageRefreshRepository.getEpisodeDurationNonSuspend(episodeId)
                                        } else
                                            str.toLong() * 1000
                                    } ?: podcastPageRefreshRepository.getEpisodeDurationNonSuspend(episodeId)

                                // The channel's picture fields are filled in before
                                // syncFollowChannel runs on it, and the same object is then
                                // wrapped in EpisodeInfo.
                                val channel = Channel(
                                    id = channelId, name = channelName
                                )
                                channel.picLarge = it.channelPicLarge ?: ""
                                channel.picMedium = it.channelPicMedium ?: ""
                                channel.picSmall = it.channelPicSmall ?: ""
                                PodcastDataHelper.syncFollowChannel(channel)  // 同步是否追蹤
                                val podcaster = Podcaster(
                                    id = podcasterId,
                                    name = podcasterName
                                )
                                // Arguments are positional: id, name, the three picture sizes,
                                // open date, duration, then source.
                                val episode = Episode(
                                    episodeId,
                                    epName,
                                    epPicLarge,
                                    epPicMedium,
                                    epPicSmall,
                                    openDate,
                                    durationS,
                                    sourceFrom
                                )
                                episode.description = desc
                                episode.shareLink = shareLink
                                episode.podcasterId = podcasterId
                                episode.podcasterName = podcasterName
                                episode.channelId = channelId
                                episode.channelName = channelName
                                // A missing explicit flag is stored as "0".
                                episode.rating = it.explicit ?: "0"
                                // Collect and download state are synced only after every episode
                                // field is set, and the download sync uses the current user's id.
                                PodcastDataHelper.syncCollectEpisode(episode)  // 同步是否收藏
                                PodcastDownloadManager.syncEpisodeDownloadInfo(
                                    context,
                                    episode,
                                    UserManager.getUser().userID,
                                    false
                                )  // 同步是否下載
                                val info = EpisodeInfo(
                                    channel,
                                    podcaster,
                                    episode
                                )
                                // Each optional list maps to null when it is absent, and missing
                                // item fields become empty strings. Null and empty lists are both
                                // skipped when the sections are assembled below.
                                val hashTagList = it.hashTagList?.map {
                                    val hashtagId = it.id ?: ""
                                    val name = it.name ?: ""
                                    Hashtag(hashtagId, name)
                                }
                                val interestList = it.interestList?.map {
                                    val epId = it.epId ?: ""
                                    val epIntroduce = it.epName ?: ""
                                    val champion = it.channelName ?: ""
                                    val champion_icon = it.channelPicMedium ?: ""
                                    // An interest entry's explicit flag defaults to "0", the same
                                    // as the episode's rating.
                                    val episodeType = it.explicit ?: "0"
                                    InterestInfo(
                                        epId,
                                        epIntroduce,
                                        champion,
                                        champion_icon,
                                        episodeType
                                    )
                                }
                                val themeList = it.themeList?.map {
                                    val ballId = it.id ?: ""
                                    val theme = it.title ?: ""
                                    val icon = it.pic ?: ""
                                    val songsNumber = it.songCount ?: ""
                                    // A theme duration that is blank or missing becomes 0;
                                    // anything else is scaled by 1000. Unlike the episode
                                    // duration, "0" stays 0 and no lookup is made.
                                    val duration = it.duration?.let {
                                        if (it.trim().isEmpty()) 0L else it.toLong() * 1000
                                    } ?: 0L
                                    ThemeInfo(ballId, theme, icon, songsNumber, duration)
                                }
                                val articleList = it.articleList?.map {
                                    val articleId = it.id ?: ""
                                    val title = it.title ?: ""
                                    val pic = it.pic ?: ""
                                    val author = it.author ?: ""
                                    val author_icon = it.authorPic ?: ""
                                    ArticleInfo(
                                        articleId,
                                        title,
                                        pic,
                                        author,
                                        author_icon
                                    )
                                }
                                // Sections follow a fixed order: the episode header first, then
                                // description, hashtags, interests, themes and articles. Every
                                // section except the hashtags is preceded by its own TitleContent.
                                contentList.add(EpisodeInfoContent(info))
                                // The description section appears only when the description is
                                // non-empty.
                                info.episode.description?.let {
                                    if (it.isNotEmpty()) {
                                        contentList.add(TitleContent("單集簡介"))
                                        contentList.add(IntroductionContent(it))
                                    }
                                }
                                if (!hashTagList.isNullOrEmpty()) {
                                    contentList.add(HashTagContent(hashTagList))
                                }
                                if (!interestList.isNullOrEmpty()) {
                                    contentList.add(TitleContent("你可能還會喜歡"))
                                    // Each interest becomes its own item, whereas hashtags and
                                    // themes each go into a single item that holds the whole list.
                                    interestList.forEach {
                                        contentList.add(InterestContent(it))
                                    }
                                }
                                if (!themeList.isNullOrEmpty()) {
                                    contentList.add(TitleContent("相關歌單"))
                                    contentList.add(ThemeContent(themeList))
                                }
                                if (!articleList.isNullOrEmpty()) {
                                    contentList.add(TitleContent("相關文章"))
                                    // isEnd marks only the last article: with three articles,
                                    // indices 0 and 1 get false and index 2 gets true.
                                    articleList.forEachIndexed { listIndex, articleInfo ->
                                        val isEnd = (listIndex == articleList.size - 1)
                                        contentList.add(
                                            ArticleContent(
                                                articleInfo, isEnd
                                            )
                                        )
                                    }
                                }
                                // The list is posted whole, so observers receive the complete page
                                // in one update.
                                _episodeInfo.postValue(contentList)
                            }
                    }
                } else {
                    // A non-empty showMessage wins. Otherwise the code is described through
                    // ApiDefine.getResultCodeDesc. If that description is "UNKNOWN", the message
                    // becomes the result-code string when a code exists, or the generic error text
                    // when it is empty.
                    val result = response.result
                    val code = result?.code ?: ""
                    val msg = result?.showMessage ?: ""
                    _episodeInfoMsg.value = msg.ifEmpty {
                        msg.ifEmpty {
                            ApiDefine.getResultCodeDesc(code).let {
                                if (it == "UNKNOWN") {
                                    if (code.isNotEmpty())
                                        context.getString(R.string.http_show_result_code, code)
                                    else
                                        context.getString(R.string.http_show_error_msg)
                                }
                                else
                                    it
                            }
                        } ?: run {
                            if (code.isNotEmpty())
                                context.getString(R.string.http_show_result_code, code)
                            else
                                context.getString(R.string.http_show_error_msg)
                        }
                    }
                }
            }, {
                // Every error from the request stream is shown with the timeout string and logged.
                _episodeInfoMsg.value = context.getString(R.string.http_timeout)
                L.e("api fail")
            }).bind(this)
    }

    /**
     * Maps the channel's episode list to Episode objects. A null elements or a null episode list
     * gives an empty list.
     */
    private fun toEpisodeList(elements: GetChannelDetailElements?): List<Episode> {
        return elements?.episodeList?.let {
            it.map {
                val id = it.epId ?: ""
                val name = it.epName ?: ""
                val pictureUrl_L = it.epPicLarge ?: ""
                val pictureUrl_M = it.epPicMedium ?: ""
                val pictureUrl_S = it.epPicSmall ?: ""
                // A missing or blank date becomes "0" so the toLong below gives 0.
                val publishDate = it.openDate?.takeIf { it.isNotBlank() } ?: "0"
                val duration = it.durationS?.let {
                    val str = it.trim()
                    // Here any trimmed duration of one character or less, such as "0", "7" or
                    // empty, is looked up through the repository. Longer values are scaled by
                    // 1000, so "90" gives 90000.
                    if (str == "0" || str.length <= 1) {
                        // 取得單集長度
                        podcastPageRefreshRepository.getEpisodeDurationNonSuspend(id)
                    } else
                        str.toLong() * 1000
                } ?: podcastPageRefreshRepository.getEpisodeDurationNonSuspend(id)
                val sourceFrom = it.sourceFrom ?: ""
                val epTmp = Episode(
                    id,
                    name,
                    pictureUrl_L,
                    pictureUrl_M,
                    pictureUrl_S,
                    publishDate.toLong(),
                    duration,
                    sourceFrom
                )
                // Podcaster and channel fields come from the enclosing response rather than from
                // the item, so every mapped episode shares them.
                epTmp.podcasterId = elements?.podcasterId ?: ""
                epTmp.podcasterName = elements?.podcasterName ?: ""
                epTmp.channelId = elements?.channelId ?: ""
                epTmp.channelName = elements?.channelName ?: ""
                epTmp.rating = it.explicit ?: "0"
                epTmp
            }
        } ?: ArrayList()
    }

    /**
     * Returns a new list sorted ascending by publishDate, then by id read as an integer, with a
     * blank id counted as 0. For example, ids "3" and "12" on the same date sort as 3 before 12,
     * the reverse of text order.
     */
    fun sortList(episodeList: List<Episode>): List<Episode> =
        episodeList.sortedWith(compareBy<Episode>({ it.publishDate }, {
            if (it.id.trim().isNotEmpty()) it.id.toInt()
            else 0
        }))

    /**
     * An empty channel id skips the request entirely. Mapping moves to Dispatchers.IO because
     * toEpisodeList may look up durations, which is why the result is posted rather than set.
     */
    fun getChannelDetail(channelId: String) {
        if (channelId.isEmpty()) return
        repository.getChannelDetail(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(toggleLoading())
            .subscribe({
                // This is stored before the success check, so a failed response also replaces the
                // previously kept elements.
                channelDetailElements = it.elements
                if (it.isSuccess) {
                    viewModelScope.launch(Dispatchers.IO) {
                        _channelDetail.postValue(toEpisodeList(it.elements))
                    }
                } else {
                    // A failure here is only logged: channelDetail keeps its old value and no
                    // message is set.
                    L.e("api fail")
                }
            }, {
                L.e("api fail")
            }).bind(this)
    }

}
