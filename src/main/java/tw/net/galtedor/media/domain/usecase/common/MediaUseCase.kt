/*
 * Keeps a playback queue as two parallel lists, the Audio list supplied by the subclass and a
 * MediaMetadataCompat copy built from it, and applies each replace, remove and move to both at the
 * same positions. fetchMedia picks the remote or local path from Setting.isOnline, subclasses do
 * the actual fetching and error handling, and a successful item goes through notifySuccess, which
 * writes it into both lists before telling the listener. Cast info is requested for ids reordered
 * to start at a given index. The queue can be stored to and restored from the local repository.
 */
package tw.net.galtedor.media.domain.usecase.common

import android.support.v4.media.MediaMetadataCompat
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.CastMediaRepository
import tw.net.galtedor.media.domain.LocalMediaRepository
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.domain.RemoteMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.media.event.AccessTokenEvent
import tw.net.galtedor.media.event.CastMediaEvent
import java.util.Collections

/**
 * Use case that handler 2 type of media list
 */
abstract class MediaUseCase {
    /**
     * Media list
     */
    private val mediaQueueLazy: Lazy<MutableList<MediaMetadataCompat>> = lazy {
        // Built from list only on the first read of mediaQueue, so later changes made to list
        // alone are not reflected here and every edit below updates both lists.
        list.map { it.toMetadata() }.toMutableList()
    }

    abstract val remoteMediaRepository: RemoteMediaRepository<*, *>
    abstract val localMediaRepository: LocalMediaRepository<*>
    abstract val castMediaRepository: CastMediaRepository<*, *>
    abstract val rule: QueueRule
    /**
     * Source [Audio] list
     */
    abstract val list: MutableList<Audio>
    /**
     * Source [MediaMetadataCompat] list
     */
    val mediaQueue: MutableList<MediaMetadataCompat>
        get() = mediaQueueLazy.value

    /**
     * Source [MediaMetadataCompat] queue
     */
    fun unMutableMediaQueue(): List<MediaMetadataCompat> = mediaQueue

    abstract fun updatePlayRecord(index: Int)

    /**
     * Fetch the media at [index] from the remote source when online, otherwise from the local one.
     */
    fun fetchMedia(index: Int, listener: MediaListener) {
        if (Setting.isOnline) {
            fetchRemoteMedia(index, listener)
        } else {
            fetchLocalMedia(index, listener)
        }
    }

    abstract fun fetchRemoteMedia(index: Int, listener: MediaListener)

    abstract fun fetchLocalMedia(
        index: Int, listener: MediaListener, isRemoteFailed: Boolean = false, remoteFailMessage: String? = null
    )

    /**
     * Fetch the local media uri of [audio] in the current audio quality.
     *
     * @param checkCache The flag that check the cache before build media uri.
     */
    fun fetchLocalMediaUri(index: Int, audio: Audio, checkCache: Boolean, listener: MediaListener) {
        // The uri is built for the current Setting.audioQuality, and the finished Audio replaces
        // the item at index through notifySuccess.
        localMediaRepository.fetchMediaUri(audio, checkCache, Setting.audioQuality,
            object : LocalMediaRepository.FetchMediaUriCallback {
                override fun onFinish(audio: Audio) {
                    notifySuccess(index, audio, listener)
                }
            })
    }

    abstract fun handleRemoteMediaInfoError(
        audio: Audio, code: Int?, message: String?, listener: MediaListener
    )

    abstract fun handleRemoteMediaUriError(
        audio: Audio, code: Int?, message: String?, listener: MediaListener
    )

