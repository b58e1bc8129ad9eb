/*
 * Carries the user id, list id and comma-joined song ids, serialized by Gson under the annotated
 * keys.
 */
package tw.net.galtedor.v10.musiclist.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody
import tw.net.galtedor.v10.login.UserManager

class AddSongsToSharedMusicListRequestBody(musicListId: String, ids: String) : RequestBody() {
    /**
     * Taken from the current user when the body is built.
     */
    @SerializedName("userid")
    val userId: String = UserManager.getUser().userID
    @SerializedName("listid")
    val id: String = musicListId
    @SerializedName("songsid")
    val songIds: String = ids
}
