/*
 * Builds the follow-status parameters: the helper's common map for the user plus the target user
 * id and the username, empty if null.
 */
package tw.net.galtedor.v10.api.follow

import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.login.define.User

class CheckUserFollowStatusRequest(userId: String, user: User) {
    val map = RetrofitHelper.getUnRestfulCommonMap(user)

    init {
        map["userid"] = userId
        map["uname"] = user.username ?: ""
    }

    override fun toString(): String {
        var text = ""
        if (map.isNotEmpty()) {
            for ((key, value) in map.entries) text += ", $key=$value"
            // Strips the leading ", " that the loop puts before the first pair.
            text = text.substring(2, text.length)
        }
        return """CheckUserFollowStatusRequest($text)"""
    }
}
