/*
 * Uploads the user's collected song ids as one comma-joined POST parameter and reports whether the
 * server accepted them. uploadCollectedSongs sends the form through HttpUtil.doPost and passes a
 * non-empty body to parseUploadResult, which returns true only when the JSON result field is "00".
 */
package tw.net.galtedor.v10.my.music.data.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.HttpUtil;

public class UploadFavSongsApi {

    public static final String RESULT = "RESULT";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RETURN_CODE_SUCCESS = "00";

    /**
     * Null or empty input, malformed JSON and a missing result field all give false, because the
     * exceptions are caught here.
     */
    public final boolean parseUploadResult(String response) {
        boolean result = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String retCode = jsonObject.getString("result");
                if (RETURN_CODE_SUCCESS.equals(retCode)) {
                    result = true;
                } else {
                    String desc = jsonObject.optString("desc");
                    L.w("result : " + retCode + ", desc : " + desc);
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return result;
    }

    /**
     * Always returns a map with both keys. RESPONSE_CODE stays 0 and RESULT stays false when
     * doPost returns null or anything throws. Example: ids [12, 34] are sent as songlist=12,34,
     * and a null or empty list sends an empty songlist.
     */
    public Map<String, Object> uploadCollectedSongs(String cmd, String uname, String version, String gid, String sid, String ts, List<String> collectedSongIds) {
        L.p();
        int responseCode = 0;
        boolean bResult = false;

        try {
            String songList = "";
            if (collectedSongIds != null && collectedSongIds.size() > 0)
                songList = TextUtils.join(",", collectedSongIds);

            HashMap<String, String> params = new HashMap<>();
            params.put("cmd", cmd);
            params.put("uname", uname);
            params.put("version", version);
            params.put("gid", gid);
            params.put("sid", sid);
            params.put("ts", ts);
            params.put("songlist", songList);

            Map<String, Object> response = HttpUtil.doPost(ApiURL.UPLOAD_FAV_SONGS_URL, params);
            if (response != null) {
                // The status is read here under HttpUtil.KEY_RESPONSE_CODE and republished under
                // this class's RESPONSE_CODE.
                responseCode = (int) response.get(HttpUtil.KEY_RESPONSE_CODE);
                String result = (String) response.get(HttpUtil.KEY_RESPONSE);
                if (!TextUtils.isEmpty(result)) bResult = parseUploadResult(result);
            }
        } catch (Exception e) {
            L.e(e);
        }

        Map<String, Object> map = new HashMap<>();
        map.put(RESPONSE_CODE, responseCode);
        map.put(RESULT, bResult);
        return map;
    }
}
