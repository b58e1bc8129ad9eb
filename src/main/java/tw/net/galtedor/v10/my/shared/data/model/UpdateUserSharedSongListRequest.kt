/*
 * Gson request body for editing a shared song list. All six fields are lateinit, so each must be
 * assigned before Kotlin code reads it, or the read throws UninitializedPropertyAccessException.
 */
package tw.net.galtedor.v10.my.shared.data.model

import com.google.gson.annotations.SerializedName

class UpdateUserSharedSongListRequest : Request() {

    @SerializedName("list_tagid")
    lateinit var listTagid: String
    @SerializedName("listintro")
    lateinit var listintro: String
    @SerializedName("listname")
    lateinit var listname: String
    @SerializedName("listpic")
    lateinit var listpic: String
    @SerializedName("songsid")
    lateinit var songsid: String
    @SerializedName("userid")
    lateinit var userid: String
}
