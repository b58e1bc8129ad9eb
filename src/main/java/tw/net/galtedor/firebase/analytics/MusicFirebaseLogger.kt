/*
 * Maps each music-section user action to a fixed event name and hands it to FATracker, with screen
 * views going through FATracker.setScreenView. The companion object holds only functions and no
 * state, so calls can come in any order. Methods that take a source attach it as a "source"
 * parameter. They drop the event entirely, without error, when any string they need is empty. The
 * rest send the bare event name. Event names repeat the comment above each method, so editing one
 * string sends a different event name from then on.
 */
package tw.net.galtedor.firebase.analytics

import android.content.Context
import android.os.Bundle

class MusicFirebaseLogger {
    companion object {
        /**
         * This takes a non-null Context, so FATracker's null check never triggers from here.
         */
        fun logView(context: Context, screenName: String, screenClass: String) {
            FATracker.setScreenView(context, screenName, screenClass)
        }

        // 點擊_音樂_開啟電台
        fun logClickStartRadio(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_開啟電台")
        }

        // 點擊_音樂_加入歌單
        fun logClickAddToPlayList(context: Context, source: String) {
            // An empty source means nothing is logged at all, not an event without the parameter.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_音樂_加入歌單", bundle)
        }

        // 點擊_音樂_專輯
        fun logClickAlbum(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_專輯")
        }

        // 點擊_音樂_藝人
        fun logClickArtist(context: Context, artistId: String, artistName: String, source: String) {
            // All three parts must be non-empty; e.g. id "42", name "Foo", source "home" gives
            // artist_42_Foo_home, with source also sent on its own key.
            if (artistId.isEmpty() || artistName.isEmpty() || source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("artist_id_name_source", "artist_${artistId}_${artistName}_${source}")
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_音樂_藝人", bundle)
        }

        // 下載_音樂_歌曲
        fun logClickDownloadTrack(context: Context, source: String) {
            // Same empty-source rule as logClickAddToPlayList.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "下載_音樂_歌曲", bundle)
        }

        // 點擊_音樂_播放器_播放
        fun logClickPlayerPlaying(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_播放")
        }

        // 點擊_音樂_播放器_上一首
        fun logClickPlayerBack(context: Context, source: String) {
            // Back and next events here carry only the source, unlike the radio logger's versions,
            // which also need type, id and name.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_音樂_播放器_上一首", bundle)
        }

        // 點擊_音樂_播放器_下一首
        fun logClickPlayerNext(context: Context, source: String) {
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_音樂_播放器_下一首", bundle)
        }

        // 點擊_音樂_播放器_播放列表
        fun logClickPlayerPlayList(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_播放列表")
        }


        // 點擊_音樂_播放器_播放列表_歌曲
        fun logClickPlayListSong(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_播放列表_歌曲")
        }

        // 點擊_音樂_播放器_播放列表_編輯列表
        fun logClickEditPlayList(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_播放列表_編輯列表")
        }

        // 點擊_音樂_播放器_編輯列表_刪除
        fun logClickPlayerEditListDelete(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_編輯列表_刪除")
        }

        // 點擊_音樂_播放器_播放模式
        fun logClickPlayMode(context: Context, source: String) {
            // Only the source is sent; the chosen mode is not part of the event.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_音樂_播放器_播放模式", bundle)
        }

        // 點擊_音樂_播放器_歌詞
        fun logClickPlayerLyrics(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_歌詞")
        }

        // 點擊_音樂_播放器_Chromecast投放
        fun logClickPlayerChromecast(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_Chromecast投放")
        }

        // 點擊_音樂_播放器_更多
        fun logClickPlayerMore(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_更多")
        }

        // 點擊_音樂_播放器_更多_分享至IG
        fun logClickPlayerMoreShareIG(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_更多_分享至IG")
        }

        // 點擊_音樂_播放器_更多_定時器
        fun logClickPlayerMoreClock(context: Context) {
            FATracker.logEvent(context, "點擊_音樂_播放器_更多_定時器")
        }

        // 分享_音樂_播放器_歌曲
        fun logSharePlayerSong(context: Context, source: String) {
            // Song shares need a non-empty source, while logSharePlayerLyrics below sends no
            // parameters.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "分享_音樂_播放器_歌曲", bundle)
        }

        // 分享_音樂_播放器_歌詞
        fun logSharePlayerLyrics(context: Context) {
            FATracker.logEvent(context, "分享_音樂_播放器_歌詞")
        }
    }
}
