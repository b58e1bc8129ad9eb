/*
 * Fetches a user's shared song lists from the share-list endpoint with Volley GET requests, either
 * for all lists or for one category, and turns the JSON into the single ThemeListItem held by this
 * object. execute first tries a cached Volley response when the caller says one is valid, and
 * otherwise queues a request. checkUpdate always queues a request and separates fresh data from a
 * not-modified reply. Successful network responses are also written to a CacheUtil file that
 * loadFileCache reads back later. Each parse mutates the same themeListItem, which is then passed
 * to the caller's callback, so all callers share that instance.
 */
package tw.net.galtedor.v10.fragment.expert;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;
import com.google.gson.Gson;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.my.shared.data.model.Elements;
import tw.net.galtedor.v10.my.shared.data.model.GetShareListResponse;
import tw.net.galtedor.v10.my.shared.data.model.Node;
import tw.net.galtedor.v10.my.shared.data.model.Songs;
import tw.net.galtedor.v10.my.shared.data.model.ThemeSongList;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.theme.SubThemeListItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.object.theme.ThemeListItem;
import tw.net.galtedor.v10.object.theme.ThemeSongListItem;
import tw.net.galtedor.v10.utils.CacheUtil;

public class GetShareListApi {
    /**
     * Base of every request tag: queued requests append REQUEST_NO_CAT_ID or REQUEST_WITH_CAT_ID
     * to it, and cancel appends its argument to it.
     */
    public final String logTag = GetShareListApi.class.getSimpleName();
    public static final String REQUEST_NO_CAT_ID = "NO_CAT_ID";
    public static final String REQUEST_WITH_CAT_ID = "CAT_ID";
    

    public Context      context;
    /**
     * Created once and never replaced; parseThemeList and parseShareListResponse overwrite its
     * fields, so every callback receives this same object and a later parse changes what an
     * earlier callback was handed.
     */
    public ThemeListItem themeListItem;

    public GetShareListApi(Context context) {
        this.context = context;
        themeListItem = new ThemeListItem();
    }

    // =========================================
    //  Inner Interfaces
    // =========================================
    public interface Callback {
        /**
         * Result of execute: success carries the parsed shared item, while error carries the
         * server return_code, or "-1" for a bad body, a failed parse or a network error.
         */
        void onApiSuccess(ThemeListItem themeListItem);
        void onApiError(String returnCode);
    }

    public interface CheckCallback {
        /**
         * Used by checkUpdate: onUpdate follows return_code "00", onNotModified follows "200", and
         * onApiError gets any other code or "-1".
         */
        void onUpdate(ThemeListItem themeListItem);
        void onNotModified();
        void onApiError(String returnCode);
    }

    public interface FileCacheCallback {
        /**
         * Outcome of loadFileCache: success only when the cache file exists, is non-empty, holds
         * JSON and passes parseShareListResponse.
         */
        void getFileCacheContentSuccess(ThemeListItem themeListItem);
        void getFileCacheContentFailure();
    }

