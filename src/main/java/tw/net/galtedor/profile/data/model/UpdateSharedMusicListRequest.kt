/*
 * Builds an update for one shared music list. listID stays outside the body, while the user id and
 * the optional new values go into a RequestBody subclass that Gson serializes under the keys
 * shown.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class UpdateSharedMusicListRequest(listID: String, userid: String, listpic: String?, listname: String?, listintro: String?, list_tagid: String?, songId: String?) {
    val listID: String = listID
    /**
     * The body is built once, in the constructor, and all its fields are vals. Changing a value
     * means creating a new request.
     */
    val body: UpdateSharedMusicListRequestBody = UpdateSharedMusicListRequestBody(userid, listpic, listname, listintro, list_tagid, songId)

    class UpdateSharedMusicListRequestBody(userid: String, listpic: String?, listname: String?, listintro: String?, list_tagid: String?, songId: String?) : RequestBody() {
        @SerializedName("userid")
        val userID: String = userid
        @SerializedName("listpic")
        val listPic: String? = listpic
        @SerializedName("listname")
        val listName: String? = listname
        @SerializedName("listintro")
        val listIntro: String? = listintro
        // With Gson's default settings, optional fields left null are omitted from the JSON.
        @SerializedName("list_tagid")
        val list_Tagid: String? = list_tagid
        // The songId argument is written under the key "songsid", so the property name and the
        // wire name differ.
        @SerializedName("songsid")
        val songID: String? = songId
    }
}
