/*
 * Serves songs kept on the device to the player and writes song data back to the local database
 * managers. To find a playable file it prefers a prefetched cache copy and otherwise takes the
 * best downloaded quality, then assembles that file into a copy under cacheDir. fetchMedia chains
 * getMediaInfoObservable into getMediaUriObservable on the io scheduler and reports on the main
 * thread; fetchMediaUri runs only the second step. Both fetches share one CompositeDisposable that
 * each call clears first, so starting either fetch cancels whichever is still pending. Info,
 * play-record and queue writes run on Dispatchers.IO.
 */
package tw.net.galtedor.media.data

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.domain.LocalMediaRepository
import tw.net.galtedor.media.domain.model.Audio
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.PlayHistoryManager
import tw.net.galtedor.v10.db.manager.SongInfoManager
import tw.net.galtedor.v10.db.manager.SongInfoMergeManager
import tw.net.galtedor.v10.db.manager.TempNowPlayingListManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.manager.PrefetchManager
import tw.net.galtedor.v10.utils.AssembleUtil
import tw.net.galtedor.v10.utils.DownloadUtil

class LocalMusicRepository(private val context: Context) : LocalMediaRepository<Music> {

    /**
     * Holds the subscription of the running fetch; because every fetch clears it before
     * subscribing, only the latest request can reach its callback.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    override fun fetchMedia(mediaId: String, callback: LocalMediaRepository.Callback) {
        L.d("mediaId = $mediaId")

        disposables.clear()

        // getMediaUriObservable is called with only the music, so the declared defaults for
        // checkCache and quality apply; the result selector keeps only the resolved audio.
        getMediaInfoObservable(mediaId)
            .subscribeOn(Schedulers.io())
            .flatMap(
                { music -> getMediaUriObservable(music) },
                { _, audio -> audio }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ audio ->
                L.i(audio.toString())
                callback.onSuccess(audio)
            }, { e ->
                L.w(e)
                // An exception without a message reaches the callback as an empty string.
                callback.onFailure(e.message ?: "")
            }, {
                L.i("")
            }, {
                // The onSubscribe lambda registers this chain so the next fetch's clear() disposes
                // it.
                disposables.add(it)
            })
    }

    @SuppressLint("CheckResult")
    override fun fetchMediaUri(audio: Audio, checkCache: Boolean, quality: Int, callback: LocalMediaRepository.FetchMediaUriCallback) {
        L.d("${audio} , checkCache = $checkCache , quality = $quality")

        disposables.clear()

        getMediaUriObservable(audio, checkCache, quality)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                L.i(result.toString())
                callback.onFinish(result)
            }, { e ->
                L.w(e)
                // On error the callback still gets onFinish, with the input audio as it stands, so
                // callers always receive one result.
                callback.onFinish(audio)
            }, {
                L.i("")
            }, {
                disposables.add(it)
            })
    }

    /**
     * Looks up the prefetched file for the id and quality and assembles it into cacheDir,
     * returning the assembled path. If assembly yields nothing, it returns the raw prefetched
     * path. With no file found, or after any exception, it returns an empty string; the return
     * inside finally ends the call with whatever uri held.
     */
    override fun getCachedMediaUri(mediaId: String, quality: Int): String {
        L.d("mediaId = $mediaId , quality = $quality")

        var uri: String? = null
        try {
            uri = PrefetchManager.getPrefetchedSongFilePath(mediaId, quality)
                .let { File(it).takeIf { it.exists() }?.absolutePath }

            L.d("uri = $uri")

            // For mediaId "123" and quality 4, the copy is cacheDir/cache-123-4.music.
            uri = assembleTempFile("cache-$mediaId-$quality", uri)
                ?.absolutePath ?: uri

            L.d("uri = $uri")
        } catch (e: Exception) {
            L.e(e)
        } finally {
            return uri ?: ""
        }
    }

    /**
     * Probes qualities 1, 4 and 16 in that order, and each later file that exists overwrites the
     * earlier choice. If the files for 1 and 4 exist but 16 does not, quality ends as 4. Quality
     * starts at 1, so finding nothing returns (null, 1). The file is non-null only when assembly
     * succeeds.
     */
    override fun getDownloadedMediaFile(mediaId: String): Pair<File?, Int> {
        L.d("mediaId = $mediaId")

        var uri: String? = null
        var file: File? = null
        var quality: Int = 1

        try {
            uri = DownloadUtil.getOfflineSongFilePath(context, mediaId, 1)
                .let { File(it).takeIf { it.exists() }?.absolutePath }

            // A higher quality file, when present, replaces the one found before
            DownloadUtil.getOfflineSongFilePath(context, mediaId, 4)
                .let { File(it).takeIf { it.exists() }?.absolutePath }
                ?.let {
                    uri = it
                    quality = 4
                }

            DownloadUtil.getOfflineSongFilePath(context, mediaId, 16)
                .let { File(it).takeIf { it.exists() }?.absolutePath }
                ?.let {
                    uri = it
                    quality = 16
                }

            L.d("uri = $uri")
            L.d("quality = $quality")

            // If assembly fails, file stays null while quality keeps the level that was found.
            assembleTempFile("download-$mediaId-$quality", uri)
                ?.let {
                    L.d("uri = ${it.absolutePath}")
                    L.d("quality = $quality")
                    L.d("size = ${it.length()}")
                    file = it
                }
        } catch (e: Exception) {
            L.e(e)
        } finally {
            return Pair(file, quality)
        }
    }

