/*
 * Gson model for a singer-info reply, with nested types for albums, songs, MVs, articles, an
 * activity notice, videos and similar singers. Each JSON key is bound through @SerializedName, so
 * Kotlin property names can differ from the wire names. Every property is nullable and defaults to
 * null, so a key missing from the reply leaves its property null instead of failing the parse.
 * Song is shared by the hot-song list, the new-song list and each article's song list. Singer is
 * shared by the similar-singer list and each video's singer.
 */
package tw.net.galtedor.singer

import com.google.gson.annotations.SerializedName

class GetSingerInfoResponse {

    /**
     * Raw result field of the reply, kept as an unparsed string.
     */
    @SerializedName("result")
    val result: String? = null

    @SerializedName("singerid")
    val id: String? = null

    @SerializedName("singername")
    val name: String? = null

    @SerializedName("singerpic")
    val pic: String? = null

    @SerializedName("singerpiclarge")
    val picLarge: String? = null

    @SerializedName("singerinfo")
    val info: String? = null

    /**
     * A list key absent from the JSON leaves this null rather than an empty list, so callers must
     * check for null before iterating, as with every list below.
     */
    @SerializedName("albumlist")
    val albumList: List<Album>? = null

    @SerializedName("hotsonglist")
    val hotSongList: List<Song>? = null

    @SerializedName("newsonglist")
    val newSongList: List<Song>? = null

    @SerializedName("mv")
    val mvList: List<MV>? = null

    @SerializedName("articles")
    val articleList: List<Article>? = null

    /**
     * A single object, not a list, unlike the other nested sections.
     */
    @SerializedName("staractivity")
    val starActivity: StarActivity? = null

    @SerializedName("videos")
    val videoList: List<Video>? = null

    @SerializedName("similarsingers")
    val similarSingerList: List<Singer>? = null

    /**
     * Inner (non-static) classes, so each nested type is tied to an instance of this response
     * class.
     */
    inner class Album {
        @SerializedName("albumid")
        val id: String? = null

        @SerializedName("albumname")
        val name: String? = null

        @SerializedName("albumpiclarge")
        val picLarge: String? = null

        @SerializedName("albumpicsmall")
        val picSmall: String? = null

        /**
         * Numeric keys such as songcount and albumrelease are read as Int, while durations and
         * dates elsewhere stay strings.
         */
        @SerializedName("songcount")
        val count: Int? = null

        @SerializedName("albumrelease")
        val release: Int? = null

        @SerializedName("singername")
        val singerName: String? = null
    }

    inner class Song {
        @SerializedName("songid")
        val id: String? = null

        @SerializedName("songname")
        val name: String? = null

        @SerializedName("albumid")
        val albumId: String? = null

        @SerializedName("albumname")
        val albumName: String? = null

        @SerializedName("albumpiclarge")
        val albumPicLarge: String? = null

        @SerializedName("albumpicsmall")
        val albumPicSmall: String? = null

        @SerializedName("singername")
        val singerName: String? = null

        @SerializedName("singerid")
        val singerId: String? = null

        /**
         * Kept as the raw string from the reply, so any time format is left to the caller.
         */
        @SerializedName("duration")
        val duration: String? = null
    }

    inner class MV {
        @SerializedName("mvid")
        val id: String? = null

        @SerializedName("mvplayurl")
        val playURL: String? = null

        @SerializedName("mvtitle")
        val title: String? = null

        @SerializedName("mvpic")
        val pic: String? = null

        @SerializedName("singername")
        val singerName: String? = null

        @SerializedName("albumname")
        val albumName: String? = null

        /**
         * The wire key cdid fills albumId here, whereas Song and Album read the album id from
         * albumid.
         */
        @SerializedName("cdid")
        val albumId: String? = null
    }

    inner class Article {
        @SerializedName("articleid")
        val id: String? = null

        @SerializedName("articletitle")
        val title: String? = null

        @SerializedName("articlepic")
        val pic: String? = null

        @SerializedName("articledesc")
        val description: String? = null

        /**
         * Reuses Song, so article tracks carry the same album and singer fields as the top-level
         * song lists.
         */
        @SerializedName("songs")
        val songList: List<Song>? = null
    }

    inner class StarActivity {
        @SerializedName("actdate")
        val date: String? = null

        @SerializedName("acttitle")
        val title: String? = null

        @SerializedName("actaddr")
        val address: String? = null
    }

    inner class Video {
        @SerializedName("videoid")
        val id: String? = null

        @SerializedName("videotitle")
        val title: String? = null

        @SerializedName("videourl")
        val url: String? = null

        @SerializedName("videoimageurl")
        val imageURL: String? = null

        @SerializedName("videoduration")
        val duration: String? = null

        @SerializedName("onlinedate")
        val onlineDate: String? = null

        /**
         * Nested Singer object carrying only id, name and picture.
         */
        @SerializedName("singer")
        val singer: Singer? = null
    }

    inner class Singer {
        @SerializedName("singerid")
        val id: String? = null

        @SerializedName("singername")
        val name: String? = null

        @SerializedName("singerpic")
        val pic: String? = null
    }
}
