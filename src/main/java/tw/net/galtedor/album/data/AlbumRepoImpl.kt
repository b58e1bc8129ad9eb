/*
 * Loads one album by id over the network and turns the reply into an AlbumItem with its song list.
 * getAlbum builds the request map from the current user, sets the shared loading flag and enqueues
 * the call. The callback clears the flag. It then either posts the mapped album to a LiveData
 * created for that call or posts an error text to the shared message LiveData. toAlbumItem does
 * the mapping, choosing the cover size by screen width.
 */
package tw.net.galtedor.album.data

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.album.data.model.GetAlbumResponse
import tw.net.galtedor.album.domain.AlbumRepository
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.ApiService
import tw.net.galtedor.v10.login.UserManager

/**
 * Fetches one album with its tracks from api/getAlbum. A failed call leaves the album LiveData
 * without a value and posts a message instead. Results are posted, as the call may answer on a
 * worker thread.
 */
class AlbumRepoImpl(private val context: Context, private val apiService: ApiService) : AlbumRepository {

    companion object {
        private val TAG = AlbumRepoImpl::class.java.simpleName
    }

    /**
     * Shared by all getAlbum calls, so an error from any request shows up here, not on the
     * returned album LiveData.
     */
    private val messageData = MutableLiveData<String>()
    private val loadingData = MutableLiveData<Boolean>()

    override val message: LiveData<String>
        get() = messageData

    override val isLoading: LiveData<Boolean>
        get() = loadingData

    /**
     * Returns at once with an empty LiveData; its value is posted later when the call succeeds.
     */
    override fun getAlbum(albumId: String): LiveData<AlbumItem> {
        val albumData = MutableLiveData<AlbumItem>()
        val user = UserManager.getUser()
        val map = RetrofitHelper.getUnRestfulCommonMap(user)
        map["cd_id"] = albumId
        map["username"] = user.username ?: ""
        map["sid"] = user.sid ?: ""
        map["return"] = "json"
        // Uses setValue rather than postValue, so getAlbum must be called on the main thread.
        loadingData.value = true
        apiService.getAlbum(map).enqueue(object : Callback<GetAlbumResponse> {
            override fun onResponse(call: Call<GetAlbumResponse>, response: Response<GetAlbumResponse>) {
                // Cleared before the body is checked, so the flag drops on every answer,
                // successful or not.
                loadingData.postValue(false)
                val body = response.body()
                val data = body?.data
                // Retrofit gives a null body for non-2xx statuses, so HTTP errors land here along
                // with replies that lack data or report failure.
                if (body == null || data == null || !body.isSuccess()) {
                    L.d(TAG, "http status code = ${response.code()}")
                    messageData.postValue(context.getString(R.string.api_data_error))
                } else {
                    albumData.postValue(toAlbumItem(albumId, data))
                }
            }

            override fun onFailure(call: Call<GetAlbumResponse>, t: Throwable) {
                L.e(t)
                loadingData.postValue(false)
                messageData.postValue(context.getString(R.string.networkNotAvailable))
            }
        })
        return albumData
    }

    /**
     * The cover steps up to xl above a 640 px minimum screen width and to xxl above 1600, each only
     * when present. Every song carries the album's id, name and final covers.
     */
    private fun toAlbumItem(albumId: String, data: GetAlbumResponse.AlbumData): AlbumItem {
        val album = AlbumItem()
        album.albumId = albumId
        album.singerId = data.singerId ?: ""
        album.singerName = data.singerName ?: ""
        album.albumName = data.albumName ?: ""
        // albumRelease is read as seconds and scaled to milliseconds, for example "120" becomes
        // 120000 ms. A null or non-numeric value becomes 0, the epoch start, formatted in the
        // device's time zone.
        album.albumRelease = DateFormat.format("yyyy年MM月", (data.albumRelease?.toLongOrNull() ?: 0L) * 1000L).toString()
        album.description = data.description ?: ""
        var cover = data.albumCoverPic ?: ""
        val minWide = SystemConfig.getInstance().getScreenMinWide()
        // For example, minWide 1700 with both larger covers present picks XXL, and 800 picks XL.
        // At 1700 with an empty XXL, XL is kept.
        if (minWide > 640 && !data.albumCoverPicXL.isNullOrEmpty()) cover = data.albumCoverPicXL
        if (minWide > 1600 && !data.albumCoverPicXXL.isNullOrEmpty()) cover = data.albumCoverPicXXL
        album.albumCoverPicPath = cover
        album.thumbAlbumCoverPicPath = data.thumbAlbumCoverPic ?: ""
        val tracks = data.track
        // A null or empty track list leaves songList as AlbumItem sets it by default.
        if (!tracks.isNullOrEmpty()) {
            album.songList = ArrayList(tracks.map { track ->
                SongItem(
                    track.songId ?: "", track.songName ?: "", track.singerId ?: "", track.singerName ?: "",
                    track.singePic ?: "", albumId, album.albumName, cover, album.thumbAlbumCoverPicPath
                ).apply { setHasLossless(track.hasLossless) }
            })
        }
        return album
    }
}
