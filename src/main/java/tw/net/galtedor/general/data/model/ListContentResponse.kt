/*
 * Models the JSON reply for a song list's content, parsed by Gson through the SerializedName keys.
 * The header and result fields are shared with RestfulResponse, and the "elements" key maps to one
 * Element holding the list details, its tags and its songs. errorMsg reads result.code to choose
 * an error message.
 */
package tw.net.galtedor.general.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RestfulResponse

/**
 * 歌單內容回應
 */
data class ListContentResponse(
    @SerializedName("header")
    override val header: RestfulResponse.Header,
    @SerializedName("result")
    override val result: RestfulResponse.Result,
    @SerializedName("elements")
    override val element: Element
) : RestfulResponse() {
    /**
     * coverPic and songList are non-nullable in Kotlin, but Gson fills fields by reflection, so a
     * reply missing those keys can still leave them null at runtime.
     */
    data class Element(
        @SerializedName("author")
        val author: String?,
        @SerializedName("authorpic")
        val authorPic: String?,
        @SerializedName("coverpic")
        val coverPic: String,
        @SerializedName("desc")
        val description: String?,
        @SerializedName("list_tags")
        val listTags: List<Tag>?,
        @SerializedName("listid")
        val listId: String?,
        @SerializedName("listname")
        val listName: String?,
        @SerializedName("listsingername")
        val listSingerName: String?,
        @SerializedName("maskpic")
        val maskPic: String?,
        @SerializedName("sharelink")
        val shareLink: String?,
        @SerializedName("songdurations")
        val songDuration: String?,
        @SerializedName("songlist")
        val songList: List<Song>,
        @SerializedName("songnum")
        val songNum: Int?
    )

    /**
     * Both parts of a tag are nullable, so a tag may arrive with only an id or only a name.
     */
    data class Tag(
        @SerializedName("list_tagid")
        val listTagId: String?,
        @SerializedName("list_tagname")
        val listTagName: String?
    )

    /**
     * Only songId and songName are required; playtime and sequence stay strings exactly as
     * received.
     */
    data class Song(
        @SerializedName("albumid")
        val albumId: String?,
        @SerializedName("albumname")
        val albumName: String?,
        @SerializedName("albumpiclarge")
        val albumPicL: String?,
        @SerializedName("albumpicsmall")
        val albumPicS: String?,
        @SerializedName("arrow")
        val arrow: String?,
        @SerializedName("playtime")
        val playtime: String?,
        @SerializedName("sequence")
        val sequence: String?,
        @SerializedName("singerid")
        val singerId: String?,
        @SerializedName("singername")
        val singerName: String?,
        @SerializedName("singerpic")
        val singerPic: String?,
        @SerializedName("songid")
        val songId: String,
        /** 歌曲名稱 */
        @SerializedName("songname")
        val songName: String,
    )

    /**
     * A getter, so it is re-evaluated on every read: code "01" gives the no-data text, "10" the
     * login-expired text, and any other code, such as "99", falls back to super.errorMsg.
     */
    override val errorMsg: String
        get() = when (result.code) {
            // 歌單無資料
            "01" -> "無資料"
            "10" -> "登入時效過期"
            else -> super.errorMsg
        }
}
