/*
 * Fetches autocomplete suggestions for a term through Volley and parses the JSON array response
 * into Suggestion objects. execute first looks for a cached response stored under the POST url
 * that buildUrl makes. A hit is parsed and delivered at once, while a miss queues a
 * JsonArrayRequest whose listeners deliver later. Both paths end by calling the Callback with a
 * list. That list is empty when the cached body fails to parse, when the response is null or when
 * the request errors, so callers get no separate error signal.
 */
package tw.net.galtedor.v10.autocomplete.data.api

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import org.json.JSONArray
import org.json.JSONException
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.VolleyController
import tw.net.galtedor.v10.api.VolleyErrorHelper
import tw.net.galtedor.v10.autocomplete.domain.model.Suggestion

class AutoCompleteApi(private val context: Context)
{
    companion object {
        private val tag = AutoCompleteApi::class.java.simpleName
    }

    /**
     * Fixed length parameters of 5 for songs, singers and albums go alongside the term, which the
     * Uri builder encodes. The resulting string is also the cache key in execute, so identical
     * terms must produce identical urls.
     */
    fun buildUrl(term: String): String
    {
        val builder = Uri.parse(ApiURL.AUTO_COMPLETE_URL)
                .buildUpon()
        builder.appendQueryParameter("songLength", "5")
        builder.appendQueryParameter("singerLength", "5")
        builder.appendQueryParameter("albumLength", "5")
        builder.appendQueryParameter("term", term)
        return builder.toString()
    }

    fun execute(term: String, callback: Callback)
    {
        L.d(tag, "term = $term")

        val tempData = java.util.ArrayList<Suggestion>()
        val url = buildUrl(term)
        val controller = VolleyController.getInstance(context)
        // The lookup uses POST and the same url, matching the method of the request queued below.
        val cache = controller.getCacheEntry(Request.Method.POST, url)

        if (cache != null)
        {
            L.d(tag, "has validate cache")

            try {
                val responseStr = String(cache.data, Charsets.UTF_8)
                val responseJson = JSONArray(responseStr)
                tempData.addAll(parseSuggestions(responseJson))
            } catch (ex: JSONException) {
                L.e(ex)
                // A cached body that is not a JSON array is removed so the next call goes to the
                // network. The finally block still calls back, here with an empty list.
                controller.removeCache(Request.Method.POST, url)
            } finally {
                callback.onFinish(tempData)
            }
        }
        else
        {
            L.d(tag, "no validate cache")
            val request = JsonArrayRequest(Request.Method.POST, url, null,
                    Response.Listener { response ->
                        response?.let {
                            // update suggestions
                            tempData.addAll(parseSuggestions(response))
                        }
                        // A null response still triggers the callback, with an empty list.
                        callback.onFinish(tempData)
                    },
                    Response.ErrorListener { error ->
                        L.w(error.toString())
                        L.w(VolleyErrorHelper.getMessage(error, context))
                        // Errors are only logged; the caller sees an empty list, just as when
                        // nothing matches.
                        callback.onFinish(tempData)
                    })

            controller.addToRequestQueue(request)
        }
    }

    fun parseSuggestions(jsonArray: JSONArray ) : ArrayList<Suggestion>
    {
        val list = ArrayList<Suggestion>()

        for (i:Int in 0 until jsonArray.length() )
        {
            val item = jsonArray.optJSONObject(i)
            val category = item.optString("category")

            if (category == null) continue

            val id:String
            val displayName:String

            // Categories other than Song, Album and Singer are skipped.
            when (category)
            {
                "Song" -> {
                    val metadata = item.optString("metadata")
                    // Only the text before the first "@" becomes the id: "123@x@y" splits into
                    // ["123", "x@y"], and metadata without "@" is used whole.
                    val term = metadata.split(Regex("@"), 2)
                    id = term[0]
                    displayName = item.optString("fullname") + " - " + item.optString("desc")
                }
                "Album" -> {
                    val metadata = item.optString("metadata")
                    val term = metadata.split(Regex("@"), 2)
                    id = term[0]
                    displayName = item.optString("fullname") + " - " + item.optString("desc")
                }
                "Singer" -> {
                    val metadata = item.optString("metadata")
                    val term = metadata.split(Regex("@"), 2)
                    id = term[0]
                    displayName = item.optString("fullname")
                }
                else -> continue
            }

            // For Song and Album the joined name always contains " - ", so only an empty id drops
            // them. A Singer is also dropped when its fullname is empty.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(displayName))
                continue

            list.add(Suggestion(category, id, displayName))
        }

        return list
    }

    /**
     * onFinish is called synchronously inside execute on a cache hit, otherwise from a Volley
     * listener.
     */
    interface Callback {
        fun onFinish(suggestions: ArrayList<Suggestion>)
    }
}
