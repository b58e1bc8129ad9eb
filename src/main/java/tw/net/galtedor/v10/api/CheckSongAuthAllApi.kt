/*
 * Asks the server, in one blocking POST, how the given songs are authorized and which are
 * combined, and sorts the XML reply into three result lists. executeSync queues a Volley request
 * whose form parameters, including the song IDs from joinSongIds, are built when Volley calls
 * getParams. It then waits on the RequestFuture and hands the body to parseResponse. parseResponse
 * fills authSongs and passes the combined_songs and Unauthorized text to their own parsers.
 * Finally executeSync filters the lists against the caller's songs according to doCombine.
 */
package tw.net.galtedor.v10.api

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.StringRequest
import com.garlavio.commondata.SystemConfig
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.ExecutionException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.XmlPullParserUtil

/**
 * 取得歌曲授權狀態與合併歌曲
 */
class CheckSongAuthAllApi(
    private val context: Context,
    private val songs: ArrayList<SongItem>?,
    private val doCombine: Boolean
) {

    /**
     * After a true return from executeSync, authSongs is never null and combinedSongs is non-null
     * when doCombine is set. unAuthSongs stays null if the reply has no Unauthorized text.
     */
    var combinedSongs: ArrayList<SongItem>? = null
    var authSongs: ArrayList<SongItem>? = null
    var unAuthSongs: ArrayList<SongItem>? = null

    /**
     * IDs 101 and 205 give "101,205". A null or empty list gives an empty string.
     */
    fun joinSongIds(songs: ArrayList<SongItem>?): String {
        L.p()
        val sb = StringBuilder()
        songs?.forEach {
            if (sb.isEmpty()) {
                sb.append(it.songId)
            } else {
                sb.append(",").append(it.songId)
            }
        }
        return sb.toString()
    }

    /**
     * A null or empty body leaves every field untouched. A non-numeric song_status throws
     * NumberFormatException, which executeSync turns into false.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun parseResponse(response: String?) {
        L.p()
        if (!response.isNullOrEmpty()) {
            val responseReader = StringReader(response)

            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(responseReader)

            var eventType = parser.eventType
            var curSong: SongItem? = null
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "combined_songs" -> parseCombinedSongs(XmlPullParserUtil.safeNextText(parser))
                            "Unauthorized" -> parseUnauthorizedSongs(XmlPullParserUtil.safeNextText(parser))
                            "song" -> curSong = SongItem()
                            "song_id" -> curSong?.songId = XmlPullParserUtil.safeNextText(parser)
                            "song_status" -> curSong?.quality = XmlPullParserUtil.safeNextText(parser).toInt()
                        }
                    }
                    // The song is stored only at its end tag, once song_id and song_status have
                    // both been read. authSongs is created on first use and then appended to.
                    XmlPullParser.END_TAG -> {
                        if ("song" == parser.name) {
                            authSongs = authSongs ?: ArrayList()
                            curSong?.let { authSongs?.add(it) }
                        }
                    }
                }
                eventType = parser.next()
            }
        }
    }

    fun parseCombinedSongs(combinedString: String?) {
        L.d(TAG, "combined_songs = $combinedString")
        if (!combinedString.isNullOrEmpty()) {
            L.p()
            combinedSongs = ArrayList()
            // Entries are split on '|' and each entry on ','; only the first field is kept as the
            // ID, so "12,A|34,B" yields IDs 12 and 34.
            combinedString.split(Regex("\\|")).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
                val idAndName = it.split(Regex(",")).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                val songId = idAndName[0]
                val songItem = SongItem()
                songItem.songId = songId
                combinedSongs?.add(songItem)
            }
        }
    }

    fun parseUnauthorizedSongs(unauthorizedString: String?) {
        L.d(TAG, "Unauthorized = $unauthorizedString")
        if (!unauthorizedString.isNullOrEmpty()) {
            L.p()
            unAuthSongs = ArrayList()
            // Trailing empty parts are dropped, so "7,8," yields IDs 7 and 8.
            unauthorizedString.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { songId ->
                val songItem = SongItem()
                songItem.songId = songId
                unAuthSongs?.add(songItem)
            }
        }
    }

    /**
     * Blocks until Volley completes the future, so it belongs off the main thread. Any exception
     * from the wait, the parsing or the filtering is logged and yields false, and the fields may
     * then be partly filled.
     */
    fun executeSync(): Boolean {
        L.p()
        val future = RequestFuture.newFuture<String>()
        val request: StringRequest = object : StringRequest(
            Request.Method.POST,
            ApiURL.CHECK_SONG_AUTH_ALL_URL,
            future, future
        ) {
            override fun getParams(): Map<String, String> {
                L.p()
                val params = HashMap<String, String>()
                params["cmd"] = SystemConfig.getInstance().cmd
                params["version"] = SystemConfig.getInstance().softwareVersion
                params["songs"] = joinSongIds(songs) //songids
                L.d(TAG, "post params $params")
                return params
            }
        }
        VolleyController.getInstance(context).addToRequestQueue(request)
        return try {
            val response = future.get() // this will block
            parseResponse(response)
            // removeAll and intersect match by SongItem equality. With doCombine, combinedSongs is
            // narrowed to entries of the caller's list; otherwise it is emptied.
            if (doCombine) {
                //非合併前抓到的歌曲陣列需要去除合併歌曲，只留下一般歌曲
                authSongs?.removeAll(combinedSongs ?: emptyList())
                unAuthSongs?.removeAll(combinedSongs ?: emptyList())
                //合併前仍要保留合併歌曲
                combinedSongs = ArrayList(combinedSongs?.let { songs?.intersect(it) } ?: emptySet())
            } else {
                //合併後要去除合併歌曲保留一般歌曲
                combinedSongs?.clear()
            }

            //authSongs 需要檢查與使用者原清單 songs 是否重疊
            val songSet = authSongs?.let { songs?.intersect(it) } //只保留兩個陣列都有的物件
            // intersect keeps the caller's own SongItem objects in the caller's order, so this
            // writes the parsed quality onto them, or 1 when no parsed item shares the songId.
            songSet?.forEach { song ->
                song.quality = authSongs?.find { it.songId == song.songId }?.quality ?: 1
            }
            // Server entries missing from the caller's list are dropped here.
            authSongs = ArrayList(songSet ?: emptySet())
            L.d(TAG, "combinedSongs = $combinedSongs")
            L.d(TAG, "authSongs = $authSongs")
            L.d(TAG, "unAuthSongs = $unAuthSongs")
            true
        } catch (e: InterruptedException) {
            L.e(e.toString())
            false
        } catch (e: ExecutionException) {
            L.e(e.toString())
            false
        } catch (e: XmlPullParserException) {
            L.e(e.toString())
            false
        } catch (e: IOException) {
            L.e(e.toString())
            false
        } catch (e: Exception) {
            L.e(e.toString())
            false
        }
    }

    companion object {
        private val TAG = CheckSongAuthAllApi::class.java.simpleName
    }
}
