/*
 * Fetches a podcast episode's details and its playable address with two remote calls, merges them
 * into one Podcast and reports the outcome through a callback. fetchMediaInfo zips the info and
 * address observables and hands the pair to buildPodcast. Any failure, whether an error response
 * or a thrown exception, is mapped to one of the callback's error methods. Each request observable
 * times itself with a local variable set on subscription and replaced on response, logs slow
 * responses, and turns a failed body into a typed exception that its own doOnError records in the
 * KPI log before the zip sees it.
 */
package tw.net.galtedor.media.data

import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import retrofit2.HttpException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.kpi.KpiLogManager
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.media.data.model.PodcastMediaInfo
import tw.net.galtedor.media.data.model.PodcastMediaUri
import tw.net.galtedor.media.domain.RemoteMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Podcast
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

/**
 * The context is used only to read the default error string and to pass to the KPI log calls.
 */
class RemotePodcastRepository(private val context: Context,
                              private val apiService: PodcastApiService)
    : RemoteMediaRepository<PodcastMediaInfo, PodcastMediaUri> {

    /**
     * Nothing is returned. The result arrives later on the main thread as either onSuccess or one
     * of the three error callbacks.
     */
    override fun fetchMediaInfo(audio: Audio, callback: RemoteMediaRepository.Callback) {
        L.p()

        // zip emits only after both requests have emitted. If either one fails, the zip fails with
        // that first error, so the callback reports a single error even when both requests fail.
        // Subscription runs on the io scheduler and results are delivered on the main thread.
        Observable.zip(
            getMediaInfoObservable(audio.id),
            getMediaUriObservable(audio.id)
        ) { info, uri ->
            buildPodcast(audio, info, uri)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Podcast> {
                override fun onComplete() {
                    L.d("")
                }

                // Typed body failures pass their code and message through. HTTP, network, timeout
                // and any other errors all end in onFailure with the same default text and differ
                // only in what is logged. The message-less Exception from buildPodcast ends in the
                // last branch.
                override fun onError(throwable: Throwable) {
                    if (throwable is RemoteMediaRepository.MediaInfoException) {
                        callback.onMediaInfoError(throwable.code,
                            throwable.message)
                    } else if (throwable is RemoteMediaRepository.MediaUriException) {
                        callback.onMediaUriError(throwable.code, throwable.message)
                    } else if (throwable is HttpException) {
                        L.w("伺服器異常， http status code = " + throwable.code())
                        L.w(throwable)
                        callback.onFailure(context.getString(R.string.api_default_error_message))
                    } else if (throwable is UnknownHostException || throwable is ConnectException) {
                        L.w("網路連線異常")
                        L.w(throwable)
                        callback.onFailure(context.getString(R.string.api_default_error_message))

                    } else if (throwable is SocketTimeoutException) {
                        L.w("連線逾時")
                        L.w(throwable)
                        callback.onFailure(context.getString(R.string.api_default_error_message))

                    } else {
                        L.w(throwable)
                        callback.onFailure(context.getString(R.string.api_default_error_message))
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    L.d("")
                }

                // This runs on the main thread because of observeOn, so the callback can update UI
                // directly.
                override fun onNext(podcast: Podcast) {
                    L.d(podcast.toString())
                    callback.onSuccess(podcast)
                }
            })
    }

    /**
     * The returned observable is cold. No request is made and no time is taken until it is
     * subscribed to, which here happens inside fetchMediaInfo's zip.
     */
    override fun getMediaInfoObservable(mediaId: String): Observable<PodcastMediaInfo> {
        // holds the start time until the response arrives, then the elapsed time
        var processTime = 0L

        return apiService.getEpisodeInfo(mediaId, RetrofitHelper.getCommonMap())
            .doOnSubscribe {
                // The start time is stored at subscription, not when the observable is built, so
                // any time spent waiting before subscription is not counted.
                processTime = System.currentTimeMillis()
            }
            .doOnNext {
                // The same variable now holds the elapsed time. For example, a start of 5000 ms
                // and a response at 5300 ms give 300.
                processTime = System.currentTimeMillis() - processTime
                L.i("processTime = $processTime")

                // Slow calls are logged even when the response is a success, and this happens
                // before the success check below.
                if (processTime > KpiLogRepository.getTimeBound()) {
                    KpiLogManager.getInstance()
                        .saveGetPodcastEpisodeOverTime(context, 11, mediaId, processTime.toDouble(), "")
                }

                L.d("info = ${it.result}")

                // Throwing inside doOnNext makes RxJava emit the exception as onError. The
                // doOnError below logs it first, and then fetchMediaInfo's onError sees it.
                if (!it.isSuccess) {
                    val result = it.result
                    // A null or non-numeric code gives null, so the exception is still
                    // MediaInfoException and the KPI code is logged as "null".
                    val code = result?.code?.toIntOrNull()
                    throw RemoteMediaRepository.MediaInfoException(code, result?.showMessage)
                }
            }
            .doOnError {
                L.w(it)

                // A typed body failure is logged with the literal "200" followed by the parsed
                // code. Transport errors leave that code null and pass the throwable's text
                // instead.
                if (it is RemoteMediaRepository.MediaInfoException) {
                    KpiLogManager.getInstance().saveGetPodcastEpisodeFail(
                        context,
                        11,
                        mediaId,
                        "200",
                        it.code.toString(),
                        it.message,
                        "")

                } else if (it is HttpException) {
                    // For HTTP errors, the status code itself becomes the first code that is
                    // logged.
                    L.w("http status code = " + it.code())

                    KpiLogManager.getInstance().saveGetPodcastEpisodeFail(
                        context,
                        11,
                        mediaId,
                        it.code().toString(),
                        null,
                        it.toString(),
                        "")

                } else if (it is SocketTimeoutException) {  // timeout
                    // Timeouts and every other error are told apart only by the fixed literals
                    // "01" and "99".
                    KpiLogManager.getInstance().saveGetPodcastEpisodeFail(
                        context,
                        11,
                        mediaId,
                        "01",
                        null,
                        it.toString(),
                        "")

                } else {
                    KpiLogManager.getInstance().saveGetPodcastEpisodeFail(
                        context,
                        11,
                        mediaId,
                        "99",
                        null,
                        it.toString(),
                        "")
                }
            }
    }

    /**
     * The flow matches getMediaInfoObservable, but this call also sends a check code and its KPI
     * entries go to the download log methods.
     */
    override fun getMediaUriObservable(mediaId: String): Observable<PodcastMediaUri> {
        // holds the start time until the response arrives, then the elapsed time
        var processTime = 0L

        // Integer division truncates to whole seconds. For example, 1234999 ms gives 1234.
        val traceDateString = System.currentTimeMillis() / 1000

        // The check code is computed when this method is called, not when the request is
        // subscribed to, so it reflects the call time.
        val commonMap = RetrofitHelper.getCommonMap()
        // check code over the media id and the timestamp in seconds
        commonMap.put("m", RemoteMediaRepository.getCheckCode("id=$mediaId&ts=$traceDateString"))

        return apiService.getEpisodeUri(mediaId, commonMap)
            .doOnSubscribe {
                processTime = System.currentTimeMillis()
            }
            .doOnNext {
                // As in the info call, this replaces the start time with the elapsed milliseconds.
                processTime = System.currentTimeMillis() - processTime
                L.i("processTime = $processTime")

                if (processTime > KpiLogRepository.getTimeBound()) {
                    KpiLogManager.getInstance()
                        .savePodcastDownloadOverTime(context, 11, mediaId, processTime.toDouble(), "")
                }

                L.d("uri = ${it.result}")

                // A failed body becomes MediaUriException, which fetchMediaInfo routes to
                // onMediaUriError.
                if (!it.isSuccess) {
                    val result = it.result
                    // As in the info call, a non-numeric code gives null here, so the exception
                    // is still MediaUriException and the KPI code is logged as "null".
                    val code = result?.code?.toIntOrNull()
                    throw RemoteMediaRepository.MediaUriException(code, result?.showMessage)
                }
            }
            .doOnError {
                L.w(it)

                // Only MediaUriException is treated as a body failure here. An info-side exception
                // never reaches this observable's doOnError.
                if (it is RemoteMediaRepository.MediaUriException) {
                    KpiLogManager.getInstance().savePodcastDownloadFail(
                        context,
                        11,
                        mediaId,
                        "200",
                        it.code.toString(),
                        it.message,
                        "")

                } else if (it is HttpException) {
                    L.w("http status code = " + it.code())

                    KpiLogManager.getInstance().savePodcastDownloadFail(
                        context,
                        11,
                        mediaId,
                        it.code().toString(),
                        null,
                        it.toString(),
                        "")

                } else if (it is SocketTimeoutException) {  // timeout
                    KpiLogManager.getInstance().savePodcastDownloadFail(
                        context,
                        11,
                        mediaId,
                        "01",
                        null,
                        it.toString(),
                        "")

                } else {
                    KpiLogManager.getInstance().savePodcastDownloadFail(
                        context,
                        11,
                        mediaId,
                        "99",
                        null,
                        it.toString(),
                        "")
                }
            }
    }

    /**
     * This runs inside the zip function, so any exception it throws becomes the zip's onError.
     * startPosition is taken from audio through with(audio).
     */
    private fun buildPodcast(audio: Audio, info: PodcastMediaInfo, uri: PodcastMediaUri): Podcast
        = with(audio) {
        L.d("info = ${info.episode}")
        L.d("uri = ${uri.episode}")

        // A missing episode in the info response aborts the build, and fetchMediaInfo reports it
        // through the generic onFailure branch.
        val episode = info.episode ?: throw Exception()
        // A missing media URI does not fail and yields an empty uriString. Each image field falls
        // back to episode.image and then to an empty string.
        Podcast(
            id = audio.id,
            uriString = uri.episode?.mediaUri ?: "",
            startPosition = startPosition,
            name = episode.name,
            thumbnail = episode.thumbnail ?: episode.image ?: "",
            image = episode.imageLarge ?: episode.image ?: "",
            mediumImage = episode.imageMedium ?: episode.image ?: "",
            authorId = episode.authorId,
            authorName = episode.authorName,
            channelId = episode.channelId,
            channelName = episode.channelName,
            duration = episode.durationSecond.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
            description = episode.description ?: "",
            publishDate = episode.publishDate,
            source = episode.source,
            shareLink = episode.shareLink,
            rating = episode.explicit
        )
    }
}
