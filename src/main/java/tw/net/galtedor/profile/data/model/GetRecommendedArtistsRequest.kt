/*
 * Request for recommended artists; here the common map is a constructor parameter that defaults to
 * RetrofitHelper's map.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.v10.api.RetrofitHelper

class GetRecommendedArtistsRequest(
    val id: String,
    val map: HashMap<String, String> = RetrofitHelper.getCommonMap()
) {
    override fun toString(): String {
        var params = ""
        if(map.isNotEmpty()){
            // Joins entries with "," and no space.
            for(p in map) params += ",${p.key}=${p.value}"
        }
        return "GetRecommendedArtistsRequest(userid=$id$params)"
    }
}
