/*
 * Returns lyrics for a song, choosing local storage or the server by download state. If
 * DownloadedSongManager reports the song as downloaded, readLyricsFile loads the JSON file at the
 * path DownloadUtil builds from song id and type, then takes its "lyrics" value. Otherwise a
 * request is sent through apiService with the id and a type string, and the body's lyrics are
 * used. The whole lookup runs on the IO dispatcher, and any failure ends in an empty string rather
 * than an exception.
 */
package tw.net.galtedor.player.data

import android.content.Context
import java.io.FileInputStream
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.player.domain.LyricRepository
import tw.net.galtedor.v10.api.service.ApiService
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.utils.DownloadUtil

class LyricRepositoryImpl(
    private val context: Context,
    val apiService: ApiService
) : LyricRepository {

    companion object {
        private val TAG = LyricRepositoryImpl::class.java.simpleName
    }

    @Throws(IOException::class, JSONException::class)
    private fun readLyricsFile(filePath: String): String {
        L.p()
        val fileInputStream = FileInputStream(filePath)
        val buffer = ByteArray(fileInputStream.available())
        fileInputStream.read(buffer)
        fileInputStream.close()
        val JSON = JSONObject(String(buffer))
        // optString yields an empty string when the key is absent, so a file without "lyrics"
        // reads as no lyrics.
        val lyrics = JSON.optString("lyrics")
        L.d(TAG, "lyrics from file = $lyrics")
        return lyrics
    }

    /**
     * Get lyrics for song: if the song is downloaded, read lyrics from local storage,
     * otherwise fetch them from server.
     */
    override suspend fun getLyrics(songId: String, type: Int): String =
        withContext(Dispatchers.IO) {
            L.p()
            // Stays empty unless a branch succeeds, so callers receive "" on failure.
            var lyrics: String = ""
            try {
                // Read lyrics from file.
                if (DownloadedSongManager.getInstance(context).isDownloaded(songId)) {
                    val lyricsPath = DownloadUtil.getLyricPath(context, songId, type)
                    L.d(TAG, "lyrics file path = $lyricsPath")
                    lyrics = readLyricsFile(lyricsPath)
                } else {
                    // Else, fetch lyrics from server.
                    val params: MutableMap<String, String> = HashMap()
                    params["f"] = songId
                    // Any type other than STATIC or DYNAMIC leaves "type" unset, so only "f" is
                    // sent.
                    when (type) {
                        LyricRepository.STATIC -> params["type"] = "static"
                        LyricRepository.DYNAMIC -> params["type"] = "dyna"
                    }
                    // execute() blocks until the response arrives; withContext keeps that wait on
                    // the IO dispatcher.
                    val response = apiService.getLyrics(params).execute()
                    val responseData = response.body()
                    if (response.isSuccessful && responseData != null) {
                        // A successful response whose lyrics field is null also yields "".
                        lyrics = responseData.lyrics ?: ""
                    }
                }
            } catch (e: Exception) {
                // File, JSON and network exceptions all land here, so lyrics is still "".
                L.e(e)
            }
            lyrics
        }
}
