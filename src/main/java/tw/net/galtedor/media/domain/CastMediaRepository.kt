package tw.net.galtedor.media.domain

import com.garlavio.commondata.SystemConfig
import com.google.android.gms.cast.MediaMetadata
import io.reactivex.Observable
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.v10.login.UserManager

/**
 * Builds the [CastInfo] of a queue from an access token of type [T] and the cast media ids of type
 * [M].
 */
interface CastMediaRepository<T, M> {

    fun fetchCastInfo(mediaIds: List<String>, callback: Callback)

    fun getAccessToken(): Observable<T>

    fun getCastMediaIds(mediaIds: List<String>): Observable<M>

    /**
     * The receiver's link to [mediaIds], given comma separated.
     */
    fun getDeepLink(mediaIds: String): String

    /**
     * The query of the access token request: cmd, username and ts of the current user.
     */
    fun getAccessTokenQueryMap(): Map<String, String> {
        val user = UserManager.getUser()
        return hashMapOf(
            "cmd" to SystemConfig.getInstance().cmd,
            "username" to user.username,
            "ts" to user.timeStamp
        )
    }

    /**
     * The receiver shows the items itself, so the metadata only names the media type.
     */
    fun getMetadata(): MediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC)

    interface Callback {
        fun onAccessTokenError(code: Int?, message: String?)
        fun onCastMediaError(code: Int?, message: String?)
        fun onFailure(message: String)
        fun onResponse(castInfo: CastInfo)
    }

    class AccessTokenException(val code: Int?, val showMessage: String?, description: String?) :
        Exception(description)

    class CastMediaException(val code: Int?, val showMessage: String?, description: String?) :
        Exception(description)
}
