/*
 * Resolves a playable Music for an Audio by chaining two remote requests. The first fetches song
 * info, and the second fetches stream URIs for the song id that info points to. Both results are
 * merged into one Music on the io scheduler and delivered to the callback on the main thread. Each
 * request times itself and writes KPI logs when it is slow or fails. A non-success response is
 * thrown as a domain exception inside doOnNext, so it goes through the same error path as network
 * failures. The shared CompositeDisposable keeps only the latest fetch alive, and
 * applyAudioQuality then rewrites the chosen URI from the quality setting.
 */
package tw.net.galtedor.media.data

import android.content.Context
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import retrofit2.HttpException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.kpi.KpiLogManager
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.data.model.MusicMediaInfo
import tw.net.galtedor.media.data.model.MusicMediaUri
import tw.net.galtedor.media.domain.RemoteMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.v10.api.service.PlayApiService
import tw.net.galtedor.v10.login.UserManager

class RemoteMusicRepository(private val context: Context, private val apiService: PlayApiService) : RemoteMediaRepository<MusicMediaInfo, MusicMediaUri>{

    /**
     * Holds the subscription of the fetch in progress. It is emptied at the start of every
     * fetchMediaInfo.
     */
    private val disposables = CompositeDisposable()

    override fun fetchMediaInfo(audio: Audio, callback: RemoteMediaRepository.Callback) {
        L.p()

        // Disposes any earlier fetch still running, so its callbacks no longer fire and cannot
        // overwrite the result of this newer request.
        disposables.clear()
        val observer = object : Observer<Music> {
            override fun onComplete() {
                L.d("")
            }

            override fun onSubscribe(d: Disposable) {
                L.d("")
                // Registering the subscription here is what lets the next call's clear() cancel
                // it.
                disposables.add(d)
            }

            override fun onNext(music: Music) {
                L.d(music.toString())

                if (audio.id != music.id) {
                    // id 已改變, 主動通報服務更新播放清單內的音樂資訊
                    callback.onMediaMerge(audio.id, music)
                }
                // Runs on every emission, after onMediaMerge when the id changed, so the callback
                // sees the merge before the success.
                callback.onSuccess(music)
            }

            // Only the two domain exceptions put their code in the message. For example, code 5
            // gives the default message followed by "(5)". HTTP, connection, timeout and other
            // errors all report the same plain default message and differ only in what is logged.
            // If a domain code is null, the text shows "(null)".
            override fun onError(e: Throwable) {
                if (e is RemoteMediaRepository.MediaInfoException) {
                    callback.onMediaInfoError(e.code, "${context.getString(R.string.api_default_error_message)}(${e.code})")
                } else if (e is RemoteMediaRepository.MediaUriException) {
                    callback.onMediaUriError(e.code, "${context.getString(R.string.api_default_error_message)}(${e.code})")
                } else if (e is HttpException) {
                    L.w("伺服器異常， http status code = ${e.code()}")
                    L.w(e)
                    callback.onFailure(context.getString(R.string.api_default_error_message))
                } else if (e is UnknownHostException ||
                    e is ConnectException) {
                    L.w("網路連線異常")
                    L.w(e)
                    callback.onFailure(context.getString(R.string.api_default_error_message))
                } else if (e is SocketTimeoutException) {
                    L.w("連線逾時")
                    L.w(e)
                    callback.onFailure(context.getString(R.string.api_default_error_message))
                } else {
                    L.w(e)
                    callback.onFailure(context.getString(R.string.api_default_error_message))
                }
            }
        }

        // The URI request uses newSong's id when the info carries one, otherwise the original
        // audio id. The selector then receives both responses. Example: audio.id "A" with
        // newSong.id "B" fetches the URI for "B" and builds a Music with id "B". onNext then sees
        // the mismatch and calls onMediaMerge("A", music).
        getMediaInfoObservable(audio.id).flatMap({ info: MusicMediaInfo ->
            getMediaUriObservable(info.data?.newSong?.id ?: audio.id)
        }, { info: MusicMediaInfo, uri: MusicMediaUri ->
            L.d("info = ${info.data}")
            L.d("uri = ${uri.data}")

            val newSong = info.data?.newSong
            val song = info.data?.song
            // A newSong takes priority and supplies the id. The song branch keeps audio.id, so it
            // never triggers a merge. Images fall back XXL, XL, normal, then empty. isTrial is
            // true whenever the base mediaUri contains "try".
            val music = if (newSong != null) {
                Music(id = newSong.id,
                    uriString = uri.data?.song?.mediaUri ?: "",
                    startPosition = audio.startPosition,
                    name = newSong.name,
                    thumbnail = newSong.thumbnail,
                    image = newSong.imageXXL ?: newSong.imageXL ?: newSong.image ?: "",
                    artistId = newSong.singerId,
                    artistName = newSong.singerName,
                    artistImage = newSong.singerPicture,
                    albumId = newSong.albumId,
                    albumName = newSong.albumName,
                    payMessage = uri.data?.song?.payMessage ?: "",
                    isTrial = (uri.data?.song?.mediaUri ?: "").contains("try")
                )
            } else if (song != null) {
                Music(id = audio.id,
                    uriString = uri.data?.song?.mediaUri ?: "",
                    startPosition = audio.startPosition,
                    name = song.name,
                    thumbnail = song.thumbnail,
                    image = song.imageXXL ?: song.imageXL ?: song.image ?: "",
                    artistId = song.singerId,
                    artistName = song.singerName,
                    artistImage = song.singerPicture,
                    albumId = song.albumId,
                    albumName = song.albumName,
                    payMessage = uri.data?.song?.payMessage ?: "",
                    isTrial = (uri.data?.song?.mediaUri ?: "").contains("try")
                )
            } else {
                // When info has neither newSong nor song, this exception surfaces in onError's
                // last branch as a generic failure.
                throw Exception()
            }
            // This may replace uriString after isTrial was computed, so isTrial always reflects
            // the base mediaUri and not the FLAC or 320K one.
            uri.data?.song?.let { applyAudioQuality(music, it) }
            music
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    override fun getMediaInfoObservable(mediaId: String): Observable<MusicMediaInfo> {
        // Set when the request is subscribed and read when the response arrives. The elapsed value
        // therefore covers the network round trip only.
        var startTime: Long = 0

        var params: HashMap<String, String> = HashMap()
        params["cmd"] = SystemConfig.getInstance().cmd
        params["song_id"] = mediaId
        params["return"] = "json"

        return apiService.getMusicInfo(params)
            .doOnSubscribe { startTime = System.currentTimeMillis() }
            .doOnNext {

                val endTime = System.currentTimeMillis()
                val processTime = endTime - startTime
                L.i("processTime = $processTime")

                // Only responses slower than the KPI time bound are logged. The URI request passes
                // 2 in the argument where this passes 1.
                if (processTime > KpiLogRepository.getTimeBound()) {
                    KpiLogManager.getInstance().saveGetSongWaitingTimeLog(context, 1, mediaId, processTime.toDouble(), "")
                }

                L.d("info = ${it.data}")

                // A thrown exception here turns the successful HTTP reply into onError. It first
                // passes the doOnError below, which logs it with "200" and the auth code.
                if (!it.isSuccess) {
                    throw RemoteMediaRepository.MediaInfoException(it.data?.auth, it.description)
                }

            }
            .doOnError {
                L.w(it)
                // Failures are logged as "200" plus the auth code for a rejected response, the
                // HTTP status text for HttpException, "01" for a timeout and "99" for everything
                // else. Unknown-host and connect errors therefore land in "99".
                if (it is RemoteMediaRepository.MediaInfoException) {
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        1,
                        1,
                        mediaId,
                        "200",
                        it.code.toString(),
                        "")
                } else if (it is HttpException) {
                    L.w("http status code = ${it.code()}")
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        1,
                        1,
                        mediaId,
                        "${it.code()}",
                        null,
                        it.toString(),
                        "")
                } else if (it is SocketTimeoutException) {
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        1,
                        1,
                        mediaId,
                        "01",
                        null,
                        it.toString(),
                        "")
                } else {
                    KpiLogManager.getInstance().saveGetSongFailLog(
                        context,
                        1,
                        1,
                        mediaId,
                        "99",
                        null,
                        it.toString(),
                        "")
                }
            }
            .doOnDispose {
                L.i("request is dispose")
            }
    }

