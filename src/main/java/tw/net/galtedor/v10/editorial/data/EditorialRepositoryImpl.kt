/*
 * Fetches the article types for a tag and type id from the API and caches each successful,
 * non-empty result in memory by type id. It also turns network failures, HTTP errors, bad result
 * codes and empty lists into localized error resources. getArticleType first checks the cache,
 * then builds request parameters from the shared system config and the current user, calls the
 * service, and checks the response in a fixed order before converting it. The cache key is typeId
 * alone, so a later call with the same typeId but a different tagId gets the earlier list until
 * clearTypeCache runs. Song download status is filled in separately, from the download manager.
 */
package tw.net.galtedor.v10.editorial.data

import android.content.Context
import android.util.SparseArray

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.Resource
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.editorial.data.model.ArticleTagListResponse
import tw.net.galtedor.v10.editorial.domain.EditorialRepository
import tw.net.galtedor.v10.editorial.domain.model.ArticleBanner
import tw.net.galtedor.v10.editorial.domain.model.ArticleType
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.SongItem

class EditorialRepositoryImpl(
    private val context: Context,
    private val apiService: UxApiService
) : EditorialRepository {

    companion object {
        private val TAG: String = EditorialRepositoryImpl::class.java.simpleName
    }

    /**
     * Only converted success results are stored here. Errors are never cached, so a failed call
     * goes back to the network the next time.
     */
    private val typeCache = SparseArray<List<ArticleType>>()

    override suspend fun getArticleType(tagId: Int, typeId: Int): Resource<List<ArticleType>> {
        // cache hit
        typeCache[typeId]?.let { return Resource.success(it) }

        val params = buildRequestParams(tagId, typeId)

        // Any exception from the service call returns at once through toErrorResource, so the
        // checks below run only when a response came back.
        val response = try {
            apiService.getArticleTagList(params)
        } catch (e: Exception) {
            L.e(TAG, e)
            return toErrorResource(e)
        }

        return try {
            val body = response.body()
            // The branches are checked in order: HTTP status, null body, body result code, then
            // empty list. The first one that fails picks the message, so a 500 response that still
            // has a body reports the HTTP code.
            when {
                !response.isSuccessful -> {
                    L.d(TAG, "伺服器異常， http status code = ${response.code()}")
                    Resource.error(context.getString(R.string.http_fail, response.code().toString()))
                }

                body == null -> {
                    L.d(TAG, "getArticleTagList api response body is null")
                    Resource.error(context.getString(R.string.http_show_error_msg))
                }

                !body.isSuccess() -> {
                    L.d(TAG, "result code = ${body.result}")
                    Resource.error(context.getString(R.string.http_show_result_code, body.result))
                }

                // A null list and an empty list both give the no-article error, and neither is
                // cached.
                body.list.isNullOrEmpty() -> {
                    L.d(TAG, "no article message")
                    Resource.error(context.getString(R.string.no_article_message))
                }

                else -> {
                    val articleTypes = toArticleTypes(body)
                    // The full converted list is cached, including the leading banner when there
                    // is one.
                    typeCache.put(typeId, articleTypes)
                    Resource.success(articleTypes)
                }
            }
        } catch (e: Exception) {
            L.e(TAG, e)
            toErrorResource(e)
        }
    }

    override fun updateSongDownloadStatus(list: List<SongItem>) {
        val downloadManager = DownloadManager.getInstance(context)
        // Each SongItem is changed in place, and an empty list changes nothing.
        list.forEach { song ->
            song.downloadStatus = downloadManager.getDownloadStatus(song.songId)
        }
    }

    override fun clearTypeCache() {
        typeCache.clear()
    }

    private fun buildRequestParams(tagId: Int, typeId: Int): HashMap<String, String> {
        val systemConfig = SystemConfig.getInstance()
        val user = UserManager.getUser()
        // When loginType is -1, ts and uname are sent as empty strings. Any other loginType sends
        // the user's values.
        return hashMapOf(
            "cmd" to systemConfig.cmd,
            "version" to systemConfig.softwareVersion,
            "gid" to systemConfig.deviceId,
            "tagid" to tagId.toString(),
            "typeid" to typeId.toString(),
            "ts" to if (-1 != user.loginType) user.timeStamp else "",
            "uname" to if (-1 != user.loginType) user.username else ""
        )
    }

    /**
     * A timeout is matched before the connection cases. Unknown-host and connect errors share the
     * network message. Anything else, including exceptions thrown while converting a response,
     * gets the generic message.
     */
    private fun toErrorResource(e: Exception): Resource<List<ArticleType>> {
        return when (e) {
            is SocketTimeoutException -> {
                L.d(TAG, "連線逾時")
                Resource.error(context.getString(R.string.http_timeout))
            }

            is UnknownHostException, is ConnectException -> {
                L.d(TAG, "網路連線異常")
                Resource.error(context.getString(R.string.network_not_available))
            }

            else -> {
                L.d(TAG, "其他資料異常")
                Resource.error(context.getString(R.string.http_show_error_msg))
            }
        }
    }

    private fun toArticleTypes(response: ArticleTagListResponse): List<ArticleType> {
        // map banner from response
        val banner: ArticleBanner? = response.banner?.let {
            ArticleBanner(
                id = it.id,
                title = it.title,
                kindId = it.kindId,
                locationId = it.locationId,
                imgUrl = it.imgUrl,
                ply = it.ply,
                ot = it.ot,
                lty = it.lty
            )
        }
        L.d(TAG, "$banner")
        // map article list from response
        val list = mutableListOf<ArticleType>().apply {
            // Null title, description and pic become empty strings, and a null songs list counts
            // as 0. An item with three songs gets songNumber 3.
            response.list?.forEach { item ->
                add(
                    ArticleType.AbstractItem(
                        id = item.id,
                        title = item.title.orEmpty(),
                        description = item.description.orEmpty(),
                        pic = item.pic.orEmpty(),
                        songNumber = item.songs?.size ?: 0
                    )
                )
            }
        }
        // prepend banner if exists
        return banner?.let {
            // The banner goes at index 0, so one banner and two items give a list of size 3.
            // Without a banner, the item list is returned as is.
            listOf(
                ArticleType.Banner(
                    it.id,
                    it.title,
                    it.kindId,
                    it.locationId,
                    it.imgUrl,
                    it.ply,
                    it.ot,
                    it.lty
                )
            ) + list
        } ?: list
    }
}
