/*
 * Carries the id of the profile to fetch and a parameter map seeded from
 * RetrofitHelper.getCommonMap(). toString shows both.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.v10.api.RetrofitHelper

class GetUserProfileRequest(val id: String) {
    val map: HashMap<String, String> = RetrofitHelper.getCommonMap()

    override fun toString(): String {
        var string = ""
        if (!map.isEmpty()) {
            for (i in map) {
                string += ", ${i.key}=${i.value}"
            }
        }

        return "GetUserProfileRequest(userid=$id$string)"
    }
}
