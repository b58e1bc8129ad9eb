/*
 * Builds the profile update request, keeping the user id on the outer object and putting nick and
 * aboutMe into a RequestBody subclass that Gson serializes.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class UpdateUserProfileRequest(id: String, nick: String, aboutMe: String) {

    val id: String = id

    val body: UpdateUserProfileRequestBody

    init {
        // The body is built once from the constructor arguments; id never enters it.
        this.body = UpdateUserProfileRequestBody(nick = nick, aboutMe = aboutMe)
    }

    class UpdateUserProfileRequestBody(nick: String, aboutMe: String) : RequestBody() {

        @SerializedName("nick")
        val nickName: String = nick

        @SerializedName("aboutme")
        val aboutMe: String = aboutMe

    }
}
