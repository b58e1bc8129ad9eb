/*
 * Loads the song lists for one theme tag and hands the parsed result to the caller. execute builds
 * a GET URL from the tag id, the logged-in user and system settings, then uses a cached Volley
 * response for that URL when asked to and one exists, or queues a network request otherwise. Every
 * successful network reply is also written to a per-tag file, which loadFileCache can parse later
 * without the network. All paths parse into the single ThemeTagListItem held by the instance and
 * report through Callback or FileCacheCallback.
 */
package tw.net.galtedor.v10.fragment.theme.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.object.theme.SubThemeTagListItem;
import tw.net.galtedor.v10.object.theme.ThemeTagListAlbumItem;
import tw.net.galtedor.v10.object.theme.ThemeTagListItem;
import tw.net.galtedor.v10.utils.CacheUtil;

public class GetThemeTagListApi {
    /**
     * Suffixed with the tag id, so tag "123" is stored as "GetThemeTagListCacheFile123"; execute
     * writes this file and loadFileCache reads the same name.
     */
    private final String cacheFileName = "GetThemeTagListCacheFile";
    private final String tag = GetThemeTagListApi.class.getSimpleName();
    private final String descKey = "desc";

    /**
     * Sent as the limit query parameter on every request; callers have no way to change it.
     */
    private final String defaultLimit = "50";
    private final String tagIdKey = "tagid";
    private final String limitKey = "limit";

    private final String songListKey = "songlist";
    private final String songListIdKey = "songlistid";
    private final String songListNameKey = "songlistname";
    private final String songListIconKey = "songlisticon";

    private final String songsKey = "songs";


    private final String songIdKey = "songid";
    private final String songNameKey = "songname";
    private final String singerNameKey = "singername";
    private final String albumIdKey = "albumid";
    private final String albumNameKey = "albumname";
    private final String albumPicLargeKey = "albumpiclarge";
    private final String albumPicSmallKey = "albumpicsmall";

    /**
     * One result object reused by every parse on this instance: each parse replaces its tag id and
     * clears its sub-list. A ThemeTagListItem handed to an earlier callback therefore changes when
     * a later call parses.
     */
    private ThemeTagListItem tagListItem;
    private Context context;
    public GetThemeTagListApi(Context context){
        this.context = context;
        tagListItem = new ThemeTagListItem();
    }

