/*
 * Fetches one album's details and track list with Volley, reusing a still-valid cached response
 * instead of a network call when one exists. execute builds the request URL. It then either parses
 * the cached body at once or queues a GET whose listener or error handler runs later. Both paths
 * fill the shared album field through parseAlbumInfo before calling the Callback. getInstance
 * hands out one process-wide instance, so album holds whichever album was parsed last, and
 * getAlbum is meaningful only after onGetAlbumInfoSuccess.
 */
package tw.net.galtedor.v10.fragment.albuminfo.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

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
import tw.net.galtedor.v10.object.AlbumItem;
import tw.net.galtedor.v10.object.SongItem;

@Deprecated
public class AlbumInfoManager {
    protected static final String TAG = AlbumInfoManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    public static AlbumInfoManager instance;
    public Context context;

    public SystemConfig systemConfig = SystemConfig.getInstance();
    /**
     * Replaced on each successful parse and set to null on a network error. A cache parse failure
     * or a response that fails the auth check leaves the previous value in place.
     */
    public AlbumItem album;

    public interface Callback {
        void onGetAlbumInfoSuccess();

        void onGetAlbumInfoError();
    }

    public AlbumInfoManager(Context context) {
        // Keeps the application context rather than the caller's, since this object outlives any
        // single screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads can't create two instances. Only the first caller's context is
     * used, and later contexts are ignored.
     */
    public static synchronized AlbumInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumInfoManager(context);
        }
        return instance;
    }

    /**
     * On the cache path the callback fires before execute returns. On the network path it fires
     * later from the Volley response.
     */
    public void execute(String albumId, Callback callback) {
        final String url = buildAlbumInfoUrl(albumId);
        final Cache.Entry cacheEntry = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);
        if (cacheEntry != null) {
            L.d(TAG, "has validate cache");
            try {
                // Decodes the cached bytes with the platform default charset.
                String jsonString = new String(cacheEntry.data);
                JSONObject json = new JSONObject(jsonString);
                json = json.optJSONObject("iapi");

                parseAlbumInfo(albumId, json);
                callback.onGetAlbumInfoSuccess();
            } catch (JSONException e) {
                L.e(e);
                // Evicts the unparseable entry so the next call goes to the network instead of
                // failing on the same body again.
                VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                callback.onGetAlbumInfoError();
            }

        } else {
            L.d(TAG, "no validate cache");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.GET, url, null,
                            json -> onAlbumInfoResponse(albumId, callback, url, json), error -> handleAlbumInfoError(callback, error));

            // Adding request to request queue
            VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    /**
     * Needs a signed-in user from UserManager, because its fields feed the query. Uri.Builder
     * percent-encodes each value, so an albumId such as "a b" is sent as "a%20b".
     */
    public final String buildAlbumInfoUrl(String albumId) {
        User user = UserManager.getUser();

        Uri.Builder builder = Uri.parse(ApiURL.GET_ALBUM_INFO_URL).buildUpon();

        builder.appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("username", user.username)
                .appendQueryParameter("pwd", user.secretCodeMD5)
                .appendQueryParameter("gid", systemConfig.getIMEI())
                .appendQueryParameter("sid", user.sid)
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("ts", user.timeStamp)
                .appendQueryParameter("cd_id", albumId)
                .appendQueryParameter("return", "json");


        Uri uri = builder.build();

        String url = uri.toString();
        // query parameters carry credentials, so only the path is logged
        L.d(TAG, " url=" + uri.buildUpon().clearQuery().build());

        return url;
    }

    private void onAlbumInfoResponse(String albumId, Callback callback, String url, JSONObject json) {
        Log.d(TAG, json.toString());
        json = json.optJSONObject("iapi");

        // optInt yields 0 when "auth" is absent, so a missing flag counts as failure just like an
        // explicit non-1 value.
        if (json != null && json.optInt("auth") == 1) {
            parseAlbumInfo(albumId, json);
            callback.onGetAlbumInfoSuccess();
        } else {
            // Drops any cached copy of this URL so a rejected response is not served from cache on
            // the next execute.
            VolleyController.getInstance(context).removeCache(Request.Method.GET, url);

            callback.onGetAlbumInfoError();
        }

    }

    /**
     * optString returns "" for missing keys, so absent fields become empty strings rather than
     * null.
     */
    public final void parseAlbumInfo(String albumId, JSONObject json) {
        album = new AlbumItem();
        album.setAlbumId(albumId);

        album.setSingerId(json.optString("singer_id"));
        album.setSingerName(json.optString("singer_name"));
        album.setAlbumName(json.optString("album_name"));
        album.setAlbumRelease(json.optString("album_release"));
        album.setDescription(json.optString("description"));
        album.setAlbumCoverPicPath(json.optString("album_cover_pic"));

        // With a minimum screen width of 720, only this check passes, and the xl cover replaces
        // the base one if present. At 1800 both checks pass, and a non-empty xxl overrides xl.
        if (SystemConfig.getInstance().getScreenMinWide() > 640) {
            String path = json.optString("album_cover_pic_xl");

            if (!TextUtils.isEmpty(path)) {
                album.setAlbumCoverPicPath(path);
            }
        }

        if (SystemConfig.getInstance().getScreenMinWide() > 1600) {
            String path = json.optString("album_cover_pic_xxl");

            if (!TextUtils.isEmpty(path)) {
                album.setAlbumCoverPicPath(path);
            }
        }
        album.setThumbAlbumCoverPicPath(json.optString("thumb_album_cover_pic"));


        // If "track" is missing or empty, setSongList is never called and the new AlbumItem keeps
        // its default song list.
        JSONArray jsonTrack = json.optJSONArray("track");

        if (jsonTrack != null && jsonTrack.length() > 0) {
            ArrayList<SongItem> songList = new ArrayList<>();
            for (int i = 0; i < jsonTrack.length(); i++) {
                SongItem song = new SongItem();
                song.setSongId(jsonTrack.optJSONObject(i).optString("song_id"));
                song.setSingerName(jsonTrack.optJSONObject(i).optString("singer_name"));
                song.setSongName(jsonTrack.optJSONObject(i).optString("song_name"));

                // These album-level values are copied into every song, so they must be set on
                // album before this loop runs.
                song.setAlbumId(album.getAlbumId());
                song.setAlbumName(album.getAlbumName());
                song.setAlbumCoverPicPath(album.getAlbumCoverPicPath());
                song.setThumbAlbumCoverPicPath(album.getThumbAlbumCoverPicPath());
                song.setSingerId(jsonTrack.optJSONObject(i).optString("singer_id"));
                song.setSingerPicPath(jsonTrack.optJSONObject(i).optString("singer_pic"));
                songList.add(song);
            }

            album.setSongList(songList);
        }
    }

    private void handleAlbumInfoError(Callback callback, VolleyError error) {
        // Clears album so getAlbum reports null after a failed request instead of stale data.
        album = null;
        VolleyLog.d(TAG, "Error: " + error.getMessage());
        callback.onGetAlbumInfoError();
    }

    public void cancel() {
        // Every request this class queues uses TAG, so this cancels all of them, whichever album
        // they were for.
        VolleyController.getInstance(context).cancelPendingRequests(TAG);
    }

    public AlbumItem getAlbum() {
        return album;
    }
}
