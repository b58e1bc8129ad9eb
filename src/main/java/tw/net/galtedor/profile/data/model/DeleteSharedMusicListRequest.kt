/*
 * Holds the inputs for deleting a shared music list; only the user ID is copied into the request
 * body.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class DeleteSharedMusicListRequest(
    val listID:String,
    val userID:String
){
    val body:DeleteSharedMusicListRequestBody = DeleteSharedMusicListRequestBody(userID)
    class DeleteSharedMusicListRequestBody(
        userid:String
    ):RequestBody(){
        // Serialized under the JSON key userid.
        @SerializedName("userid")
        val userID:String = userid
    }
}
