/*
 * Loads a song collection by choosing a database manager query from a MusicCollection value and an
 * offline flag, then sets each returned SongItem's download status and local cover paths. Deletes
 * and reorders go to the manager that owns the chosen collection, and a delete from ALL is sent to
 * several stores. Every public call moves to Dispatchers.IO. loadSongs and deleteSongs also share
 * one monitor, so on the same instance a load and a delete never run at once.
 */
package tw.net.galtedor.v10.my.music.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.db.manager.CollectedManager
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.db.manager.FavoriteManager
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.db.manager.PlayHistoryManager
import tw.net.galtedor.v10.db.manager.SongInfoManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.my.music.domain.MyRepository
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.DownloadUtil

/**
 * Holds only the Context; each call fetches manager singletons through getInstance(context)
 * instead of keeping them in fields.
 */
class MyRepositoryImpl(private val context: Context) : MyRepository {
    /**
     * Monitor shared by loadSongs and deleteSongs; updateSongOrder and deleteDownloadedSong do not
     * take it, so they can run alongside either.
     */
    private val lock = Any()

    override suspend fun loadSongs(
        isOfflineMode: Boolean,
        collection: MusicCollection,
        listId: String?
    ): ArrayList<SongItem> =
        withContext(Dispatchers.IO) {
            L.p()
            synchronized(lock) {
                val downloadedSongManager = DownloadedSongManager.getInstance(context)
                // The when is used as an expression with no else, so it must cover every
                // MusicCollection constant and a new constant needs a branch here. In offline mode
                // most collections switch to their downloaded-only query; DOWNLOADED uses the same
                // query in both modes.
                val list = when (collection) {
                    MusicCollection.ALL -> if (isOfflineMode) {
                        downloadedSongManager.queryAllSongs()
                    } else {
                        SongInfoManager.getInstance(context).queryAllSongsExcludePlayHistory()
                    }

                    MusicCollection.FAVORITE -> if (isOfflineMode) {
                        FavoriteManager.getInstance(context).queryAllDownloadedSongs()
                    } else {
                        FavoriteManager.getInstance(context).queryAllSongs()
                    }

                    MusicCollection.COLLECTED -> if (isOfflineMode) {
                        CollectedManager.getInstance(context).queryAllDownloadedSongs()
                    } else {
                        CollectedManager.getInstance(context).queryAllSongs()
                    }

                    MusicCollection.DOWNLOADED -> downloadedSongManager.queryAllSongs()

                    MusicCollection.MOST_PLAY -> if (isOfflineMode) {
                        // Both play-history collections are capped at 100 entries in either mode.
                        PlayHistoryManager.getInstance(context).queryMostPlayDownloadedSongs(100)
                    } else {
                        PlayHistoryManager.getInstance(context).queryMostPlaySongs(100)
                    }

                    MusicCollection.RECENT_PLAY -> if (isOfflineMode) {
                        PlayHistoryManager.getInstance(context).queryRecentPlayDownloadedSongs(100)
                    } else {
                        PlayHistoryManager.getInstance(context).queryRecentPlaySongs(100)
                    }

                    MusicCollection.MUSIC_LIST -> if (isOfflineMode) {
                        MusicListManager.getInstance(context).queryMusicListDownloadedSongs(listId)
                    } else {
                        MusicListManager.getInstance(context).queryMusicListSongs(listId)
                    }
                }

                val songs = ArrayList<SongItem>()
                // A null query result leaves songs empty instead of failing, so callers always get
                // a non-null list.
                list?.forEach { song ->
                    // Null entries from the database are skipped
                    if (song == null) return@forEach
                    val songId = song.songId

                    // Download state is checked per song against DownloadedSongManager rather than
                    // taken from the query, so online lists also mark locally stored songs as
                    // DOWNLOADED.
                    val isDownloaded = downloadedSongManager.isDownloaded(songId)
                    if (isDownloaded) {
                        song.downloadStatus = "DOWNLOADED"

                        val thumbAlbumCoverPicPath = DownloadUtil.getThumbAlbumCoverPicPath(context, songId)
                        if (thumbAlbumCoverPicPath != null) {
                            val file = File(thumbAlbumCoverPicPath)
                            if (file.exists()) {
                                song.thumbAlbumCoverPicPath = ("file:///$thumbAlbumCoverPicPath")
                            }
                        }

                        val albumCoverPicPath = DownloadUtil.getAlbumCoverPicPath(context, songId)
                        if (albumCoverPicPath != null) {
                            val file = File(albumCoverPicPath)
                            if (file.exists()) {
                                song.albumCoverPicPath = ("file:///$albumCoverPicPath")
                            }
                        }
                    } else {
                        // Songs not in the downloaded store take whatever status DownloadManager
                        // reports for their id.
                        song.downloadStatus = DownloadManager.getInstance(context)
                            .getDownloadStatus(songId)
                    }

                    songs.add(song)
                }
                L.i(
                    TAG,
                    "isOfflineMode = $isOfflineMode, collection = $collection, listId = $listId, list.size = ${songs.size}"
                )

                songs
            }
        }

