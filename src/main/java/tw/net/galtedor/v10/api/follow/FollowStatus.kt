/*
 * One status entry: the target id and its follow flag string.
 */
package tw.net.galtedor.v10.api.follow

import com.google.gson.annotations.SerializedName

class FollowStatus {

    @SerializedName("targetid")
    var id: String? = null

    /**
     * 狀態，1→已追蹤
     */
    @SerializedName("follow")
    var isFollow: String? = null
}
