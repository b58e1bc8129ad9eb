/*
 * Gson request body for sharing a song list. It carries the update request's fields plus src_type
 * and srcid.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class UserShareSongListRequest : Request() {

    @SerializedName("list_tagid")
    lateinit var listTagid: String
    @SerializedName("listintro")
    lateinit var listintro: String
    @SerializedName("listname")
    lateinit var listname: String
    /**
     * Unlike the lateinit fields, listpic starts as an empty string, so it can be left unset
     * without a Kotlin access error.
     */
    @SerializedName("listpic")
    var listpic: String = ""
    @SerializedName("songsid")
    lateinit var songsid: String
    @SerializedName("src_type")
    lateinit var src_type: String
    @SerializedName("srcid")
    lateinit var srcid: String
    @SerializedName("userid")
    lateinit var userid: String

    companion object {
        const val MY_SONG_LIST = "1"
    }
}
