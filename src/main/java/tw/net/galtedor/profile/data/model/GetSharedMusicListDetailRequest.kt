/*
 * Request for one shared music list's details; the list ID may be null, and then toString prints
 * listID=null.
 */
package tw.net.galtedor.profile.data.model

import tw.net.galtedor.v10.api.RetrofitHelper

class GetSharedMusicListDetailRequest(
    val id:String?
) {
    val map:HashMap<String, String> = RetrofitHelper.getCommonMap()
    override fun toString(): String {
        var params = ""
        if(map.isNotEmpty()){
            for(p in map) params += ", ${p.key}=${p.value}"
        }
        return "GetSharedMusicListDetailRequest(listID=$id$params)"
    }
}
