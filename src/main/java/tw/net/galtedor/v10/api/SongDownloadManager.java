/*
 * Requests play or download links for a song and writes the chosen link and quality back onto the
 * SongItem. execute builds the signed query URL through getRequestUrl and queues a JSON GET on the
 * shared VolleyController queue under the caller's tag. It reports through Callback: success with
 * the item filled in, or an error code that is the server's auth value, -1 for a Volley failure,
 * or -2 when no URL could be built. Requests queued under a tag can be withdrawn with cancel using
 * that same tag, and one instance is shared through getInstance.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.object.SongItem;

public class SongDownloadManager {
    /**
     * Sent as the type query parameter and used to pick the response branch; any value other than
     * TYPE_DOWNLOAD is handled as play.
     */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_PLAY = 2;

    public static final int AUTH_TYPE_OK = 1; // 成功
    public static final int AUTH_TYPE_FORCED_LOGOUT = 3; // 強制登出
    public static final int AUTH_TYPE_LOGIN_EXPIRED = 4; // 登入逾期
    public static final int AUTH_TYPE_NO_PERMISSION_FOR_DOWNLOAD = 5; // 無權限下載
    public static final int AUTH_TYPE_NO_PERMISSION_FOR_ALL = 6; // 無權限下載或播放
    public static final int AUTH_TYPE_UNAVAILABLE = 7; // 無法使用此服務
    public static final int AUTH_TYPE_UNAUTHORIZED = 8; // 認證失敗
    public static final int AUTH_TYPE_TIMEZONE_ERROR = 10;
    public static final int AUTH_STATUS_CONNECT_SERVER_FAILED = 11; // 下載伺服器連線失敗

    public Context context;

    public static SongDownloadManager instance;
    public SystemConfig systemConfig;
    public static final String TAG = SongDownloadManager.class.getSimpleName();

    public SongDownloadManager(Context context) {
        systemConfig = SystemConfig.getInstance();
        this.context = context;
    }

    /**
     * On success the second argument is the server's dlmsg for play requests and null for
     * downloads; errCode is the server auth value when it is not AUTH_TYPE_OK, -1 when Volley
     * reports an error, and -2 when getRequestUrl gave a null or empty URL.
     */
    public interface Callback {
        void onSongDownloadSuccess(SongItem songItem, String errMsg);
        void onSongDownloadError(int errCode, SongItem songItem);
    }

    /**
     * Lazily creates the shared instance; the Context given on the first call is kept and later
     * arguments are ignored, and synchronization keeps concurrent first calls from creating two
     * instances.
     */
    static synchronized public SongDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new SongDownloadManager(context);
        }
        return instance;
    }

    /**
     * XORs each character of contentID with a key character, cycling through only the first six
     * key characters, and writes each result as two letters: high nibble plus 'A', then low nibble
     * plus 'A'. For example, an XOR value of 0x2F becomes 'C' then 'P'. The output is twice the
     * input length, an empty input gives an empty string, and any exception, such as a null
     * contentID, returns null.
     */
    public final String encodeSignature(String contentID) {
        String sig = "SIGNATURE_KEY";
        try{
            ByteArrayOutputStream mByResult = new ByteArrayOutputStream();
            int j = 0;
            for (int i=0;i<contentID.length();i++) {
                int a = ((int) contentID.charAt(i)) ^ ((int) sig.charAt(j));
                // For ASCII input and key the XOR stays below 0x80, so the first letter falls in
                // 'A' to 'H' and the second in 'A' to 'P'.
                mByResult.write( (byte) ((a >> 4)+0x41));
                mByResult.write( (byte) ((a & 0x0F)+0x41));
                j++;
                j %=6;
            }
            String mByResult_key = new String(mByResult.toByteArray());
            mByResult.close();
            return mByResult_key;
        } catch (Exception e) {
        }

        return null;
    }

    public void execute(final Callback callback, final SongItem songItem,
                        final int type, String tag) {
        // url may be null; the request is still built but is only queued when url is non-empty.
        final String url = getRequestUrl(songItem, type);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        L.i(getTag(),response.toString());

                        JSONObject iapi = response.optJSONObject("iapi");
                        // auth decides the outcome: AUTH_TYPE_OK fills the item, and any other
                        // value, including 0 when the key is absent, goes to onSongDownloadError.
                        int auth = iapi.optInt("auth");

                        if (auth == AUTH_TYPE_OK) {
                            // quality: 1 = normal, 4 = 320 kbps, 16 = FLAC
                            int quality = UserManager.getAudioQuality();
                            String dlmsg = null;
                            // Play branch: starts from play_url at quality 1 and marks a short
                            // trial when that URL contains "try"; trials never get an upgraded
                            // URL.
                            if (type != TYPE_DOWNLOAD) {
                                songItem.setAuth(auth);
                                JSONObject play = iapi.optJSONObject("play");
                                songItem.setPlayUrl(play.optString("play_url"));
                                songItem.setShortTrial(play.optString("play_url").contains("try"));
                                songItem.setQuality(1);
                                if (!songItem.isShortTrial() && quality == 4) {
                                    String play_url = play.optString("play_url_320");
                                    // An empty or missing value, or the literal string "null",
                                    // counts as no URL, so the previous choice stays.
                                    if (!TextUtils.isEmpty(play_url) && !"null".equals(play_url)) {
                                        songItem.setPlayUrl(play_url);
                                        songItem.setQuality(4);
                                    }
                                }
                                // For FLAC the 320 kbps URL is tried first and the FLAC URL
                                // second, so FLAC wins when present. For example, an empty
                                // play_url_flac with a present play_url_320 ends at quality 4, and
                                // with neither the item keeps play_url at quality 1.
                                if (!songItem.isShortTrial() && quality == 16) {
                                    String play_url = play.optString("play_url_320");
                                    if (!TextUtils.isEmpty(play_url) && !"null".equals(play_url)) {
                                        songItem.setPlayUrl(play_url);
                                        songItem.setQuality(4);
                                    }
                                    play_url = play.optString("play_url_flac");
                                    if (!TextUtils.isEmpty(play_url) && !"null".equals(play_url)) {
                                        songItem.setPlayUrl(play_url);
                                        songItem.setQuality(16);
                                    }
                                }
                                dlmsg = play.optString("dlmsg");
                            } else {
                                // Download branch mirrors the play selection over drm_url,
                                // drm_url_320 and drm_url_flac, with no trial check and without
                                // setting auth on the item.
                                JSONObject download = iapi.optJSONObject("download");
                                songItem.setDownloadUrl(download.optString("drm_url"));
                                songItem.setQuality(1);
                                if (quality == 4) {
                                    String drm_url = download.optString("drm_url_320");
                                    if (!TextUtils.isEmpty(drm_url) && !"null".equals(drm_url)) {
                                        songItem.setDownloadUrl(drm_url);
                                        songItem.setQuality(4);
                                    }
                                }
                                if (quality == 16) {
                                    String drm_url = download.optString("drm_url_320");
                                    if (!TextUtils.isEmpty(drm_url) && !"null".equals(drm_url)) {
                                        songItem.setDownloadUrl(drm_url);
                                        songItem.setQuality(4);
                                    }
                                    drm_url = download.optString("drm_url_flac");
                                    if (!TextUtils.isEmpty(drm_url) && !"null".equals(drm_url)) {
                                        songItem.setDownloadUrl(drm_url);
                                        songItem.setQuality(16);
                                    }
                                }

                            }
                            callback.onSongDownloadSuccess(songItem, dlmsg);
                        } else {
                            L.w("auth = " + auth);
                            callback.onSongDownloadError(auth, songItem);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        L.w(error.toString());
                        callback.onSongDownloadError(-1, songItem);
                    }
                }
        ) {
            @Override
            public Priority getPriority() {
                // IMMEDIATE lets Volley dispatch this request ahead of lower-priority requests
                // waiting in the queue.
                return Priority.IMMEDIATE;
            }

            @Override
            public Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        // An empty or null URL is reported as -2 synchronously on the calling thread, without
        // touching the queue.
        if (!TextUtils.isEmpty(url)) {
            VolleyController.getInstance(context).addToRequestQueue(request, tag);
        } else {
            callback.onSongDownloadError(-2, songItem);
        }
    }

    /**
     * Returns null when the current user's loginType is -1 or 5, or when building throws, in which
     * case the exception is logged. Otherwise the query carries the user's credentials, device and
     * version data, the type, a signature m, and istrial, which is "1" only for loginType 3.
     */
    public String getRequestUrl(SongItem songItem, int type) {

        String url = null;
        try {
            User user = UserManager.getUser();

            if (user.loginType != -1 && user.loginType != 5) {
                Uri.Builder uriBuilder = Uri.parse(ApiURL.SONG_DOWNLOAD_V2_URL).buildUpon();

                // m signs "id=<songId>&ts=<seconds>" using the current time in whole seconds; for
                // example, song 123 at 1000500 ms signs "id=123&ts=1000". This is separate from
                // the user's stored ts parameter.
                uriBuilder.appendQueryParameter("cmd", systemConfig.getCMD())
                        .appendQueryParameter("song_id", songItem.getSongId())
                        .appendQueryParameter("username", user.username)
                        .appendQueryParameter("pwd", user.secretCodeMD5)
                        .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                        .appendQueryParameter("gid", systemConfig.getDeviceId())
                        .appendQueryParameter("sid", user.sid)
                        .appendQueryParameter("ts", user.timeStamp)
                        .appendQueryParameter("type", String.valueOf(type))
                        .appendQueryParameter("m", encodeSignature("id=" + songItem.getSongId() + "&ts=" + System.currentTimeMillis() / 1000))
                        .appendQueryParameter("istrial", user.loginType == 3 ? "1" : "0");

                url = uriBuilder.toString();
            }
        } catch (Exception e) {
            L.e(e);
        }

        // only the path is logged; the query carries credentials
        L.d(TAG, "url = " + (url != null ? Uri.parse(url).getPath() : null));

        return url;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Cancels pending requests queued by execute with the same tag; Volley matches tags by
     * identity, so pass the same object used there.
     */
    public void cancel(String tag) {
        VolleyController.getInstance(context).cancelPendingRequests(tag);
    }

}
