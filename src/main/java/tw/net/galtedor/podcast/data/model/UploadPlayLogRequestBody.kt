/*
 * Holds the fields of one play-log upload request; Gson writes each property under the snake_case
 * key in its @SerializedName annotation. Every value is a string: cmd starts as "android", the
 * four playtime fields start as "0", and the rest start empty until the caller sets them.
 */
package tw.net.galtedor.podcast.data.model

import com.google.gson.annotations.SerializedName

class UploadPlayLogRequestBody {
    @SerializedName("userid")
    var userId: String = ""
    @SerializedName("username")
    var userName: String = ""
    @SerializedName("order_prod_id")
    var orderProdId: String = ""
    @SerializedName("account_status")
    var accountStatus: String = ""
    @SerializedName("cmd")
    var cmd: String = "android"
    @SerializedName("gid")
    var gid: String = ""
    @SerializedName("ep_id")
    var epId: String = ""
    @SerializedName("audio_source")
    var audioSource: String = ""
    @SerializedName("playtime_start")
    var playTimeStart: String = "0"
    @SerializedName("playtime_end")
    var playTimeEnd: String = "0"
    @SerializedName("epplaytime_start")
    var epPlayTimeStart: String = "0"
    @SerializedName("epplaytime_end")
    var epPlayTimeEnd: String = "0"
    @SerializedName("playtype")
    var playType: String = ""
    @SerializedName("play_source")
    var playSource: String = ""
}
