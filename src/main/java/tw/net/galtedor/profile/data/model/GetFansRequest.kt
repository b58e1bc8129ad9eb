/*
 * Request for one user's fans: the user ID plus the common parameter map taken from RetrofitHelper
 * at construction.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.v10.api.RetrofitHelper

class GetFansRequest(
    val id: String
){
    val map:HashMap<String, String> = RetrofitHelper.getCommonMap()
    override fun toString(): String {
        var params = ""
        if(map.isNotEmpty()){
            for(p in map) params += ", ${p.key}=${p.value}"
        }
        return "GetFansRequest(userid=$id$params)"
    }
}
