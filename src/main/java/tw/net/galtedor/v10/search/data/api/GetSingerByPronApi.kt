/*
 * Fetches one page of singers for a pronunciation index and a category, and reports the total page
 * count from the server. execute builds the GET URL, answers from a cached entry when one exists,
 * and otherwise queues a JsonObjectRequest. parseSingers turns iapi.list.singer into Singer
 * objects on both paths. Only the network path checks return_code: 0 yields data, 4 means the end,
 * and any other value shows a toast and removes the cache entry. The caller receives the list and
 * the page count only through Callback.onFinish.
 */
package tw.net.galtedor.v10.search.data.api

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.android.volley.Cache
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import org.json.JSONException
import org.json.JSONObject
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper
import tw.net.galtedor.v10.`object`.Singer

class GetSingerByPronApi(val context: Context) {

    companion object {
        val tag = GetSingerByPronApi::class.java.simpleName
    }

    fun execute(pronId: Int, catId: Int, page: Int, callback: GetSingerByPronApi.Callback) {
        L.d(tag, "pronId = $pronId , catId = $catId , page = $page")
        val list = arrayListOf<Singer>()
        // totalPage is a var because the response listener captures and updates it. It stays 0
        // whenever the page count cannot be read.
        var totalPage = 0
        val url = buildSingerByPronUrl(pronId, catId, page)
        val controller = VolleyController.getInstance(context)
        val cacheEntry: Cache.Entry? = controller.getCacheEntry(Request.Method.GET, url)
        if (cacheEntry != null) {
            L.d(tag, "has validate cache")
            try {
                val jsonString = String(cacheEntry.data)
                val json = JSONObject(jsonString)
                // The cached path uses the body without checking return_code. A missing iapi or
                // page gives 0.
                totalPage = json.optJSONObject("iapi")?.optInt("page", 0) ?: 0
                list.addAll(parseSingers(json))
            }
            catch (e: JSONException) {
                L.e(e)
                controller.removeCache(Request.Method.GET, url)
            }
            finally {
                callback.onFinish(list, totalPage)
            }
        } else {
            L.d(tag, "no validate cache")
            val request = JsonObjectRequest(Request.Method.GET, url, null,
                Response.Listener { json ->
                    if (json != null) {
                        json.optJSONObject("iapi")?.apply {
                            // A missing return_code reads as -1, which falls into the error branch
                            // below.
                            val returnCode = optInt("return_code", -1)
                            if (returnCode == 0) {
                                totalPage = optInt("page", 0)
                                list.addAll(parseSingers(json))
                            } else if (returnCode != 4) {
                                // Example: return_code 2 shows the api_data_error text followed by
                                // (2) and removes the cached entry for this URL. The callback then
                                // receives an empty list and totalPage 0.
                                val errorString = context.getString(R.string.api_data_error) + "($returnCode)"
                                val t = Toast.makeText(context, errorString, Toast.LENGTH_SHORT)
                                t.show()
                                controller.removeCache(Request.Method.GET, url)
                            } else {
                                // Return code 4: there is no more data
                                L.d(tag, "資料已到底")
                            }
                        }
                    }
                    // This runs for every successful response, including a null body or a missing
                    // iapi, so each one ends in onFinish.
                    callback.onFinish(list, totalPage)
                },
                Response.ErrorListener { error ->
                    if (error != null) {
                        L.w(error.toString())
                        L.w(VolleyErrorHelper.getMessage(error, context))
                        val message = VolleyErrorHelper.getMessage(error, context)
                        val t = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                        t.show()
                    }
                    callback.onFinish(list, totalPage)
                })
            controller.addToRequestQueue(request)
        }
    }

    /**
     * page goes into the query, so each page has its own URL and therefore its own cache key.
     */
    private fun buildSingerByPronUrl(pronId: Int, catId: Int, page: Int): String {
        L.d(tag, "pron = $pronId , category = $catId , page = $page")
        val builder = Uri.parse(ApiURL.GET_SINGER_BY_PRON2_URL).buildUpon()
        builder.appendQueryParameter("cmd", SystemConfig.getInstance().getCMD())
            .appendQueryParameter("version", SystemConfig.getInstance().getSoftwareVersion())
            .appendQueryParameter("music_cat", "8589934591")
            .appendQueryParameter("pron_id", pronId.toString())
            .appendQueryParameter("cat_id", catId.toString())
            .appendQueryParameter("return", "json")
            .appendQueryParameter("page", page.toString())
        L.d(tag, builder.toString())
        return builder.toString()
    }

    private fun parseSingers(json: JSONObject): ArrayList<Singer> {
        val list = arrayListOf<Singer>()
        json.optJSONObject("iapi")?.apply {
            optJSONObject("list")?.apply {
                optJSONArray("singer")?.let { jsonSingers ->
                    for (i in 0 until jsonSingers.length()) {
                        val jsonSinger = jsonSingers.optJSONObject(i)
                        if (jsonSinger != null) {
                            val singer = Singer()
                            val id = jsonSinger.optString("id")
                            // optString gives an empty string for a missing id, so singers without
                            // an id are skipped. name and img also fall back to empty strings when
                            // absent.
                            if (id.length > 0) {
                                singer.id = id
                                singer.name = jsonSinger.optString("name")
                                singer.picPath = jsonSinger.optString("img")
                                list.add(singer)
                            }
                        }
                    }
                }
            }
        }
        return list
    }

    interface Callback {
        fun onFinish(list: ArrayList<Singer>, totalPage: Int)
    }

}
