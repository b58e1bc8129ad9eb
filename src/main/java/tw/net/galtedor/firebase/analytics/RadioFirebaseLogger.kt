/*
 * Radio-section counterpart of the music logger: each method sends one fixed event name through
 * FATracker, and screen views go through FATracker.setScreenView. Nothing is stored between calls.
 * Methods that take strings check them first and skip the event with no error when any is empty.
 * The player's back and next events also pack type, id and name into one combined string.
 * Parameterless methods send the bare event name, so FATracker receives no bundle for them.
 */
package tw.net.galtedor.firebase.analytics

import android.content.Context
import android.os.Bundle

class RadioFirebaseLogger {
    companion object {
        /**
         * This takes a non-null Context, so FATracker's null check is never the reason a view from
         * here is dropped.
         */
        fun logView(context: Context, screenName: String, screenClass: String) {
            FATracker.setScreenView(context, screenName, screenClass)
        }

        // 點擊_電台_開啟電台
        fun logClickStartRadio(context: Context) {
            // The music logger sends its own name for the same action, so the two sections are
            // never counted as one event.
            FATracker.logEvent(context, "點擊_電台_開啟電台")
        }

        // 點擊_電台_收藏電台
        fun logClickFollowRadio(context: Context) {
            FATracker.logEvent(context, "點擊_電台_收藏電台")
        }

        // 點擊_電台_加入歌單
        fun logClickAddToPlayList(context: Context, source: String) {
            // An empty source suppresses the whole event rather than sending it without the
            // parameter.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_電台_加入歌單", bundle)
        }

        // 點擊_電台_專輯
        fun logClickAlbum(context: Context) {
            FATracker.logEvent(context, "點擊_電台_專輯")
        }

        // 點擊_電台_藝人
        fun logClickArtist(context: Context, artistId: String, artistName: String, source: String) {
            // Same joined format as the music logger; e.g. id "42", name "Foo", source "home"
            // gives artist_42_Foo_home.
            if (artistId.isEmpty() || artistName.isEmpty() || source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("artist_id_name_source", "artist_${artistId}_${artistName}_${source}")
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_電台_藝人", bundle)
        }

        // 下載_電台_歌曲
        fun logClickDownloadTrack(context: Context, source: String) {
            // Follows the same empty-source rule.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "下載_電台_歌曲", bundle)
        }

        // 點擊_電台_播放器_播放
        fun logClickPlayerPlaying(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_播放")
        }

        // 點擊_電台_播放器_上一首
        fun logClickPlayerBack(
            context: Context, type: String, id: String, name: String, source: String
        ) {
            // All four strings must be non-empty even though source is not part of the combined
            // value; it travels on its own key.
            if (type.isEmpty() || id.isEmpty() || name.isEmpty() || source.isEmpty()) return
            val bundle = Bundle().apply {
                // Example: type "a", id "7", name "Jazz" yields radio_a_7_Jazz.
                putString("radio_type_id_name", "radio_${type}_${id}_${name}")
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_電台_播放器_上一首", bundle)
        }

        // 點擊_電台_播放器_下一首
        fun logClickPlayerNext(
            context: Context, type: String, id: String, name: String, source: String
        ) {
            // This is checked and built the same way as logClickPlayerBack, so a change to one
            // format should be made to both.
            if (type.isEmpty() || id.isEmpty() || name.isEmpty() || source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("radio_type_id_name", "radio_${type}_${id}_${name}")
                putString("source", source)
            }
            FATracker.logEvent(context, "點擊_電台_播放器_下一首", bundle)
        }

        // 點擊_電台_播放器_播放列表
        fun logClickPlayerPlayList(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_播放列表")
        }


        // 點擊_電台_播放器_播放列表_歌曲
        fun logClickPlayListSong(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_播放列表_歌曲")
        }

        // 點擊_電台_播放器_播放列表_編輯列表
        fun logClickEditPlayList(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_播放列表_編輯列表")
        }

        // 點擊_電台_播放器_編輯列表_刪除
        fun logClickPlayerEditListDelete(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_編輯列表_刪除")
        }

        // 點擊_電台_播放器_歌詞
        fun logClickPlayerLyrics(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_歌詞")
        }

        // 點擊_電台_播放器_Chromecast投放
        fun logClickPlayerChromecast(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_Chromecast投放")
        }

        // 點擊_電台_播放器_更多
        fun logClickPlayerMore(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_更多")
        }

        // 點擊_電台_播放器_更多_分享至IG
        fun logClickPlayerMoreShareIG(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_更多_分享至IG")
        }

        // 點擊_電台_播放器_更多_定時器
        fun logClickPlayerMoreClock(context: Context) {
            FATracker.logEvent(context, "點擊_電台_播放器_更多_定時器")
        }

        // 分享_電台_播放器_歌曲
        fun logSharePlayerSong(context: Context, source: String) {
            // Only song shares carry a source; lyric shares below send the bare event.
            if (source.isEmpty()) return
            val bundle = Bundle().apply {
                putString("source", source)
            }
            FATracker.logEvent(context, "分享_電台_播放器_歌曲", bundle)
        }

        // 分享_電台_播放器_歌詞
        fun logSharePlayerLyrics(context: Context) {
            FATracker.logEvent(context, "分享_電台_播放器_歌詞")
        }
    }
}
