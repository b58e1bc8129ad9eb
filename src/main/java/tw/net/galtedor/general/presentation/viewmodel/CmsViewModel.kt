/*
 * Turns CMS content actions into navigation and playback events, and derives card colours from
 * images. doAction reads an action's type, path and string params, checks the params that path
 * needs, and then either pushes a typed payload into that destination's event or pushes an error
 * string into actionMessage. Screens subscribe through the getters, most of which expose their
 * event as read-only LiveData. Two parts run asynchronously: the play path awaits the repository
 * inside viewModelScope while toggling loading, and colour extraction loads and analyses each
 * image on the IO dispatcher before posting its result.
 */
package tw.net.galtedor.general.presentation.viewmodel

import android.app.Application
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.palette.graphics.Palette
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.CmsRepository
import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.CommonUtil

/**
 * Subclasses are allowed because the class is open, and the apiLimiting and kickBefore events are
 * protected so that subclasses can emit them; the repository is used only by playPopularSongs.
 */
open class CmsViewModel(application: Application, private val repository: CmsRepository) : BaseViewModel(application) {
    @JvmField protected val apiLimiting = SingleLiveEvent<Any>()
    /**
     * Returns the mutable SingleLiveEvent type, so a caller holding this reference can also emit
     * on it, unlike getCmsApiLimiting, which returns the same object typed as LiveData.
     */
    fun getApiLimiting(): SingleLiveEvent<Any> {
        return apiLimiting
    }
    fun getCmsApiLimiting(): LiveData<Any> {
        return apiLimiting
    }
    /**
     * Like apiLimiting, this is only declared and exposed here, and nothing in this class emits
     * it.
     */
    @JvmField protected val kickBefore = SingleLiveEvent<Any>()
    /**
     * Returns the same object as getCmsKickBefore, but typed so that the caller can also set
     * values on it.
     */
    fun getKickBefore(): SingleLiveEvent<Any> {
        return kickBefore
    }
    fun getCmsKickBefore(): LiveData<Any> {
        return kickBefore
    }
    /**
     * Exposed twice, through getMsg as the mutable type and through getMessage as read-only
     * LiveData; doAction reports its errors through actionMessage instead.
     */
    private val message = SingleLiveEvent<String>()
    fun getMsg(): SingleLiveEvent<String> {
        return message
    }
    fun getMessage(): LiveData<String> {
        return message
    }

