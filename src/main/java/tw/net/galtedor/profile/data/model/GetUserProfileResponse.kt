/*
 * Models the JSON reply for one user's profile. Gson maps each snake_case key onto a nullable
 * field in elements, and the inherited result code decides success. Call isSuccess first; on a
 * non-"00" code, the code and its description go to L.d. getResultDescription can also be called
 * alone to turn any code into text.
 */
package tw.net.galtedor.profile.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class GetUserProfileResponse : Response() {
    @SerializedName("elements")
    var elements: UserProfileElements? = null

    class UserProfileElements {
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

        @SerializedName("profile_bg_pic")
        var backgroundPic: String? = null

        @SerializedName("singerid")
        var singerId: String? = null

        @SerializedName("authorid")
        var authorId: String? = null

        @SerializedName("authortag")
        var authorTag: String? = null

        /**
         * Kept as a nullable Int as sent by the server. A missing key leaves it null, not 0.
         */
        @SerializedName("is_official_account")
        var isOfficialAccount: Int? = null

        @SerializedName("member_status")
        var memberStatus: String? = null

        /**
         * Lists every field. Most labels reuse the JSON key names rather than the property names,
         * so the output can be matched against the raw reply.
         */
        override fun toString(): String {
            return "UserProfileElements(" +
                    "userid=$userId, " +
                    "username=$userName, " +
                    "nick=$nickName, " +
                    "aboutMe=$aboutMe, " +
                    "headpic=$headPic, " +
                    "profile_bg_pic=$backgroundPic, " +
                    "singerid=$singerId, " +
                    "authorid=$authorId, " +
                    "authortag=$authorTag, " +
                    "isOfficialAccount=$isOfficialAccount, " +
                    "memberStatus=$memberStatus)"
        }
    }

    /**
     * 要求成功與否
     *
     * @return true/false.
     */
    fun isSuccess(): Boolean {
        // A null result counts as failure rather than throwing. For example, code "03" gives false
        // and triggers the debug call below.
        val success = "00" == result?.code
        if (!success) {
            L.d(
                "GetUserProfileResponse",
                "result.code(${result?.code}), desc(${getResultDescription()})"
            )
        }
        return success
    }

    /**
     * 取得結果說明
     *
     * @return 解析後的說明字串
     */
    fun getResultDescription(): String {
        // This mapping uses "11" where the shared-list responses use "10" for similar text, and it
        // adds "03". A "10" here falls through to "UNKNOWN", as does a null code.
        return when (result?.code) {
            "02" -> "參數錯誤"
            "03" -> "後踢前"
            "11" -> "登入時效過期"
            "103" -> "目標用戶不存在"
            "99" -> "系統錯誤"
            else -> "UNKNOWN"
        }
    }
}
