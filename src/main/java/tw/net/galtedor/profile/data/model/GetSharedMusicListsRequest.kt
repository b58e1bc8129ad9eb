/*
 * Holds the target user id and a parameter map seeded from RetrofitHelper.getCommonMap(). toString
 * renders both as text.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.v10.api.RetrofitHelper

class GetSharedMusicListsRequest(
    val id: String
) {
    val map: HashMap<String, String> = RetrofitHelper.getCommonMap()

    override fun toString(): String {
        var string = ""
        if (!map.isEmpty()) {
            for (i in map) {
                // Each entry appends ", key=value", so an empty map leaves only the userid part.
                string += ", ${i.key}=${i.value}"
            }
        }

        return "GetSharedMusicListsRequest(userid=$id$string)"
    }
}
