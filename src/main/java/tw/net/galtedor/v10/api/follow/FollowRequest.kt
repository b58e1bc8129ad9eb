/*
 * Builds the follow call's parameters: the helper's common map for the user, plus username (empty
 * if null), target id and a type string such as the companion's user or singer value.
 */
package tw.net.galtedor.v10.api.follow

import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.login.define.User

class FollowRequest(id: String, type: String, user: User) {
    val map = RetrofitHelper.getUnRestfulCommonMap(user)

    init {
        map["username"] = user.username ?: ""
        map["targetid"] = id
        map["type"] = type
    }

    companion object {
        /**
         * 使用者追蹤類型
         */
        const val USER_TYPE = "user"

        /**
         * 歌手追蹤類型
         */
        const val SINGER_TYPE = "singer"
    }
}
