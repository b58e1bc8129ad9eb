/*
 * Holds the shared Volley RequestQueue that the request classes here add to, plus helpers to read
 * and evict its disk cache. getInstance builds the controller from the application context rather
 * than the caller's context. Each addToRequestQueue overload sets a retry policy and a tag before
 * adding, and cancelPendingRequests cancels by that tag.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

import tw.net.galtedor.core.utils.L;

/**
 * Singleton controller class for Volley request queue
 *
 */
public class VolleyController {
    public static final String TAG = VolleyController.class.getSimpleName();

    public static final int SOCKET_TIMEOUT_MS = 10000;
    public static final int DEFAULT_RETRIES = 2;

    public static VolleyController instance;
    public RequestQueue requestQueue;
    public Context appContext;

    public VolleyController(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized lazy singleton; only the first Context is used.
     */
    synchronized public static VolleyController getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyController(context);
        }
        return instance;
    }

    /**
     * Creates the queue on first use; the constructor calls it, so the field is set from then on.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }

        return requestQueue;
    }

    /**
     * Measures age from entry.serverDate in whole minutes, truncated; 360 or more counts as
     * expired. For example, 7 hours gives 420 and expires, while 5 h 59.9 min gives 359 and stays
     * valid; an entry with serverDate 0 always expires.
     */
    public final boolean isCacheExpired(Cache.Entry entry) {
        long now = System.currentTimeMillis();
        long diffMinutes = (now - entry.serverDate) / 60000;

        VolleyLog.d("diffMinutes = " + diffMinutes);
        return diffMinutes >= 360; // 6 hour
    }

    public Cache.Entry getCacheEntry(int method, String url) {
        Cache cache = getRequestQueue().getCache();
        // The key format is "<method>:<url>", for example "0:" plus the url for GET; removeCache
        // builds the same key, so the two must stay in step.
        String key = method + ":" + url;
        Cache.Entry entry = cache.get(key);
        if (entry != null) {
            // Expired entries are removed from the cache as well as hidden, so later lookups miss
            // too.
            if (isCacheExpired(entry)) {
                // is expired
                cache.remove(key);
                L.d(TAG, "has invalid cache cacheKey = " + key);
                entry = null;
            } else {
                L.d(TAG, "has cache = " + key);
            }
        } else {
            L.d(TAG, "no cache = " + key);
        }
        return entry;
    }

    public void removeCache(int method, String url) {
        String key = method + ":" + url;
        Cache cache = getRequestQueue().getCache();
        cache.remove(key);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // 10 s initial timeout with up to 2 retries and backoff multiplier 1, so the timeout grows
        // 10 s, 20 s, 40 s over the three attempts.
        req.setRetryPolicy(new DefaultRetryPolicy(
                SOCKET_TIMEOUT_MS,
                DEFAULT_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
        // Every request from this overload shares TAG, so cancelPendingRequests(TAG) cancels them
        // together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setRetryPolicy(new DefaultRetryPolicy(
                SOCKET_TIMEOUT_MS,
                DEFAULT_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // An empty or null tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, int timeoutMs, int retries, String tag) {
        req.setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                retries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object cancelTag) {
        if (requestQueue != null) {
            L.p();
            // Volley cancels only requests whose tag is the same object, compared by identity.
            requestQueue.cancelAll(cancelTag);
        }
    }
}
