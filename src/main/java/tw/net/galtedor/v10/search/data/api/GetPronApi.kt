/*
 * Loads pronunciation indexes, filtered by PronType, from a POST endpoint whose query carries a
 * command value, music_cat and a JSON return flag. execute first looks for a cached entry under
 * POST and that URL. A cached body is parsed at once; otherwise a JsonObjectRequest is queued, and
 * its listeners parse the response or show a toast on error. Both paths send the JSON through
 * parsePronIndexes, which walks iapi.pron and builds each PronIndex with parsePronIndex. The
 * caller gets the list only through Callback.onFinish, and the list is empty when nothing could be
 * read.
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
import org.json.JSONException
import org.json.JSONObject
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper
import tw.net.galtedor.v10.search.define.PronType
import tw.net.galtedor.v10.search.domain.model.PronIndex

class GetPronApi(val context: Context) {

    companion object {
        val tag = GetHotKeywordsApi::class.java.simpleName
    }

    fun execute(type: PronType, callback: Callback) {
        L.d(tag, "")
        val list = arrayListOf<PronIndex>()
        val url = buildPronUrl()
        val controller = VolleyController.getInstance(context)
        // POST is part of the cache key and matches the method of the request queued below.
        val cacheEntry: Cache.Entry? = controller.getCacheEntry(Request.Method.POST, url)
        if (cacheEntry != null) {
            L.d(tag, "has validate cache")
            try {
                val jsonString = String(cacheEntry.data)
                val json = JSONObject(jsonString)
                list.addAll(parsePronIndexes(type, json))
            }
            catch (e: JSONException) {
                L.e(e)
                // A cached body that cannot be parsed is removed from the cache, and the list
                // stays empty for the callback.
                controller.removeCache(Request.Method.POST, url)
            }
            finally {
                callback.onFinish(list)
            }
        } else {
            L.d(tag, "no validate cache")
            // The request body is null, so everything the server receives comes from the URL query
            // built by buildPronUrl.
            val request = JsonObjectRequest(Request.Method.POST, url, null,
                Response.Listener { json ->
                    if (json != null) {
                        list.addAll(parsePronIndexes(type, json))
                    }
                    callback.onFinish(list)
                },
                Response.ErrorListener { error ->
                    if (error != null) {
                        // A non-null error is logged and also shown to the user as a short toast.
                        // The callback still fires afterwards with the empty list.
                        L.w(error.toString())
                        L.w(VolleyErrorHelper.getMessage(error, context))
                        val message = VolleyErrorHelper.getMessage(error, context)
                        val t = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                        t.show()
                    }
                    callback.onFinish(list)
                })
            controller.addToRequestQueue(request)
        }
    }

    private fun buildPronUrl(): String {
        L.d(tag, "")
        val builder = Uri.parse(ApiURL.GET_QUICK_VIEW_URL).buildUpon()
        builder.appendQueryParameter("cmd", SystemConfig.getInstance().getCMD())
            .appendQueryParameter("music_cat", "1")
            .appendQueryParameter("return", "json")
        L.d(tag, builder.toString())
        return builder.toString()
    }

    /**
     * A missing iapi or pron, or an entry that is not an object, is skipped silently. This yields
     * fewer or no indexes rather than an exception. For example, with ids 1, 38 and 39, CHINESE
     * keeps 1 and 38, while ENGLISH keeps only 39. An entry without pron_id reads as 0 through
     * optInt, so it counts as Chinese.
     */
    private fun parsePronIndexes(type: PronType, json: JSONObject): ArrayList<PronIndex> {
        val pronIndexes = ArrayList<PronIndex>()
        json.optJSONObject("iapi")?.let { jsonIapi ->
            jsonIapi.optJSONArray("pron")?.let { jsonPron ->
                for (i in 0 until jsonPron.length()) {
                    val jsonPronIndex = jsonPron.optJSONObject(i)
                    if (jsonPronIndex != null) {
                        // Chinese indexes have ids up to 38, English ones above
                        when (type) {
                            PronType.ALL -> {
                                pronIndexes.add(parsePronIndex(type, jsonPronIndex))
                            }
                            PronType.CHINESE -> {
                                if (jsonPronIndex.optInt("pron_id") <= 38) {
                                    pronIndexes.add(parsePronIndex(type, jsonPronIndex))
                                }
                            }
                            PronType.ENGLISH -> {
                                if (jsonPronIndex.optInt("pron_id") > 38) {
                                    pronIndexes.add(parsePronIndex(type, jsonPronIndex))
                                }
                            }
                        }
                    }
                }
            }
        }
        return pronIndexes
    }

    /**
     * pron_disable defaults to N when it is absent. Only the exact string Y marks the index as
     * disabled, so y or Yes leave it enabled. The given type is stored unchanged, so under ALL
     * every index carries ALL rather than a language.
     */
    private fun parsePronIndex(type: PronType, jsonPronIndex: JSONObject): PronIndex {
        L.d(tag, jsonPronIndex.toString())
        val pronId = jsonPronIndex.optInt("pron_id")
        val pronChar = jsonPronIndex.optString("pron_char")
        val pronDisabled = jsonPronIndex.optString("pron_disable", "N") == "Y"
        val pronIndex = PronIndex(type, pronId, pronChar, pronDisabled)
        L.d(tag, pronIndex.toString())
        return pronIndex
    }

    interface Callback {
        fun onFinish(list: ArrayList<PronIndex>)
    }

}
