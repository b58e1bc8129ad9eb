/*
 * Fetches the home rows of one video unit as a list of VideoTemplate objects and passes them to a
 * Callback. execute builds the request URL with buildUrl, then either parses a response that
 * VolleyController has cached for that same GET URL or queues a network JsonObjectRequest. Both
 * paths go through parseTemplates and end in one of the two callback methods. The URL is also the
 * cache key, so the query parameters from buildUrl must stay the same between calls for a cached
 * entry to be found.
 */
package tw.net.galtedor.v10.fragment.video.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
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
import tw.net.galtedor.v10.object.video.VideoTemplate;
import tw.net.galtedor.v10.object.video.VideoUnit;

/**
 * 取得影片首頁資訊
 */

public class GetVideoHomeApi {
    public static final String TAG = "GetVideoHomeApi";

    public interface Callback {
        public void getContentSuccess(ArrayList<VideoTemplate> templates);
        public void getContentFailure();
    }

    /**
     * Holds the application context taken in the constructor, so pending requests don't keep the
     * caller's activity alive.
     */
    public final Context context;

    public GetVideoHomeApi(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Appends apiPath to the video home base URL, then adds cmd, version, gid and uname query
     * parameters from SystemConfig and the current user. For apiPath "/a" the result is the base,
     * then "/a?cmd=…&version=…&gid=…&uname=…".
     */
    public final String buildUrl(String apiPath) {
        Uri uri = Uri.parse(ApiURL.VIDEO_HOME_MAIN_URL + apiPath);
        Uri.Builder builder = uri.buildUpon();
        builder
                .appendQueryParameter("cmd", SystemConfig.getInstance().getCMD())
                .appendQueryParameter("version", SystemConfig.getInstance().getSoftwareVersion())
                .appendQueryParameter("gid", SystemConfig.getInstance().getIMEI())
                .appendQueryParameter("uname", UserManager.getUser().username);

        String url = builder.build().toString();
        L.d(TAG, " url="+url);
        return url;
    }

    public void execute(final VideoUnit unit, final Callback callback) {
        String url = buildUrl(unit.getApiUrl());
        //檢查是否還有快取
        Cache.Entry entryHome = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);
        // With a non-null entry the callback runs before execute returns. Otherwise it runs later,
        // from one of the Volley listeners.
        if(entryHome!=null) {
            L.d(TAG, "has validate cache");
            //有快取
            try{
                String test = new String(entryHome.data);
                callback.getContentSuccess(parseTemplates(new JSONObject(test), unit.getId()));
            } catch (JSONException e) {
                L.e(e);
                // A cached body that can't be parsed is removed from the cache, so the next call
                // for this URL goes to the network instead of failing again.
                VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                callback.getContentFailure();
            }
        } else {
            L.d(TAG, "no validate cache");

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    L.d(TAG, response.toString());
                    callback.getContentSuccess(parseTemplates(response, unit.getId()));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    L.d(TAG, error.toString());
                    callback.getContentFailure();
                }
            });

            VolleyController.getInstance(context).addToRequestQueue(jsObjRequest, TAG);
        }
    }

    /**
     * A response without a "rawdata" array gives an empty list. Each element becomes one
     * VideoTemplate that carries the given unitId, and VideoTemplate.createData builds its items
     * from the element's type, its items array and both ids.
     */
    public final ArrayList<VideoTemplate> parseTemplates(JSONObject response, int unitId) {
        L.p();
        ArrayList<VideoTemplate> templateList = new ArrayList<VideoTemplate>();

        JSONArray templates = response.optJSONArray("rawdata");
        if(templates != null) {
            for(int i=0;i<templates.length(); i++) {
                JSONObject templateObj = templates.optJSONObject(i);
                VideoTemplate template = new VideoTemplate();
                template.setType(templateObj.optString(VideoTemplate.PARAM_DATA_TYPE));
                template.setTitle(templateObj.optString(VideoTemplate.PARAM_TITLE));
                template.setUnitId(unitId);
                template.setSubUnitId(templateObj.optInt(VideoTemplate.PARAM_SUB_UNIT_ID));
                template.setItems(VideoTemplate.createData(template.getType(), templateObj.optJSONArray(VideoTemplate.PARAM_ITEMS), template.getUnitId(), template.getSubUnitId()));
                // Rows for which createData produced no items are skipped, so the callback only
                // receives non-empty rows.
                if(template.getItemSize() > 0) {
                    //只有該行影片有東西才加入
                    templateList.add(template);
                }
            }
        }
        return templateList;
    }

}
