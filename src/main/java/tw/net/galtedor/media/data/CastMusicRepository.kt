/*
 * Builds what a Cast receiver needs to play music by requesting an access token from the cloud API
 * and cast media ids from the cast API, then zipping one item from each into a CastInfo. Each
 * stream is checked by a shared singleton checker in doOnNext that throws a typed exception on an
 * unsuccessful response, which ends the zipped stream with an error. fetchCastInfo subscribes on
 * the IO scheduler and delivers on the main thread, where ResponseHandler passes the result to the
 * callback and ErrorHandler turns the exception type into the matching callback method.
 */
package tw.net.galtedor.media.data

import android.annotation.SuppressLint
import android.content.Context
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.data.model.CastAccessToken
import tw.net.galtedor.media.data.model.CastMediaIdRequestBody
import tw.net.galtedor.media.data.model.CastMusicMediaId
import tw.net.galtedor.media.domain.CastMediaRepository
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.v10.api.service.CastApiService
import tw.net.galtedor.v10.api.service.CloudApiService
import tw.net.galtedor.v10.login.UserManager

class CastMusicRepository(
    private val context: Context,
    private val cloudApiService: CloudApiService,
    private val castApiService: CastApiService
) : CastMediaRepository<CastAccessToken, CastMusicMediaId> {

    /**
     * Holds no state, so the one instance is shared across requests; a throw from accept inside
     * doOnNext becomes an onError of the token stream.
     */
    class AccessTokenChecker private constructor() : Consumer<Any> {

        companion object {
            val instance = AccessTokenChecker()
        }

        @Throws(CastMediaRepository.AccessTokenException::class)
        private fun checkSuccess(tokenResponse: CastAccessToken) {
            L.d("result = " + tokenResponse.result)
            L.d("description = " + tokenResponse.description)
            // The code arrives as text and is parsed leniently: "403" gives 403, while a missing
            // or non-numeric code gives null.
            if (!tokenResponse.isSuccess) {
                val code = tokenResponse.result?.code?.toIntOrNull()
                val showMessage = tokenResponse.result?.showMessage
                val description = tokenResponse.description
                throw CastMediaRepository.AccessTokenException(code, showMessage, description)
            }
        }

        override fun accept(response: Any) {
            // Only token responses arrive here; any other type throws ClassCastException, which
            // ErrorHandler reports as the generic failure.
            checkSuccess(response as CastAccessToken)
        }

    }

    class CastMediaIdChecker private constructor() : Consumer<Any> {

        companion object {
            val instance = CastMediaIdChecker()
        }

        @Throws(CastMediaRepository.CastMediaException::class)
        private fun checkSuccess(mediaIdResponse: CastMusicMediaId) {
            L.d("result = " + mediaIdResponse.result)
            L.d("description = " + mediaIdResponse.description)
            // Same rule as the token check, but raises CastMediaException so the callback can tell
            // the two failures apart.
            if (!mediaIdResponse.isSuccess) {
                val code = mediaIdResponse.result?.code?.toIntOrNull()
                val showMessage = mediaIdResponse.result?.showMessage
                val description = mediaIdResponse.description
                throw CastMediaRepository.CastMediaException(code, showMessage, description)
            }
        }

        override fun accept(response: Any) {
            checkSuccess(response as CastMusicMediaId)
        }

    }

    class ResponseHandler(private val callback: CastMediaRepository.Callback) : Consumer<Any> {
        override fun accept(any: Any) {
            notifyResponse(any as CastInfo)
        }

        private fun notifyResponse(castInfo: CastInfo) {
            L.i(castInfo.toString())
            callback.onResponse(castInfo)
        }
    }

    class ErrorHandler(
        private val callback: CastMediaRepository.Callback,
        private val repo: CastMusicRepository
    ) : Consumer<Any> {
        override fun accept(throwable: Any) {
            handleError(throwable as Throwable)
        }

        private fun handleError(throwable: Throwable) {
            L.e(throwable)
            // Typed failures forward the server's code and message; any other error, such as a
            // network or cast exception, gets the localized try-later text instead.
            if (throwable is CastMediaRepository.AccessTokenException) {
                callback.onAccessTokenError(throwable.code, throwable.showMessage)
            } else if (throwable is CastMediaRepository.CastMediaException) {
                callback.onCastMediaError(throwable.code, throwable.showMessage)
            } else {
                val message = repo.context.getString(R.string.cast_error_try_later_please)
                callback.onFailure(message)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun fetchCastInfo(mediaIds: List<String>, callback: CastMediaRepository.Callback) {

        // zip emits only after both sources emit; if either fails, the other is disposed and
        // ErrorHandler runs once.
        Observable.zip<CastAccessToken, CastMusicMediaId, CastInfo>(
            getAccessToken(),
            getCastMediaIds(mediaIds),
            BiFunction<CastAccessToken, CastMusicMediaId, CastInfo> { tokenResponse, mediaIdResponse ->
                buildCastInfo(this, tokenResponse, mediaIdResponse)
            })
            .subscribeOn(Schedulers.io()) // 運行在 IO 線程
            .observeOn(AndroidSchedulers.mainThread()) // 運行在 Main 線程
            .subscribe(
                ResponseHandler(callback),
                ErrorHandler(callback, this)
            )

    }

    override fun getAccessToken(): Observable<CastAccessToken> {
        return cloudApiService.getAccessToken(getAccessTokenQueryMap())
            .doOnNext(AccessTokenChecker.instance)
    }

    override fun getCastMediaIds(mediaIds: List<String>): Observable<CastMusicMediaId> {
        // These calls run on the caller's thread while the zip is assembled, before subscribeOn
        // moves the network work to IO.
        val user = UserManager.getUser()
        val cmd = SystemConfig.getInstance().cmd
        val username = user.username
        val timestamp = user.timeStamp
        // All ids go in one field, joined by commas: ["a", "b"] becomes "a,b".
        val list = mediaIds.joinToString(",")
        val requestBody = CastMediaIdRequestBody(
            cmd,
            username,
            timestamp,
            list
        )
        return castApiService.getCastMediaIds(requestBody)
            .doOnNext(CastMediaIdChecker.instance)
    }

    override fun getDeepLink(mediaIds: String): String {
        return "https://music.example/songList?song_id=" + mediaIds
    }

}

/**
 * Runs as the zip combiner on the IO thread; if the response lacks media ids or a token, the !!
 * throws NullPointerException, which reaches ErrorHandler as the generic failure.
 */
fun buildCastInfo(
    repo: CastMusicRepository,
    tokenResponse: CastAccessToken,
    mediaIdResponse: CastMusicMediaId
): CastInfo {
    // The media id string from the response is appended to the deep link unchanged.
    val deepLink = repo.getDeepLink(mediaIdResponse.elements?.mediaIds!!)
    val metadata = repo.getMetadata()
    val castInfo = CastInfo(deepLink, metadata)
    castInfo.token = tokenResponse.elements?.accessToken!!
    return castInfo
}