    /**
     * Fetch cast info for at most [maxSize] items of the queue, starting at [index]
     */
    fun fetchCastInfo(index: Int, listener: CastListener, maxSize: Int = 200) {
        L.p()
        val mediaIdList = list.map { it.id }
        // Rotate so that the item at index comes first
        Collections.rotate(mediaIdList, -index)
        // With ids a,b,c,d,e and index 2 the request order is c,d,e,a,b, and take caps how many
        // ids are sent.
        castMediaRepository.fetchCastInfo(mediaIdList.take(maxSize),
            object : CastMediaRepository.Callback {
                override fun onAccessTokenError(code: Int?, message: String?) {
                    L.w("code = $code , message = $message")
                    // The sticky event is posted only when a code is present, and the listener is
                    // still told with ignore set to true.
                    code?.let { EventBus.getDefault().postSticky(AccessTokenEvent(it, message)) }
                    listener.onFailure(message ?: "", true)
                }

                override fun onCastMediaError(code: Int?, message: String?) {
                    L.w("code = $code , message = $message")
                    code?.let { EventBus.getDefault().postSticky(CastMediaEvent(it, message)) }
                    listener.onFailure(message ?: "", true)
                }

                override fun onFailure(message: String) {
                    L.e(message)
                    // Plain failures reach the listener with ignore left at its default of false.
                    listener.onFailure(message)
                }

                override fun onResponse(castInfo: CastInfo) {
                    // isOverSize is true when more ids exist than were sent, for example 250 ids
                    // with maxSize 200.
                    listener.onSuccess(castInfo, mediaIdList.size > maxSize)
                }
            })
    }

    /**
     * Replace the item at [index] in both lists and notify [listener]
     */
    open fun notifySuccess(index: Int, audio: Audio, listener: MediaListener) {
        // index must be valid in both lists, which stay the same length because every edit here
        // touches both.
        list[index] = audio
        val metadata = audio.toMetadata()
        mediaQueue[index] = metadata
        listener.onSuccess(metadata)
    }

    fun removeMediaItems(mediaIds: List<String>) {
        list.removeAll { mediaIds.contains(it.id) }
        // Metadata entries are matched by their media id key, so both lists lose the same items
        // only when those ids agree with the Audio ids.
        mediaQueue.removeAll { mediaIds.contains(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "") }
    }

    fun removeMediaItemAt(index: Int) {
        list.removeAt(index)
        // Both removals use the same index so later positions stay paired.
        mediaQueue.removeAt(index)
    }

    fun moveMediaItem(fromIndex: Int, toIndex: Int) {
        // newIndex counts positions after the item has been taken out, as moveAt removes before
        // inserting.
        list.moveAt(fromIndex, toIndex)
        mediaQueue.moveAt(fromIndex, toIndex)
    }

    abstract val title: String

    interface MediaListener {
        fun onSuccess(mediaMetadata: MediaMetadataCompat)
        fun onRemove(mediaId: String)
        /**
         * fetchCastInfo sets ignore to true for access-token and cast errors.
         */
        fun onFailure(message: String, ignore: Boolean = false)
    }

    interface CastListener {
        fun onSuccess(castInfo: CastInfo, isOverSize: Boolean = false)
        fun onFailure(showMessage: String, ignore: Boolean = false)
    }

    /**
     * Appends stored items after the current queue, and does nothing while offline.
     */
    suspend fun restoreQueue() {
        val start = System.currentTimeMillis()
        if (Setting.isOnline) {
            val restored = localMediaRepository.restoreQueue() as MutableList<Audio>
            list.addAll(restored)
            // If mediaQueue has not been built yet, its first read will map the already extended
            // list, so adding here too would duplicate the restored items.
            if (mediaQueueLazy.isInitialized()) {
                mediaQueue.addAll(restored.map { it.toMetadata() })
            }
        }
        L.d("elapsed time = ${System.currentTimeMillis() - start}")
    }

    suspend fun storeQueue() {
        val start = System.currentTimeMillis()
        // toList passes a copy, so queue edits made while storing do not change what is written.
        localMediaRepository.storeQueue(list.toList())
        L.d("elapsed time = ${System.currentTimeMillis() - start}")
    }

    abstract fun saveQueueRule(queueRule: QueueRule)
}
