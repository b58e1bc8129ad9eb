/*
 * Builds GET requests for XML APIs and reports each outcome through ApiCallback with the raw body,
 * a result code and a description. Responses are decoded as UTF-8 and scanned by parseXmlResponse
 * for the first return_code element, and failures report "99". stringRequestWithCache can answer
 * from the shared VolleyController cache instead of the network.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.XmlPullParserUtil;

/**
 * Builds volley string requests whose responses are XML
 *
 */
public class VolleyRequestXml {
    public static final String TAG = VolleyRequestXml.class.getSimpleName();

    public interface ApiCallback {
        void onResponse(String responseData, String result, String desc, VolleyError error);
    }

    public static void deliverResponse(ApiCallback callback, String responseData) {
        L.d(responseData);
        parseXmlResponse(responseData, callback);
    }

    public static void deliverError(ApiCallback callback, VolleyError error) {
        L.e(error.toString());
        // desc carries the error's toString, and responseData is empty.
        callback.onResponse("", "99", error.toString(), error);
    }

    /**
     * Stops at the first return_code start tag anywhere in the document and uses its text as
     * result. With no such tag, result and desc stay "". On a parse exception, result is "99" and
     * desc is the message. responseData is always passed back unchanged.
     */
    public static void parseXmlResponse(String responseData, ApiCallback callback) {
        String result = "";
        String desc = "";

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(responseData));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "return_code".equals(parser.getName())) {
                    result = XmlPullParserUtil.safeNextText(parser);
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            result = "99";
            desc = e.getMessage();
            L.e(e.toString());
        }

        callback.onResponse(responseData, result, desc, null);
    }

    public static void stringRequest(final Context context, String url, final ApiCallback callback, String tag) {
        L.d(TAG, "stringRequest=" + url);

        Response.Listener<String> responseListener = (Response.Listener<String>) response -> deliverResponse(callback, response);
        Response.ErrorListener errorListener = error -> deliverError(callback, error);

        StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // UTF-8 is used regardless of the declared charset; cache headers are kept so
                    // Volley can store the response.
                    String utf8String = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        VolleyController.getInstance(context).addToRequestQueue(request, tag);
    }

    /***
     * Parses a still valid cached response when caching is requested,
     * otherwise sends the request.
     *
     */
    public static void stringRequestWithCache(final Context context, String url, final ApiCallback callback, boolean forceRefresh, String tag) {
        // The cache is consulted only when forceRefresh is true, and false always goes to the
        // network. With true, an entry less than six hours old is parsed synchronously on the
        // calling thread and no request is made, while a missing or expired entry falls back to
        // stringRequest.
        Cache.Entry cacheEntry = null;
        if (forceRefresh) {
            cacheEntry = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);
        }

        if (forceRefresh && cacheEntry != null) {
            L.d(TAG, "has validate cache");
            // Cached bytes are decoded with the platform default charset.
            parseXmlResponse(new String(cacheEntry.data), callback);
        } else {
            L.d(TAG, "no validate cache");
            stringRequest(context, url, callback, tag);
        }
    }
}
