/*
 * Turns podcast screen views and user actions into analytics calls. Each method in the companion
 * object either passes screen details to FATracker.setScreenView or calls FATracker.logEvent with
 * a fixed event name, sometimes adding a Bundle of string parameters. The methods share no state
 * and need no call order, so any caller holding a Context can use them in any sequence. Several
 * methods check their identifying strings first and send nothing if a required one is empty; the
 * rest always send. Combined parameter values join an id, a name and sometimes a source with
 * underscores, mostly behind a type prefix.
 */
package tw.net.galtedor.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * Has no fields or instance methods; everything sits in the companion object, so callers write
 * PodcastFirebaseLogger.logX(...) without creating an instance.
 */
class PodcastFirebaseLogger {

    companion object {

        /**
         * Forwards the screen name and class unchanged, with no empty check, so empty strings
         * reach setScreenView as given.
         */
        fun logView(context: Context, screenName: String, screenClass: String) {
            FATracker.setScreenView(context, screenName, screenClass)
        }

        fun logClickPodcastBanner(context: Context, bannerId: String, bannerName: String) {
            // Both parts are required, and the value has no type prefix: id "3" and name "Spring"
            // give "3_Spring". If either part is empty, the call returns without logging anything.
            if (bannerId.isNotEmpty() && bannerName.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("id_name", "${bannerId}_$bannerName")
                FATracker.logEvent(context, "點擊_Podcast_Banner", paramsMap)
            }
        }

        fun logClickChannel(context: Context, channelId: String, channelName: String, source: String) {
            // All three strings must be non-empty. The source goes into the combined value and is
            // also stored on its own under "source", so a channel click carries two parameters.
            if (channelId.isNotEmpty() && channelName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                // Example: id "7", name "Talk", source "home" give "channel_7_Talk_home".
                paramsMap.putString("channel_id_name_source", "channel_${channelId}_${channelName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "點擊_Podcast_節目", paramsMap)
            }
        }

        /**
         * All three strings are required. The value is "episode_<id>_<name>_<source>", so id "12",
         * name "Intro" and source "home" give "episode_12_Intro_home". The play, delete, download,
         * collect and uncollect methods below build the same key and value and differ only in the
         * event name.
         */
        fun logClickEpisode(context: Context, epId: String, epName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_source", "episode_${epId}_${epName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "點擊_Podcast_單集", paramsMap)
            }
        }

        /**
         * Sends only the event name with no parameters. The methods that take just a Context all
         * work this way, so they never skip logging.
         */
        fun logClickPodcastEpisodeArticle(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_單集_相關文章")
        }

        fun logClickPodcastEpisodePlayList(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_單集_相關歌單")
        }

        /**
         * Same guard and parameters as logClickEpisode; only the event name differs.
         */
        fun logPlayEpisode(context: Context, epId: String, epName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_source", "episode_${epId}_${epName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "播放_Podcast_單集", paramsMap)
            }
        }

