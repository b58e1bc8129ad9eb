/*
 * Requests an auto-play song list for a search keyword and the song the user clicked, and delivers
 * that list with the clicked song in it. execute builds the URL and reads a cached response if
 * Volley has one; otherwise it queues a GET whose reply goes to handleResponse or handleError.
 * Both success paths run parseSongList and then mergeSong before calling getContentSuccess. The
 * cached path skips the "result" check that handleResponse applies to server replies.
 */
package tw.net.galtedor.v10.search.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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
import tw.net.galtedor.v10.object.SongItem;

public class AutoPlayApi {
    public static final String TAG = "AutoPlayApi";

    public Context context;

    public interface Callback {
        void getContentSuccess(ArrayList<SongItem> songItems, SongItem currentSong);

        void getContentFailure();
    }

    public AutoPlayApi(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A missing "result" defaults to 99, so only an explicit 0 counts as success. Any other value
     * removes the cache entry for this URL, so the next call asks the server again, and then
     * reports failure.
     */
    private void handleResponse(SongItem currentSong, Callback callback, String url, JSONObject response) {
        L.d(TAG, response.toString());
        int result = response.optInt("result", 99);

        if (result == 0) {
            callback.getContentSuccess(mergeSong(parseSongList(response), currentSong), currentSong);
        } else { // 如果從伺服器上取回的資料異常，必須將cache清除
            L.d(TAG, "request fail , result = " + result);
            VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
            callback.getContentFailure();
        }
    }

    /**
     * Logs the error and always reports getContentFailure. The cache is left untouched.
     */
    public static void handleError(Callback callback, VolleyError error) {
        VolleyLog.d(TAG, "Error: " + error.getMessage());
        L.d(TAG, error.toString());
        callback.getContentFailure();
    }

    /**
     * The search text and the clicked song id are both query parameters, so each keyword and song
     * pair gets its own cache entry. Here gid comes from the device id.
     */
    public final String buildSearchUrl(String keyword, String songId) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        User localUser = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.AUTO_PLAY_API_URL).buildUpon();
        uriBuilder.appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("gid", systemConfig.getDeviceId())
                .appendQueryParameter("uname", localUser.username)
                .appendQueryParameter("userId", localUser.userID)
                .appendQueryParameter("searchtext", keyword)
                .appendQueryParameter("clicksongid", songId);

        String url = uriBuilder.build().toString();
        L.d(TAG, " url=" + url);
        return url;
    }

    public void execute(String keyword, SongItem clickSong, Callback callback) {
        // clickSong is dereferenced here, so it has to be non-null.
        final String url = buildSearchUrl(keyword, clickSong.getSongId());

        Cache.Entry cacheEntry = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);

        if (cacheEntry != null) { // 從cache取得資料
            L.d(TAG, "has validate cache");
            // Cached bytes are decoded with the platform default charset.
            String data = new String(cacheEntry.data);
            try {
                JSONObject cacheJsonObject = new JSONObject(data);
                ArrayList<SongItem> songItems = parseSongList(cacheJsonObject);

                callback.getContentSuccess(mergeSong(songItems, clickSong), clickSong);
            } catch (JSONException e) {
                L.e(e);
                VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                callback.getContentFailure();
            }
        } else { // 重新從伺服器取得資料
            L.d(TAG, "no validate cache");
            // The lambdas capture clickSong, callback and url, so the reply is merged with the
            // same clicked song and a bad result clears the same cache key.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> AutoPlayApi.this.handleResponse(clickSong, callback, url, response),
                    error -> AutoPlayApi.handleError(callback, error));

            VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    /**
     * Modifies and returns the list it is given, matching items with SongItem's equals. If a match
     * exists, the first one is replaced in place by clickSong, keeping the server position but the
     * caller's object. Otherwise clickSong is inserted at the front. For example, server [A, B, C]
     * with a click on B gives [A, clicked B, C]; a click on D gives [D, A, B, C].
     */
    public final ArrayList<SongItem> mergeSong(ArrayList<SongItem> songItems, SongItem clickSong) {
        L.d(TAG, "need to merge ?? " + !songItems.contains(clickSong));
        if (songItems.contains(clickSong)) {
            songItems.set(songItems.indexOf(clickSong), clickSong);
        } else {
            songItems.add(0, clickSong);
        }
        return songItems;
    }

    /**
     * Never returns null: a missing "songlist" object or "songs" array gives an empty list. Each
     * field is read with optString, so a missing key gives that method's default instead of
     * throwing.
     */
    public final ArrayList<SongItem> parseSongList(JSONObject jsonObject) {
        L.p();
        ArrayList<SongItem> songItems = new ArrayList<>();

        JSONObject songListJsonObject = jsonObject.optJSONObject("songlist");

        if (songListJsonObject == null)
            return songItems;

        JSONArray jsonArray = songListJsonObject.optJSONArray("songs");

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject songObject = jsonArray.optJSONObject(i);
                SongItem songItem = new SongItem();
                songItem.setSingerId(songObject.optString("singer_id"));
                songItem.setSongId(songObject.optString("song_id"));
                songItem.setAlbumName(songObject.optString("album_name"));
                songItem.setSingerName(songObject.optString("singer_name"));
                songItem.setAlbumId(songObject.optString("album_id"));
                songItem.setSongName(songObject.optString("song_name"));
                songItem.setThumbAlbumCoverPicPath(songObject.optString("thumb_album_cover_pic"));

                songItems.add(songItem);
            }
        }
        return songItems;
    }
}
