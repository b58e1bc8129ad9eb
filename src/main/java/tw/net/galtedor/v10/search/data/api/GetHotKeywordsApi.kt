/*
 * Fetches a list of hot search keywords of a requested size. It answers from the Volley cache when
 * an entry exists for the GET URL, and otherwise queues a network request. The URL is built first
 * so that the cache lookup and the request share one key. Either way the result reaches the caller
 * only through Callback.onFinish: synchronously on the cache path, and later from Volley's
 * listeners on the network path. Failures hand over an empty list instead of an error.
 */
package tw.net.galtedor.v10.search.data.api

import android.content.Context
import android.net.Uri
import com.android.volley.Cache
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import org.json.JSONArray
import org.json.JSONException
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper

class GetHotKeywordsApi(val context: Context) {

    companion object {
        val tag = GetHotKeywordsApi::class.java.simpleName
    }

    fun execute(size: Int, callback: Callback) {
        L.d(tag, "size = $size")
        val list = arrayListOf<String>()
        val url = buildHotKeywordsUrl(size)
        val controller = VolleyController.getInstance(context)
        // The lookup key is the method plus the URL, so it must match the GET request queued
        // below.
        val cacheEntry: Cache.Entry? = controller.getCacheEntry(Request.Method.GET, url)
        if (cacheEntry != null) {
            L.d(tag, "has validate cache")
            try {
                val jsonString = String(cacheEntry.data)
                val jsonArray = JSONArray(jsonString)
                L.d(tag, jsonArray.toString())
                for (i in 0 until jsonArray.length()) {
                    L.d(tag, jsonArray.optString(i))
                    list.add(jsonArray.optString(i))
                }
            }
            catch (e: JSONException) {
                L.e(e)
                // A cache body that is not a JSON array is removed from the cache. The JSONArray
                // constructor throws before the loop starts, so the callback then gets an empty
                // list.
                controller.removeCache(Request.Method.GET, url)
            }
            finally {
                // finally makes sure onFinish runs even when parsing fails.
                callback.onFinish(list)
            }
        } else {
            L.d(tag, "no validate cache")
            val request = JsonArrayRequest(Request.Method.GET, url, null,
                Response.Listener { jsonArray ->
                    L.d(tag, jsonArray.toString())
                    for (i in (0 until jsonArray.length())) {
                        L.d(tag, jsonArray.optString(i))
                        list.add(jsonArray.optString(i))
                    }
                    callback.onFinish(list)
                },
                Response.ErrorListener { error ->
                    L.w(error.toString())
                    L.w(VolleyErrorHelper.getMessage(error, context))
                    // A network error still completes the callback, passing whatever the list
                    // holds, which is empty here.
                    callback.onFinish(list)
                })
            controller.addToRequestQueue(request)
        }
    }

    private fun buildHotKeywordsUrl(size: Int): String {
        L.d(tag, "size = $size")
        val builder = Uri.parse(ApiURL.SEARCH_HOT_KEYWORD_URL).buildUpon()
        builder.appendQueryParameter("fetchSize", size.toString())
        L.d(tag, builder.toString())
        return builder.toString()
    }

    interface Callback {
        fun onFinish(list: ArrayList<String>)
    }

}
