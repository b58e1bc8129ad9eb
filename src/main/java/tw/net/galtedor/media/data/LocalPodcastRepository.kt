/*
 * Serves podcast episodes that the current user has downloaded. It builds a Podcast from DAO rows,
 * points its images at local files and resolves a playable file by decoding the stored download
 * into cacheDir. It also persists play progress, play records and the play queue. The read paths
 * use RxJava: work subscribes on the io scheduler, and results reach the callbacks on the main
 * thread. The writes run in coroutines on Dispatchers.IO. Every query and path lookup reads
 * Setting.userId at call time, so all data is scoped to whichever user is current then.
 */
package tw.net.galtedor.media.data

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.core.toEpisode
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.media.domain.LocalMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Podcast
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.persistence.entity.PodcastChannel
import tw.net.galtedor.persistence.entity.PodcastCreator
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastPlayInfo
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.model.Episode

/**
 * Context supplies cacheDir and the StorageManager paths, and podcastDao backs every read and
 * write.
 */
class LocalPodcastRepository(
    val context: Context,
    val podcastDao: PodcastDao
) : LocalMediaRepository<Podcast> {

    /**
     * Chains the info lookup into the uri lookup, so an episode that is missing or unauthorized
     * fails before any file is decoded. The subscription is never disposed.
     */
    @SuppressLint("CheckResult")
    override fun fetchMedia(mediaId: String, callback: LocalMediaRepository.Callback) {
        L.d("mediaId = $mediaId")
        // getMediaUriObservable receives only the podcast, so its other arguments take their
        // declared defaults. The result selector discards the podcast and forwards the Audio it
        // resolved.
        val observable = getMediaInfoObservable(mediaId)
            .subscribeOn(Schedulers.io())
            .flatMap(
                { podcast ->
                    getMediaUriObservable(podcast)
                },
                { _, audio ->
                    audio
                }
            )
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(
            { audio ->
                L.i(audio.toString())
                callback.onSuccess(audio)
            },
            { error ->
                L.w(error)
                // A throwable without a message is reported as an empty string.
                callback.onFailure(error.message ?: "")
            }
        )
    }

    /**
     * Never reports failure. On error the callback gets the caller's audio as passed, so callers
     * must inspect its cached or downloaded flags.
     */
    @SuppressLint("CheckResult")
    override fun fetchMediaUri(
        audio: Audio,
        checkCache: Boolean,
        quality: Int,
        callback: LocalMediaRepository.FetchMediaUriCallback
    ) {
        L.d("${audio.id} , checkCache = $checkCache , quality = $quality")
        val observable = getMediaUriObservable(audio, checkCache, quality)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(
            { audio ->
                L.i(audio.toString())
                callback.onFinish(audio)
            },
            { error ->
                L.e(error)
                callback.onFinish(audio)
            }
        )
    }

    /**
     * Emits one Podcast and then completes. If the episode has no downloaded row for the user or
     * its auth flag is false, it emits an error with the same message in both cases.
     */
    override fun getMediaInfoObservable(mediaId: String): Observable<Podcast> {
        L.d("mediaId = $mediaId ")
        return Observable
            .create<Podcast> { emitter ->
                val episode =
                    podcastDao.queryUserDownloadedEpisodeById(Setting.userId, mediaId)
                        ?: return@create emitter.onError(Exception("單集未下載 或 無授權"))

                if (!episode.auth) return@create emitter.onError(Exception("單集未下載 或 無授權"))

                L.d(episode.toString())
                val playInfo: PodcastPlayInfo? =
                    podcastDao.queryEpisodePlayInfoById(mediaId, Setting.userId)
                L.d(playInfo.toString())
                val channel: PodcastChannel? =
                    podcastDao.queryChannelById(episode.channelId)
                L.d(channel.toString())
                val podcaster: PodcastCreator? =
                    podcastDao.queryPodcasterById(episode.podcasterId)
                L.d(podcaster.toString())
                // startPosition is 0 when there is no play info or the episode is finished, and
                // otherwise the saved playTime. For example, playTime 42000 with finished false
                // resumes at 42000.
                val podcast = Podcast(
                    id = episode.id,
                    startPosition = if (playInfo == null) 0 else (if (playInfo.finished) null else playInfo.playTime)
                        ?: 0L,
                    name = episode.title,
                    image = episode.picSmall,
                    mediumImage = episode.picLarge,
                    thumbnail = episode.picMedium,
                    authorId = podcaster?.id ?: "",
                    authorName = podcaster?.name ?: "",
                    channelId = channel?.id ?: "",
                    channelName = channel?.name ?: "",
                    duration = episode.duration,
                    description = episode.description,
                    publishDate = episode.publishDate,
                    source = episode.dataSource,
                    shareLink = episode.shareLink,
                    rating = episode.rating,
                    downloadedFileSize = episode.size
                )

                val largeImagePath =
                    StorageManager.getPodcastLargePicFilePathByUser(
                        context,
                        Setting.userId,
                        mediaId
                    )
                L.d(largeImagePath)
                podcast.image = "file:///$largeImagePath"

                val thumbnailPath =
                    StorageManager.getPodcastSmallPicFilePathByUser(
                        context,
                        Setting.userId,
                        mediaId
                    )
                L.d(thumbnailPath)
                podcast.thumbnail = "file:///$thumbnailPath"

                val mediumImagePath =
                    StorageManager.getPodcastMediumPicFilePathByUser(
                        context,
                        Setting.userId,
                        mediaId
                    )
                L.d(mediumImagePath)
                podcast.mediumImage = "file:///$mediumImagePath"

                emitter.onNext(podcast)
                emitter.onComplete()
            }
            .doOnNext {
                L.d(it.toString())
            }
    }

    /**
     * Mutates and re-emits the audio passed in rather than creating a new one. A cache hit returns
     * early, and otherwise the download lookup runs.
     */
    override fun getMediaUriObservable(
        audio: Audio,
        checkCache: Boolean,
        quality: Int
    ): Observable<Audio> {
        L.d(
            "mediaId = ${audio.id} , checkCache = $checkCache , quality = $quality"
        )
        return Observable
            .create<Audio> { emitter ->
                if (checkCache) {
                    // getCachedMediaUri always returns an empty string here, so this branch always
                    // falls through to the warning.
                    val cachePath = getCachedMediaUri(audio.id, quality)
                    if (cachePath.isNotEmpty()) {
                        audio.uriString = cachePath
                        audio.cached = true

                        emitter.onNext(audio)
                        emitter.onComplete()
                        return@create
                    } else {
                        L.w("${audio.id} 無快取音檔")
                    }
                }

                // Each call decodes the download again, even when a decoded copy already exists in
                // cacheDir.
                val pair = getDownloadedMediaFile(audio.id)
                // When there is no file, the audio is still emitted with its fields unchanged and
                // no error is raised.
                if (pair.first == null) {
                    L.w("${audio.id} 無下載音檔")
                } else {
                    audio.uriString = pair.first!!.absolutePath
                    audio.downloaded = true
                    // The size recorded is that of the decoded copy, not the stored download.
                    audio.downloadedFileSize = pair.first!!.length()
                }

                emitter.onNext(audio)
                emitter.onComplete()
            }
            .doOnNext {
                L.i("id = ${it.id} , 已快取 = ${it.cached} , 已下載 = ${it.downloaded}")
            }
            .doOnError {
                L.e(it)
            }
    }

    /**
     * Each call decodes the stored file under cacheDir, replacing the episode's previous decoded
     * copy. The second element of
     * the pair is always 0.
     */
    override fun getDownloadedMediaFile(mediaId: String): Pair<File?, Int> {
        L.d("mediaId = $mediaId , userId = ${Setting.userId}")
        return try {
            val filePath = StorageManager.getPodcastFilePathByUser(
                context,
                Setting.userId,
                mediaId
            )
            // Decoding goes into a uniquely named temp file first. The fixed-name file is replaced
            // only when decoding and the rename both succeed.
            val tempFile =
                File.createTempFile("download-", ".podcast", context.cacheDir)
            val decodedFile = File(context.cacheDir, "download-$mediaId.podcast")
            val uri: File? = if (
                !PodcastDownloadManager.decodeFile(
                    filePath,
                    tempFile
                ) || !tempFile.renameTo(decodedFile)
            ) {
                // A failed decode or rename discards the partial temp file and yields a null file.
                tempFile.delete()
                null
            } else {
                decodedFile
            }
            if (uri == null) {
                Pair(null, 0)
            } else {
                L.d("uri = ${uri.absolutePath}")
                L.d("size = ${uri.length()}")
                Pair(uri, 0)
            }
        } catch (e: Exception) {
            L.e(e)
            Pair(null, 0)
        } catch (e: Throwable) {
            L.e(e)
            Pair(null, 0)
        }
    }

    /**
     * Always returns an empty string, which callers treat as having no cached copy.
     */
    override fun getCachedMediaUri(mediaId: String, quality: Int): String {
        return ""
    }

    /**
     * Fire-and-forget: the coroutine is launched in a new scope and not awaited, so the write may
     * finish after the method returns.
     */
    fun updatePlayInfo(mediaId: String, duration: Long, currentPosition: Long, finished: Boolean) {
        L.p()
        CoroutineScope(Dispatchers.IO).launch {
            L.d("mediaId = $mediaId , duration = $duration , currentPosition = $currentPosition , finished = $finished")

            val playInfo = PodcastPlayInfo(
                episodeId = mediaId,
                userId = Setting.userId,
                playTime = currentPosition,
                finished = finished,
                playDate = System.currentTimeMillis()
            )
            // Upserts by checking existence first, so one row per episode and user is kept. The
            // check and the write are two separate DAO calls.
            if (podcastDao.isPlayInfoExist(playInfo.episodeId, playInfo.userId)) {
                podcastDao.updateEpPlayInfo(playInfo)
            } else {
                podcastDao.insertPlayInfo(playInfo)
            }
            // The duration is written to the episode row whether the play info was inserted or
            // updated.
            podcastDao.updateEpisodeDuration(mediaId, duration)
        }
    }

    override fun updatePlayRecord(podcast: Podcast) {
        L.d(
            "podcast = ${podcast.id} , ${podcast.name}"
        )
        CoroutineScope(Dispatchers.IO).launch {
            // Arguments are positional and must follow the PodcastEpisode constructor order. The
            // twelfth is the auth flag: a played episode is one the user may play.
            val episodeData = PodcastEpisode(
                podcast.id,
                podcast.name,
                podcast.image,
                podcast.mediumImage,
                podcast.thumbnail,
                podcast.shareLink,
                podcast.publishDate,
                podcast.duration,
                podcast.description,
                podcast.downloadedFileSize,
                podcast.source,
                true,
                podcast.authorId,
                podcast.channelId,
                podcast.rating
            )
            // Only the episode, user and play date are set. playTime and finished take the
            // PodcastPlayInfo constructor defaults.
            val playInfoData = PodcastPlayInfo(
                episodeId = podcast.id,
                userId = Setting.userId,
                playDate = System.currentTimeMillis()
            )
            val channelData = PodcastChannel(
                podcast.channelId,
                podcast.channelName
            )
            val podcasterData = PodcastCreator(
                podcast.authorId,
                podcast.authorName
            )
            podcastDao.insertOrUpdatePlayInfoData(
                episodeData, playInfoData, channelData, podcasterData
            )
        }
    }

    /**
     * Same write as updatePlayRecord, except the auth flag comes from isAuthorized. A later lookup
     * by getMediaInfoObservable succeeds only if this was true.
     */
    override fun updateMediaInfo(podcast: Podcast, isAuthorized: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            L.d(
                "podcast = $podcast , isAuthorized = $isAuthorized"
            )

            val episodeData = PodcastEpisode(
                podcast.id,
                podcast.name,
                podcast.image,
                podcast.mediumImage,
                podcast.thumbnail,
                podcast.shareLink,
                podcast.publishDate,
                podcast.duration,
                podcast.description,
                podcast.downloadedFileSize,
                podcast.source,
                isAuthorized,
                podcast.authorId,
                podcast.channelId,
                podcast.rating
            )
            val playInfoData = PodcastPlayInfo(
                episodeId = podcast.id,
                userId = Setting.userId,
                playDate = System.currentTimeMillis()
            )
            val channelData = PodcastChannel(
                podcast.channelId,
                podcast.channelName
            )
            val podcasterData = PodcastCreator(
                podcast.authorId,
                podcast.authorName
            )
            podcastDao.insertOrUpdatePlayInfoData(
                episodeData, playInfoData, channelData, podcasterData
            )
        }
    }

    /**
     * The Int overload of updateMediaInfo writes nothing.
     */
    override fun updateMediaInfo(podcast: Podcast, auth: Int) {
        // No-op for local podcasts
    }

    override fun mergeMediaInfo(mediaId: String, podcast: Podcast) {
        // No-op for local podcasts
    }

    /**
     * Uses the same rule as startPosition: 0 when there is no row or the episode is finished,
     * otherwise playTime.
     */
    suspend fun getCurrentPosition(mediaId: String): Long {
        return withContext(Dispatchers.IO) {
            L.d("mediaId = $mediaId")
            val epPlayInfo: PodcastPlayInfo? =
                podcastDao.queryEpisodePlayInfoById(mediaId, Setting.userId)
            if (epPlayInfo == null) 0
            else (if (epPlayInfo.finished) null else epPlayInfo.playTime) ?: 0
        }
    }

    override suspend fun restoreQueue(): List<Podcast> {
        return withContext(Dispatchers.IO) {
            L.p()
            val epList: List<PodcastEpisode>? = podcastDao.queryUserPlaylist(Setting.userId)
            // Each episode triggers two extra DAO queries, one for its channel and one for its
            // podcaster, so n episodes cost 2n lookups. A missing channel or podcaster becomes an
            // empty id and name.
            val epInfoList: List<Episode>? = epList?.map {
                it.toEpisode().apply {
                    val channel = podcastDao.queryChannelById(it.channelId)
                    channelId = channel?.id ?: ""
                    channelName = channel?.name ?: ""
                    val podcaster = podcastDao.queryPodcasterById(it.podcasterId)
                    podcasterId = podcaster?.id ?: ""
                    podcasterName = podcaster?.name ?: ""
                }
            }
            // epInfoList is null when the DAO returns no playlist, and the nullable list is handed
            // to toPodcastList as is.
            val podcastList = epInfoList.toPodcastList()
            L.d("restore queue size = ${podcastList.size}")
            podcastList
        }
    }

    override suspend fun storeQueue(queue: List<Audio>) {
        withContext(Dispatchers.IO) {
            L.p()

            // The queue is appended to the episodes already held in the stored record, so existing
            // entries stay in front of the new ones.
            val record = PodcastDao.getPlayListByUser(Setting.userId)
            val epList: ArrayList<PodcastEpisode> = record.epList

            queue.forEach {
                // Every queue item must be a Podcast. Any other Audio throws ClassCastException
                // and ends the coroutine before the playlist is saved.
                it as Podcast
                podcastDao.insertChannel(
                    PodcastChannel(
                        it.channelId,
                        it.channelName
                    )
                )
                podcastDao.insertPodcaster(
                    PodcastCreator(
                        it.authorId,
                        it.authorName
                    )
                )
                // Queued episodes are stored with the auth flag false.
                epList.add(
                    PodcastEpisode(
                        it.id,
                        it.name,
                        it.image,
                        it.mediumImage,
                        it.thumbnail,
                        it.shareLink,
                        it.publishDate,
                        it.duration,
                        it.description,
                        it.downloadedFileSize,
                        it.source,
                        false,
                        it.authorId,
                        it.channelId,
                        it.rating
                    )
                )
            }
            L.d("store queue size = ${epList.size}")
            // The record is saved only after every channel, podcaster and episode in the queue has
            // been processed.
            podcastDao.insertPlayListData(record)
        }
    }
}
