/*
 * Loads CMS section content and a singer's popular songs through blocking Retrofit calls, and
 * turns the server response models into the domain's ContentBlock, ContentItem and SongItem types.
 * getSectionContent switches to the IO dispatcher and calls fetchSectionContent for the main URL.
 * It calls it again for the backup URL when the first attempt neither succeeded nor reported
 * result code "11". fetchSectionContent maps each block by its layout id through the to*Items
 * helpers, which share toContentAction, toContentEventLog and toContentPlayLog. Exceptions inside
 * the public methods' try blocks are caught and turned into result objects holding isSuccess and a
 * user-facing message taken from the Context's strings. The class keeps no mutable state between
 * calls, so calls need no set order.
 */
package tw.net.galtedor.general.data

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.net.SocketTimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.model.GetSectionContentResponse
import tw.net.galtedor.general.domain.CmsRepository
import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.domain.model.ContentEventLog
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.SongItem

import com.garlavio.ezpeerplus.v4.R

/**
 * Open so it can be subclassed. context is used only to read message strings, apiService serves
 * section content and uxApiService serves singer info; all three are vals fixed at construction.
 */
open class CmsRepositoryImpl(
    private val context: Context,
    private val apiService: CmsApiService,
    private val uxApiService: UxApiService
) : CmsRepository {

    /**
     * Outcome of one fetch against one URL. It stays private so getSectionContent can choose
     * between the main and backup attempt, then copy the chosen one field by field into the public
     * CmsRepository result.
     */
    private data class GetContentResult(
        val isSuccess: Boolean,
        val isApiLimiting: Boolean,
        val isKickBefore: Boolean,
        val showMessage: String?,
        val contentList: ArrayList<ContentBlock>?,
        val mixCardImageMap: Map<String, String>
    )

    /**
     * Returns the section blocks for url and falls back to backupUrl once. Example: the main call
     * gets HTTP 488, so isSuccess and isKickBefore are false and backupUrl is fetched. If the
     * backup returns two layout "2" blocks, the result is a success with those two blocks and
     * isApiLimiting false, because the backup result replaces the main one entirely, message and
     * image map included. If the main call gets result code "11" instead, isKickBefore is true and
     * the backup is not tried.
     */
    override suspend fun getSectionContent(
        url: String,
        backupUrl: String,
        dataId: String?
    ): CmsRepository.GetSectionContentResult = withContext(Dispatchers.IO) {
        L.p()
        /**
         * These defaults are returned unchanged if the try block throws. showMessage then stays
         * null here, unlike in fetchSectionContent, which always fills a message on failure.
         */
        var isSuccess = false
        var isApiLimiting = false
        var isKickBefore = false
        var showMessage: String? = null
        var sectionList: ArrayList<ContentBlock>? = null
        var mixCardImageMap: Map<String, String> = mutableMapOf()

        /**
         * The try covers both attempts. fetchSectionContent catches its own request errors, so
         * this catch only sees exceptions raised outside that method's try, such as while its
         * params are built.
         */
        try {
            // 優先從主要 CMS 取得資料
            var result = fetchSectionContent(url, dataId)

            // 如果主要 CMS 不成功，嘗試從備援 CMS 取得
            if (!result.isSuccess && !result.isKickBefore) {
                L.i(TAG, "get cms content from backup url")
                // The same dataId is sent to the backup, and only one backup attempt is made. A
                // failed backup is returned as is, and the main URL is not retried.
                result = fetchSectionContent(backupUrl, dataId)
            } else {
                L.i(TAG, "get cms content from main url")
            }

            // Every field comes from whichever attempt ran last, so a failed backup hides any
            // message the main attempt produced.
            isSuccess = result.isSuccess
            isApiLimiting = result.isApiLimiting
            isKickBefore = result.isKickBefore
            showMessage = result.showMessage
            sectionList = result.contentList
            mixCardImageMap = result.mixCardImageMap

        } catch (e: Exception) {
            L.e(e)
        }

        /**
         * Built outside the try, so a result object is returned even when an exception was caught.
         */
        CmsRepository.GetSectionContentResult(
            isSuccess = isSuccess,
            isApiLimiting = isApiLimiting,
            isKickBefore = isKickBefore,
            showMessage = showMessage,
            contentList = sectionList,
            mixCardImageMap = mixCardImageMap
        )
    }

    /**
     * Loads a singer's hot song list and finds where songId sits in it. Example: songId "b" with
     * the list [a, b, c] gives three SongItems and startIndex 1. With songId null, or not in the
     * list, startIndex stays 0. If the same id appears twice, the later index wins, because each
     * match overwrites startIndex.
     */
    override suspend fun getPopularSongsBySinger(
        singerId: String,
        songId: String?
    ): CmsRepository.GetPopularSongsBySingerResult = withContext(Dispatchers.IO) {
        L.p()

        var isSuccess = false
        var showMessage: String? = null
        var popularSongs: ArrayList<SongItem>? = null
        // Zero is the start position when no song matches or no list is loaded.
        var startIndex = 0

        try {
            // The current user supplies both the common request parameters and the uname field.
            val user = UserManager.getUser()
            val params = RetrofitHelper.getUnRestfulCommonMap(user).apply {
                put("uname", user.username)
                put("singerid", singerId)
            }

            // execute() blocks the calling thread, which is why the whole method runs inside
            // withContext(Dispatchers.IO).
            val response = uxApiService.getSingerInfo(params).execute()
            val rBody = response.body()
            val httpCode = response.code()

            when {
                !response.isSuccessful -> {
                    // api invoke fail
                    L.d(TAG, "getSingerInfo api invoke fail")
                    // On a non-2xx status the HTTP code is formatted into the http_fail message
                    // and the body is ignored.
                    showMessage = String.format(context.getString(R.string.http_fail), httpCode)
                }

                rBody != null -> {
                    // Only result "00" counts as success. Any other value is formatted into the
                    // http_show_result_code message.
                    if ("00" == rBody.result) {
                        // 回應成功
                        val rPopularSongs = rBody.hotSongList
                        // A null hot song list leaves isSuccess false and popularSongs null. An
                        // empty list is a success with an empty popularSongs.
                        if (rPopularSongs != null) {
                            val targetSongId = songId
                            popularSongs = ArrayList()
                            rPopularSongs.forEachIndexed { index, item ->
                                if (targetSongId != null && targetSongId == item.id) {
                                    // match songId
                                    L.d(
                                        TAG,
                                        "match songId = $targetSongId, start index = $index"
                                    )
                                    startIndex = index
                                }
                                // The not-null assertion is needed because popularSongs is a local
                                // var captured and changed around the lambda, so the compiler
                                // cannot smart-cast it. It was assigned a new list just before the
                                // loop.
                                popularSongs!!.add(
                                    SongItem(
                                        item.id,
                                        item.name,
                                        item.singerId,
                                        item.singerName,
                                        "",
                                        item.albumId,
                                        item.albumName,
                                        item.albumPicLarge,
                                        item.albumPicLarge
                                    )
                                )
                            }
                            // Set only after every item is converted. An exception mid-loop leaves
                            // isSuccess false, although popularSongs may then hold the items added
                            // so far.
                            isSuccess = true
                        }
                    } else {
                        // 回應失敗, 取得 api result message
                        showMessage =
                            String.format(
                                context.getString(R.string.http_show_result_code),
                                rBody.result
                            )
                    }
                }

                else -> {
                    // getSingerInfo api response body is null
                    L.d(TAG, "getSingerInfo api response body is null")
                }
            }

        } catch (e: Exception) {
            L.e(e)
        }

        // Any failure without a more specific message falls back to the generic
        // http_show_error_msg text. This covers a null body, a null song list and a caught
        // exception.
        if (!isSuccess && showMessage.isNullOrEmpty()) {
            showMessage =
                context.getString(R.string.http_show_error_msg)
        }

        // The arguments are positional, so their order must stay: success flag, message, songs,
        // start index.
        CmsRepository.GetPopularSongsBySingerResult(
            isSuccess,
            showMessage,
            popularSongs,
            startIndex
        )
    }

    /**
     * Makes one synchronous request for url and converts the response. It blocks, so callers must
     * already be off the main thread, as getSectionContent is. Success needs four things: a 2xx
     * status, a body whose isSuccess is true, non-null elements, and at least one block with a
     * known layout id.
     */
    private fun fetchSectionContent(url: String, dataId: String?): GetContentResult {
        L.p()

        var isSuccess = false
        var isApiLimiting = false
        var isKickBefore = false
        var showMessage: String? = null
        var sectionList: ArrayList<ContentBlock>? = null
        // Maps a mix-card block id to the image URL of its first item. Only layout "1" blocks fill
        // it.
        val mixCardImageMap = mutableMapOf<String, String>()

        // dataid is added only when dataId is neither null nor empty, so an empty string sends the
        // same request as null.
        val params = RetrofitHelper.getCommonMap().apply {
            if (!dataId.isNullOrEmpty()) {
                put("dataid", dataId)
            }
        }

        try {
            // The same params map is sent whichever url is passed, so the main and backup requests
            // differ only in their URL.
            val response = apiService.getSectionContent(url, params).execute()
            val rBody = response.body()
            val httpCode = response.code()

            when {
                !response.isSuccessful -> {
                    // api invoke fail
                    L.d(TAG, "getSectionContent api invoke fail, http code = $httpCode")
                    // HTTP 488 sets isApiLimiting without a specific message. The generic error
                    // text is still added at the end because isSuccess stays false, and
                    // getSectionContent then tries the backup URL.
                    if (488 == httpCode) {
                        isApiLimiting = true
                    } else {
                        showMessage =
                            String.format(context.getString(R.string.http_fail), httpCode)
                    }
                }

                rBody != null -> {
                    val elements = rBody.elements
                    // The server's showMessage is taken even on success, so a successful result
                    // may also carry a message.
                    showMessage = rBody.result?.showMessage
                    if (rBody.isSuccess) {
                        if (elements != null) {
                            // A null blockList leaves sectionList null. Otherwise blocks are
                            // converted in server order into a new list, and blocks with a null or
                            // empty layout id are skipped.
                            sectionList = elements.blockList?.let {
                                ArrayList<ContentBlock>().apply {
                                    it.forEach { block ->
                                        when (block.layoutId) {
                                            // 沒有 layout id 的區塊略過
                                            null, "" -> {}

                                            "1" -> {
                                                // Layout "1" is the only case that also records an
                                                // image in mixCardImageMap. It reuses the converted
                                                // items, so the map and the block agree.
                                                val mixCardItems = toMixCardItems(block.itemList)
                                                this.add(
                                                    ContentBlock.MixCardBlock(
                                                        block.id,
                                                        block.title,
                                                        block.subTitle,
                                                        mixCardItems,
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                                // Nothing is stored when the item list is null or
                                                // empty or the first image URL is null. A later
                                                // block with the same id overwrites the earlier
                                                // entry.
                                                mixCardItems?.firstOrNull()?.imageURL?.let {
                                                    mixCardImageMap[block.id] = it
                                                }
                                            }

                                            "2" -> {
                                                // Layouts "2" through "7", "24" and "9" each map to
                                                // one ContentBlock subtype with its own item
                                                // converter. All of them share the same action,
                                                // event log and play log conversion.
                                                this.add(
                                                    ContentBlock.SquareCardBlock(
                                                        block.id,
                                                        block.title,
                                                        toSquareCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "3" -> {
                                                this.add(
                                                    ContentBlock.RectangleCardBlock(
                                                        block.id,
                                                        block.title,
                                                        block.subTitle,
                                                        toRectangleCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "4" -> {
                                                this.add(
                                                    ContentBlock.CircleCardBlock(
                                                        block.id,
                                                        block.title,
                                                        toCircleCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "5" -> {
                                                this.add(
                                                    ContentBlock.PlayCardBlock(
                                                        block.id,
                                                        block.title,
                                                        toPlayCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "6" -> {
                                                this.add(
                                                    ContentBlock.ChartCardBlock(
                                                        block.id,
                                                        block.title,
                                                        toChartCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "7" -> {
                                                this.add(
                                                    ContentBlock.SlideBannerBlock(
                                                        block.id,
                                                        block.title,
                                                        toSlideBannerItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "24" -> {
                                                this.add(
                                                    ContentBlock.MaskSquareCardBlock(
                                                        block.id,
                                                        block.title,
                                                        toMaskSquareCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            "9" -> {
                                                this.add(
                                                    ContentBlock.ContentCardBlock(
                                                        block.id,
                                                        block.title,
                                                        toContentCardItems(block.itemList),
                                                        toContentAction(block.act),
                                                        toContentEventLog(block.log),
                                                        toContentPlayLog(
                                                            block.playLogType,
                                                            block.playLogRefId
                                                        )
                                                    )
                                                )
                                            }

                                            else -> {
                                                // Unknown layout ids are dropped just like blank
                                                // ones. A response made only of such blocks gives an
                                                // empty list and counts as a failure.
                                                L.d(TAG, "unknown layout id")
                                            }
                                        }
                                    }
                                }
                            }
                            // Example: three blocks with layouts "", "99" and "2" give a one-block
                            // list and success. If all three were unknown, the list would be
                            // empty, isSuccess would stay false and the backup URL would be tried.
                            isSuccess = !sectionList.isNullOrEmpty()
                        } else {
                            // A successful body without elements is still a failure. The generic
                            // message is added later if the server sent none.
                            L.w("getSectionContent api response elements is null, url = $url")
                        }
                    } else {
                        L.d(TAG, "result code = ${rBody.result?.code}")
                        // Result code "11" sets isKickBefore, which stops getSectionContent from
                        // trying the backup URL.
                        isKickBefore = "11" == rBody.result?.code
                        when {
                            // The result code is used for the message only when the server sent no
                            // showMessage, so server-provided text comes first.
                            showMessage.isNullOrEmpty() &&
                                    rBody.result != null && rBody.result?.code != null ->
                                // 如果 api 回應沒有 showMessage
                                // 則用 result code 填入提示訊息
                                showMessage =
                                    String.format(
                                        context.getString(R.string.http_show_result_code),
                                        rBody.result!!.code
                                    )
                        }
                    }
                }

                else -> {
                    // A 2xx response with no body leaves every flag false. Only the generic
                    // message below is set.
                    L.d(TAG, "getSectionContent api response body is null")
                }
            }

        } catch (e: SocketTimeoutException) {
            L.e(e)
            // Timeouts get their own http_timeout message. This catch must stay before the general
            // Exception catch, or it would never be reached.
            showMessage = context.getString(R.string.http_timeout)
        } catch (e: Exception) {
            // Any other exception, including one thrown by the converters below, leaves
            // sectionList null and isSuccess false. mixCardImageMap may still keep entries added
            // before the failure.
            L.e(e)
        }

        // Ensures every failed result carries some text, including an API-limiting one.
        if (!isSuccess && showMessage.isNullOrEmpty()) {
            showMessage = context.getString(R.string.http_show_error_msg)
        }

        return GetContentResult(
            isSuccess, isApiLimiting, isKickBefore, showMessage, sectionList, mixCardImageMap
        )
    }

    /**
     * Returns null for a missing act. Otherwise it copies name, type and path and turns params
     * into a string map, which is null when params is null.
     */
    private fun toContentAction(act: GetSectionContentResponse.Act?): ContentAction? {
        return if (act != null) ContentAction(
            act.name, act.type, act.path, convertJsonObjToMap(act.params)
        ) else null
    }

    /**
     * Always returns an object, even when both inputs are null. The type string is parsed to Int,
     * so "3" becomes 3 while "abc" or null become null.
     */
    private fun toContentPlayLog(type: String?, refId: String?): ContentPlayLog {
        return ContentPlayLog(type?.toIntOrNull(), refId)
    }

    /**
     * Returns null when log is null or its event is null or empty, so any event log produced has a
     * non-empty event name.
     */
    private fun toContentEventLog(log: GetSectionContentResponse.LogData?): ContentEventLog? {
        return if (log != null) {
            log.event.takeUnless { it.isNullOrEmpty() }?.let {
                ContentEventLog(it, convertJsonObjToMap(log.params))
            }
        } else null
    }

    /**
     * Keeps only the id and picture URL of each item. Like every to*Items helper here, it returns
     * null for a null list and otherwise a new list in the same order.
     */
    private fun toMixCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.MixCardItem>().apply {
                it.forEach { item ->
                    this.add(ContentItem.MixCardItem(item.id, item.picURL))
                }
            }
        }

    /**
     * Square cards carry title and subtitle plus the icon type and the on and off icon URLs.
     */
    private fun toSquareCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.SquareCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.SquareCardItem(
                            item.id,
                            item.picURL,
                            item.title,
                            item.subTitle,
                            item.iconType,
                            item.iconOnURL,
                            item.iconOffURL,
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Rectangle items keep id, picture and title plus the shared action and log conversions.
     * subTitle is not copied.
     */
    private fun toRectangleCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.RectangleCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.RectangleCardItem(
                            item.id,
                            item.picURL,
                            item.title,
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Uses the same fields as the rectangle conversion but produces CircleCardItem.
     */
    private fun toCircleCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.CircleCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.CircleCardItem(
                            item.id,
                            item.picURL,
                            item.title,
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Sub-items get an action and an event log but no play log, unlike top-level items.
     */
    private fun toPlayCardSubItems(subItems: List<GetSectionContentResponse.SubItem>?) =
        subItems?.let {
            ArrayList<ContentItem.PlayCardSubItem>().apply {
                it.forEach { subItem ->
                    this.add(
                        ContentItem.PlayCardSubItem(
                            subItem.id,
                            subItem.picURL,
                            subItem.title,
                            subItem.subTitle,
                            toContentAction(subItem.act),
                            toContentEventLog(subItem.log)
                        )
                    )
                }
            }
        }

    /**
     * Each play card item has two action and log pairs: act and log for the card itself, and
     * subAct and subLog as a second pair. It also carries its converted sub-item list.
     */
    private fun toPlayCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.PlayCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.PlayCardItem(
                            item.id,
                            item.picURL,
                            item.title,
                            item.subTitle,
                            toPlayCardSubItems(item.subItemList),
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentAction(item.subAct),
                            toContentEventLog(item.subLog),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Label and sub-label objects are flattened into title and color fields. Each is null when its
     * label is missing.
     */
    private fun toChartCardSubItems(subItems: List<GetSectionContentResponse.SubItem>?) =
        subItems?.let {
            ArrayList<ContentItem.ChartCardSubItem>().apply {
                it.forEach { subItem ->
                    this.add(
                        ContentItem.ChartCardSubItem(
                            subItem.id,
                            subItem.picURL,
                            subItem.title,
                            subItem.subTitle,
                            subItem.label?.title,
                            subItem.label?.color,
                            subItem.subLabel?.title,
                            subItem.subLabel?.color,
                            toContentAction(subItem.act),
                            toContentEventLog(subItem.log)
                        )
                    )
                }
            }
        }

    /**
     * Chart items carry a background color and sub-items but no picture URL.
     */
    private fun toChartCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.ChartCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.ChartCardItem(
                            item.id,
                            item.title,
                            item.backgroundColor,
                            toChartCardSubItems(item.subItemList),
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Banner items keep no title, only the id, the picture and the shared action and log fields.
     */
    private fun toSlideBannerItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.SlideBannerItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.SlideBannerItem(
                            item.id,
                            item.picURL,
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Adds maskURL to the picture, title and subtitle fields of a square-style card.
     */
    private fun toMaskSquareCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.MaskSquareCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.MaskSquareCardItem(
                            item.id,
                            item.picURL,
                            item.maskURL,
                            item.title,
                            item.subTitle,
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }

    /**
     * Uses the same fields as the mask conversion, minus maskURL.
     */
    private fun toContentCardItems(items: List<GetSectionContentResponse.Item>?) =
        items?.let {
            ArrayList<ContentItem.ContentCardItem>().apply {
                it.forEach { item ->
                    this.add(
                        ContentItem.ContentCardItem(
                            item.id,
                            item.picURL,
                            item.title,
                            item.subTitle,
                            toContentAction(item.act),
                            toContentEventLog(item.log),
                            toContentPlayLog(item.playLogType, item.playLogRefId)
                        )
                    )
                }
            }
        }


    /**
     * Serializes the JsonObject back to text and parses it as a HashMap<String, String>. A null
     * object gives null.
     */
    private fun convertJsonObjToMap(obj: JsonObject?) =
        obj?.let {
            // The anonymous TypeToken subclass keeps the generic map type, which type erasure
            // would otherwise lose.
            val mapType: Type = object : TypeToken<HashMap<String, String>>() {}.type
            // A new Gson is created on every call. It reads number and boolean values as strings,
            // but a nested object or array makes it throw. Inside fetchSectionContent that
            // exception reaches the general catch and fails the whole fetch.
            Gson().fromJson<HashMap<String, String>>(
                it.toString(),
                mapType
            )
        }

    companion object {
        private val TAG: String = CmsRepositoryImpl::class.java.simpleName
    }
}