    /**
     * The assembled copy replaces the previous one of the same name, so one copy per song and
     * quality stays in cacheDir.
     */
    private fun assembleTempFile(name: String, source: String?): File? {
        // createTempFile adds a unique part to the name, so two assemblies of the same song never
        // share a temp file; only the fixed-name target is shared.
        val temp = File.createTempFile(name, ".tmp", context.cacheDir)
        val assembled = File(context.cacheDir, "$name.music")
        var done = false
        try {
            // The && short-circuits, so the rename is tried only after assembly reports success,
            // and a failed rename also leaves done false.
            done = AssembleUtil.assembleFile(source ?: "", temp.absolutePath) && temp.renameTo(assembled)
        } finally {
            // Removes the partial temp file on failure or exception so leftovers do not pile up in
            // cacheDir.
            if (!done) temp.delete()
        }
        return assembled.takeIf { done }
    }

    /**
     * Emits one Music built from the downloaded-song record, with local cover files taking the
     * place of the stored thumbnail and image paths when they exist. A missing record, or auth 7
     * or 8, ends the stream with an error instead.
     */
    override fun getMediaInfoObservable(mediaId: String): Observable<Music> {
        L.d("mediaId = $mediaId ")

        return Observable.create<Music> {
            val dbSongItem = DownloadedSongManager.getInstance(context).querySongById(mediaId)
            // Records with auth 7 or 8 are treated the same as a missing record, and the error
            // message reaches fetchMedia's onFailure.
            if (dbSongItem != null && dbSongItem.auth != 7 && dbSongItem.auth != 8) {
                val music = Music(
                    id = dbSongItem.songId,
                    name = dbSongItem.songName,
                    thumbnail = dbSongItem.thumbAlbumCoverPicPath,
                    image = dbSongItem.albumCoverPicPath,
                    artistId = dbSongItem.singerId,
                    artistName = dbSongItem.singerName,
                    artistImage = dbSongItem.singerPicPath,
                    albumId = dbSongItem.albumId,
                    albumName = dbSongItem.albumName
                )

                // If the subscriber is already disposed, nothing is emitted and the stream neither
                // completes nor errors.
                if (!it.isDisposed) {
                    val thumbnailFileUri = DownloadUtil.getThumbAlbumCoverPicPath(context, mediaId)
                        .let { File(it) }
                        .takeIf { it.exists() }
                        ?.let { "file:///${it.absolutePath}" }
                    // The record's thumbnail is replaced only when the local cover file exists.
                    thumbnailFileUri?.let { music.thumbnail = it }

                    L.d("thumbnail = ${music.thumbnail}")

                    val imageFileUri = DownloadUtil.getAlbumCoverPicPath(context, mediaId)
                        .let { File(it) }
                        .takeIf { it.exists() }
                        ?.let { "file:///${it.absolutePath}" }
                    imageFileUri?.let { music.image = it }

                    L.d("image = ${music.image}")

                    it.onNext(music)
                    it.onComplete()
                }
            } else {
                it.onError(Exception("歌曲未下載 或 無授權"))
            }
        }.doOnNext {
            L.d(it.toString())
        }.doOnDispose {
            L.i("task is dispose")
        }.doOnError {
            L.w(it)
        }
    }

