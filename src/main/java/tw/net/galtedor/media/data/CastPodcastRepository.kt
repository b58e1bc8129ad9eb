/*
 * Builds cast info for a list of podcast episode IDs by pairing an access token from the cloud API
 * with the IDs joined into one string, then passes the result to a callback on the main thread.
 * The token stream checks each response and turns an unsuccessful one into an access token
 * exception, which the error handler sends to its own callback. Network work runs on the IO
 * scheduler.
 */
package tw.net.galtedor.media.data

import android.annotation.SuppressLint
import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.data.model.CastAccessToken
import tw.net.galtedor.media.domain.CastMediaRepository
import tw.net.galtedor.media.domain.model.CastInfo
import tw.net.galtedor.v10.api.service.CloudApiService

class CastPodcastRepository(
    val context: Context,
    val cloudApiService: CloudApiService
) : CastMediaRepository<CastAccessToken, String> {

    companion object {

        private object AccessTokenChecker {

            /**
             * A result code that is missing or not numeric reaches the exception as a null code
             * rather than failing the parse.
             */
            fun checkResult(t: CastAccessToken) {
                L.d("result = ${t.result}")
                L.d("description = ${t.description}")

                if (!t.isSuccess) {
                    throw CastMediaRepository.AccessTokenException(
                        t.result?.code?.toIntOrNull(),
                        t.result?.showMessage,
                        t.description
                    )
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun fetchCastInfo(mediaIds: List<String>, callback: CastMediaRepository.Callback) {
        // Zip pairs the first emission of each source, so one token and one joined string make one
        // CastInfo. An error from either source goes straight to the error consumer.
        Observable.zip(getAccessToken(), getCastMediaIds(mediaIds), BiFunction<CastAccessToken, String, CastInfo> { tokenResponse, mediaIdResponse ->
            CastInfo(getDeepLink(mediaIdResponse), getMetadata()).apply {
                // A null token field throws here, so that case reaches onFailure rather than
                // onAccessTokenError.
                this.token = tokenResponse.elements?.accessToken!!
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { info ->
                    L.i(info.toString())

                    callback.onResponse(info)
                },
                Consumer { error ->
                    L.e(error)

                    // Token errors go to onAccessTokenError only; other errors go to onFailure.
                    if (error is CastMediaRepository.AccessTokenException) {
                        callback.onAccessTokenError(error.code, error.showMessage)
                        return@Consumer
                    }

                    val message = context.getString(R.string.cast_error_try_later_please)
                    callback.onFailure(message)
                }
            )
    }

    override fun getAccessToken(): Observable<CastAccessToken> {
        // An exception thrown inside doOnNext becomes an onError signal, which is how a failed
        // check reaches the error consumer.
        return cloudApiService.getAccessToken(getAccessTokenQueryMap())
            .doOnNext { AccessTokenChecker.checkResult(it) }
    }

    override fun getCastMediaIds(mediaIds: List<String>): Observable<String> = Observable.create { subscriber ->
        subscriber.onNext(mediaIds.joinToString(","))
        subscriber.onComplete()
    }

    override fun getDeepLink(mediaIds: String): String {
        return "https://www.streaming.example/podcast?ep_id=$mediaIds"
    }
}
