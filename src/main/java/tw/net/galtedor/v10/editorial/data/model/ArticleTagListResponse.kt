/*
 * Holds a Gson-mapped article tag listing: a type id and name, an optional banner, optional
 * articles that may carry songs, and a result code. isSuccess checks the code against "00" and
 * logs a code-specific message for anything else. The nested types only hold JSON fields and have
 * no logic.
 */
package tw.net.galtedor.v10.editorial.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

data class ArticleTagListResponse(
    @SerializedName("articletypeid")
    val id: String,
    @SerializedName("articletypename")
    val name: String,
    @SerializedName("banner")
    val banner: Banner?,
    @SerializedName("articles")
    val list: List<Article>?,
    @SerializedName("result")
    val result: String
) {

    // "00" means success; any other result code is logged.
    fun isSuccess(): Boolean {
        // The `also` block runs only for its logging, and the returned value is just the
        // comparison. For example, result "10" logs the login-expiry message and returns false,
        // while "05" hits the else branch, which logs only the code.
        val success = ("00" == result).also {
            when (result) {
                "00" -> {}
                "02" -> L.d("ArticleTagListResponse", "result.code($result), 參數錯誤")
                "10" -> L.d("ArticleTagListResponse", "result.code($result), 登入時效逾期")
                "99" -> L.d("ArticleTagListResponse", "result.code($result), 系統錯誤")
                else -> L.d("ArticleTagListResponse", "result.code($result)")
            }
        }
        return success
    }


    data class Banner(
        @SerializedName("bannerid")
        val id: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("kindid")
        val kindId: String,
        @SerializedName("locationid")
        val locationId: String,
        @SerializedName("imgurl")
        val imgUrl: String,
        @SerializedName("ply")
        val ply: String?,
        @SerializedName("ot")
        val ot: String?,
        @SerializedName("lty")
        val lty: String?
    )

    /**
     * Only id is non-null here. The title, description, picture and songs may each be null, so
     * callers must handle a missing songs list as well as an empty one.
     */
    data class Article(
        @SerializedName("articleid")
        val id: String,
        @SerializedName("articletitle")
        val title: String?,
        @SerializedName("articledesc")
        val description: String?,
        @SerializedName("articlepic")
        val pic: String?,
        @SerializedName("songs")
        val songs: List<Song>?
    )

    /**
     * Every Song field is declared non-null, unlike the optional fields of Article.
     */
    data class Song(
        @SerializedName("albumid")
        val albumId: String,
        @SerializedName("albumname")
        val albumName: String,
        @SerializedName("albumpiclarge")
        val albumPicLarge: String,
        @SerializedName("albumpicsmall")
        val albumPicSmall: String,
        @SerializedName("singername")
        val singerName: String,
        @SerializedName("songid")
        val songId: String,
        @SerializedName("songname")
        val songName: String
    )

}