    /**
     * Fills in the given audio itself rather than a copy, and requires it to be a Music because of
     * the casts. With checkCache set it tries the cache copy first, then falls back to the
     * downloaded file. It emits the audio even when neither source is found, leaving its cached
     * and downloaded flags as they were.
     */
    override fun getMediaUriObservable(audio: Audio, checkCache: Boolean, quality: Int): Observable<Audio> {
        L.d("mediaId = ${audio.id} , checkCache = $checkCache , quality = $quality")

        return Observable.create<Audio> {
            if (!it.isDisposed) {
                var cached = false

                if (checkCache) {
                    val cachedFilePath = getCachedMediaUri(audio.id, quality)
                    if (cachedFilePath.isNotEmpty()) {
                        audio.uriString = cachedFilePath
                        audio.cached = true
                        (audio as Music).audioQuality = quality

                        it.onNext(audio)
                        it.onComplete()

                        // Marks the cache hit so the download lookup below is skipped after the
                        // stream has already completed.
                        cached = true
                    } else {
                        L.w("${audio.id} 無快取音檔")
                    }
                }

                if (!it.isDisposed && !cached) {
                    val pair = getDownloadedMediaFile(audio.id)
                    val file = pair.first

                    if (file != null) {
                        audio.uriString = file.absolutePath
                        audio.downloaded = true
                        (audio as Music).audioQuality = pair.second
                    } else {
                        L.w("${audio.id} 無下載音檔")
                    }

                    // Emitted even without a downloaded file, so subscribers must check the flags
                    // or uriString themselves.
                    it.onNext(audio)
                    it.onComplete()
                }
            }
        }.doOnNext {
            L.i("id = ${it.id} , 已快取 = ${it.cached} , 已下載 = ${it.downloaded}")
        }.doOnDispose {
            L.i("task is dispose")
        }.doOnError {
            L.e(it)
        }
    }

    /**
     * Starts a coroutine in a fresh scope and returns at once, so the caller is never told when
     * the merge finishes or fails. mediaId is passed to the merge separately from t.id.
     */
    override fun mergeMediaInfo(mediaId: String, t: Music) {
        CoroutineScope(Dispatchers.IO).launch {
            L.d("mediaId = $mediaId , music = $t")

            val songItem = SongItem().apply {

                songId = t.id

                songName = t.name
                singerId = t.artistId
                singerName = t.artistName
                singerPicPath = t.artistImage

                albumId = t.albumId
                albumName = t.albumName

                thumbAlbumCoverPicPath = t.thumbnail
                albumCoverPicPath = t.image
            }
            SongInfoMergeManager.getInstance(context).merge(songItem, mediaId)
        }
    }

    /**
     * Runs without waiting like mergeMediaInfo and stores the Music fields together with auth
     * through insertOrUpdate.
     */
    override fun updateMediaInfo(t: Music, auth: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            L.d("music = $t , auth = $auth")

            val song = SongItem().apply {
                songId = t.id

                songName = t.name
                singerId = t.artistId
                singerName = t.artistName
                singerPicPath = t.artistImage

                albumId = t.albumId
                albumName = t.albumName

                thumbAlbumCoverPicPath = t.thumbnail
                albumCoverPicPath = t.image

                this.auth = auth
            }
            SongInfoManager.getInstance(context).insertOrUpdate(song)
        }
    }

    /**
     * Only the Int overload stores anything; calls with a Boolean change nothing.
     */
    override fun updateMediaInfo(t: Music, isAuthorized: Boolean) {
        // no-op
    }

    /**
     * Records the song in play history through insertOrUpdate on a background coroutine that
     * nobody waits for.
     */
    override fun updatePlayRecord(t: Music) {
        CoroutineScope(Dispatchers.IO).launch {
            L.d("music = $t")

            val song = SongItem().apply {
                songId = t.id

                songName = t.name
                singerId = t.artistId
                singerName = t.artistName
                singerPicPath = t.artistImage

                albumId = t.albumId
                albumName = t.albumName

                thumbAlbumCoverPicPath = t.thumbnail
                albumCoverPicPath = t.image
            }
            PlayHistoryManager.getInstance(context).insertOrUpdate(song)
        }
    }


    /**
     * Suspends until the queue is written. Every entry is cast to Music, and failures from the
     * store are logged and swallowed, so the caller cannot tell whether the write happened.
     */
    override suspend fun storeQueue(queue: List<Audio>) {
        return withContext(Dispatchers.IO) {
            val queueStore = queue.map {
                val music = it as Music

                SongItem().apply {
                    songId = it.id

                    songName = music.name
                    singerId = music.artistId
                    singerName = music.artistName
                    singerPicPath = music.artistImage

                    albumId = music.albumId
                    albumName = music.albumName

                    thumbAlbumCoverPicPath = it.thumbnail
                    albumCoverPicPath = it.image
                }
            }

            L.d("store queue size = ${queueStore.size}")

            try {
                // Hands the manager a new ArrayList holding the mapped items.
                TempNowPlayingListManager.getInstance(context).store(ArrayList(queueStore))
            } catch (e: Exception) {
                L.w(e)
            }
        }
    }

    /**
     * Loads the saved queue on IO and converts it with toMusicList. Unlike storeQueue, it does not
     * catch exceptions from load, so they reach the caller.
     */
    override suspend fun restoreQueue(): List<Music> {
        return withContext(Dispatchers.IO) {
            TempNowPlayingListManager.getInstance(context).load()
                .toMusicList()
                .let {
                    L.d("restore queue size = ${it.size}")
                    it
                }
        }
    }
}
