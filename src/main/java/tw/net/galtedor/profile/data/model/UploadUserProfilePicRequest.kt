/*
 * Builds the profile picture upload request, with the user id kept on the outer object and both
 * picture values carried in a RequestBody subclass.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class UploadUserProfilePicRequest(id: String, headPic: String?, backgroundPic: String?) {

    val id: String = id

    val body: UploadUserProfilePicRequestBody

    init {
        this.body = UploadUserProfilePicRequestBody(headPic = headPic, backgroundPic = backgroundPic)
    }

    /**
     * Both values are nullable, so a body can hold one picture, both or neither; they serialize
     * under the JSON keys headpic and profile_bg_pic.
     */
    class UploadUserProfilePicRequestBody(headPic: String?, backgroundPic: String?) : RequestBody() {

        @SerializedName("headpic")
        val headPic: String? = headPic

        @SerializedName("profile_bg_pic")
        val backgroundPic: String? = backgroundPic

    }
}
