/*
 * Reacts to player analytics events to manage the prefetch cache. After each completed load, when
 * the queue holds music, it prefetches the next queue item unless that item is already downloaded
 * or prefetched, and only when caching is permitted and a prefetch size is set. After a source
 * error on the current item, it clears all prefetched content when that item is cached and of
 * audio type 1.
 */
package tw.net.galtedor.media

import android.content.Context
import android.support.v4.media.MediaMetadataCompat

import com.garlavio.preferences.GarlavioPreferences
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.QueueManager
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.login.define.PermissionDefine
import tw.net.galtedor.v10.player.manager.PrefetchManager

/**
 * 所有跟快取有關的事件
 */
class PrefetchListener(val context: Context,val queueManager: QueueManager): AnalyticsListener {
    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        L.p()
        // Other use cases skip prefetching entirely, and nothing happens when there is no next
        // queue item.
        if (queueManager.useCase is MusicMediaUseCase){
            queueManager.getNextQueueItem()?.toSongItem()?.also {
                // The quality is set from the current setting before the checks, so the downloaded
                // and prefetched lookups and the prefetch all see that setting.
                it.quality = Setting.audioQuality
                L.d("$it")
                if (DownloadManager.getInstance(context).isDownloaded(it)) {
                    L.i("${it.songName} 已下載")
                }
                else if (PrefetchManager.getInstance(context).isPrefetched(it)) {
                    L.i("${it.songName} 已快取")
                }else{
                     // Both conditions must hold: the permission must allow caching, and the
                     // preferred prefetch size must be above zero, so a size of 0 turns
                     // prefetching off.
                     if(PermissionDefine.getPermissions().isCacheCount){
                         if(GarlavioPreferences.getInstance().prefetchSongSize > 0){
                             L.i("${it.songName} 開始快取")
                             PrefetchManager.getInstance(context).startPrefetch(it)
                         }
                     }
                }
            }
        }
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: ExoPlaybackException) {
        super.onPlayerError(eventTime, error)
        L.w("error = $error")
        // sourceException is read only inside this check because ExoPlaybackException throws when
        // it is read for any other error type.
        if(error.type == ExoPlaybackException.TYPE_SOURCE){
            L.w("TYPE_SOURCE : ${error.sourceException.message}")
            queueManager.currentQueueItem.also {
                L.d("title = ${it.getString(MediaMetadataCompat.METADATA_KEY_TITLE)} , isCached = ${it.getLong("tw.net.galtedor.media.extensions.metadata.is_cached").toInt() == 1} , isDownloaded = ${it.getLong("tw.net.galtedor.media.extensions.metadata.is_downloaded").toInt() == 1}")

                // Clear all prefetched content when a cached item of audio type 1 fails to load
                val isAudioSingle = it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 1
                // MediaMetadataCompat returns 0 for a missing long key. An item without these
                // flags is therefore treated as uncached and not of audio type 1, so it never
                // triggers the clear.
                val isCached = it.getLong("tw.net.galtedor.media.extensions.metadata.is_cached").toInt() == 1
                if(isAudioSingle && isCached){
                    PrefetchManager.getInstance(context).clearAll()
                }
            }
        }
    }
}
