/*
 * Holds one user record mapped by Gson from JSON keys such as userid and aboutme; every field is
 * mutable and may stay null.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName

class UserElement {

    @SerializedName("userid")
    var userId: String? = null

    @SerializedName("username")
    var userName: String? = null

    @SerializedName("nick")
    var nickName: String? = null

    @SerializedName("aboutme")
    var aboutMe: String? = null

    @SerializedName("headpic")
    var headPic: String? = null

    override fun toString(): String {
        // Prints all five fields, so a missing key shows as null.
        return "UserElement(userid=$userId, username=$userName, nick=$nickName, aboutMe=$aboutMe, headpic=$headPic)"
    }
}
