/*
 * Loads album details by album id, returning a Result and caching each successful album in memory.
 * getAlbumInfo answers from the cache when it can. Otherwise it builds request parameters from the
 * current user, calls ApiService, and sorts failures into Error values. A successful body is
 * mapped through toAlbumInfo and stored before it is returned. clearTypeCache empties the cache,
 * so the next request goes back to the server.
 */
package tw.net.galtedor.newrelease.data

import android.text.format.DateFormat
import android.util.SparseArray
import com.garlavio.commondata.SystemConfig
import retrofit2.Response
import tw.net.galtedor.common.BodyFail
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.Result.Error
import tw.net.galtedor.common.Result.Success
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.newrelease.data.model.AlbumResponse
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository
import tw.net.galtedor.newrelease.domain.model.Album.AlbumInfo
import tw.net.galtedor.newrelease.domain.model.Album.Song
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.ApiService
import tw.net.galtedor.v10.login.UserManager
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class AlbumInfoRepositoryImpl(private val apiService: ApiService
) : AlbumInfoRepository {

  companion object {
    private val TAG = AlbumInfoRepositoryImpl::class.java.simpleName
  }

  /**
   * Keyed by the int album id. Only mapped successes are stored, so a failed id is requested again
   * on the next call, and nothing is removed except by clearTypeCache.
   */
  private val albumInfoCache // 快取一些之前拿到的資料
      = SparseArray<AlbumInfo>()

  /**
   * Starts from RetrofitHelper's common map and sets cd_id, username, sid and return on it. A null
   * username or sid is sent as an empty string.
   */
  private fun buildRequestParams(albumId: Int): HashMap<String, String> {
    val user = UserManager.getUser()
    val map = RetrofitHelper.getUnRestfulCommonMap(user)
    map["cd_id"] = albumId.toString()
    map["username"] = if (user.username == null) "" else user.username
    map["sid"] = if (user.sid == null) "" else user.sid
    map["return"] = "json"
    return map
  }

  private fun toAlbumInfo(albumId: Int, albumResponse: AlbumResponse): AlbumInfo {
    val iApi = albumResponse.iApi
    val releaseDate = Calendar.getInstance(Locale.TAIWAN)
    try {
      // albumRelease is read as seconds and scaled to milliseconds, so "12" becomes 12000.
      releaseDate.timeInMillis = java.lang.Long.parseLong(iApi.albumRelease) * 1000L
    } catch (e: NumberFormatException) { // 數字解析錯誤另外處理，不要當成沒有專輯資訊！
      // A malformed release value still yields an album, just with its date at epoch 0.
      releaseDate.timeInMillis = 0
    }
    val minWide: Int = SystemConfig.getInstance().getScreenMinWide()
    var albumCoverPicXL: String?
    // 依螢幕最小寬度挑選封面尺寸
    albumCoverPicXL = if (minWide > 1600) {
      iApi.albumCoverPicXXL
    } else if (minWide > 640) {
      iApi.albumCoverPicXL
    } else {
      iApi.albumCoverPic
    }
    val songs: MutableList<Song> = ArrayList()
    // Each song carries the album id, album name, thumbnail and the cover chosen above, and
    // inserting at index i keeps the track order.
    for ((i, track) in iApi.tracks.withIndex()) {
      songs.add(i, Song(track.songId, track.songName,
          track.singerId, track.singerName, track.singerPic,
          albumId.toString(), iApi.albumName,
          iApi.thumbAlbumCoverPic, albumCoverPicXL))
    }
    return AlbumInfo(albumId.toString(),
        iApi.albumName,
        albumCoverPicXL,
        iApi.thumbAlbumCoverPic,
        iApi.singerId,
        iApi.singerName,
        DateFormat.format("yyyy年MM月", releaseDate).toString(),
        iApi.description,
        songs)
  }

  override suspend fun getAlbumInfo(albumId: Int): Result<AlbumInfo> {
    // 先去快取拿
    val cacheAlbumInfo: AlbumInfo? = albumInfoCache[albumId]
    if (cacheAlbumInfo != null) {
      return Success(cacheAlbumInfo)
    }
    // 快取沒有再 call server api
    try {
      val response: Response<AlbumResponse> = apiService.getAlbumInfo(buildRequestParams(albumId))
      val albumResponse: AlbumResponse? = response.body()
      // Checks run from HTTP status, to null body, to the body's own isSuccess flag. Only a body
      // passing all three is mapped and cached.
      return if (!response.isSuccessful) {
        L.d(TAG, "伺服器異常， http status code = " + response.code())
        Error(ResponseFail(response.code().toString()))
      } else if (albumResponse == null) {
        L.d(TAG, "getAlbumInfo api response body is null")
        Error(BodyNull)
      } else if (!albumResponse.isSuccess) {
        L.d(TAG, "result(" + albumResponse.iApi.result + ")")
        Error(BodyFail(albumResponse.iApi.result))
      } else {
        val albumInfo: AlbumInfo = toAlbumInfo(albumId, albumResponse)
        albumInfoCache.put(albumId, albumInfo)
        Success(albumInfo)
      }
    } catch (e: Exception) {
      // Any exception, including one thrown while mapping, is turned into the returned Result by
      // handleException.
      return handleException(TAG, e)
    }
  }

  override fun clearTypeCache() {
    albumInfoCache.clear()
  }
}
