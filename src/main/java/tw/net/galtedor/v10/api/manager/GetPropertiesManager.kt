/*
 * Fetches app-wide settings from the server, falling back to a locally cached JSON copy, and
 * copies them into the shared SystemConfig and PermissionDefine state. getProperties builds the
 * request from SystemConfig values and enqueues it. A usable response is applied through
 * parseAndSaveProperties and only then written to the cache. HTTP 488 reports rate limiting at
 * once; any other failure, including a bad body or a network error, retries with the cached copy
 * read through getPropertiesFromCache. Parsing and file work run inside doAsync, and the callback
 * then runs on the UI thread, except for the 488 case, which calls it straight from onResponse.
 */
package tw.net.galtedor.v10.api.manager

import android.annotation.SuppressLint
import android.util.SparseArray
import com.garlavio.commondata.SystemConfig
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.data.model.GetPropertiesResponse
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.define.PermissionDefine
import tw.net.galtedor.v10.`object`.CategoryItem
import tw.net.galtedor.v10.`object`.dynamicpush.DynamicPush
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag
import tw.net.galtedor.v10.`object`.video.VideoUnit
import tw.net.galtedor.v10.utils.CacheUtil

class GetPropertiesManager private constructor() {
    companion object {
        /**
         * Same file name for the write in getProperties and the read in getPropertiesFromCache, so
         * the cache always holds the last response that was applied without error.
         */
        const val PROPERTIES_CACHE_FILE_NAME = "Properties"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var cachedInstance: GetPropertiesManager? = null

        @JvmStatic
        fun getInstance(): GetPropertiesManager =
            cachedInstance ?: synchronized(this) {
                cachedInstance ?: GetPropertiesManager().also { cachedInstance = it }
            }

        @JvmField
        val logTag = GetPropertiesManager::class.java.simpleName
    }

