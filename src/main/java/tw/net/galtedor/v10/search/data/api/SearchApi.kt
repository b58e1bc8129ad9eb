/*
 * Builds keyword search requests, sends them through the shared Volley queue, and turns the JSON
 * results into app model objects. singleSearch and multiSearch both build the URL with
 * buildSearchUrl and first look for a Volley cache entry for that POST URL. If one exists, its
 * bytes are parsed in a background block; if not, a POST request is queued and its listener parses
 * in a background block. On success the callback is posted with uiThread, while the error listener
 * calls it directly. multiSearch writes searchGroup and the two click codes into SearchRepository,
 * and singleSearch reads searchGroup as its default testGroup, so an earlier multiSearch changes
 * later singleSearch URLs. Episode results are also checked against the local podcast database and
 * the download queue.
 */
package tw.net.galtedor.v10.search.data.api

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garlavio.commondata.SystemConfig
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.kpi.KpiLogManager
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.model.TrackList

/**
 * The context serves the Volley singleton, error toasts, the podcast database and the storage file
 * paths used when marking downloaded episodes.
 */
class SearchApi(val context: Context) {

    companion object {
        private val TAG = SearchApi::class.java!!.getSimpleName()
        /**
         * Each constant is both the select4 value sent in the URL and, in a multi-type response,
         * the key of that type's JSON object, so parseByType and parseMultiSearchResults match on
         * these exact strings.
         */
        const val SEARCH_SONG = "ftsong"
        const val SEARCH_ALBUM = "ftalbum"
        const val SEARCH_THEME = "fttheme"
        const val SEARCH_ARTICLE = "ftarticle"
        const val SEARCH_LYRICS = "ftlyrics"
        const val SEARCH_SINGER = "ftsinger"

        /**
         * These three podcast types are the only ones parsePodcastClickCode reads; the six above
         * are the ones parseMusicClickCode reads.
         */
        const val SEARCH_CHANNEL = "ftchannel"
        const val SEARCH_EPISODE = "ftepisode"
        const val SEARCH_PODCASTER = "ftpoder"
    }