    override fun getMediaUriObservable(mediaId: String): Observable<MusicMediaUri> {
        var startTime: Long = 0

        // The user and every parameter are read when the Observable is built, not when it is
        // subscribed. A later login change does not affect an Observable that was already created.
        var user = UserManager.getUser()

        var params: HashMap<String, String> = HashMap()
        params["cmd"] = SystemConfig.getInstance().cmd
        params["song_id"] = mediaId
        params["username"] = user.username
        params["pwd"] = user.secretCodeMD5
        params["ts"] = user.timeStamp
        params["type"] = "2"
        // The check code covers the media id and the current time in whole seconds. For example,
        // mediaId "123" at 1700000000123 ms gives "id=123&ts=1700000000".
        params["m"] = RemoteMediaRepository.getCheckCode("id=${mediaId}&ts=${System.currentTimeMillis()/1000}")
        // The trial flag is "1" only for loginType 3.
        params["istrial"] = if (user.loginType == 3) "1" else "0"

        return apiService.getMusicUri(params)
                .doOnSubscribe { startTime = System.currentTimeMillis() }
                .doOnNext {

                    val endTime = System.currentTimeMillis()
                    val processTime = endTime - startTime
                    L.i("processTime = ${processTime}")

                    if (processTime > KpiLogRepository.getTimeBound()) {
                        KpiLogManager.getInstance().saveGetSongWaitingTimeLog(context, 2, mediaId, processTime.toDouble(), "")
                    }

                    L.d("uri = ${it.data}")
                    if (!it.isSuccess) {
                        throw RemoteMediaRepository.MediaUriException(it.data?.auth, it.description)
                    }

                }
                .doOnError {
                    L.w(it)
                    // No KPI log is written when the code is null or the auth check rejects it.
                    // Inside let, `it` is the code and no longer the exception, so the code is
                    // what gets logged.
                    if (it is RemoteMediaRepository.MediaUriException) {
                        // 只通報 checkSongDownloadAuth 認可的錯誤碼
                        it.code?.let {
                            if (KpiLogManager.getInstance().checkSongDownloadAuth(it)) {
                                KpiLogManager.getInstance().saveGetSongFailLog(
                                    context,
                                    1,
                                    2,
                                    mediaId,
                                    "200",
                                    it.toString(),
                                    "")
                            }
                        }
                    }
                    else if (it is HttpException) {
                        L.w("http status code = ${it.code()}")
                        KpiLogManager.getInstance().saveGetSongFailLog(
                            context,
                            1,
                            2,
                            mediaId,
                            "${it.code()}",
                            null,
                            it.toString(),
                            "")
                    } else if (it is SocketTimeoutException) {
                        KpiLogManager.getInstance().saveGetSongFailLog(
                            context,
                            1,
                            2,
                            mediaId,
                            "01",
                            null,
                            it.toString(),
                            "")
                    } else {
                        KpiLogManager.getInstance().saveGetSongFailLog(
                            context,
                            1,
                            2,
                            mediaId,
                            "99",
                            null,
                            it.toString(),
                            "")
                    }
                }
                .doOnDispose {
                    L.i("request is dispose")
                }
    }

