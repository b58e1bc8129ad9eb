/*
 * Declares asynchronous search operations per content type (singers, albums, songs, track lists,
 * lyrics, podcasters, episodes, articles and channels) plus one multi-type search. Each call takes
 * a query, a fuzzy flag and a page size. None of them returns results; each reports through a
 * typed Callback with total and page counts. The companion holds numeric search type codes and
 * mutable state shared process-wide.
 */
package tw.net.galtedor.v10.search.domain

import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.model.TrackList

interface SearchRepository {

    interface Callback<RT> {
        /**
         * Callers may omit list, which then defaults to a fresh empty ArrayList, so an empty
         * result needs only total and page.
         */
        fun onFinish(total: Int, page: Int, list: ArrayList<RT> = ArrayList())
    }

    /**
     * The codes are not in declaration order: SEARCH_ALBUM is 2, between SEARCH_SONG (1) and
     * SEARCH_TRACK_LIST (3). The values 0 through 8 are all distinct.
     */
    companion object {
        const val SEARCH_SINGER = 0
        const val SEARCH_SONG = 1
        const val SEARCH_TRACK_LIST = 3
        const val SEARCH_LYRIC = 4
        const val SEARCH_ARTICLE = 5
        const val SEARCH_ALBUM = 2
        const val SEARCH_PODCASTER = 6
        const val SEARCH_EPISODE = 7
        const val SEARCH_CHANNEL = 8

        /**
         * Vars in a companion object are global, so any assignment changes the value seen by every
         * caller.
         */
        var musicClickCode = 24
        var podcastClickCode = 11

        /**
         * Null until some caller assigns it, so readers must handle null.
         */
        var searchGroup: String? = null
    }

    fun searchSinger(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: Callback<Singer>
    )

    fun searchAlbum(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: Callback<AlbumItem>
    )

    /**
     * Results arrive as pairs of an Int and a list of Any, so callers must cast each element
     * themselves.
     */
    fun searchMultiType(
        query: String,
        isFuzzy: Boolean,
        types: ArrayList<Int>,
        pageSize: Int,
        callback: Callback<Pair<Int, ArrayList<Any>>>
    )

    fun searchSong(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<SongItem>)

    fun searchTheme(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<TrackList>)

    fun searchLyrics(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<SongItem>)

    fun searchPodcaster(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<Podcaster>)

    fun searchEpisode(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<Episode>)

    fun searchArticle(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<ArticleAbstract>)

    fun searchChannel(query: String, isFuzzy: Boolean, pageSize: Int, device: String, callback: Callback<Channel>)
}