    override suspend fun updateSongOrder(
        collection: MusicCollection,
        list: List<SongItem>,
        listId: String?
    ): Boolean = withContext(Dispatchers.IO) {
        L.p()
        // Only COLLECTED, FAVORITE and MUSIC_LIST are reordered; every other collection falls
        // through to the false below without touching storage.
        when (collection) {
            MusicCollection.COLLECTED -> {
                return@withContext CollectedManager.getInstance(context).updateSongOrder(list)
            }

            MusicCollection.FAVORITE -> {
                return@withContext FavoriteManager.getInstance(context).updateSongOrder(list)
            }

            MusicCollection.MUSIC_LIST -> {
                return@withContext MusicListManager.getInstance(context)
                    .updateMusicListSongOrder(listId, list)
            }

            else -> {}
        }

        false
    }

    override suspend fun deleteSongs(
        collection: MusicCollection,
        songs: ArrayList<SongItem>,
        listId: String?
    ): Boolean = withContext(Dispatchers.IO) {
        L.p()
        synchronized(lock) {
            when (collection) {
                MusicCollection.ALL -> {
                    val downloadedManager = DownloadedSongManager.getInstance(context)
                    // Only songs that are already downloaded go to the downloaded store; for
                    // example, deleting three songs of which one is downloaded sends one song
                    // there and all three to the collected, favorite and music list stores.
                    val downloadedSongs: ArrayList<SongItem> = ArrayList()
                    songs.forEach { song ->
                        if (downloadedManager.isDownloaded(song.songId)) {
                            downloadedSongs.add(song)
                        }
                    }
                    // An empty subset counts as success, and the short-circuit then skips the
                    // downloaded delete call entirely; the wrapping ArrayList passes the manager a
                    // separate list.
                    val isDownloadedDelete = (downloadedSongs.isEmpty()
                            || downloadedManager.deleteSongs(ArrayList(downloadedSongs)))
                    // All four deletes run before their results are combined, so a failure in one
                    // store does not stop the others. Songs can therefore end up removed from some
                    // stores but not others, which shows only as the false return and the warning
                    // log.
                    val isCollectedDelete =
                        CollectedManager.getInstance(context).deleteSongs(songs)
                    val isFavoriteDelete =
                        FavoriteManager.getInstance(context).deleteSongs(songs)
                    val isMusicListDelete =
                        MusicListManager.getInstance(context).deleteSongs(songs)

                    return@withContext if (isDownloadedDelete && isCollectedDelete && isFavoriteDelete && isMusicListDelete) {
                        true
                    } else {
                        L.w(
                            "isDownloadedDelete = $isDownloadedDelete, isCollectedDelete = $isCollectedDelete" + ", isFavoriteDelete = $isFavoriteDelete, isMusicListDelete = $isMusicListDelete"
                        )

                        false
                    }
                }

                MusicCollection.DOWNLOADED -> {
                    return@withContext DownloadedSongManager.getInstance(context).deleteSongs(songs)
                }

                MusicCollection.COLLECTED -> {
                    return@withContext CollectedManager.getInstance(context).deleteSongs(songs)
                }

                MusicCollection.FAVORITE -> {
                    return@withContext FavoriteManager.getInstance(context).deleteSongs(songs)
                }

                MusicCollection.MUSIC_LIST -> {
                    return@withContext MusicListManager.getInstance(context)
                        .deleteMusicListSongs(listId, songs)
                }

                // Both play-history collections delete through the same PlayHistoryManager call,
                // regardless of which one the caller is viewing.
                MusicCollection.MOST_PLAY, MusicCollection.RECENT_PLAY -> {
                    return@withContext PlayHistoryManager.getInstance(context).deleteSongs(songs)
                }
            }
        }
    }

    override suspend fun deleteDownloadedSong(songId: String): Boolean =
        withContext(Dispatchers.IO) {
            // Removes one song by id and, unlike deleteSongs, runs without taking the lock.
            DownloadedSongManager.getInstance(context).deleteSong(songId)
        }

    companion object {
        /**
         * Tag for the summary log written at the end of loadSongs.
         */
        private val TAG: String = MyRepositoryImpl::class.java.simpleName
    }
}
