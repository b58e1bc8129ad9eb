/*
 * Fetches the full-screen advertisement for this version and user, and flattens it into a map of
 * strings keyed by the public constants. getFullScreenAD builds the query and calls
 * HttpUtil.doGet, which runs on the caller's thread. It then feeds the response body to
 * parseFullScreenAD. parseFullScreenAD picks a single image URL sized to the screen's smallest
 * width. A null map means a failed request or parse, a non-success result, or a response without
 * "ads".
 */
package tw.net.galtedor.v10.api;

import android.net.Uri;
import android.text.TextUtils;

import com.garlavio.commondata.SystemConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.HttpUtil;

/**
 * 依據版本和 user 資料取得全螢幕廣告
 */

public class GetFullScreenADApi {
    public static final String TAG = "GetFullScreenADApi";

    /**
     * These names serve twice: as the JSON field names read from "ads" and as the keys of the
     * returned map, so callers look values up with the same constants.
     */
    public static final String IMG_URL = "imgurl";
    public static final String BANNER_ID = "bannerid";
    public static final String BANNER_TITLE = "bannertitle";
    public static final String KIND_ID = "kindid";
    public static final String LOCATION_ID = "locationid";
    public static final String CTYPE = "ctype";
    public static final String LTY = "lty";
    public static final String OT = "ot";
    public static final String PLY = "ply";

    public HashMap<String, String> getFullScreenAD(String cmd,
                                                   String version,
                                                   String gid,
                                                   String ts,
                                                   String uname,
                                                   String accountType) {
        L.p();
        String fullAD = null;
        HashMap<String, String> map = null;
        String url = Uri.parse(ApiURL.GET_FULL_SCREEN_AD_URL)
                .buildUpon().appendQueryParameter(ApiDefine.CMD, cmd)
                .appendQueryParameter(ApiDefine.VERSION, version)
                .appendQueryParameter(ApiDefine.G_ID, gid)
                .appendQueryParameter(ApiDefine.TIME_STAMP, ts)
                .appendQueryParameter(ApiDefine.U_NAME, uname)
                .appendQueryParameter("accounttype", accountType)
                .toString();
        // Every exception is caught here, including the JSONException thrown by parseFullScreenAD
        // and a ClassCastException if the response entry is not a String. Each is logged and
        // leaves map null.
        try {
            java.util.Map<String, Object> httpMap = HttpUtil.doGet(url);
            fullAD = (String) httpMap.get(HttpUtil.KEY_RESPONSE);
            // A null or empty body skips parsing, so the method returns null without logging an
            // error.
            if (!TextUtils.isEmpty(fullAD)) {
                map = parseFullScreenAD(fullAD);
            }
        } catch (Exception e) {
            L.e(e);
        }

        return map;
    }

    /**
     * Throws JSONException when "result" or any required ad field is missing. Returns null when
     * result is not "00" or "ads" is absent.
     */
    public final HashMap<String, String> parseFullScreenAD(final String fullAD) throws JSONException {
        L.p();
        HashMap<String, String> map = null;
        JSONObject root = new JSONObject(fullAD);
        String result = root.getString(ApiDefine.RESULT);
        L.d(TAG, "GetFullScreenAD result = " + result);

        if (ApiDefine.RESULT_CODE_SUCCESS.equals(result)) {
            JSONObject ads = root.optJSONObject("ads");
            if (ads != null) {
                map = new HashMap<>();
                JSONObject imgurl = ads.getJSONObject(IMG_URL);
                // Width buckets: up to 360 gives pic360, 361–540 gives pic540, 541–720 gives
                // pic720, 721–1080 gives pic1080, and anything wider gives pic1440. For example, a
                // minimum width of 411 selects pic540. Every branch overwrites the initial
                // "pic360".
                int minWide = SystemConfig.getInstance().getScreenMinWide();
                String ad = "pic360";
                if (minWide <= 360) {
                    ad = "pic360";
                } else if (minWide <= 540) {
                    ad = "pic540";
                } else if (minWide <= 720) {
                    ad = "pic720";
                } else if (minWide <= 1080) {
                    ad = "pic1080";
                } else {
                    ad = "pic1440";
                }
                // The imgurl object must contain the selected key, or getString throws and the
                // whole parse fails, even when other sizes exist.
                map.put(IMG_URL, imgurl.getString(ad));
                map.put(BANNER_ID, ads.getString(BANNER_ID));
                map.put(BANNER_TITLE, ads.getString(BANNER_TITLE));
                map.put(KIND_ID, ads.getString(KIND_ID));
                map.put(LOCATION_ID, ads.getString(LOCATION_ID));
                // PLY, OT and LTY are optional and become "" when absent. CTYPE and the fields
                // above are required and throw when missing.
                map.put(PLY, ads.optString(PLY));
                map.put(OT, ads.optString(OT));
                map.put(LTY, ads.optString(LTY));
                map.put(CTYPE, ads.getString(CTYPE));
            }
        }
        return map;
    }
}