    /**
     * Routes one content action to exactly one outcome. Either a destination event gets a payload,
     * or actionMessage gets R.string.api_data_error, or for an unknown type or path only a warning
     * is logged. Each path code reads its own param keys from action.params. A null params map is
     * treated like a missing key, so paths that require a key then report the data error. playLog
     * is carried through to most payloads, and title null becomes "" wherever the payload needs a
     * non-null title.
     */
    fun doAction(action: ContentAction, playLog: ContentPlayLog?, title: String?) {
        val type = action.type
        val path = action.path
        val params = action.params
        L.d(LOG_TAG, "type = $type, path = $path, play log = $playLog")
        // Only the exact string "act" is handled; any other type, including null, falls through to
        // the final warning with no message shown to the user.
        if (type == ACTION_TYPE_ACT) {
            // Path codes are compared as strings, so the path "05" or " 5" matches nothing and
            // ends in the unknown-path warning.
            when (path) {
                PATH_TIME_PLAY_LIST -> {
                    // A time-period play list needs a non-empty timeperiod, and isNullOrEmpty
                    // covers both a missing params map and a missing or blank-length value.
                    val period = params?.get("timeperiod")
                    if (period.isNullOrEmpty()) {
                        L.w("no time period parameter")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        timePlayListPage.value = TimePeriodPlayListPageData(period, playLog)
                    }
                }

                PATH_MOOD_PLAY_LIST -> {
                    val mood = params?.get("mood")
                    if (mood.isNullOrEmpty()) {
                        L.w("no mood parameter")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        // Unlike mood, the period is optional here, so it may be null inside
                        // MoodPlayListPageData.
                        val period = params?.get("timeperiod")
                        moodPlayListPage.value = MoodPlayListPageData(mood, period, playLog, title ?: "")
                    }
                }

                PATH_ALBUM -> {
                    val albumId = params?.get("albumid")
                    if (albumId.isNullOrEmpty()) {
                        L.w("no album id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        albumPage.value = PageData(albumId, playLog)
                    }
                }

                PATH_SINGER -> {
                    val singerId = params?.get("singerid")
                    if (singerId.isNullOrEmpty()) {
                        L.w("no singer id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        singerPage.value = PageData(singerId, playLog)
                    }
                }

                // This is the one path that does not simply emit a page event. Once singerid is
                // present, it hands off to playPopularSongs, which fetches songs asynchronously.
                // songid is optional and is passed through as it is.
                PATH_PLAY -> {
                    val singerId = params?.get("singerid")
                    if (singerId.isNullOrEmpty()) {
                        L.w("no singer id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        val songId = params?.get("songid")
                        playPopularSongs(singerId, songId, playLog, title)
                    }
                }

                PATH_BOARD_LIST -> {
                    val tagId = params?.get("tagid")
                    if (tagId.isNullOrEmpty()) {
                        L.w("no board tag id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        boardListPage.value = PageData(tagId, playLog)
                    }
                }

                // A board is built from four optional params. Only listtype decides the outcome:
                // it must be exactly "song" or "album", and anything else, including null, is a
                // data error. Missing board type, board id and tag id fall back to "", "0" and
                // "999" instead of failing.
                PATH_BOARD -> {
                    val listType = params?.get("listtype")
                    val boardType = params?.get("boardtype")
                    val boardId = params?.get("boardid")
                    val tagId = params?.get("tagid")
                    L.d(LOG_TAG, "list type = $listType, board type = $boardType, board id = $boardId, tag id = $tagId")
                    if (listType == "song") {
                        songBoardPage.value = BoardPageData(boardType
                                ?: "", boardId ?: "0", tagId ?: "999", playLog)
                    } else if (listType == "album") {
                        albumBoardPage.value = BoardPageData(boardType
                                ?: "", boardId ?: "0", tagId ?: "999", playLog)
                    } else {
                        L.w("unknown board list type - $listType")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    }
                }

                PATH_NEW_RELEASE -> {
                    val tagId = params?.get("tagid")
                    if (tagId.isNullOrEmpty()) {
                        L.w("no new release tag id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        newReleasePage.value = PageData(tagId, playLog)
                    }
                }

                PATH_THEME_LIST -> {
                    val tagId = params?.get("tagid")
                    if (tagId.isNullOrEmpty()) {
                        L.w("no theme tag id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        themeListPage.value = PageData(tagId, playLog)
                    }
                }

                PATH_THEME_PLAY_LIST -> {
                    val themeId = params?.get("themeid")
                    if (themeId.isNullOrEmpty()) {
                        L.w("no theme id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        themePlayListPage.value = TitlePageData(themeId, title ?: "", playLog)
                    }
                }

                PATH_CATEGORY_PLAY_LIST -> {
                    val catId = params?.get("catid")
                    if (catId.isNullOrEmpty()) {
                        L.w("no category id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        categoryListPage.value = TitlePageData(catId, title ?: "", playLog)
                    }
                }

                PATH_EXPERT_LIST -> {
                    val catId = params?.get("catid")
                    if (catId.isNullOrEmpty()) {
                        L.w("no expert category id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        expertListPage.value = PageData(catId, playLog)
                    }
                }

                PATH_EXPERT_PLAY_LIST -> {
                    val themeId = params?.get("themeid")
                    if (themeId.isNullOrEmpty()) {
                        L.w("no expert theme id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        expertPlayListPage.value = PageData(themeId, playLog)
                    }
                }

                PATH_START_RADIO -> {
                    // Both values are turned into "" first, so that a single isNotEmpty check
                    // covers missing and empty values. The action fails if either one is absent.
                    val radioId = params?.get("radioid") ?: ""
                    val radioType = params?.get("radiotype") ?: ""
                    if (radioId.isNotEmpty() && radioType.isNotEmpty()) {
                        radioData.value = RadioData(radioId, radioType, title ?: "")
                    } else {
                        L.w("no radio id or type")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    }
                }

                PATH_ARTICLE_LIST -> {
                    // Both tagid and typeid are required. The resulting TypePageData carries no
                    // play log, unlike most other payloads.
                    val tagId = params?.get("tagid") ?: ""
                    val typeId = params?.get("typeid") ?: ""
                    if (tagId.isNotEmpty() && typeId.isNotEmpty()) {
                        articleListPage.value = TypePageData(tagId, typeId)
                    } else {
                        L.w("no article tag id or type id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    }
                }

                PATH_ARTICLE -> {
                    val articleId = params?.get("articleid")
                    if (articleId.isNullOrEmpty()) {
                        L.w("no article id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        articlePage.value = TitlePageData(articleId, title ?: "", playLog)
                    }
                }

                // This path has no parameters, so it always emits, and a fresh Any() serves only
                // as the signal value.
                PATH_VIDEO_HOME -> videoHomePage.value = Any()

                PATH_VIDEO -> {
                    val videoId = params?.get("videoid")
                    if (videoId.isNullOrEmpty()) {
                        L.w("no video id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        videoPage.value = PageData(videoId, playLog)
                    }
                }

                PATH_LINK2ACTION -> {
                    val url = params?.get("url")
                    if (url.isNullOrEmpty()) {
                        L.w("no url")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        link2ActionData.value = Link2ActionData(url)
                    }
                }

                // For podcast paths, the play log contributes only its type, turned into a string
                // as playSource; a null playLog or a null type gives a null playSource.
                PATH_PODCAST_CHANNEL -> {
                    val chId = params?.get("chid")
                    if (chId.isNullOrEmpty()) {
                        L.w("no channel id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        channelPage.value = PodcastPageData(chId, playLog?.type?.toString())
                    }
                }

                PATH_PODCAST_EPISODE -> {
                    val epId = params?.get("epid")
                    val chId = params?.get("chid")
                    // An episode needs both its own id and its channel id; the warning logs both
                    // so that you can see which one was missing.
                    if (epId.isNullOrEmpty() || chId.isNullOrEmpty()) {
                        L.w("data error, episode id = $epId, channel id $chId")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        // The shared PodcastPlayLogHelper.source is set before the episode event
                        // is emitted, so the source is already in place when the screen opens. It
                        // is assigned only when the play log has a type; otherwise any earlier
                        // value is kept.
                        playLog?.type?.let {
                            PodcastPlayLogHelper.source = it.toString()
                        }
                        episodePage.value = EpisodePageData(epId, chId)
                    }
                }

                PATH_PODCAST_EVENT_LIST -> {
                    val eventId = params?.get("eventid")
                    if (eventId.isNullOrEmpty()) {
                        L.w("no event id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        // Event lists also record the source globally, as well as passing it in
                        // the payload; channel and topic paths only pass it in the payload.
                        playLog?.type?.let {
                            PodcastPlayLogHelper.source = it.toString()
                        }
                        podcastEventListPage.value = PodcastPageData(eventId, playLog?.type?.toString())
                    }
                }

                PATH_PODCAST_NEW_CHANNEL -> {
                    // This path needs no params and always emits; playSource may be null.
                    podcastNewChannelListPage.value = NewChannelListPageData(playLog?.type?.toString())
                }

                PATH_PODCAST_TOPIC -> {
                    val topicId = params?.get("topicid")
                    if (topicId.isNullOrEmpty()) {
                        L.w("no topic id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        podcastTopicListPage.value = PodcastPageData(topicId, playLog?.type?.toString())
                    }
                }

                // One action serves two destinations, chosen by eventtype. "channel" opens the
                // channel page using podcastid as the channel id. "episode" opens the episode
                // page, and that branch alone also requires chid. Any other event type is a data
                // error.
                PATH_PODCAST_EVENT_DETAIL -> {
                    val eventType = params?.get("eventtype")
                    val podcastId = params?.get("podcastid")
                    val chId = params?.get("chid")
                    if (eventType.isNullOrEmpty() || podcastId.isNullOrEmpty()) {
                        L.w("no event type or podcast id")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    } else {
                        // The chid param is ignored in this branch, since the podcast id itself
                        // names the channel.
                        if (eventType == "channel") {
                            channelPage.value = PodcastPageData(podcastId, playLog?.type?.toString())
                        } else if (eventType == "episode") {
                            if (chId.isNullOrEmpty()) {
                                L.w("no channel id")
                                actionMessage.value = context.getString(R.string.api_data_error)
                            } else {
                                playLog?.type?.let {
                                    PodcastPlayLogHelper.source = it.toString()
                                }
                                episodePage.value = EpisodePageData(podcastId, chId)
                            }
                        } else {
                            L.w("unknown event type")
                            actionMessage.value = context.getString(R.string.api_data_error)
                        }
                    }
                }

                PATH_YEAR_REVIEW_LIST -> {
                    yearReviewListPage.value = Any()
                }

                PATH_DYNAMIC_SONG_LIST -> {
                    // listlayout must be non-empty for the action to proceed, but only apiparams,
                    // the play log and the raw title go into the payload. apiparams defaults to
                    // "", and the title stays nullable.
                    val listLayout = params?.get("listlayout")
                    val apiParams = params?.get("apiparams") ?: ""
                    L.d(LOG_TAG, "list layout = $listLayout, apiParams = $apiParams")
                    if (!listLayout.isNullOrEmpty()) {
                        dynamicSongListPage.value = DynamicSongListPageData(apiParams, playLog, title)
                    } else {
                        L.w("list layout is null or empty")
                        actionMessage.value = context.getString(R.string.api_data_error)
                    }
                }

                else -> L.w("unknown path")
            }
        } else {
            L.w("unknown type")
        }
    }

    /**
     * Unlike the navigation events, this is a plain MutableLiveData, which keeps its latest value
     * for new observers.
     */
    private val mixCardColorData = MutableLiveData<MixCardColorData>()
    fun getMixCardColorData(): LiveData<MixCardColorData> {
        return mixCardColorData
    }

    /**
     * Starts one IO coroutine for each entry with a non-empty image URL, so images are processed
     * concurrently and results may arrive in any order. Each result is tagged with its map key so
     * that observers can match it to its card. An entry whose image yields no usable swatch posts
     * nothing. postValue is used because the work runs off the main thread.
     */
    fun extractMixCardColor(map: Map<String, String>) {
        L.p()
        for ((key, value) in map) {
            if (value.isNotEmpty()) {
                viewModelScope.launch(Dispatchers.IO) {
                    extractPaletteColor(value)?.let { color ->
                        mixCardColorData.postValue(MixCardColorData(key, color, getContrastTextColor(color)))
                    }
                }
            }
        }
    }

    /**
     * Picks black or white text for a background using the weighted luma 0.299R + 0.587G + 0.114B,
     * scaled to 0..1 and then inverted. White (255,255,255) gives luminance 1.0, inverted 0.0 <
     * 0.5, so black text. Pure black gives inverted 1.0, so white text. Mid grey 128 gives about
     * 0.502, inverted about 0.498, which is still black text. An inverted value of exactly 0.5
     * picks white.
     */
    fun getContrastTextColor(color: Int): Int {
        val oldLuminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        val newLuminance = 1 - oldLuminance
        return if (newLuminance < 0.5) ContextCompat.getColor(context, android.support.wearable.R.color.black)
        else ContextCompat.getColor(context, android.support.wearable.R.color.white)
    }

    /**
     * Blocking work, which is why it is called only from the IO coroutine in extractMixCardColor.
     * It returns null for a null or empty URL, for a bitmap that could not be loaded, or when none
     * of the three swatches exists.
     */
    private fun extractPaletteColor(imageURL: String?): Int? {
        L.d(LOG_TAG, "imageURL = $imageURL")
        if (imageURL.isNullOrEmpty()) return null
        var paletteColor: Int? = null
        val bitmap = CommonUtil.getBitmapFromURL(imageURL)
        if (bitmap != null) {
            // Palette quantises the bitmap into at most 16 colours, and the swatches are chosen
            // from those.
            val palette = Palette.from(bitmap).maximumColorCount(16).generate()
            // Swatches are tried in a fixed order: dark vibrant, then dark muted, then vibrant.
            // The darker swatches come first, and the first non-null one wins.
            paletteColor = palette.darkVibrantSwatch?.rgb
            L.d(LOG_TAG, "dark vibrant color = $paletteColor")
            if (paletteColor == null) {
                paletteColor = palette.darkMutedSwatch?.rgb
                L.d(LOG_TAG, "dark muted color = $paletteColor")
                if (paletteColor == null) {
                    paletteColor = palette.vibrantSwatch?.rgb
                    L.d(LOG_TAG, "vibrant color = $paletteColor")
                }
            }
        }
        return paletteColor
    }

    /**
     * Sets loading to true before launching and clears it after either outcome, so the flag stays
     * true for as long as the repository call is in progress. The coroutine runs on
     * viewModelScope's default main dispatcher, which is why it can assign .value directly.
     */
    private fun playPopularSongs(singerId: String, songId: String?, playLog: ContentPlayLog?, title: String?) {
        L.p()
        loading.value = true
        viewModelScope.launch {
            val result = repository.getPopularSongsBySinger(singerId, songId)
            if (result.isSuccess) {
                // A successful result is expected to carry a non-null song list, and the !! throws
                // if it does not.
                val songList = result.songList!!
                L.d(LOG_TAG, "song list size = ${songList.size}")
                // An empty successful list produces neither playback nor a message; only loading
                // is cleared.
                if (songList.isNotEmpty()) {
                    // startIndex comes from the repository result and not from the caller, so the
                    // position of songId within the list is decided by the repository.
                    playData.value = PlayData(songList, result.startIndex, playLog, title ?: "")
                }
            } else {
                // The server's own message is preferred, and the generic data-error string is used
                // only when the result has none.
                actionMessage.value = result.showMessage
                        ?: context.getString(R.string.api_data_error)
            }
            loading.value = false
        }
    }

    /**
     * Each destination below has a private SingleLiveEvent, which only doAction or
     * playPopularSongs fills, and a getter that exposes it as read-only LiveData.
     */
    private val albumPage = SingleLiveEvent<PageData>()
    fun getAlbumPage(): LiveData<PageData> {
        return albumPage
    }
    private val singerPage = SingleLiveEvent<PageData>()
    fun getSingerPage(): LiveData<PageData> {
        return singerPage
    }
    private val timePlayListPage = SingleLiveEvent<TimePeriodPlayListPageData>()
    fun getTimePlayListPage(): LiveData<TimePeriodPlayListPageData> {
        return timePlayListPage
    }
    private val moodPlayListPage = SingleLiveEvent<MoodPlayListPageData>()
    fun getMoodPlayListPage(): LiveData<MoodPlayListPageData> {
        return moodPlayListPage
    }
    /**
     * Filled only by playPopularSongs, and only when the fetched list is non-empty.
     */
    private val playData = SingleLiveEvent<PlayData>()
    fun getPlayData(): LiveData<PlayData> {
        return playData
    }
    private val boardListPage = SingleLiveEvent<PageData>()
    fun getBoardListPage(): LiveData<PageData> {
        return boardListPage
    }
    /**
     * Song and album boards use the same BoardPageData shape, and listtype decides which of these
     * two events receives it.
     */
    private val songBoardPage = SingleLiveEvent<BoardPageData>()
    fun getSongBoardPage(): LiveData<BoardPageData> {
        return songBoardPage
    }
    private val albumBoardPage = SingleLiveEvent<BoardPageData>()
    fun getAlbumBoardPage(): LiveData<BoardPageData> {
        return albumBoardPage
    }
    private val newReleasePage = SingleLiveEvent<PageData>()
    fun getNewReleasePage(): LiveData<PageData> {
        return newReleasePage
    }
    private val themeListPage = SingleLiveEvent<PageData>()
    fun getThemeListPage(): LiveData<PageData> {
        return themeListPage
    }
    private val themePlayListPage = SingleLiveEvent<TitlePageData>()
    fun getThemePlayListPage(): LiveData<TitlePageData> {
        return themePlayListPage
    }
    private val categoryListPage = SingleLiveEvent<TitlePageData>()
    fun getCategoryListPage(): LiveData<TitlePageData> {
        return categoryListPage
    }
    private val expertListPage = SingleLiveEvent<PageData>()
    fun getExpertListPage(): LiveData<PageData> {
        return expertListPage
    }
    private val expertPlayListPage = SingleLiveEvent<PageData>()
    fun getExpertPlayListPage(): LiveData<PageData> {
        return expertPlayListPage
    }
    private val radioData = SingleLiveEvent<RadioData>()
    fun getRadioData(): LiveData<RadioData> {
        return radioData
    }
    private val articleListPage = SingleLiveEvent<TypePageData>()
    fun getArticleListPage(): LiveData<TypePageData> {
        return articleListPage
    }
    private val articlePage = SingleLiveEvent<TitlePageData>()
    fun getArticlePage(): LiveData<TitlePageData> {
        return articlePage
    }
    private val videoHomePage = SingleLiveEvent<Any>()
    fun getVideoHomePage(): LiveData<Any> {
        return videoHomePage
    }
    private val videoPage = SingleLiveEvent<PageData>()
    fun getVideoPage(): LiveData<PageData> {
        return videoPage
    }
    private val link2ActionData = SingleLiveEvent<Link2ActionData>()
    fun getLink2ActionData(): LiveData<Link2ActionData> {
        return link2ActionData
    }
    /**
     * Reached from two paths, the direct channel path and event detail with eventtype "channel".
     */
    private val channelPage = SingleLiveEvent<PodcastPageData>()
    fun getChannelPage(): LiveData<PodcastPageData> {
        return channelPage
    }
    /**
     * Reached from both the episode path and event detail with eventtype "episode", and in both
     * cases only when a channel id is present.
     */
    private val episodePage = SingleLiveEvent<EpisodePageData>()
    fun getEpisodePage(): LiveData<EpisodePageData> {
        return episodePage
    }
    private val podcastEventListPage = SingleLiveEvent<PodcastPageData>()
    fun getPodcastEventListPage(): LiveData<PodcastPageData> {
        return podcastEventListPage
    }
    private val podcastNewChannelListPage = SingleLiveEvent<NewChannelListPageData>()
    fun getPodcastNewChannelListPage(): LiveData<NewChannelListPageData> {
        return podcastNewChannelListPage
    }
    private val podcastTopicListPage = SingleLiveEvent<PodcastPageData>()
    fun getPodcastTopicListPage(): LiveData<PodcastPageData> {
        return podcastTopicListPage
    }
    private val yearReviewListPage = SingleLiveEvent<Any>()
    fun getYearReviewListPage(): LiveData<Any> {
        return yearReviewListPage
    }
    private val dynamicSongListPage = SingleLiveEvent<DynamicSongListPageData>()
    fun getDynamicSongListPage(): LiveData<DynamicSongListPageData> {
        return dynamicSongListPage
    }
    /**
     * This is the single error channel for doAction and playPopularSongs. It carries either a
     * localised data-error string or the repository's showMessage.
     */
    private val actionMessage = SingleLiveEvent<String>()
    fun getActionMessage(): LiveData<String> {
        return actionMessage
    }

    /**
     * Path codes are strings because they are compared against action.path as strings. The set of
     * codes is not contiguous: there are no handlers for 19 to 25, 27, 31, 35 or 37 to 39, and
     * those codes end in the unknown-path warning.
     */
    companion object {
        private val LOG_TAG = CmsViewModel::class.java.simpleName
        const val ACTION_TYPE_ACT = "act"
        const val PATH_ALBUM = "1"
        const val PATH_SINGER = "2"
        const val PATH_TIME_PLAY_LIST = "3"
        const val PATH_MOOD_PLAY_LIST = "4"
        const val PATH_PLAY = "5"
        const val PATH_BOARD_LIST = "6"
        const val PATH_BOARD = "7"
        const val PATH_NEW_RELEASE = "8"
        const val PATH_THEME_LIST = "9"
        const val PATH_THEME_PLAY_LIST = "10"
        const val PATH_CATEGORY_PLAY_LIST = "11"
        const val PATH_EXPERT_LIST = "12"
        const val PATH_EXPERT_PLAY_LIST = "13"
        const val PATH_START_RADIO = "14"
        const val PATH_ARTICLE_LIST = "15"
        const val PATH_ARTICLE = "16"
        const val PATH_VIDEO_HOME = "17"
        const val PATH_VIDEO = "18"
        const val PATH_LINK2ACTION = "26"
        const val PATH_PODCAST_CHANNEL = "28"
        const val PATH_PODCAST_EPISODE = "29"
        const val PATH_PODCAST_EVENT_LIST = "30"
        const val PATH_PODCAST_NEW_CHANNEL = "32"
        const val PATH_PODCAST_TOPIC = "33"
        const val PATH_PODCAST_EVENT_DETAIL = "34"
        const val PATH_YEAR_REVIEW_LIST = "36"
        const val PATH_DYNAMIC_SONG_LIST = "40"
    }

    /**
     * id is the key from the map given to extractMixCardColor; textColor is derived from
     * backgroundColor by getContrastTextColor.
     */
    data class MixCardColorData(val id: String, val backgroundColor: Int, val textColor: Int)
    /**
     * The generic single-id payload, shared by album, singer, board list, new release, theme list,
     * expert list, expert play list and video destinations.
     */
    data class PageData(val id: String, val contentPlayLog: ContentPlayLog?)
    data class TimePeriodPlayListPageData(val period: String, val contentPlayLog: ContentPlayLog?)
    /**
     * period is nullable because the mood path treats timeperiod as optional, while title is
     * always non-null after the "" fallback.
     */
    data class MoodPlayListPageData(val mood: String, val period: String?, val contentPlayLog: ContentPlayLog?, val title: String)
    /**
     * startIndex is the repository's starting position in songList, and playTitle is the action
     * title or "".
     */
    data class PlayData(val songList: List<SongItem>, val startIndex: Int, val contentPlayLog: ContentPlayLog?, val playTitle: String)
    /**
     * type, id and tagId may hold the fallbacks "", "0" and "999" when the action omitted them.
     */
    data class BoardPageData(val type: String, val id: String, val tagId: String, val contentPlayLog: ContentPlayLog?)
    data class TitlePageData(val id: String, val title: String, val contentPlayLog: ContentPlayLog?)
    /**
     * name comes from the action title, because the radio path has no name param.
     */
    data class RadioData(val id: String, val type: String, val name: String)
    data class TypePageData(val id: String, val typeId: String)
    data class Link2ActionData(val url: String)
    /**
     * playSource is the play log's type as a string and is null when there is no play log or no
     * type.
     */
    data class PodcastPageData(val id: String, val playSource: String?)
    data class EpisodePageData(val id: String, val channelId: String)
    data class NewChannelListPageData(val playSource: String?)
    /**
     * title stays nullable here, unlike TitlePageData, because the dynamic list path passes the
     * action title through unchanged.
     */
    data class DynamicSongListPageData(val apiParams: String, val contentPlayLog: ContentPlayLog?, val title: String?)
}