    /**
     * total and page come from optInt on the response, so they are 0 when absent, when parsing
     * fails or when the request errors, and the list is then empty.
     */
    interface SingleCallback {
        fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>)
    }

    /**
     * Each pair holds a type key and its parsed list, in the fixed order set by
     * parseMultiSearchResults rather than the order the caller passed.
     */
    interface MultiCallback {
        fun onSearchFinish(list: ArrayList<Pair<String, ArrayList<Any>>>)
    }

    /**
     * The testGroup default is read from SearchRepository at call time and sent as searchFrom; a
     * null or empty group leaves that parameter out of the URL.
     */
    fun singleSearch(
            query: String,
            searchType: String,
            isFuzzy: Boolean,
            pageSize: Int,
            device: String,
            callback: SingleCallback,
            testGroup: String? = SearchRepository.searchGroup
    ) {

        L.d(TAG, "query = " + query + " , searchType = " + searchType + " , isFuzzy = " + isFuzzy + " , pageSize = " + pageSize + " , device = " + device)

        // These start as the failure result (0, 0, empty list) and are reassigned inside the
        // lambdas, so any path that does not parse still reports them.
        var _total = 0
        var _page = 0
        var list = ArrayList<Any>()

        val searchUrl = buildSearchUrl(query, searchType, isFuzzy, pageSize, device, testGroup)
        val volley = VolleyController.getInstance(context)
        // The cache key is method plus the full URL string, so only an identical query, type,
        // fuzzy flag, page size, device and group reuse an entry.
        val cache = volley.getCacheEntry(Request.Method.POST, searchUrl)


        if (cache != null) {
            L.d(TAG, "has validate cache")

            // Parsing runs in a background block, including the database reads that parseEpisodes
            // makes, and only the callback goes back to the UI thread.
            doAsync {
                try {
                    var response = JSONObject(String(cache.data))
                    _total = response.optInt("total")
                    _page = response.optInt("page")
                    list = parseByType(searchType, response)
                } catch (e: JSONException) {
                    L.e(e)
                    // A cached body that is not valid JSON is dropped, so the next identical
                    // search goes to the network instead of failing again.
                    volley.removeCache(Request.Method.POST, searchUrl)
                } finally {
                    // Running the callback in finally means the caller hears back once even when
                    // the cached body fails to parse, getting the defaults in that case.
                    uiThread { callback.onSearchFinish(_total, _page, list) }
                }
            }

        } else {
            L.d(TAG, "no validate cache")

            // A null response skips parsing and reports the defaults; parsing is moved off the
            // delivery thread with doAsync just as on the cache path.
            val listener = Response.Listener<JSONObject> { response ->
                doAsync {
                    response?.let {
                        _total = it.optInt("total")
                        _page = it.optInt("page")
                        list = parseByType(searchType, it)
                    }
                    uiThread { callback.onSearchFinish(_total, _page, list) }
                }
            }

            // Any failure is logged and shown as a short toast, then reported as total 0, page 0
            // and an empty list so the caller can stop waiting.
            val errorListener = Response.ErrorListener { error ->
                error?.let {
                    L.e(error.toString())
                    L.e(VolleyErrorHelper.getMessage(it, context))
                    Toast.makeText(context, VolleyErrorHelper.getMessage(it, context), Toast.LENGTH_SHORT).show()
                }
                callback.onSearchFinish(_total, _page, list)
            }

            // The body is null, so every parameter travels in the query string; IMMEDIATE priority
            // lets the queue take this request ahead of lower-priority ones.
            volley.addToRequestQueue(object : JsonObjectRequest(Request.Method.POST, searchUrl, null, listener, errorListener) {
                override fun getPriority(): Priority {
                    return Priority.IMMEDIATE
                }

            })
        }
    }

    /**
     * Parameters are appended in a fixed order, and since the resulting string is the cache key,
     * changing that order makes earlier cache entries unreachable. For query "abc", type ftsong,
     * fuzzy true, pageSize 20 and no searchFrom, the base URL gets cmd, out_type=json, pageNo=1,
     * pageSize=20, textfield2=abc, select4=ftsong and queryOption=FuzzySearch, with values encoded
     * by Uri.Builder. pageNo is always 1.
     */
    private fun buildSearchUrl(query: String, searchType: String, isFuzzy: Boolean, pageSize: Int, device: String, searchFrom: String? = null): String {

        L.d(TAG, "query = " + query + " , searchType = [ " + searchType + " ] , isFuzzy = " + isFuzzy)
        var builder = Uri.parse(ApiURL.SEARCH_KEYWORD_URL).buildUpon().apply {
            appendQueryParameter("cmd", device)
            appendQueryParameter("out_type", "json")
            appendQueryParameter("pageNo", "1")
            appendQueryParameter("pageSize", "" + pageSize)
            appendQueryParameter("textfield2", query)
            appendQueryParameter("select4", searchType)
            if (!searchFrom.isNullOrEmpty()) {
                appendQueryParameter("searchFrom", searchFrom)
            }
            if (isFuzzy) {
                appendQueryParameter("queryOption", "FuzzySearch")
            }
        }

        L.d(TAG, builder!!.toString())

        return builder.toString()
    }

    /**
     * The whole response goes to the chosen parser, which reads its array at the top level, unlike
     * multi search, which passes each type's sub-object; an unknown type yields an empty list.
     */
    private fun parseByType(searchType: String, response: JSONObject?): ArrayList<Any> {
        L.p()

        val list = ArrayList<Any>()

        when (searchType) {
            SEARCH_ALBUM -> {
                list.addAll(parseAlbums(response))
            }
            SEARCH_SONG -> {
                list.addAll(parseSongs(response))
            }
            SEARCH_THEME -> {
                list.addAll(parseThemes(response))
            }
            SEARCH_ARTICLE -> {
                list.addAll(parseArticles(response))
            }
            SEARCH_CHANNEL -> {
                list.addAll(parseChannels(response))
            }
            SEARCH_EPISODE -> {
                list.addAll(parseEpisodes(response))
            }
            SEARCH_LYRICS -> {
                list.addAll(parseLyrics(response))
            }
            SEARCH_PODCASTER -> {
                list.addAll(parsePodcasters(response))
            }
            SEARCH_SINGER -> {
                list.addAll(parseSingers(response))
            }
            else -> {
                // do nothing
            }
        }
        return list
    }

    /**
     * Album results are read from the "song" array. Entries that are not objects are skipped,
     * missing fields become empty strings via optString, and a null object gives an empty list;
     * the other parsers follow the same pattern.
     */
    fun parseAlbums(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()

        jsonObject?.optJSONArray("song")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val item = AlbumItem().apply {
                        albumId = it.optString("album_id")
                        albumName = it.optString("album_name")
                        thumbAlbumCoverPicPath = it.optString("thumb_album_cover_pic")
                        singerName = it.optString("singer_name")
                    }
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Each "song" entry becomes one SongItem with song, singer and album fields plus the thumbnail
     * path.
     */
    fun parseSongs(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()

        jsonObject?.optJSONArray("song")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val item = SongItem().apply {
                        songId = it.optString("song_id")
                        songName = it.optString("song_name")
                        singerName = it.optString("singer_name")
                        singerId = it.optString("singer_id")
                        albumId = it.optString("album_id")
                        albumName = it.optString("album_name")
                        thumbAlbumCoverPicPath = it.optString("thumb_album_cover_pic")
                    }
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Each "theme" entry becomes a TrackList whose song list is built from a comma-separated
     * string.
     */
    fun parseThemes(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()

        jsonObject?.optJSONArray("theme")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val id = it.optString("theme_id")
                    val title = it.optString("theme_title")
                    val cover = it.optString("theme_pic")
                    // optInt gives 0 when theme_type is missing or not numeric.
                    val type = it.optInt("theme_type")
                    val songs = it.optString("theme_songs")
                    // Blank pieces are filtered before numbering, so "A,, ,B" becomes "1. A" and
                    // "2. B". The result stays a lazy Sequence, so it is split again each time
                    // TrackList iterates it.
                    val list_songs = songs.splitToSequence(",").filterNot { song ->
                        (song.isEmpty() || song.isBlank())
                    }.mapIndexed { index, song ->
                        "${index + 1}. $song"
                    }

                    val item = TrackList(id, title, cover, type, list_songs)
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Each "article" entry becomes an ArticleAbstract; the song count defaults to 0 when
     * article_songs_total is missing.
     */
    fun parseArticles(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()
        jsonObject?.optJSONArray("article")?.let { array ->

            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let {
                    val id = it.optString("article_id")
                    val title = it.optString("article_title")
                    val description = it.optString("article_summary")
                    val pic = it.optString("article_pic")
                    val songNumber = it.optInt("article_songs_total")

                    val item = ArticleAbstract(id, title, description, pic, songNumber)
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Each "channel" entry becomes a Channel built from id and name, with three picture sizes, and
     * channel_cycle kept as the updateFrequency string.
     */
    fun parseChannels(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()

        jsonObject?.optJSONArray("channel")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {

                    val id = it.optString("channel_id")
                    val title = it.optString("channel_name")
                    val cycle = it.optString("channel_cycle")
                    val picLarge = it.optString("channel_pic_l")
                    val picMedium = it.optString("channel_pic_m")
                    val picSmall = it.optString("channel_pic_s")

                    val channel = Channel(id, title).apply {
                        this.picLarge = picLarge
                        this.picMedium = picMedium
                        this.picSmall = picSmall
                        updateFrequency = cycle
                    }
                    list.add(channel)
                }
            }
        }
        return list
    }

    /**
     * Each "episode" entry becomes an Episode. Then every parsed episode gets its download state
     * from the local database or the download queue before the list is returned.
     */
    fun parseEpisodes(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()

        jsonObject?.optJSONArray("episode")?.let { jsonArray ->

            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val id = it.optString("episode_id")
                    val title = it.optString("episode_name")
                    val picLarge = it.optString("episode_pic_l")
                    val picMedium = it.optString("episode_pic_m")
                    val picSmall = it.optString("episode_pic_s")
                    val openDateText = it.optString("open_date")
                    val durationText = it.optString("duration_s")
                    val channelName = it.optString("channel_name")
                    val rating = it.optString("explicit") ?: "0"

                    // open_date arrives as text; blank text becomes 0, otherwise the text is read
                    // as a Long unchanged.
                    val openDate = if (openDateText.trim().isEmpty())
                        0L
                    else
                        openDateText.toLong()

                    // duration_s is in seconds and is stored in milliseconds, so "90" becomes
                    // 90000; blank text becomes 0.
                    val duration =
                            if (durationText.trim().isEmpty())
                                0L
                            else
                                durationText.toLong() * 1000

                    val item = Episode(id, title, picLarge, picMedium, picSmall, openDate, duration, "", rating).apply {
                        this.channelName = channelName
                    }

                    list.add(item)
                }
            }

        }

        // The list holds only Episode objects built above. The current user's id keys both the
        // downloaded check and the local file paths, and the database is opened only when there is
        // at least one episode.
        val episodes = list.map { it as Episode }
        val user = UserManager.getUser()
        val userId = user.userID
        episodes?.let {
            if (it.isNotEmpty()) {
                val db = AppDatabase.getInstance(context)
                val podcastDao = db.podcastDao
                it.forEach { ep -> applyDownloadState(podcastDao, userId, ep, context) }
            }
        }

        return list
    }


    /**
     * Same mapping as parseSongs, plus the lyrics text of each "song" entry.
     */
    fun parseLyrics(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()
        jsonObject?.optJSONArray("song")?.let { jsonArray ->

            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val item = SongItem().apply {
                        songId = it.optString("song_id")
                        songName = it.optString("song_name")
                        singerId = it.optString("singer_id")
                        singerName = it.optString("singer_name")
                        albumId = it.optString("album_id")
                        albumName = it.optString("album_name")
                        thumbAlbumCoverPicPath = it.optString("thumb_album_cover_pic")
                        lyrics = it.optString("lyrics")
                    }
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Podcaster results come from the "poder" array, each with id, name and three picture sizes.
     */
    fun parsePodcasters(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()
        jsonObject?.optJSONArray("poder")?.let { jsonArray ->

            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val id = it.optString("poder_id")
                    val title = it.optString("poder_name")
                    val picLarge = it.optString("poder_pic_l")
                    val picMedium = it.optString("poder_pic_m")
                    val picSmall = it.optString("poder_pic_s")

                    val podcaster = Podcaster(id, title).apply {
                        this.picLarge = picLarge
                        this.picMedium = picMedium
                        this.picSmall = picSmall
                    }
                    list.add(podcaster)
                }
            }
        }
        return list
    }

    /**
     * Singer results are read from the "song" array, one Singer per entry, with the album
     * thumbnail as the picture. Entries are not merged by singer_id.
     */
    fun parseSingers(jsonObject: JSONObject?): ArrayList<Any> {
        val list = ArrayList<Any>()

        jsonObject?.optJSONArray("song")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let {
                    val item = Singer().apply {
                        id = it.optString("singer_id")
                        name = it.optString("singer_name")
                        picPath = it.optString("thumb_album_cover_pic")
                    }
                    list.add(item)
                }
            }
        }
        return list
    }


    /**
     * Unlike singleSearch, no group is passed, so this URL never carries searchFrom; the device
     * value comes from SystemConfig.
     */
    fun multiSearch(
            query: String,
            types: ArrayList<String>,
            isFuzzy: Boolean,
            pageSize: Int,
            callback: MultiCallback) {

        L.d(TAG, "query = $query , isFuzzy = $isFuzzy")

        // Joins the types in the caller's order, so ["ftsong","ftalbum"] gives "ftsong,ftalbum"; a
        // different order gives a different URL and cache key.
        var searchType = StringBuilder()
        for (type in types) {
            if (searchType.isEmpty()) {
                searchType.append(type)
            } else {
                searchType.append(",").append(type)
            }
        }

        val device = SystemConfig.getInstance().cmd

        val searchUrl = buildSearchUrl(query, searchType.toString(), isFuzzy, pageSize, device)

        val volley = VolleyController.getInstance(context)
        val cache = volley.getCacheEntry(Request.Method.POST, searchUrl)

        // Stays empty unless parsing completes, so failures report an empty list.
        var resultList = ArrayList<Pair<String, ArrayList<Any>>>()


        if (cache != null) {
            L.d(TAG, "has validate cache")

            doAsync {
                try {
                    var response = JSONObject(String(cache.data))
                    // The three repository values are set before the results are parsed. A null
                    // group here clears any earlier group, so later singleSearch calls omit
                    // searchFrom.
                    SearchRepository.searchGroup = parseSearchGroup(types, response)
                    SearchRepository.musicClickCode = parseMusicClickCode(types, response)
                    SearchRepository.podcastClickCode = parsePodcastClickCode(types, response)
                    L.d(TAG, "searchGroup = ${SearchRepository.searchGroup}, musicClickCode = ${SearchRepository.musicClickCode}, podcastClickCode = ${SearchRepository.podcastClickCode}")

                    resultList = parseMultiSearchResults(types, response)
                } catch (e: JSONException) {
                    L.e(e)
                    // The JSONObject constructor is the step that throws here, so on a bad cached
                    // body the repository values keep their earlier contents.
                    volley.removeCache(Request.Method.POST, searchUrl)
                } finally {
                    uiThread { callback.onSearchFinish(resultList) }
                }
            }

        } else {
            L.d(TAG, "no validate cache")

            val listener = Response.Listener<JSONObject> { response ->
                doAsync {
                    response?.let {
                        // This is the same update order as on the cache path, so both paths leave
                        // SearchRepository in the same state for the same response.
                        SearchRepository.searchGroup = parseSearchGroup(types, it)
                        SearchRepository.musicClickCode = parseMusicClickCode(types, it)
                        SearchRepository.podcastClickCode = parsePodcastClickCode(types, it)
                        L.d(TAG, "searchGroup = ${SearchRepository.searchGroup}, musicClickCode = ${SearchRepository.musicClickCode}, podcastClickCode = ${SearchRepository.podcastClickCode}")

                        resultList = parseMultiSearchResults(types, it)
                    }
                    uiThread { callback.onSearchFinish(resultList) }
                }
            }

            // A failed request leaves SearchRepository untouched and reports an empty list.
            val errorListener = Response.ErrorListener { error ->
                error?.let {
                    L.w(it.toString())
                    L.w(VolleyErrorHelper.getMessage(it, context))
                    Toast.makeText(context, VolleyErrorHelper.getMessage(it, context), Toast.LENGTH_SHORT).show()
                }
                callback.onSearchFinish(resultList)
            }

            volley.addToRequestQueue(object : JsonObjectRequest(Request.Method.POST, searchUrl, null, listener, errorListener) {

                // Runs before the listener, in Volley's parsing step, and only measures time; the
                // parse itself is left to the superclass. A null response counts as 0 ms, so it is
                // never logged.
                override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONObject> {
                    //本次請求時間
                    val requestTime = response?.networkTimeMs ?: 0L
                    L.i(TAG, "network response time = $requestTime")
                    //  搜尋請求的標準時間
                    val requestTimeBound = KpiLogRepository.getSearchTimeBound()
                    // For example, with a bound of 3000 and a time of 4200, it logs 1200 ms over
                    // and saves 4200.0 with the query.
                    if (requestTime > requestTimeBound) {
                        L.i("搜尋時間過長，超過標準 ${requestTime - requestTimeBound} ms")
                        KpiLogManager.getInstance().saveSearchWaitingTimeLog(context, query, requestTime.toDouble(), TAG)
                    }
                    return super.parseNetworkResponse(response)
                }

                override fun getPriority(): Priority {
                    return Priority.IMMEDIATE

                }
            })
        }
    }

    /**
     * Returns the first non-empty searchFrom found, checking the types' sub-objects in the
     * caller's order, or null when none has one.
     */
    private fun parseSearchGroup(types: ArrayList<String>, jsonObject: JSONObject): String? {

        for (type in types) {
            jsonObject.optJSONObject(type)?.let {
                it.optString("searchFrom").let { s ->
                    if (s.isNotEmpty()) {
                        return s
                    }
                }
            }
        }
        return null
    }

    /**
     * Only music types are checked, in the caller's order, and the first positive clickCode wins.
     * For [ftchannel, ftsong, ftalbum], where ftsong reports 0 and ftalbum reports 7, the result
     * is 7. A missing sub-object or field counts as 0.
     */
    private fun parseMusicClickCode(types: ArrayList<String>, jsonObject: JSONObject): Int {

        for (type in types) {
            when (type) {
                SEARCH_SONG, SEARCH_ALBUM, SEARCH_THEME, SEARCH_ARTICLE
                , SEARCH_LYRICS, SEARCH_SINGER -> {
                }
                else -> {
                    continue
                }
            }

            val clickCode =
                    jsonObject.optJSONObject(type)?.let { it.optInt("clickCode") }
                            ?: 0
            if (clickCode > 0) {
                return clickCode
            }
        }

        // default when no music type reports a click code
        return 24
    }

    /**
     * Mirrors parseMusicClickCode but checks only episode, podcaster and channel sub-objects, with
     * its own fallback.
     */
    private fun parsePodcastClickCode(types: ArrayList<String>, jsonObject: JSONObject): Int {

        for (type in types) {
            when (type) {
                SEARCH_EPISODE, SEARCH_PODCASTER, SEARCH_CHANNEL -> {
                }
                else -> {
                    continue
                }
            }

            val clickCode =
                    jsonObject.optJSONObject(type)?.let { it.optInt("clickCode") }
                            ?: 0
            if (clickCode > 0) {
                return clickCode
            }
        }

        // default when no podcast type reports a click code
        return 11
    }

    /**
     * Adds one pair per requested type in a fixed order: singer, song, theme, channel, episode,
     * podcaster, album, lyrics, article. A requested type whose sub-object is missing still gets a
     * pair with an empty list.
     */
    private fun parseMultiSearchResults(_types: ArrayList<String>, response: JSONObject): ArrayList<Pair<String, ArrayList<Any>>> {
        val resultList = ArrayList<Pair<String, ArrayList<Any>>>()
        if (_types!!.contains(SearchApi.SEARCH_SINGER)) resultList.add(SearchApi.SEARCH_SINGER to parseSingers(response.optJSONObject(SearchApi.SEARCH_SINGER)))
        if (_types!!.contains(SearchApi.SEARCH_SONG)) resultList.add(SearchApi.SEARCH_SONG to parseSongs(response.optJSONObject(SearchApi.SEARCH_SONG)))
        if (_types!!.contains(SearchApi.SEARCH_THEME)) resultList.add(SearchApi.SEARCH_THEME to parseThemes(response.optJSONObject(SearchApi.SEARCH_THEME)))
        if (_types!!.contains(SearchApi.SEARCH_CHANNEL)) resultList.add(SearchApi.SEARCH_CHANNEL to parseChannels(response.optJSONObject(SearchApi.SEARCH_CHANNEL)))
        if (_types!!.contains(SearchApi.SEARCH_EPISODE)) resultList.add(SearchApi.SEARCH_EPISODE to parseEpisodes(response.optJSONObject(SearchApi.SEARCH_EPISODE)))
        if (_types!!.contains(SearchApi.SEARCH_PODCASTER)) resultList.add(SearchApi.SEARCH_PODCASTER to parsePodcasters(response.optJSONObject(SearchApi.SEARCH_PODCASTER)))
        if (_types!!.contains(SearchApi.SEARCH_ALBUM)) resultList.add(SearchApi.SEARCH_ALBUM to parseAlbums(response.optJSONObject(SearchApi.SEARCH_ALBUM)))
        if (_types!!.contains(SearchApi.SEARCH_LYRICS)) resultList.add(SearchApi.SEARCH_LYRICS to parseLyrics(response.optJSONObject(SearchApi.SEARCH_LYRICS)))
        if (_types!!.contains(SearchApi.SEARCH_ARTICLE)) resultList.add(SearchApi.SEARCH_ARTICLE to parseArticles(response.optJSONObject(SearchApi.SEARCH_ARTICLE)))
        return resultList
    }

    /**
     * A downloaded episode gets the DOWNLOADED status, local file URIs for any picture files that
     * exist, and its size from the local audio file. Otherwise the state is copied from the
     * download queue.
     */
    private fun applyDownloadState(dao: PodcastDao, userId: String, ep: Episode, context: Context) {
        if (dao.isEpDownloaded(userId, ep.id)) {
            ep.apply {
                downloadInfo.downloadStatus = DownloadStatus.DOWNLOADED
            }
            // Each size is replaced only if its file exists, so a missing local picture keeps the
            // remote path from the search result.
            val picFilePath = StorageManager.getPodcastLargePicFilePathByUser(context, userId, ep.id)
            if (File(picFilePath).exists()) {
                ep.picLarge = "file:///" + picFilePath
            }

            val mPicMediumFilePath = StorageManager.getPodcastMediumPicFilePathByUser(context, userId, ep.id)
            if (File(mPicMediumFilePath).exists()) {
                ep.picMedium = "file:///" + mPicMediumFilePath
            }

            val mPicSmallFilePath = StorageManager.getPodcastSmallPicFilePathByUser(context, userId, ep.id)
            if (File(mPicSmallFilePath).exists()) {
                ep.picSmall = "file:///" + mPicSmallFilePath
            }

            // size is set only when the audio file exists and is then its length in bytes;
            // otherwise it keeps whatever the Episode already held.
            val mAudioFilePath = StorageManager.getPodcastFilePathByUser(context, userId, ep.id)
            File(mAudioFilePath).let {
                if (it.exists()) {
                    ep.size = it.length()
                    L.d(TAG, "ep.size = ${ep.size}")
                }
            }
        } else {
            // The queue is read while holding its own lock, so the status and progress copied
            // below are not read while other code holding that lock changes them.
            synchronized(PodcastDownloadService.queue) {
                PodcastDownloadService.queue[ep.id].let {
                    // An episode that is neither downloaded nor queued is UN_DOWNLOAD. A queued
                    // one takes the queued entry's current status and progress.
                    if (it == null) {
                        ep.downloadInfo.downloadStatus = DownloadStatus.UN_DOWNLOAD
                    } else {
                        it.downloadInfo.let { queuedInfo ->
                            ep.downloadInfo.downloadStatus = queuedInfo.downloadStatus
                            ep.downloadInfo.downloadProgress = queuedInfo.downloadProgress
                        }
                    }
                }
            }
        }
    }

}