    /**
     * Null config values are sent as empty strings, so the request map never holds nulls.
     */
    fun getProperties(uxApiService: UxApiService, callback: GetPropertiesCallback) {
        L.p()
        val systemConfig = SystemConfig.getInstance()
        val data: MutableMap<String, String> = HashMap()
        data["cmd"] = systemConfig.cmd ?: ""
        data["version"] = systemConfig.softwareVersion ?: ""
        data["gid"] = systemConfig.deviceId ?: ""
        uxApiService.getProperties(data).enqueue(object : Callback<GetPropertiesResponse> {
            override fun onResponse(call: Call<GetPropertiesResponse>, response: Response<GetPropertiesResponse>) {
                L.p()
                // 488: the server is limiting API calls
                if (response.code() == 488) {
                    callback.onFail(true)
                } else {
                    doAsync {
                        val data1 = response.body()
                        // A non-2xx code such as 500, an empty body, or a body whose parsing
                        // throws all take the cache branch. The cache is written only after
                        // parsing succeeds, so a body that fails to apply never replaces the last
                        // good copy.
                        if (response.isSuccessful && data1 != null && parseAndSaveProperties(data1)) {
                            L.d(logTag, "get properties from server")
                            val rawData = Gson().toJson(data1)
                            L.d(logTag, "raw data = $rawData")
                            CacheUtil.writeToFile(PROPERTIES_CACHE_FILE_NAME, rawData)
                            uiThread { callback.onSuccess() }
                        } else {
                            // Gson or file errors while reading the cache are logged and treated
                            // like a missing cache, which ends in onFail(false).
                            val cacheData1 = try {
                                getPropertiesFromCache()
                            } catch (e: Exception) {
                                L.e(e)
                                null
                            }
                            // onFail(false) means no usable data from either the server or the
                            // cache, as opposed to the rate-limit case.
                            if (cacheData1 == null || !parseAndSaveProperties(cacheData1)) {
                                uiThread { callback.onFail(false) }
                            } else {
                                uiThread { callback.onSuccess() }
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<GetPropertiesResponse>, t: Throwable) {
                L.e(t.message)
                // A network failure skips the server body and goes straight to the same cache
                // fallback as a bad response.
                doAsync {
                    val cacheData2 = try {
                        getPropertiesFromCache()
                    } catch (e: Exception) {
                        L.e(e)
                        null
                    }
                    if (cacheData2 == null || !parseAndSaveProperties(cacheData2)) {
                        uiThread { callback.onFail(false) }
                    } else {
                        uiThread { callback.onSuccess() }
                    }
                }
            }
        })
    }

    fun getPropertiesFromCache(): GetPropertiesResponse? {
        L.d(logTag, "get properties from cache")
        val cacheData = CacheUtil.readFromFile(PROPERTIES_CACHE_FILE_NAME)
        L.d("cache data = $cacheData")
        // A missing or empty cache file yields null, which callers count as failure.
        return if (!cacheData.isNullOrEmpty()) {
            Gson().fromJson(cacheData, GetPropertiesResponse::class.java)
        } else {
            null
        }
    }

    /**
     * Each section overwrites its SystemConfig or PermissionDefine fields in turn and returns
     * false on any exception. Sections assigned before the exception keep their new values, and
     * isGetProperties is then not set.
     */
    fun parseAndSaveProperties(data: GetPropertiesResponse): Boolean {
        L.p()
        return try {
            val systemConfig = SystemConfig.getInstance()

            // 歌曲資訊分類列表
            val mainTagList = data.mainTagList
            val mainCategoryList: ArrayList<CategoryItem> = ArrayList()
            val mainCategorySparseArray = SparseArray<String>()
            if (mainTagList != null) {
                for (tag in mainTagList) {
                    val tagId = tag.id
                    val tagName = tag.name
                    // Entries lacking an id or a name are skipped, so the list and the sparse
                    // array always hold the same entries.
                    if (tagId != null && tagName != null) {
                        mainCategoryList.add(CategoryItem(tagId, tagName))
                        mainCategorySparseArray.put(tagId, tagName)
                    }
                }
            }
            // A missing tag list still replaces the earlier values with empty collections.
            systemConfig.mainCategoryList = mainCategoryList
            systemConfig.mainCategorySparseArray = mainCategorySparseArray

            // 編輯頁封面分類列表
            val articleTypeList = data.articleTypeList
            val editorCategoryList: ArrayList<CategoryItem> = ArrayList()
            if (articleTypeList != null) {
                for (articleType in articleTypeList) {
                    val articleTypeId = articleType.id
                    val articleTypeName = articleType.name
                    if (articleTypeId != null && articleTypeName != null) {
                        editorCategoryList.add(CategoryItem(articleTypeId, articleTypeName))
                    }
                }
            }
            systemConfig.editorCategoryList = editorCategoryList

            // 非會員授權設定
            PermissionDefine.guestMode = data.guestMode
            // When the server gives no period, 5 is used.
            PermissionDefine.period = data.period ?: 5
            PermissionDefine.setGuestMsg(data.guestMsgList)
            PermissionDefine.setExpiryMsg(data.expiryMsgList)

            // 圖文模式
            val picList360: List<String>?
            val payPicList360: List<String>?
            val width = systemConfig.screenMinWide
            L.d(logTag, "width = $width")
            val walkThroughPicture = data.walkThroughPicture
            val paymentPicture = data.paymentPicture
            // Picks the image set by the screen's smallest width bucket. For example, width 600
            // fails the 360 and 540 checks and matches 720, giving pic720List. Width 1440 passes
            // every check and gets pic1440List.
            when {
                width <= 360 -> {
                    picList360 = walkThroughPicture?.pic360List
                    payPicList360 = paymentPicture?.pic360List
                }
                width <= 540 -> {
                    picList360 = walkThroughPicture?.pic540List
                    payPicList360 = paymentPicture?.pic540List
                }
                width <= 720 -> {
                    picList360 = walkThroughPicture?.pic720List
                    payPicList360 = paymentPicture?.pic720List
                }
                width <= 1080 -> {
                    picList360 = walkThroughPicture?.pic1080List
                    payPicList360 = paymentPicture?.pic1080List
                }
                else -> {
                    picList360 = walkThroughPicture?.pic1440List
                    payPicList360 = paymentPicture?.pic1440List
                }
            }
            // A missing picture object or bucket gives an empty list rather than null.
            systemConfig.walkThroughUrlList = picList360 ?: ArrayList()
            systemConfig.walkThroughPayUrlList = payPicList360 ?: ArrayList()
            systemConfig.walkThroughTimestamp = data.walkThroughTimestamp

            // 動態推播
            val dynamicPushList = data.dynamicPushList
            val dynamicPushesArr: ArrayList<DynamicPush> = ArrayList()
            if (dynamicPushList != null) {
                for (dynamicPush in dynamicPushList) {
                    val pushTagList: ArrayList<PushTag> = ArrayList()
                    val pushTags = dynamicPush.pushTags
                    if (pushTags != null) {
                        for (pushTag in pushTags) {
                            // Enabled only when the value is exactly "1"; any other value, null
                            // included, means disabled.
                            val enable = "1" == pushTag.enabled
                            pushTagList.add(PushTag(pushTag.functionType, enable, pushTag.pushIcon, pushTag.subTip, pushTag.appleLinkToAction, pushTag.googleLinkToAction, pushTag.linkUrl, pushTag.showMsg))
                        }
                    }
                    // A push with no tags is still added, with an empty tag list.
                    dynamicPushesArr.add(DynamicPush(dynamicPush.accountStatus, pushTagList))
                }
            }
            L.d("dynamicPushList Size = " + dynamicPushesArr.size)
            systemConfig.dynamicPushes = dynamicPushesArr

            // KPI 相關參數
            val kpiLog = data.kpiLog
            // Unlike the list sections, a missing kpiLog leaves the previous kpiMap in place. Null
            // seconds or rows are stored as null values under their keys.
            if (kpiLog != null) {
                val kpiMap: HashMap<String, Int?> = HashMap()
                kpiMap["N1"] = kpiLog.songSecond
                kpiMap["N2"] = kpiLog.fullSongSecond
                kpiMap["N3"] = kpiLog.fullSearchSecond
                L.d(logTag, "K1 = " + kpiLog.songSecond + ", K2 = " + kpiLog.fullSongSecond + ", K3 = " + kpiLog.fullSearchSecond)
                kpiMap["UPLOAD_INTERVAL"] = kpiLog.returnSecond
                kpiMap["UPLOAD_ROW"] = kpiLog.returnRow
                systemConfig.kpiMap = kpiMap
            }

            // 我的音樂頁面影片來源
            val videoTagList = data.videoTagList
            val tempVideoUnits: ArrayList<VideoUnit> = ArrayList()
            if (videoTagList != null) {
                for (tag in videoTagList) {
                    val videoId = tag.id
                    if (videoId != null) {
                        tempVideoUnits.add(VideoUnit(videoId, tag.title, tag.url))
                    }
                }
            }
            // If no video tag had an id, one default unit with id 1 is used, so videoUnits is
            // never empty.
            if (tempVideoUnits.size == 0) {
                tempVideoUnits.add(VideoUnit(1, "獨家快遞", ApiURL.VIDEOS_GET_MY_MUSIC_HOME))
            }
            systemConfig.videoUnits = tempVideoUnits

            // 功能開關
            val statusList = data.functionStatusList
            // Only the first LYRICS_SHARE entry counts. If none is present, isShareLyric keeps its
            // earlier value.
            if (statusList != null && statusList.isNotEmpty()) {
                for (status in statusList) {
                    if ("LYRICS_SHARE" == status.code) {
                        systemConfig.isShareLyric = "1" == status.status
                        break
                    }
                }
            }

            // 酷卡背景設定
            val coolCard = data.coolCard
            // A missing coolCard leaves all lyric-card settings as they were.
            if (coolCard != null) {
                systemConfig.setShareHashTag(coolCard.hashTag)
                systemConfig.lyricCardBackgroundColor = coolCard.backgroundColor
                systemConfig.lyricCardBackgroundUrl = coolCard.backgroundImg
                systemConfig.lyricCardFooterLogoUrl = coolCard.footerLogo
                systemConfig.lyricCardFooterString = coolCard.footerText
                systemConfig.lyricCardFooterColor = coolCard.footerColor
                systemConfig.lyricCardTextColor = coolCard.lyricColor
            }

            // 使否允許從相簿選取酷卡的封面圖
            systemConfig.setChangePictureInCoolCard("1" == data.changeLyricImg)
            // Reached only if every section above ran without throwing.
            systemConfig.isGetProperties = true
            true
        } catch (e: Exception) {
            L.e(e)
            false
        }
    }

    /**
     * onFail(true) is used only for HTTP 488. Every other failure passes false after the cache
     * fallback has also failed.
     */
    interface GetPropertiesCallback {
        fun onSuccess()
        fun onFail(isApiLimiting: Boolean)
    }
}
