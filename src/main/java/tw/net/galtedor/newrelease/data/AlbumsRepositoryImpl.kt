/*
 * Fetches new-album lists per category from UxApiService and maps them into domain Album objects,
 * keeping successful results in an in-memory cache keyed by category id. getAlbums checks the
 * cache first; otherwise it builds request params from the current user, calls the API and sorts
 * the response into a Result.Success or an error kind. Entries stay until clearTypeCache empties
 * the whole cache.
 */
package tw.net.galtedor.newrelease.data

import android.util.SparseArray

import tw.net.galtedor.common.BodyFail
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.newrelease.data.model.NewAlbumListResponse
import tw.net.galtedor.newrelease.domain.AlbumsRepository
import tw.net.galtedor.newrelease.domain.model.Album
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager

/**
 * AlbumsRepository 協定實作
 */
class AlbumsRepositoryImpl(
    private val uxApiService: UxApiService,
) : AlbumsRepository {

    companion object {
        private val TAG = AlbumsRepositoryImpl::class.java.simpleName
    }

    /**
     * Holds only lists from successful responses, so a failed category is fetched again on the
     * next call.
     */
    private val albumCache = SparseArray<List<Album>>()

    /**
     * 產生存取新專輯 api 所需的參數
     */
    private fun buildRequestParams(categoryId: Int): HashMap<String, String> {
        val user = UserManager.getUser()
        // Adds the category as tagid and the user name to the common params, sending an empty name
        // when username is null.
        val postMap = RetrofitHelper.getUnRestfulCommonMap(user).apply {
            put("tagid", categoryId.toString())
            put("uname", user.username ?: "")
        }
        return postMap
    }

    /**
     * 將 api 資料轉換為範疇層資料物件
     */
    private fun toAlbumList(apiDataObj: NewAlbumListResponse): List<Album> {
        // Every null field of an API album becomes an empty string, so Album never carries nulls.
        val albumList = ArrayList<Album>()
        for (album in apiDataObj.albums) {
            val newReleaseAlbum = Album(
                albumId = album.albumId ?: "",
                albumName = album.albumName ?: "",
                albumPicLarge = album.albumPicLarge ?: "",
                albumPicSmall = album.albumPicSmall ?: "",
                singerId = album.singerId ?: "",
                singerName = album.singerName ?: ""
            )
            albumList.add(newReleaseAlbum)
        }
        return albumList
    }

    /**
     * 取得新專輯資料，快取裡已有則直接回傳
     */
    override suspend fun getAlbums(categoryId: Int): Result<List<Album>> {
        // A cached empty list is still a hit, so a category that returned no albums is not
        // requested again until the cache is cleared.
        albumCache.get(categoryId)?.let { albumList ->
            return Result.Success(albumList)
        }
        return try {
            val apiResponse = uxApiService.getNewAlbumList(buildRequestParams(categoryId))
            val apiDataObj = apiResponse.body()
            // The checks run in order: HTTP status first, then missing body, then the API's own
            // result code.
            when {
                apiResponse.isSuccessful == false -> {
                    val statusCode = apiResponse.code().toString()
                    L.d(TAG, "伺服器異常， http status code = $statusCode")
                    Result.Error(ResponseFail(statusCode))
                }
                apiDataObj == null ->{
                    L.d(TAG, "getNewAlbumList api response body is null")
                    Result.Error(BodyNull)
                }
                apiDataObj?.isSuccess() == false -> {
                    val apiErrCode = apiDataObj.result
                    L.d(TAG, "result code = $apiErrCode")
                    Result.Error(BodyFail(apiErrCode))
                }
                else -> {
                    val albumList = toAlbumList(apiDataObj)
                    albumCache.put(categoryId, albumList)
                    Result.Success(albumList)
                }
            }
        } catch (e: Exception) {
            // Any thrown exception, such as a network failure, is turned into a Result by
            // handleException instead of propagating.
            handleException(TAG, e)
        }
    }

    /**
     * 清除記憶體內所快取的流派(分類)新專輯資料
     */
    override fun clearTypeCache() =
        albumCache.clear()
}
