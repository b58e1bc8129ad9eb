package tw.net.galtedor.media.domain

import io.reactivex.Observable
import java.security.MessageDigest
import tw.net.galtedor.media.domain.model.Audio

/**
 * Media info of type [I] and media uri of type [U] fetched from the server.
 */
interface RemoteMediaRepository<I, U> {

    /**
     * Fetches the info and the uri of [audio] and hands the merged [Audio] to [callback].
     */
    fun fetchMediaInfo(audio: Audio, callback: Callback)

    fun getMediaInfoObservable(mediaId: String): Observable<I>

    fun getMediaUriObservable(mediaId: String): Observable<U>

    interface Callback {
        fun onSuccess(audio: Audio)

        /**
         * The server answered the info request with an error [code].
         */
        fun onMediaInfoError(code: Int?, message: String?)

        /**
         * The server answered the uri request with an error [code].
         */
        fun onMediaUriError(code: Int?, message: String?)

        /**
         * The server replaced [mediaId] by the id of [audio].
         */
        fun onMediaMerge(mediaId: String, audio: Audio)

        fun onFailure(message: String)
    }

    /**
     * A [Callback] for callers that do not care about merged ids.
     */
    abstract class ResultCallback : Callback {
        override fun onMediaMerge(mediaId: String, audio: Audio) {}
    }

    class MediaInfoException(val code: Int?, message: String?) : Exception(message)

    class MediaUriException(val code: Int?, message: String?) : Exception(message)

    companion object {
        /**
         * The "m" parameter of the media requests: the MD5 of [query] (e.g. "id=1&ts=1600000000")
         * in lower-case hex.
         */
        fun getCheckCode(query: String): String =
            MessageDigest.getInstance("MD5").digest(query.toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
