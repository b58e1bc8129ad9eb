/*
 * Describes the board list reply as Gson-mapped classes: the board entries sit under "elements"
 * and then "dailynewsonglist", and each board takes its thumbnail list from its own "songs" array.
 * Status comes from the inherited result, which both isSuccess and description read.
 */
package tw.net.galtedor.leaderboard.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

/**
 * Maps the board list JSON ("result" and "elements") to data classes.
 */

class BoardListResponse : Response() {

    /**
     * The private setter still lets Gson fill the field by reflection; it stays null when the
     * reply has no "elements" key.
     */
    @SerializedName("elements")

    var data: Data? = null
        private set

    val isSuccess: Boolean
        get() {
            // A null result or code compares false, so a missing status counts as failure.
            val result = "00" == result?.code
            if (!result) {
                L.w("result = " + this.result +
                        " , description = " + description)
            }
            return result
        }

    val description: String
        get() {
            val desc = result?.desc
            if (desc != null) {
                return desc
            } else {
                // Used only when the server sends no desc; for example, code "02" with a null desc
                // yields the fixed parameter-error text.
                return when (result?.code) {
                    "00" -> "成功"
                    "02" -> "參數錯誤"
                    "99" -> "系統錯誤"
                    else -> return "unknown error"
                }
            }
        }

    data class Data(
            @SerializedName("dailynewsonglist")
            val list: List<Board>?)

    @Suppress("PropertyName")
    data class Board(
            @SerializedName("boardid")
            val id: String,
            @SerializedName("boardtype")
            val type: String,
            @SerializedName("boardname")
            val name: String,
            @SerializedName("tagid")
            val tag: String,
            @SerializedName("songs")
            val thumbnails: List<Item>)

    data class Item(
            @SerializedName("albumpicsmall")
            val thumbnail: String)
}
