/*
 * Routes search requests for each content kind to one shared SearchApi and converts between the
 * API's type names and the typed callbacks of SearchRepository. Each single-type method logs the
 * query, calls singleSearch with a fixed type name, and on completion casts the untyped result
 * list to the element type its callback expects, passing total and page through. searchMultiType
 * turns numeric type codes into names with toSearchTypeNames, calls multiSearch, then turns the
 * returned name-keyed groups back into codes with toTypedResults. The only state is the SearchApi
 * instance, which every call shares.
 */
package tw.net.galtedor.v10.search.data

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.data.api.SearchApi
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.model.TrackList

/**
 * The Context is used only to build the SearchApi.
 */
class SearchRepoImpl(cnt: Context) : SearchRepository {

    companion object {
        /**
         * The simple class name, used as the tag for every L.i call in this class.
         */
        private val logTag: String = SearchRepoImpl::class.java.simpleName
    }

    /**
     * Built from the application context, so the repository does not hold on to the Context it was
     * given, for example an Activity.
     */
    private val searchApi: SearchApi = SearchApi(cnt.applicationContext)

    /**
     * The eight single-type searches below follow this same shape; only the type-name string and
     * the element type of the cast differ. The name passed here must stay the same as the one
     * toSearchTypeNames maps to the same kind, code 6 for this one, or the single and multi search
     * paths would ask for different data.
     */
    override fun searchPodcaster(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<Podcaster>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftpoder",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                // callback.onFinish runs on whichever thread SearchApi calls this on, since
                // nothing here switches threads.
                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // Generic types are erased at runtime, so this cast checks only that the
                    // object is an ArrayList; the elements are whatever SearchApi built for
                    // "ftpoder".
                    callback.onFinish(total, page, list as ArrayList<Podcaster>)
                }
            }
        )
    }

    override fun searchChannel(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<Channel>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftchannel",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // Same erased cast as in searchPodcaster, here for the "ftchannel" results.
                    callback.onFinish(total, page, list as ArrayList<Channel>)
                }
            }
        )
    }

    override fun searchEpisode(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<Episode>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftepisode",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // The elements are whatever SearchApi produced for "ftepisode".
                    callback.onFinish(total, page, list as ArrayList<Episode>)
                }
            }
        )
    }

    override fun searchSinger(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<Singer>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftsinger",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // The elements are whatever SearchApi produced for "ftsinger".
                    callback.onFinish(total, page, list as ArrayList<Singer>)
                }
            }
        )
    }

    override fun searchSong(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<SongItem>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftsong",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // searchLyrics below delivers the same SongItem type; only the type name
                    // differs.
                    callback.onFinish(total, page, list as ArrayList<SongItem>)
                }
            }
        )
    }

    override fun searchLyrics(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<SongItem>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftlyrics",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // Lyrics results share the SongItem element type with searchSong.
                    callback.onFinish(total, page, list as ArrayList<SongItem>)
                }
            }
        )
    }

    override fun searchAlbum(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<AlbumItem>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftalbum",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // The elements are whatever SearchApi produced for "ftalbum".
                    callback.onFinish(total, page, list as ArrayList<AlbumItem>)
                }
            }
        )
    }

    override fun searchTheme(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<TrackList>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "fttheme",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // Theme results arrive as TrackList items.
                    callback.onFinish(total, page, list as ArrayList<TrackList>)
                }
            }
        )
    }

    override fun searchArticle(
        query: String,
        isFuzzy: Boolean,
        pageSize: Int,
        device: String,
        callback: SearchRepository.Callback<ArticleAbstract>
    ) {

        L.i(logTag, "query = $query")

        searchApi.singleSearch(
            query,
            "ftarticle",
            isFuzzy,
            pageSize,
            device,
            object : SearchApi.SingleCallback {

                override fun onSearchFinish(total: Int, page: Int, list: ArrayList<Any>) {

                    L.i(logTag, "total = " + total + " , page = " + page + " , list size = " + list.size)

                    // The elements are whatever SearchApi produced for "ftarticle".
                    callback.onFinish(total, page, list as ArrayList<ArticleAbstract>)
                }
            }
        )
    }

    /**
     * Unlike the single-type searches, this takes no device argument and selects kinds by the
     * numeric codes 0 to 8 listed below. Each result pair carries a code from that same table and
     * its list of untyped items.
     */
    override fun searchMultiType(
        query: String,
        isFuzzy: Boolean,
        types: ArrayList<Int>,
        pageSize: Int,
        callback: SearchRepository.Callback<Pair<Int, ArrayList<Any>>>
    ) {

        L.i(logTag, "query = $query")

        // Unknown codes are dropped before the request, so for example [0, 0, 9] sends only
        // ["ftsinger"].
        searchApi.multiSearch(
            query,
            toSearchTypeNames(types),
            isFuzzy,
            pageSize,
            object : SearchApi.MultiCallback {

                override fun onSearchFinish(list: ArrayList<Pair<String, ArrayList<Any>>>) {

                    L.i(logTag, "list size = " + list.size)

                    // Groups whose name is not in the table are dropped here, so the callback can
                    // receive fewer groups than multiSearch returned.
                    val typedResults = toTypedResults(list)
                    // total 與 page 固定傳 0
                    callback.onFinish(0, 0, typedResults)
                }
            }
        )
    }

    /**************************************************************************
     *  多重搜尋型別對應（重複的型別只取一次，未知型別略過）
     *
     *  0 → "ftsinger"
     *  1 → "ftsong"
     *  2 → "ftalbum"
     *  3 → "fttheme"
     *  4 → "ftlyrics"
     *  5 → "ftarticle"
     *  6 → "ftpoder"
     *  7 → "ftepisode"
     *  8 → "ftchannel"
     *************************************************************************/

    fun toSearchTypeNames(types: ArrayList<Int>): ArrayList<String> {

        val result = arrayListOf<String>()

        // distinct keeps the first occurrence of each code in its original order, so [3, 1, 3, 9]
        // gives ["fttheme", "ftsong"].
        for (type in types.distinct()) {

            val name = when (type) {
                0 -> "ftsinger"
                1 -> "ftsong"
                2 -> "ftalbum"
                3 -> "fttheme"
                4 -> "ftlyrics"
                5 -> "ftarticle"
                6 -> "ftpoder"
                7 -> "ftepisode"
                8 -> "ftchannel"
                else -> null
            }

            // Codes outside 0 to 8 reach the else branch and yield null, and are skipped here.
            if (name != null) {

                result.add(name)
            }
        }

        // An empty or all-unknown input gives an empty list.
        return result
    }

    /**************************************************************************
     *  回傳型別對應（與上面對稱）
     *
     *  第一個元素 (Int) 為型別代碼
     *  第二個元素 (ArrayList<Any>) 為實際結果列表
     *************************************************************************/

    fun toTypedResults(
        list: ArrayList<Pair<String, ArrayList<Any>>>
    ): ArrayList<Pair<Int, ArrayList<Any>>> {

        val result = arrayListOf<Pair<Int, ArrayList<Any>>>()

        for (pair in list) {

            val name = pair.first
            val items = pair.second

            // The else branch uses continue, which has type Nothing, so an unknown name skips
            // straight to the next pair without adding anything.
            val typeConst = when (name) {
                "ftsinger"  -> 0
                "ftsong"    -> 1
                "ftalbum"   -> 2
                "fttheme"   -> 3
                "ftlyrics"  -> 4
                "ftarticle" -> 5
                "ftpoder"   -> 6
                "ftepisode" -> 7
                "ftchannel" -> 8
                else -> continue
            }

            // The pair holds the same items list object it received; the list is not copied.
            result.add(Pair(typeConst, items))
        }

        // Order follows the input, and duplicate names are not merged: [("ftsong", a), ("x", b),
        // ("ftsong", c)] gives [(1, a), (1, c)].
        return result
    }
}