    // =========================================
    //  Public Methods
    // =========================================
    public void execute(final Callback callback, String dataTs, boolean hasValidateCache) {
        final String url = buildShareListUrl(dataTs);

        Cache.Entry entry = null;

        // With hasValidateCache false no cache lookup is made, and the request below always goes
        // to the network.
        if(hasValidateCache) entry = VolleyController.getInstance(context).getCacheEntry(0,url);

        if (hasValidateCache && entry != null) {
            // 如果存在有效的DiskCache 就直接從DiskCache中取出並做處理
            L.d(logTag,"has validate cache");
            try {
                // The cached bytes are decoded with the platform default charset; if they are not
                // valid JSON, the JSONObject constructor throws and the catch drops the cache
                // entry for this URL before reporting "-1".
                String cacheString = new String(entry.data);
                JSONObject response = new JSONObject(cacheString);
                parseThemeList(response);
                callback.onApiSuccess(themeListItem);
            } catch (JSONException e) {
                L.e(e);
                VolleyController.getInstance(context).removeCache(0,url);
                callback.onApiError("-1");
            }
        }
        else {
            // 如果不存在有效的DiskCache 就發送 update的 request
            L.d(logTag,"no validate cache");

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, null,
                    response -> handleExecuteResponse(callback,url,response),
                    error -> handleExecuteError(callback,error));

            // Tagged with logTag plus REQUEST_NO_CAT_ID, so cancel(REQUEST_NO_CAT_ID) can drop it
            // while it is pending.
            VolleyController.getInstance(context).addToRequestQueue(request,logTag+REQUEST_NO_CAT_ID);
        }
    }

    private void handleExecuteResponse(final Callback callback,String url,JSONObject jsonObject) {
        // A body counts as well formed only with an "iapi" object; its return_code then decides
        // the outcome, and "00" means success.
        if (jsonObject != null && jsonObject.has("iapi")) {
            JSONObject iapiObj = jsonObject.optJSONObject("iapi");
            if (iapiObj != null) {
                String returnCode = iapiObj.optString("return_code");
                if ("00".equals(returnCode)) {
                    // The all-lists response is stored under the bare cacheFileName, the same name
                    // loadFileCache reads when catId is empty.
                    CacheUtil.writeToFile(cacheFileName, jsonObject.toString());         // 寫入 Cache file
                    parseThemeList(jsonObject);                                          // 轉換成app端物件
                    callback.onApiSuccess(themeListItem);                                // callback 給 UI
                } else {
                    // A code other than "00" drops the Volley cache entry through the same (0,
                    // url) pair that execute passes to getCacheEntry, and forwards the server code
                    // unchanged.
                    VolleyController.getInstance(context).removeCache(0,url);
                    callback.onApiError(returnCode);
                }
            }
        } else {
            // Check data format incorrect
            VolleyController.getInstance(context).removeCache(0,url);
            callback.onApiError("-1");
        }
    }

    private void handleExecuteError(final Callback callback,VolleyError error) {
        // Network and HTTP failures lose their detail here: the error is only logged, and the
        // caller gets "-1".
        VolleyLog.d(logTag, "Error: " + error.getMessage());
        callback.onApiError("-1");
    }

    public void checkUpdate(final CheckCallback callback, String dataTs) {
        // Builds the same URL as execute but makes no cache lookup, so the server's return_code
        // alone tells whether the data changed.
        final String url = buildShareListUrl(dataTs);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                response -> handleCheckUpdateResponse(callback,url,response),
                error -> handleCheckUpdateError(callback,error));
        VolleyController.getInstance(context).addToRequestQueue(request,logTag+REQUEST_NO_CAT_ID);
    }

    private void handleCheckUpdateResponse(final CheckCallback callback,String url,JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has("iapi")) {
            JSONObject iapiObj = jsonObject.optJSONObject("iapi");
            if (iapiObj != null) {
                String returnCode = iapiObj.optString("return_code");
                if ("00".equals(returnCode)) {
                    CacheUtil.writeToFile(cacheFileName, jsonObject.toString());         // 寫入 Cache file
                    parseThemeList(jsonObject);                                          // 轉換成app端物件
                    callback.onUpdate(themeListItem);                                    // callback 給 UI
                } else if ("200".equals(returnCode)) {
                    callback.onNotModified();
                } else {
                    // Removes the entry from the request queue's cache directly by URL instead of
                    // going through VolleyController.removeCache.
                    VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
                    callback.onApiError(returnCode);
                }
            }
        } else {
            // Check data format incorrect
            VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
            callback.onApiError("-1");
        }
    }

    private void handleCheckUpdateError(final CheckCallback callback,VolleyError error) {
        VolleyLog.d(logTag, "Error: " + error.getMessage());
        callback.onApiError("-1");
    }

    public void loadFileCache(FileCacheCallback tc,String catId) {
        File cacheFile = null;
        // A null or empty catId selects the base file; otherwise catId is appended, so "12" gives
        // GetThemeListCacheFile12, the name the per-category handlers write.
        if(TextUtils.isEmpty(catId)) { //取得全部歌單的cachefile
            cacheFile = CacheUtil.getCacheFile(cacheFileName);
        } else { // 取得特定主題歌單的cachefile
            cacheFile = CacheUtil.getCacheFile(cacheFileName + catId);
        }

        if (cacheFile.isFile() && cacheFile.length() > 0) {
            JSONObject jsonObject = CacheUtil.loadJsonObjectFromFile(cacheFile);
            // Both the base file and per-category files are parsed with parseShareListResponse, so
            // success needs stored JSON with elements, theme_song_list and node.
            if(jsonObject != null && parseShareListResponse(jsonObject, catId)) {
                tc.getFileCacheContentSuccess(themeListItem);
            }
            else{
                tc.getFileCacheContentFailure();
            }
        }
        else{
            tc.getFileCacheContentFailure();
        }
    }

    // ==================================
    //  獲取特定專家歌單
    //  1. 執行取得特定專家歌單的api
    //  2. 解析response
    // ==================================
    public void checkUpdate(final CheckCallback callback, String catId, String dataTs, int length) {
        final String url = buildShareListUrlWithCat(catId,dataTs,length);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                response -> handleCheckUpdateWithCatResponse(catId,callback,url,response),
                error -> handleCheckUpdateWithCatError(callback,error));
        // All per-category requests share the REQUEST_WITH_CAT_ID tag whatever their catId, so one
        // cancel call covers every one of them.
        VolleyController.getInstance(context).addToRequestQueue(request,logTag+REQUEST_WITH_CAT_ID);
    }

    private void handleCheckUpdateWithCatResponse(String catId, final CheckCallback callback,String url,JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has("iapi")) {
            JSONObject iapiObj = jsonObject.optJSONObject("iapi");
            if (iapiObj != null) {
                String returnCode = iapiObj.optString("return_code");
                if ("00".equals(returnCode)) {
                    // Each category has its own cache file, named cacheFileName followed by catId.
                    CacheUtil.writeToFile(cacheFileName + catId, jsonObject.toString());         // 寫入 Cache file
                    parseShareListResponse(jsonObject, catId);                                          // 轉換成app端物件
                    callback.onUpdate(themeListItem);                                    // callback 給 UI
                } else if ("200".equals(returnCode)) {
                    callback.onNotModified();
                } else {
                    VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
                    callback.onApiError(returnCode);
                }
            }
        } else {
            // Check data format incorrect
            VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
            callback.onApiError("-1");
        }
    }

    private void handleCheckUpdateWithCatError(final CheckCallback callback,VolleyError error) {
        VolleyLog.d(logTag, "Error: " + error.getMessage());
        callback.onApiError("-1");
    }

    public void execute(final Callback callback, String catId, String dataTs, boolean hasValidateCache, int length) {
        final String url = buildShareListUrlWithCat(catId,dataTs,length);

        Cache.Entry entry = null;

        if(hasValidateCache) entry = VolleyController.getInstance(context).getCacheEntry(0,url);

        if (hasValidateCache && entry != null) {
            // 如果存在有效的DiskCache 就直接從DiskCache中取出並做處理
            L.d(logTag,"has validate cache");
            try {
                String cacheString = new String(entry.data);
                JSONObject response = new JSONObject(cacheString);
                // Unlike the all-lists execute, a cached body that is valid JSON but lacks
                // elements, theme_song_list or node is rejected: its cache entry is dropped and
                // "-1" is reported.
                if (parseShareListResponse(response,catId)) {
                    callback.onApiSuccess(themeListItem);
                } else {
                    VolleyController.getInstance(context).removeCache(0,url);
                    callback.onApiError("-1");
                }
            } catch (JSONException e) {
                L.e(e);
                VolleyController.getInstance(context).removeCache(0,url);
                callback.onApiError("-1");
            }
        }
        else {
            // 如果不存在有效的DiskCache 就發送 update的 request
            L.d(logTag,"no validate cache:"+url);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, null,
                    response -> handleExecuteWithCatResponse(catId,callback,url,response),
                    error -> handleExecuteWithCatError(callback,error));

            VolleyController.getInstance(context).addToRequestQueue(request,logTag+REQUEST_WITH_CAT_ID);
        }
    }

    private void handleExecuteWithCatResponse(String catId, final Callback callback,String url,JSONObject jsonObject) {
        if(jsonObject != null) {
            // Any non-null body is written to the category's cache file before parsing; success is
            // decided only by whether parseShareListResponse finds elements, theme_song_list and
            // node.
            CacheUtil.writeToFile(cacheFileName + catId, jsonObject.toString());         // 寫入 Cache file
            boolean f = parseShareListResponse(jsonObject, catId);                                          // 轉換成app端物件
            if (f) callback.onApiSuccess(themeListItem);                                    // callback 給 UI
            else callback.onApiError("-1");
        }
        else {
            // Check data format incorrect
            VolleyController.getInstance(context).removeCache(0,url);
            callback.onApiError("-1");
        }
    }

    private void handleExecuteWithCatError(final Callback callback,VolleyError error) {
        VolleyLog.d(logTag, "Error: " + error.getMessage());
        callback.onApiError("-1");
    }

    public void cancel(String catId) {
        // Cancels pending requests whose tag is logTag followed by the argument; requests here are
        // queued only with the REQUEST_NO_CAT_ID or REQUEST_WITH_CAT_ID suffix.
        VolleyController.getInstance(context).cancelPendingRequests(logTag+catId);
    }

    /**
     * Parses text in the "yyyy/MM/dd HH:mm:ss" pattern with the default locale, and returns null
     * after logging when the text does not match.
     */
    public static Date parseDateStr(String dateStr) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            L.e(e);
            date = null;
        }
        return date;
    }


    // =========================================
    //  Parsing
    // =========================================
    public final void parseThemeList(JSONObject jsonObject) {
        // Walks the all-lists layout iapi, theme_list, node; data_ts is stored even when no nodes
        // follow, as an empty string if the key is absent.
        JSONObject iapiObj = jsonObject.optJSONObject("iapi");
        if (iapiObj != null) {
            themeListItem.setDataTs(iapiObj.optString("data_ts"));
            // 解析出node
            if (iapiObj.has(themeListKey)) {
                JSONObject themeListObj = iapiObj.optJSONObject(themeListKey);
                if (themeListObj != null) {
                    JSONArray nodeJSONArray = themeListObj.optJSONArray(nodeKey);
                    // The sub-theme list is cleared only when a node array exists, so a response
                    // without one leaves the previous entries in place.
                    if (nodeJSONArray != null) {
                        themeListItem.getSubThemeList().clear();
                        for (int i = 0; i < nodeJSONArray.length(); i++) {
                            // Nodes are appended to the sub-theme list held by themeListItem,
                            // which is cleared first, so each call replaces whatever earlier
                            // calls left there.
                            themeListItem.getSubThemeList().add(parseSubThemeListItem(nodeJSONArray.optJSONObject(i)));    // 將每一個node存到List中
                        }
                    }
                }
            }
        }
    }

    //  解析專家歌單
    public final boolean parseShareListResponse(JSONObject jsonObject, String catid) {
        // Turns the JSONObject back into text so that Gson can map it onto the
        // GetShareListResponse model classes.
        String json = jsonObject.toString();
        Gson gson = new Gson();
        GetShareListResponse responses = gson.fromJson(json, GetShareListResponse.class);
        if(responses != null) {
            if(responses.getElements() != null) {
                Elements e = responses.getElements();
                // The category fields and the filter list are set before the theme_song_list and
                // node checks, so they are updated even when the method then returns false.
                themeListItem.setMCatId(e.getMcat_id());
                themeListItem.setMCatName(e.getMcat_name());
                themeListItem.setMCatDesc(e.getMcat_desc());
                themeListItem.setLossLess(e.getLossless());
                themeListItem.setMCatIconXL(e.getMcat_icon_xl());

                // 主題項目
                ArrayList<CategoryItem> tempThemeFilterItemList = new ArrayList<>();
                // The filter list is always replaced by a single entry with id 0, labelled
                // defaultCategoryName.
                CategoryItem tempThemFilterItem = new CategoryItem(0, defaultCategoryName);
                tempThemeFilterItemList.add(tempThemFilterItem);
                themeListItem.setThemeFilterList(tempThemeFilterItemList);

                if(e.getTheme_song_list() != null) {
                    ThemeSongList t = e.getTheme_song_list();

                    // Returns true only when elements, theme_song_list and its node list are all
                    // present; an empty node list still counts and yields an empty sub-theme song
                    // list.
                    if (t.getNode() != null) {
                        List<Node> nodes = t.getNode();

                        ArrayList<SubThemeSongListItem> songList = new ArrayList<>();
                        for (Node node : nodes) {
                            // Null entries in the node list are skipped, so songList can be
                            // shorter than nodes.
                            if (node != null) {
                                SubThemeSongListItem nodeItem = new SubThemeSongListItem();
                                nodeItem.setListId(node.getList_id());
                                nodeItem.setListName(node.getList_name());
                                // pv_count is stored as the behavior-code string, so a count of 15
                                // becomes "15".
                                nodeItem.setBehaviorCode(String.valueOf(node.getPv_count()));
                                nodeItem.setSequence(node.getSequence());
                                try {

                                    // modify_date becomes epoch milliseconds via the same pattern
                                    // parseDateStr uses; when it is missing or unparsable,
                                    // setModifyDate is not called and only a stack trace is
                                    // printed.
                                    if(node.getModify_date() != null) {
                                        Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(node.getModify_date());
                                        nodeItem.setModifyDate(date.getTime());
                                    }
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // The response has one icon per list, so all four icon sizes get
                                // the same value.
                                nodeItem.setListIconL(node.getList_icon());
                                nodeItem.setListIconS(node.getList_icon());
                                nodeItem.setListIconM(node.getList_icon());
                                nodeItem.setListIconXL(node.getList_icon());
                                // A node without songs gets no song list set on its item; songs
                                // that are present are copied field by field in their original
                                // order.
                                if(node.getSongs() != null) {
                                    List<Songs> songlist = node.getSongs();
                                    ArrayList<ThemeSongListItem> songArrayList = new ArrayList<>();
                                    for(Songs s: songlist) {
                                        ThemeSongListItem song = new ThemeSongListItem();
                                        song.setSongId(s.getSong_id());
                                        song.setSongName(s.getSong_name());
                                        song.setSingerName(s.getSinger_name());
                                        song.setAlbumId(s.getAlbum_id());
                                        song.setAlbumName(s.getAlbum_name());
                                        song.setAlbumCoverPic(s.getAlbum_cover_pic());
                                        song.setSongStatus(s.getSong_status());
                                        song.setSongDuration(s.getSong_duration());
                                        songArrayList.add(song);
                                    }
                                    nodeItem.setThemeSongList(songArrayList);

                                }
                                songList.add(nodeItem);
                            }
                        }
                        // The new list replaces the previous sub-theme song list rather than
                        // adding to it.
                        themeListItem.setSubThemeSongList(songList);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final SubThemeListItem parseSubThemeListItem(JSONObject jsonObject) {
        // Missing keys become empty strings through optString; the arguments go in the order id,
        // name, description, the XL, L, M and S icons, then lossless.
        return new SubThemeListItem(jsonObject.optString(catIdKey),
                jsonObject.optString(catNameKey),
                jsonObject.optString(catDescKey),
                jsonObject.optString(catIconXlKey),
                jsonObject.optString(catIconLKey),
                jsonObject.optString(catIconMKey),
                jsonObject.optString(catIconSKey),
                jsonObject.optString(losslessKey));
    }

    // =========================================
    //  Keys
    // =========================================
    public final String cacheFileName = "GetThemeListCacheFile";
    /**
     * Field names that parseSubThemeListItem reads from each theme_list node.
     */
    public final String catIdKey      = "cat_id";
    public final String catNameKey    = "cat_name";
    public final String catDescKey    = "cat_desc";
    public final String catIconXlKey  = "cat_icon_xl";
    public final String catIconLKey   = "cat_icon_l";
    public final String catIconMKey   = "cat_icon_m";
    public final String catIconSKey   = "cat_icon_s";
    public final String losslessKey   = "lossless";

    /**
     * Label of the single id-0 filter entry that parseShareListResponse installs.
     */
    public final String defaultCategoryName = "全部歌單";

    /**
     * Object and array names that parseThemeList walks inside iapi: theme_list, then node.
     */
    public final String themeListKey           = "theme_list";
    public final String nodeKey                = "node";

    //  呼叫專家主題api用的key
    public final String mcatIdKey = "mcat_id";
    public final String mcatNameKey = "mcat_name";
    public final String mcatDescKey = "mcat_desc";
    public final String mcatIconXlKey = "mcat_icon_xl";
    public final String mcatIconLKey = "mcat_icon_l";
    public final String mcatIconMKey = "mcat_icon_m";
    public final String mcatIconSKey = "mcat_icon_s";
    public final String filtersKey = "filters";
    public final String classKey = "class";
    public final String classIdKey = "class_id";
    public final String classNameKey = "class_name";
    public final String themeSongListKey = "theme_song_list";
    public final String listIdKey = "list_id";
    public final String listNameKey = "list_name";
    public final String listIconXlKey = "list_icon_xl";
    public final String listIconLKey = "list_icon_l";
    public final String listIconMKey = "list_icon_m";
    public final String listIconSKey = "list_icon_s";
    public final String classListKey = "class_list";
    public final String langListKey = "lang_list";
    public final String behaviorCodeKey = "behavior_code";
    public final String sequenceKey = "sequence";
    public final String pvCountKey = "pv_count";
    public final String modifyDateKey = "modify_date";
    public final String songListKey = "songList";
    public final String snodeKey = "snode";
    public final String songIdKey = "song_id";
    public final String songNameKey = "song_name";
    public final String singerNameKey = "singer_name";
    public final String albumIdKey = "album_id";
    public final String albumNameKey = "album_name";
    public final String albumCoverPicKey = "album_cover_pic";
    public final String songStatusKey = "song_status";
    public final String songDurationKey = "song_duration";

    // =========================================
    //  Volley API access
    // =========================================
    public final String buildShareListUrl(String dataTs) {

        SystemConfig config = SystemConfig.getInstance();
        // UserManager.getUser() must return a user here, since its fields are read without a null
        // check.
        User user = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.GET_USER_SHARE_SONG_LIST).buildUpon();

        // Uri.Builder percent-encodes each value as it appends it; the same dataTs yields the same
        // URL, which is the value execute passes to getCacheEntry.
        uriBuilder.appendQueryParameter("cmd",     config.getCMD())                   // cmd
                  .appendQueryParameter("username",user.username)
                  .appendQueryParameter("pwd",     user.secretCodeMD5)
                  .appendQueryParameter("version", config.getSoftwareVersion())
                  .appendQueryParameter("gid",     config.getIMEI())
                  .appendQueryParameter("sid",     user.sid)
                  .appendQueryParameter("ts",      user.timeStamp)
                  .appendQueryParameter("data_ts", dataTs)
                  .appendQueryParameter("return",  "json");

        String url = uriBuilder.build().toString();
        // 網址含有密碼與 sid，只記錄不含參數的網址
        L.d(logTag, " url=" + ApiURL.GET_USER_SHARE_SONG_LIST);
        return url;
    }
    
   public final String buildShareListUrlWithCat(String catid, String dataTs, int length) {

        SystemConfig config = SystemConfig.getInstance();
        User user = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.GET_USER_SHARE_SONG_LIST).buildUpon();

        // Unlike buildShareListUrl, this query sends no pwd, sid or data_ts, and the full URL is
        // logged.
        uriBuilder.appendQueryParameter("cmd",     config.getCMD())                   // cmd
                .appendQueryParameter("version", config.getSoftwareVersion())
                .appendQueryParameter("username",user.username)
                .appendQueryParameter("gid",     config.getIMEI())
                .appendQueryParameter("ts",      user.timeStamp)
                .appendQueryParameter("cat_id",     catid);
       // A limit is sent only for a positive length: 20 adds limit=20, while zero or a negative
       // value leaves the parameter out.
       if(length > 0) {
           uriBuilder.appendQueryParameter("limit",String.valueOf(length));
       }

        String url = uriBuilder.build().toString();
        L.d(logTag, "url = " + url);


        return url;
    }
}