        /**
         * There is no source here. The key is "episode_id_name" and the value has three parts, for
         * example "episode_12_Intro", and no separate "source" key is added.
         */
        fun logShareEpisode(context: Context, epId: String, epName: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name", "episode_${epId}_${epName}")
                FATracker.logEvent(context, "分享_Podcast_單集", paramsMap)
            }
        }

        /**
         * Same shape as the episode methods but with the "author_" prefix: id "5", name "Ann" and
         * source "search" give "author_5_Ann_search". The source is also stored alone.
         */
        fun logClickPodcaster(context: Context, podcasterId: String, podcasterName: String, source: String) {
            if (podcasterId.isNotEmpty() && podcasterName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("author_id_name_source", "author_${podcasterId}_${podcasterName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "點擊_Podcast_作者", paramsMap)
            }
        }

        /**
         * No parameters are sent, so the event does not say which author was followed.
         */
        fun logFollowPodcastAuthor(context: Context) {
            FATracker.logEvent(context, "追蹤_Podcast_作者")
        }

        fun logSharePodcastAuthor(context: Context) {
            FATracker.logEvent(context, "分享_Podcast_作者")
        }

        fun logSharePodcastChannel(context: Context, channelId: String, channelName: String, source: String) {
            // Only the id and name are checked here, so an empty source is still sent, both alone
            // and as the last part of the combined value. The combined value is
            // "channel_<id>_<name>_<source>", e.g. id "7", name "Talk", source "list" gives "channel_7_Talk_list".
            if (channelId.isNotEmpty() && channelName.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("channel_id_name_source", "channel_${channelId}_${channelName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "分享_Podcast_節目", paramsMap)
            }
        }

        fun logFollowPodcastChannel(context: Context) {
            FATracker.logEvent(context, "追蹤_Podcast_節目")
        }

        fun logFollowPodcastChannelEpisode(context: Context) {
            FATracker.logEvent(context, "追蹤_Podcast_節目_單集")
        }

        /**
         * Same guard and "episode_id_name_source" layout as logClickEpisode, under a separate
         * event name.
         */
        fun logDeleteEpisode(context: Context, epId: String, epName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_source", "episode_${epId}_${epName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "刪除下載_Podcast_單集", paramsMap)
            }
        }

        /**
         * Shares the layout of logDeleteEpisode, so download and delete events carry matching
         * parameter values for the same episode.
         */
        fun logDownloadEpisode(context: Context, epId: String, epName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_source", "episode_${epId}_${epName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "下載_Podcast_單集", paramsMap)
            }
        }

        /**
         * Shares the same layout and guard as the other episode methods. Collect and uncollect
         * differ only in the event name.
         */
        fun logCollectEpisode(context: Context, epId: String, epName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_source", "episode_${epId}_${epName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "收藏_Podcast_單集", paramsMap)
            }
        }

        fun logUnCollectEpisode(context: Context, epId: String, epName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty() && source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_source", "episode_${epId}_${epName}_$source")
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "取消收藏_Podcast_單集", paramsMap)
            }
        }

        /**
         * The only parameter is "source", and nothing is logged when it is empty. The speed,
         * forward and back methods follow the same pattern.
         */
        fun logSharePlayerEpisode(context: Context, source: String) {
            if (source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "分享_Podcast_播放器_單集", paramsMap)
            }
        }

        fun logClickPlayerSpeed(context: Context, source: String) {
            if (source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "點擊_Podcast_播放器_語速", paramsMap)
            }
        }


        /**
         * The 15-second step is part of the event name, not a parameter, so a different step
         * length would need its own event name.
         */
        fun logClickPlayerForward15Sec(context: Context, source: String) {
            if (source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "點擊_Podcast_播放器_往後15秒", paramsMap)
            }
        }

        /**
         * Unlike the nearby player methods, this one takes no source and always logs.
         */
        fun logClickPlayerPlaying(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_播放")
        }

        /**
         * Counterpart of logClickPlayerForward15Sec: same source-only parameter and the same empty
         * check.
         */
        fun logClickPlayerBack15Sec(context: Context, source: String) {
            if (source.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("source", source)
                FATracker.logEvent(context, "點擊_Podcast_播放器_往回15秒", paramsMap)
            }
        }

        fun logClickPlayerMore(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_更多")
        }

        fun logClickPlayerPlayList(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_播放列表")
        }

        fun logClickPlayerInfo(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_簡介")
        }

        fun logClickMyPodcastDownloadedList(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_下載清單")
        }

        fun logClickTagListTabEpisode(context: Context) {
            FATracker.logEvent(context, "點擊_標籤頁_頁籤_單集")
        }

        fun logClickTagListTabChannel(context: Context) {
            FATracker.logEvent(context, "點擊_標籤頁_頁籤_節目")
        }

        fun logClickPodcastTabberEntrance(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_Tabbar_主入口")
        }

        fun logClickPodcastTabTopDaily(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_Tab_上方_每日推薦")
        }

        fun logClickPodcastTabTopMyPodcast(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_Tab_上方_我的Podcast")
        }

        /**
         * There is no empty check here, so an empty source is still sent as the "source" value
         * rather than suppressing the event. logClickMyPodcastFollowedTabPodcaster behaves the
         * same way.
         */
        fun logClickMyPodcastFollowedTabChannel(context: Context, source: String) {
            val paramsMap = Bundle()
            paramsMap.putString("source", source)
            FATracker.logEvent(context, "點擊_我的Podcast_追蹤內容_頁籤_節目", paramsMap)
        }

        fun logClickMyPodcastFollowedTabPodcaster(context: Context, source: String) {
            val paramsMap = Bundle()
            paramsMap.putString("source", source)
            FATracker.logEvent(context, "點擊_我的Podcast_追蹤內容_頁籤_作者", paramsMap)
        }

        /**
         * Parameterless like its neighbours. The follow, collect and recent variants differ only
         * in their event names.
         */
        fun logClickMyPodcastFollowedChannelFirstTime(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_追蹤內容_節目_看更多Podcast")
        }

        fun logClickMyPodcastCollectedFirstTime(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_我的收藏_看更多Podcast")
        }

        fun logClickMyPodcastRecentlyFirstTime(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_最近播放_看更多Podcast")
        }

        fun logClickMyPodcastCollected(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_我的收藏")
        }

        fun logClickMyPodcastRecentlyFinished(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_最近播放_已聽完")
        }

        fun logClickMyPodcastRecentlyUnfinished(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_最近播放_正在聽")
        }

        fun logClickMyPodcastDownloadManage(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_下載清單_管理下載")
        }

        fun logClickMyPodcastDownloadManageDelete(context: Context) {
            FATracker.logEvent(context, "點擊_我的Podcast_下載清單_管理下載_移除")
        }

        /**
         * Sends no parameters; the screen the click came from is carried only in the event name.
         */
        fun logClickSideMenuMyPodcast(context: Context) {
            FATracker.logEvent(context, "點擊_音樂庫_我的Podcast_我的Podcast頁面")
        }

        fun logClickSideMenuMyDownloadedPodcast(context: Context) {
            FATracker.logEvent(context, "點擊_音樂庫_我的Podcast_可離線播放Podcast")
        }

        fun logClickPlayerMoreClock(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_更多_定時器")
        }

        fun logClickPlayerMoreShareIG(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_更多_分享至IG")
        }

        fun logClickPlayerChromecast(context: Context) {
            FATracker.logEvent(context, "點擊_Podcast_播放器_Chromecast投放")
        }

        /**
         * Only tagName is checked, and the value has no type prefix. Tag "News" with source "list"
         * gives "News_list", and an empty source still logs "News_".
         */
        fun logClickPodcastTag(context: Context, tagName: String, source: String) {
            if (tagName.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("tag_source", "${tagName}_$source")
                FATracker.logEvent(context, "點擊_Podcast_標籤", paramsMap)
            }
        }

        /**
         * The topic is sent as given under "topic", with no prefix and no combined value. Nothing
         * is logged when it is empty.
         */
        fun logClickPodcastChannelTopic(context: Context, topic: String) {
            if (topic.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("topic", topic)
                FATracker.logEvent(context, "點擊_Podcast_節目_分類主題", paramsMap)
            }
        }

        fun logClickPodcastTopicMore(context: Context, topic: String) {
            if (topic.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("topic", topic)
                FATracker.logEvent(context, "點擊_Podcast_分類主題_更多", paramsMap)
            }
        }

        /**
         * Only the id and name are checked, so an empty channel name or source still goes into the
         * four-part value. Id "12", name "Intro", channel "Talk" and source "detail" give
         * "episode_12_Intro_Talk_detail". The channel name is also stored alone under "channel",
         * and unlike the other episode methods the source is not stored alone.
         */
        fun logClickEpisodeSimilar(context: Context, epId: String, epName: String, channelName: String, source: String) {
            if (epId.isNotEmpty() && epName.isNotEmpty()) {
                val paramsMap = Bundle()
                paramsMap.putString("episode_id_name_channel_source", "episode_${epId}_${epName}_${channelName}_$source")
                paramsMap.putString("channel", channelName)
                FATracker.logEvent(context, "點擊_Podcast_單集_你可能會喜歡", paramsMap)
            }
        }

    }
}
