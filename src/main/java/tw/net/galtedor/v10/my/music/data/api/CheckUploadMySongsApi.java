/*
 * Asks the server with one GET request whether the user's song lists may be uploaded, and turns
 * the JSON reply into a boolean. checkUploadMySongs builds the query and fetches it through
 * HttpUtil, then hands a non-empty body to parseCheckUploadMySongs, which decides the answer from
 * the result field alone.
 */
package tw.net.galtedor.v10.my.music.data.api;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.HttpUtil;

public class CheckUploadMySongsApi {

    public static final String TAG = "CheckUploadMySongsApi";

    /**
     * Returns false when the body is empty and also when any step throws, so a refusal looks the
     * same to the caller as a network or parse failure. songListNum and songNum are sent as
     * decimal strings.
     */
    public boolean checkUploadMySongs(String cmd, String version, String gid, String uname, String ts, int songListNum, int songNum, String accountType) {
        L.p();
        try {
            Uri uri = Uri.parse(ApiURL.CHECK_UPLOAD_MY_SONGS_URL).buildUpon()
                    .appendQueryParameter("cmd", cmd)
                    .appendQueryParameter("version", version)
                    .appendQueryParameter("gid", gid)
                    .appendQueryParameter("uname", uname)
                    .appendQueryParameter("ts", ts)
                    .appendQueryParameter("songlistnum", String.valueOf(songListNum))
                    .appendQueryParameter("songnum", String.valueOf(songNum))
                    .appendQueryParameter("accounttype", accountType).build();
            String url = uri.toString();

            Map<String, Object> map = HttpUtil.doGet(url);
            String response = (String) map.get(HttpUtil.KEY_RESPONSE);
            if (!TextUtils.isEmpty(response)) return parseCheckUploadMySongs(response);

        } catch (Exception e) {
            L.e(e);
        }
        return false;
    }

    /**
     * Throws JSONException if the body is not a JSON object or has no result field. Example:
     * {"result":"00"} gives true, {"result":"01"} gives false.
     */
    public boolean parseCheckUploadMySongs(String response) throws JSONException {
        L.p();
        JSONObject json = new JSONObject(response);
        String result = json.getString("result");
        L.i(TAG, "check upload my songs result = " + result);
        return "00".equals(result);

    }
}