    /**
     * Mutates the Music in place, replacing uriString and audioQuality. Example: with setting 16,
     * an empty FLAC URI and a non-empty 320K URI, the result is the 320K URI with quality 4.
     */
    fun applyAudioQuality(music: Music, song: MusicMediaUri.Song) {
        // 依設定音質選擇, 找不到時往下降: 1. flac -> 2. 320K -> 3. 預設
        L.d("Setting.audioQuality = ${Setting.audioQuality}")
        // Values other than 16 and 4 match no branch. The URI and quality set when the Music was
        // built stay as they are.
        when (Setting.audioQuality) {
            16 -> {
                if (song.mediaUriFLAC.isNotEmpty()) {
                    music.uriString = song.mediaUriFLAC
                    music.audioQuality = 16
                } else if (song.mediaUri320K.isNotEmpty()) {
                    music.uriString = song.mediaUri320K
                    music.audioQuality = 4
                } else {
                    music.uriString = song.mediaUri
                    music.audioQuality = 1
                }
            }
            4 -> {
                if (song.mediaUri320K.isNotEmpty()) {
                    music.uriString = song.mediaUri320K
                    music.audioQuality = 4
                } else {
                    music.uriString = song.mediaUri
                    music.audioQuality = 1
                }
            }
        }
    }

}
