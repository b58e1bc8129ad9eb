package tw.net.galtedor.media.domain

import io.reactivex.Observable
import java.io.File
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.model.Audio

/**
 * Media of type [T] kept on the device: downloaded or prefetched files, play records and the stored
 * queue.
 */
interface LocalMediaRepository<T : Audio> {

    /**
     * Looks up the media info of [mediaId] and then its local file.
     */
    fun fetchMedia(mediaId: String, callback: Callback)

    /**
     * Points [audio] at its cached or downloaded file; the callback always gets the audio back.
     */
    fun fetchMediaUri(audio: Audio, checkCache: Boolean, quality: Int, callback: FetchMediaUriCallback)

    /**
     * The path of the cached file of [mediaId] in [quality], or "" when there is none.
     */
    fun getCachedMediaUri(mediaId: String, quality: Int): String

    /**
     * The downloaded file of [mediaId] and its audio quality; the file is null when there is none.
     */
    fun getDownloadedMediaFile(mediaId: String): Pair<File?, Int>

    fun getMediaInfoObservable(mediaId: String): Observable<T>

    fun getMediaUriObservable(
        audio: Audio,
        checkCache: Boolean = false,
        quality: Int = Setting.audioQuality
    ): Observable<Audio>

    fun mergeMediaInfo(mediaId: String, t: T)

    fun updateMediaInfo(t: T, auth: Int)

    fun updateMediaInfo(t: T, isAuthorized: Boolean)

    fun updatePlayRecord(t: T)

    suspend fun storeQueue(queue: List<Audio>)

    suspend fun restoreQueue(): List<T>

    interface Callback {
        fun onSuccess(audio: Audio)
        fun onFailure(message: String)
    }

    interface FetchMediaUriCallback {
        fun onFinish(audio: Audio)
    }
}
