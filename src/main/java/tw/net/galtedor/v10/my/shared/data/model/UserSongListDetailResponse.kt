/*
 * Gson model for a song list's detail reply. elements holds the list's metadata, its tags as
 * ListTags and its tracks as Song. Every field is nullable except the two counts, which default to
 * 0 when absent.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class UserSongListDetailResponse : Response() {

    @SerializedName("elements")
    var elements: Elements? = null

    class Elements {
        @SerializedName("listid")
        var listid: String? = null
        @SerializedName("listurl_m")
        var listurl_m: String? = null
        /**
         * An Int defaulting to 0, so a missing key reads as zero rather than null; list_songcount
         * behaves the same way.
         */
        @SerializedName("list_playcount")
        var list_playcount: Int = 0
        @SerializedName("list_tags")
        var list_tags: List<ListTags>? = null
        @SerializedName("listpic")
        var listpic: String? = null
        @SerializedName("listurl_w")
        var listurl_w: String? = null
        @SerializedName("songs")
        var songs: List<Song>? = null
        @SerializedName("listname")
        var listname: String? = null
        /**
         * The Kotlin name differs from the JSON key listintro, the key the share and update
         * requests use for the same text.
         */
        @SerializedName("listintro")
        var description: String? = null
        @SerializedName("userid")
        var userid: String? = null
        @SerializedName("list_songcount")
        var list_songcount: Int = 0
    }

    class ListTags {
        @SerializedName("list_tagid")
        var list_tagid: String? = null
        @SerializedName("list_tagname")
        var list_tagname: String? = null
    }

    /**
     * Reads songid, songname and singername, unlike the keys Songs uses, so JSON shaped for one
     * class leaves the other's fields null.
     */
    class Song {
        @SerializedName("songid")
        var songId: String? = null
        @SerializedName("songname")
        var songname: String? = null
        @SerializedName("singerid")
        var singerid: String? = null
        @SerializedName("singername")
        var singername: String? = null
        @SerializedName("singerpic")
        var singerpic: String? = null
        @SerializedName("cdid")
        var cdid: String? = null
        @SerializedName("cdname")
        var cdname: String? = null
        @SerializedName("cdpic_l")
        var cdpic_l: String? = null
        @SerializedName("cdpic_m")
        var cdpic_m: String? = null
        @SerializedName("playtime")
        var playtime: String? = null
    }
}