    /**
     * With isUseCache false the Volley cache is not consulted at all and the request always goes
     * to the network. On a cache hit the callback runs before execute returns; on the network path
     * it runs later from the Volley listeners.
     */
    public void execute(final Callback callback, final String tagId, boolean isUseCache){
        String url = buildRequestUrl(tagId);
        Cache.Entry cacheEntry = null;
        if(isUseCache){
            // The lookup uses the same method and URL as the network request, so it only finds an
            // entry stored for this exact tag id and query string.
            cacheEntry = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);
        }
        if(isUseCache && cacheEntry != null){
            L.d(tag, "has validate cache");
            try {
                String data = new String(cacheEntry.data);
                JSONObject jsonObject = new JSONObject(data);
                parseTagListItem(jsonObject);
                callback.onApiSuccess(tagListItem);
            } catch (JSONException e) {
                L.e(e);
                // A cached entry that is not valid JSON is dropped so the next call goes to the
                // network, and the caller gets "-1", the same code used for network failures.
                VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                callback.onApiError("-1");
            }

        }else{
            L.d(tag, "no validate cache");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if(response != null && response.has("result")){
                        String result = response.optString("result");
                        if(response.has(descKey)){
                            String desc = response.optString(descKey);
                            L.d(tag, "desc="+desc);
                        }
                        // "00" marks success: the raw response is saved to the per-tag file before
                        // parsing, so loadFileCache can replay it later. Any other result removes
                        // the Volley cache entry for this URL and passes the result string itself
                        // as the error code.
                        if("00".equals(result)){
                            CacheUtil.writeToFile(cacheFileName + tagId, response.toString());
                            parseTagListItem(response);
                            callback.onApiSuccess(tagListItem);
                        }else{
                            VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                            callback.onApiError(result);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every transport or HTTP failure maps to "-1"; the error message goes only to
                    // the Volley debug log.
                    VolleyLog.d(tag, "Error: " + error.getMessage());
                    callback.onApiError("-1");
                }
            });
            // Queued under this class's tag so cancel() can drop it; a cancelled Volley request
            // delivers neither a response nor an error.
            VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, tag);
        }
    }

    public void cancel(){
        VolleyController.getInstance(context).cancelPendingRequests(tag);
    }

    /**
     * Parameters are appended in a fixed order and Uri.Builder percent-encodes each value. The
     * user name and timestamp come from the current logged-in user, so a user must be set before
     * any request is built.
     */
    private String buildRequestUrl(String tagId){
        SystemConfig systemConfig = SystemConfig.getInstance();
        User user = UserManager.getUser();

        Uri baseUri = Uri.parse(ApiURL.GET_THEME_TAG_LIST);
        Uri.Builder builder = baseUri.buildUpon();
        builder
                .appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("uname", user.username)
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("gid", systemConfig.getIMEI())
                .appendQueryParameter("ts", user.timeStamp)
                .appendQueryParameter(tagIdKey, tagId)
                .appendQueryParameter(limitKey, defaultLimit);

        String url = builder.build().toString();

        L.d(tag, " url="+url);
        return url;
    }



    /**
     * Reads the file written after the last successful network call for this tag id. A missing,
     * empty or unparseable file gives getFileCacheContentFailure; the callback runs before this
     * method returns.
     */
    public void loadFileCache(FileCacheCallback fileCacheCallback, String tagId){
        File cacheFile = CacheUtil.getCacheFile(cacheFileName + tagId);
        if(cacheFile.isFile() && cacheFile.length() > 0){
            JSONObject jsonObject = CacheUtil.loadJsonObjectFromFile(cacheFile);
            if(jsonObject != null){
                parseTagListItem(jsonObject);
                fileCacheCallback.getFileCacheContentSuccess(tagListItem);
            }else{
                fileCacheCallback.getFileCacheContentFailure();
            }
        }else{
            fileCacheCallback.getFileCacheContentFailure();
        }
    }

    private void parseTagListItem(JSONObject response){
        // optString gives "" when tagid is absent, so the result never holds a null tag id.
        String tagId = response.optString(tagIdKey);
        tagListItem.setTagId(tagId);
        tagListItem.getSubThemeTagList().clear();
        JSONArray songListArray = response.optJSONArray(songListKey);
        // A missing songlist leaves the sub-list empty; entries that are not JSON objects are
        // skipped, so the sub-list can be shorter than the array.
        if(songListArray != null){
            for (int i = 0; i < songListArray.length(); i++) {
                if(songListArray.optJSONObject(i) != null){
                    tagListItem.getSubThemeTagList().add(parseSubTagListItem(songListArray.optJSONObject(i)));
                }
            }
        }
    }

    private SubThemeTagListItem parseSubTagListItem(JSONObject subThemeTagListItemJsonObject){
        SubThemeTagListItem subItem = new SubThemeTagListItem(
                subThemeTagListItemJsonObject.optString(songListIdKey),
                subThemeTagListItemJsonObject.optString(songListNameKey),
                subThemeTagListItemJsonObject.optString(songListIconKey)
        );
        // A song list without a songs array, or with non-object entries, still yields an item,
        // with fewer or no album entries.
        if(subThemeTagListItemJsonObject.has(songsKey)) {
            JSONArray songListArray = subThemeTagListItemJsonObject.optJSONArray(songsKey);
            if (songListArray != null) {
                for (int i = 0; i < songListArray.length(); i++) {
                    if(songListArray.optJSONObject(i) != null){
                        subItem.getThemeTagListAlbumItemList().add(parseAlbumItem(songListArray.optJSONObject(i)));
                    }
                }
            }
        }
        return subItem;
    }

    /**
     * Each field missing from the JSON becomes an empty string, never null.
     */
    private ThemeTagListAlbumItem parseAlbumItem(JSONObject albumItemJsonObject){
        return new ThemeTagListAlbumItem(
                albumItemJsonObject.optString(songIdKey),
                albumItemJsonObject.optString(songNameKey),
                albumItemJsonObject.optString(singerNameKey),
                albumItemJsonObject.optString(albumIdKey),
                albumItemJsonObject.optString(albumNameKey),
                albumItemJsonObject.optString(albumPicLargeKey),
                albumItemJsonObject.optString(albumPicSmallKey)
        );

    }

    public interface Callback{
        void onApiSuccess(ThemeTagListItem tagListItem);

        void onApiError(String errorMessage);
    }

    public interface FileCacheCallback{
        void getFileCacheContentSuccess(ThemeTagListItem tagListItem);

        void getFileCacheContentFailure();
    }
}
