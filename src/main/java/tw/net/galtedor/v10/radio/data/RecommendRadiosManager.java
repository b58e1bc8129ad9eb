/*
 * Fetches a category's recommended radio stations and keeps them in one shared list. execute
 * builds the request URL and serves it from the Volley cache when an entry exists; otherwise it
 * queues an immediate-priority GET. Both paths run parseResponse, record the category id and then
 * notify the Callback. getStationList and getCategoryId therefore reflect the latest successful
 * load, and a cache parse failure or a network error leaves both as they were.
 */
package tw.net.galtedor.v10.radio.data;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.object.Radio;

public class RecommendRadiosManager {
    public static final String TAG = "RecommendRadiosManager";
    /**
     * Created lazily by the first getInstance call and reused afterwards. Later calls ignore their
     * context argument.
     */
    public static RecommendRadiosManager instance;
    public Context context;
    /**
     * The same list object is returned by getStationList and refilled in place by parseResponse,
     * so a caller holding it sees its contents change on the next load.
     */
    public ArrayList<Radio> stationList = new ArrayList<>();
    /**
     * Written only after a successful parse, so it names the category whose stations are currently
     * in stationList.
     */
    public int categoryId;

    public interface Callback {
        void getRadioSuccess();

        void getRadioFailure();
    }

    public RecommendRadiosManager(Context context) {
        // Holding the application context keeps this long-lived singleton from retaining an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static RecommendRadiosManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendRadiosManager(context);
        }
        return instance;
    }

    /**
     * The resulting URL is also the cache key in execute. A different user name, timestamp or
     * category therefore gives a separate cache entry.
     */
    public final String buildUrl(int categoryId) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        User localUser = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.GET_RECOMMEND_RADIOS_URL).buildUpon();
        uriBuilder.appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("gid", systemConfig.getIMEI())
                .appendQueryParameter("ts", localUser.timeStamp)
                .appendQueryParameter("uname", localUser.username)
                .appendQueryParameter("cateid", String.valueOf(categoryId));

        String url = uriBuilder.build().toString();
        L.d(TAG, " url=" + url);
        return url;
    }

    public final void parseResponse(JSONObject response) {
        // Clearing first means a response with neither array yields an empty list rather than the
        // previous stations.
        stationList.clear();

        // singers
        JSONArray jsonArray = response.optJSONArray("singers");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String singerId = jsonObject.optString("singerid");
                String singerName = jsonObject.optString("singername");
                String singerLogo = jsonObject.optString("singerpic");

                // Singer entries become radios of type "singer". The singer name is passed in two
                // argument positions and the picture URL twice.
                Radio radio = new Radio(singerId, singerName, "singer", null, null, singerName, singerLogo, singerLogo, true, false);
                stationList.add(radio);
            }
        }

        // songs
        jsonArray = response.optJSONArray("songs");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String songId = jsonObject.optString("songid");
                String songName = jsonObject.optString("songname");
                String singerName = jsonObject.optString("singername");
                String albumCoverUrlSmall = jsonObject.optString("albumpicsmall");
                String albumCoverUrl = jsonObject.optString("albumpiclarge");

                // Song entries pass the song name twice, the singer name, and the small then the
                // large album cover, with the same two trailing flags as singer entries.
                Radio radio = new Radio(songId, songName, "song", songName, null, singerName, albumCoverUrlSmall, albumCoverUrl, true, false);
                stationList.add(radio);
            }
        }
    }

    public void execute(final int categoryId, final Callback callback) {
        final String url = buildUrl(categoryId);

        Cache.Entry cacheEntry = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);

        // A present entry is used without any network call. Its bytes are decoded with the
        // platform default charset.
        if (cacheEntry != null) { // 從cache取得資料
            L.d(TAG, "has validate cache");
            try {
                String data = new String(cacheEntry.data);
                JSONObject cacheJsonObject = new JSONObject(data);
                parseResponse(cacheJsonObject);
                this.categoryId = categoryId;
                callback.getRadioSuccess();
            } catch (JSONException e) {
                L.e(e);
                // Dropping the unparsable entry makes the next execute with the same URL go to the
                // server instead of failing on the same cached data again.
                VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                callback.getRadioFailure();
            }
        } else { // 重新從伺服器取得資料
            L.d(TAG, "no validate cache");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    L.d(TAG, response.toString());
                    parseResponse(response);
                    // The category is recorded before the callback, so getCategoryId already
                    // matches the new list inside getRadioSuccess.
                    RecommendRadiosManager.this.categoryId = categoryId;
                    callback.getRadioSuccess();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    L.w(error.toString());
                    callback.getRadioFailure();
                }
            }) {
                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }
            };

            VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public ArrayList<Radio> getStationList() {
        return stationList;
    }
}
