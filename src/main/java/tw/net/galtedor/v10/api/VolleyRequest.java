/*
 * Builds GET requests for JSON APIs and reports each outcome through one ApiCallback call carrying
 * the parsed object, a result code and a description. stringRequest checks connectivity first and
 * returns no request when offline, after telling the user and the callback. Otherwise the response
 * is decoded as UTF-8, parsed by parseJsonResponse, and optionally written to the file cache. The
 * tag overload queues the request on the shared VolleyController.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.garlavio.ezpeerplus.v4.R;

import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.CacheUtil;

/**
 * Central VolleyRequest class for building volley string requests with JSON responses
 *
 */
public class VolleyRequest {
    public static final String TAG = VolleyRequest.class.getSimpleName();
    public static final String API_RESULT_ERROR = "99";
    public static final String NO_NETWORK_ERROR = "999";

    public interface ApiCallback {
        void onResponse(JSONObject jsonObject, String result, String desc, VolleyError error);
    }

    /**
     * Reads the result and desc fields, each "" when missing. When the body is not JSON,
     * jsonObject stays null, result is API_RESULT_ERROR ("99") and desc is the parser message. The
     * error argument is always null on this path.
     */
    public static void parseJsonResponse(String responseData, final ApiCallback callback) {
        JSONObject jsonObject = null;
        String result, desc;

        try {
            jsonObject = new JSONObject(responseData);

            result = jsonObject.optString("result");
            desc = jsonObject.optString("desc");

        } catch (JSONException e) {
            result = API_RESULT_ERROR;
            desc = e.getMessage();
            L.e(e.getMessage());
        }

        callback.onResponse(jsonObject, result, desc, null);
    }

    public static void stringRequest(final Context context, final String url, final ApiCallback callback, String tag) {

        // checkN is false here, so responses from this overload are never written to the file
        // cache. A null request means the offline path has already notified the callback.
        StringRequest request = stringRequest(context, url, callback, false);
        if(request != null) {
            VolleyController.getInstance(context).addToRequestQueue(request, tag);
        }
    }

    public static StringRequest stringRequest(final Context context, final String url, final ApiCallback callback, final boolean checkN) {
        // Offline handling shows a toast, reports NO_NETWORK_ERROR ("999") and returns null, so
        // nothing is queued. Toast needs a Looper thread, so call this from the main thread.
        if (!NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
            L.i("!NetworkUtil.isNetworkAvailable(context)");
            Toast.makeText(context, context.getString(R.string.pleaseCheckNetworkStatus),
                    Toast.LENGTH_LONG).show();
            callback.onResponse(null, NO_NETWORK_ERROR, "", null);
            return null;
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                L.d(getTag(), response);
                parseJsonResponse(response, callback);
                // The callback runs first; with checkN, the raw response text is then handed to
                // CacheUtil along with its URL.
                if (checkN) {
                    CacheUtil.writeToFile(url, response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                L.e(error.toString());

                // error callback
                String msg = context.getString(R.string.serverError);
                // Every transport or HTTP error reports API_RESULT_ERROR with the same serverError
                // text; the VolleyError is passed along for finer checks such as
                // VolleyErrorHelper.
                callback.onResponse(null, API_RESULT_ERROR, msg, error);
            }
        };

        StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes as UTF-8 whatever charset the headers declare; the parsed cache
                    // headers let Volley cache the response.
                    String utf8String = new String(response.data, "UTF-8");
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        L.d("request URL : " + request.getUrl());
        return request;
    }

    public static String getTag() {
        return TAG;
    }
}
