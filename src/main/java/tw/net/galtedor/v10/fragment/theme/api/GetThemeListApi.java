/*
 * Fetches theme-list data from the theme-list endpoint and turns the JSON into a ThemeListItem. It
 * handles two kinds of request: the top-level list of sub-themes, and one category's filters and
 * song lists. Data comes from one of three sources: a JSON file written through CacheUtil after
 * each successful response, Volley's response cache keyed by the request URL, or a GET request
 * queued through VolleyController. Every parse writes into the one themeListItem created in the
 * constructor, so all callbacks receive that same object, and each call overwrites what the
 * previous one filled. The URL builders feed both the request and the cache lookup, and the parse
 * methods walk from iapi down to the individual items.
 */
package tw.net.galtedor.v10.fragment.theme.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.theme.SubThemeListItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.object.theme.ThemeListItem;
import tw.net.galtedor.v10.object.theme.ThemeSongListItem;
import tw.net.galtedor.v10.utils.CacheUtil;

/**
 * Each instance owns one result object, so two loads that run at the same time on one instance
 * write into the same ThemeListItem.
 */
public class GetThemeListApi {
	/**
	 * Serves as the log tag and as the prefix of every Volley queue tag this class sets.
	 */
	public final String tag = GetThemeListApi.class.getSimpleName();
	/**
	 * Base name of the file cache. The top-level list uses it alone, and a category appends its
	 * catId, so catId "12" gives GetThemeListCacheFile12.
	 */
	public final String cacheFileName = "GetThemeListCacheFile";
	/**
	 * These are appended to tag to form queue tags. Category requests use CAT_ID and top-level
	 * requests use NO_CAT_ID, and these are the values cancel matches.
	 */
	public static final String REQUEST_WITH_CAT_ID = "CAT_ID";
	public static final String REQUEST_NO_CAT_ID = "NO_CAT_ID";
	/**
	 * Keys read from each node of theme_list in the top-level response. The node and lossless keys
	 * are reused by the category parser.
	 */
	public final String catIdKey = "cat_id";
	public final String nodeKey = "node";
	public final String losslessKey = "lossless";
	public final String themeListKey = "theme_list";
	
	public final String catNameKey = "cat_name";
	public final String catDescKey = "cat_desc";
	public final String catIconXlKey = "cat_icon_xl";
	public final String catIconLKey = "cat_icon_l";
	public final String catIconMKey = "cat_icon_m";
	public final String catIconSKey = "cat_icon_s";
	/**
	 * Keys read directly from the iapi object of a category response and copied onto
	 * themeListItem.
	 */
	public final String mcatIdKey = "mcat_id";
	public final String mcatNameKey = "mcat_name";
	public final String mcatDescKey = "mcat_desc";
	public final String mcatIconXlKey = "mcat_icon_xl";
	public final String mcatIconLKey = "mcat_icon_l";
	public final String mcatIconMKey = "mcat_icon_m";
	public final String mcatIconSKey = "mcat_icon_s";
	
	/**
	 * Keys of the filter classes. allListName labels the extra first filter, which has class_id 0.
	 */
	public final String filtersKey = "filters";
	public final String classKey = "class";
	public final String classIdKey = "class_id";
	public final String classNameKey = "class_name";
	public final String allListName = "全部歌單";
	
	/**
	 * Keys of each song-list node under theme_song_list.
	 */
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
	
	/**
	 * Keys of each song inside a song list's songList.snode array.
	 */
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
	
	/**
	 * Used only to reach the VolleyController instance.
	 */
	public Context context;
	/**
	 * Shared result object. Parses refill it in place rather than replacing it.
	 */
	public ThemeListItem themeListItem;
	
	/**
	 * Used by execute. onApiError receives the server's return_code, or "-1" when iapi is missing,
	 * the network call fails, or cached bytes are not valid JSON.
	 */
	public interface Callback {
		void onApiSuccess(ThemeListItem themeListItem);
		void onApiError(String returnCode);
	}
	
	/**
	 * Used by checkUpdate. A return_code of "200" goes to onNotModified, and "00" goes to onUpdate
	 * with fresh data.
	 */
	public interface CheckCallback {
		void onUpdate(ThemeListItem themeListItem);
		void onNotModified();
		void onApiError(String returnCode);
	}
	
	/**
	 * Used by loadFileCache, which calls it on the caller's thread before returning.
	 */
	public interface FileCacheCallback {
		void getFileCacheContentSuccess(ThemeListItem themeListItem);
		void getFileCacheContentFailure();
	}
	
	public GetThemeListApi(Context context) {
		this.context = context;
		themeListItem = new ThemeListItem();
	}
	
	/**
	 * A null or empty catId reads the base file and parses it as a sub-theme list. Any other catId
	 * reads the category file and parses it as a category. A missing file, an empty file, or a
	 * file that CacheUtil cannot load as JSON all end in getFileCacheContentFailure. The file's
	 * return_code is not checked here; the request methods below write the file only after a "00"
	 * response.
	 */
	public void loadFileCache(GetThemeListApi.FileCacheCallback callback, String catId) {
		File cacheFile = TextUtils.isEmpty(catId) ? CacheUtil.getCacheFile(cacheFileName) : CacheUtil.getCacheFile(cacheFileName + catId);
		
		if (cacheFile.isFile() && cacheFile.length() > 0l) {
			JSONObject returnJsonObj = CacheUtil.loadJsonObjectFromFile(cacheFile);
			if (returnJsonObj != null) {
				if (TextUtils.isEmpty(catId)) {
					parseSubThemeList(returnJsonObj);
				} else {
					parseCategoryJson(returnJsonObj, catId);
				}
				
				callback.getFileCacheContentSuccess(themeListItem);
			} else {
				callback.getFileCacheContentFailure();
			}
		} else {
			callback.getFileCacheContentFailure();
		}
	}
	
	/**
	 * Sends dataTs as data_ts, and the reply's return_code decides between fresh data, not
	 * modified, or error.
	 */
	public void checkUpdate(GetThemeListApi.CheckCallback callback, String dataTs) {
		String url = buildThemeListUrl(dataTs);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				if (response != null && response.has("iapi")) {
					JSONObject rootObj = response.optJSONObject("iapi");
					if (rootObj != null) {
						String returnCode = rootObj.optString("return_code");
						// The response is written to the file before parsing, so a later
						// loadFileCache returns the same data that onUpdate delivered.
						if ("00".equals(returnCode)) {
							CacheUtil.writeToFile(cacheFileName, response.toString());
							
							parseSubThemeList(response);
							callback.onUpdate(themeListItem);
						} else if ("200".equals(returnCode)) {
							callback.onNotModified();
						} else {
							// Drops any Volley cache entry for this URL so that a later execute
							// with useCache does not serve this failed response.
							VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
							
							callback.onApiError(returnCode);
						}
					}
				} else {
					VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
					
					callback.onApiError("-1");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a transport failure the Volley cache is left as it is and the error is
				// reported as "-1".
				VolleyLog.d(tag, "Error: " + error.getMessage());
				callback.onApiError("-1");
			}
		});
		
		VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, tag + REQUEST_NO_CAT_ID);
	}
	
	/**
	 * Category form of checkUpdate. catId selects the category and its cache file, and limit is
	 * passed to the URL builder.
	 */
	public void checkUpdate(GetThemeListApi.CheckCallback callback, final String catId, String dataTs, int limit) {
		String url = buildCategoryThemeListUrl(catId, dataTs, limit);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				if (response != null && response.has("iapi")) {
					JSONObject rootObj = response.optJSONObject("iapi");
					if (rootObj != null) {
						String returnCode = rootObj.optString("return_code");
						if ("00".equals(returnCode)) {
							// The file name includes catId, so each category keeps its own file
							// and does not overwrite the top-level list or other categories.
							CacheUtil.writeToFile(cacheFileName + catId, response.toString());
							
							parseCategoryJson(response, catId);
							callback.onUpdate(themeListItem);
						} else if ("200".equals(returnCode)) {
							callback.onNotModified();
						} else {
							VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
							callback.onApiError(returnCode);
						}
					}
				} else {
					VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
					callback.onApiError("-1");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(tag, "Error: " + error.getMessage());
				callback.onApiError("-1");
			}
		});
		
		VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, tag + REQUEST_WITH_CAT_ID);
	}
	
	/**
	 * With useCache set and a cache entry present, the callback runs synchronously before this
	 * method returns and no request is sent. Otherwise a GET is queued and the callback runs later
	 * from Volley's listener.
	 */
	public void execute(GetThemeListApi.Callback callback, String dataTs, boolean useCache) {
		String url = buildThemeListUrl(dataTs);
		
		Cache.Entry responseCache = useCache ? VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url) : null;
		if (useCache && responseCache != null) {
			L.d(tag, "has validate cache");
			try {
				// Cached bytes are decoded with the platform default charset. On this path
				// return_code is not checked; only parse failures lead to an error.
				String jsonStr = new String(responseCache.data);
				parseSubThemeList(new JSONObject(jsonStr));
				
				callback.onApiSuccess(themeListItem);
			} catch (JSONException e) {
				L.e(e);
				// A cached body that cannot be parsed is removed, so the next call with the same
				// URL goes to the network.
				VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
				
				callback.onApiError("-1");
			}
		} else {
			L.d(tag, "no validate cache");
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response) {
					if (response != null && response.has("iapi")) {
						JSONObject rootObj = response.optJSONObject("iapi");
						if (rootObj != null) {
							String returnCode = rootObj.optString("return_code");
							if ("00".equals(returnCode)) {
								CacheUtil.writeToFile(cacheFileName, response.toString());
								
								parseSubThemeList(response);
								callback.onApiSuccess(themeListItem);
							} else {
								// Unlike checkUpdate, there is no "200" branch here. Any code
								// other than "00", including "200", is reported through
								// onApiError.
								VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
								callback.onApiError(returnCode);
							}
						}
					} else {
						VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
						callback.onApiError("-1");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d(tag, "Error: " + error.getMessage());
					callback.onApiError("-1");
				}
			});
			
			VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, tag + REQUEST_NO_CAT_ID);
		}
	}
	
	/**
	 * Category form of execute, with the same cache-first flow, keyed by the category URL and
	 * parsed with parseCategoryJson.
	 */
	public void execute(GetThemeListApi.Callback callback, final String catId, String dataTs, boolean useCache, int limit) {
		String url = buildCategoryThemeListUrl(catId, dataTs, limit);
		
		Cache.Entry responseCache = useCache ? VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url) : null;
		if (useCache && responseCache != null) {
			L.d(tag, "has validate cache");
			try {
				String jsonStr = new String(responseCache.data);
				parseCategoryJson(new JSONObject(jsonStr), catId);
				
				callback.onApiSuccess(themeListItem);
			} catch (JSONException e) {
				L.e(e);
				VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
				
				callback.onApiError("-1");
			}
		} else {
			L.d(tag, "no validate cache");
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject response) {
					if (response != null && response.has("iapi")) {
						JSONObject rootObj = response.optJSONObject("iapi");
						if (rootObj != null) {
							String returnCode = rootObj.optString("return_code");
							if ("00".equals(returnCode)) {
								// Writes to the category's own file, named cacheFileName plus
								// catId, before parsing.
								CacheUtil.writeToFile(cacheFileName + catId, response.toString());
								
								parseCategoryJson(response, catId);
								callback.onApiSuccess(themeListItem);
							} else {
								VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
								callback.onApiError(returnCode);
							}
						}
					} else {
						VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
						callback.onApiError("-1");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					VolleyLog.d(tag, "Error: " + error.getMessage());
					callback.onApiError("-1");
				}
			});
			
			VolleyController.getInstance(context).addToRequestQueue(jsonObjectRequest, tag + REQUEST_WITH_CAT_ID);
		}
	}
	
	/**
	 * The argument is appended to tag and matched against queue tags. Passing REQUEST_WITH_CAT_ID
	 * or REQUEST_NO_CAT_ID cancels all pending category requests or all pending top-level
	 * requests; any other value matches nothing queued by this class.
	 */
	public void cancel(String catId) {
		VolleyController.getInstance(context).cancelPendingRequests(tag + catId);
	}
	
	/**
	 * Builds the GET URL from SystemConfig and the current user. The resulting string is also the
	 * Volley cache key, so a different dataTs or a new session value gives a different cache
	 * entry.
	 */
	public final String buildThemeListUrl(String dataTs) {
		SystemConfig systemConfig = SystemConfig.getInstance();
		User user = UserManager.getUser();

		Uri.Builder builder = Uri.parse(ApiURL.GET_THEME_LIST_URL).buildUpon();
		builder.appendQueryParameter("cmd", systemConfig.getCMD());
		builder.appendQueryParameter("username", user.username);
		builder.appendQueryParameter("pwd", user.secretCodeMD5);
		builder.appendQueryParameter("version", systemConfig.getSoftwareVersion());
		builder.appendQueryParameter("gid", systemConfig.getIMEI());
		builder.appendQueryParameter("sid", user.sid);
		builder.appendQueryParameter("ts", user.timeStamp);
		builder.appendQueryParameter("data_ts", dataTs);
		builder.appendQueryParameter("return", "json");
		
		String url = builder.build().toString();
		// The query carries credentials, so only the base address is logged
		L.d(tag, " url=" + ApiURL.GET_THEME_LIST_URL);
		
		return url;
	}
	
	/**
	 * Uses the same endpoint as the top-level list; only the extra cat_id and optional limit
	 * parameters make it a category request.
	 */
	public final String buildCategoryThemeListUrl(String catId, String dataTs, int limit) {
		SystemConfig systemConfig = SystemConfig.getInstance();
		User user = UserManager.getUser();

		Uri.Builder builder = Uri.parse(ApiURL.GET_THEME_LIST_URL).buildUpon();
		builder.appendQueryParameter("cmd", systemConfig.getCMD());
		builder.appendQueryParameter("username", user.username);
		builder.appendQueryParameter("pwd", user.secretCodeMD5);
		builder.appendQueryParameter("version", systemConfig.getSoftwareVersion());
		builder.appendQueryParameter("gid", systemConfig.getIMEI());
		builder.appendQueryParameter("sid", user.sid);
		builder.appendQueryParameter("ts", user.timeStamp);
		builder.appendQueryParameter("data_ts", dataTs);
		builder.appendQueryParameter("return", "json");
		builder.appendQueryParameter("cat_id", catId);
		// A limit of zero or less leaves the parameter out. For example, limit 20 appends
		// limit=20, while limit 0 appends nothing.
		if(limit > 0){
			builder.appendQueryParameter("limit", String.valueOf(limit));
		}
		
		String url = builder.build().toString();
		// The query carries credentials, so only the base address is logged
		L.d(tag, "url = " + ApiURL.GET_THEME_LIST_URL);
		
		return url;
	}
	
	/**
	 * Expects the full response object, including its iapi wrapper. If iapi is absent, nothing in
	 * themeListItem changes.
	 */
	public final void parseSubThemeList(JSONObject returnJsonObj) {
		JSONObject iapiJsonObj = returnJsonObj.optJSONObject("iapi");
		if (iapiJsonObj != null) {
			// data_ts is stored even when theme_list is absent. optString gives an empty string
			// when the key is missing.
			themeListItem.setDataTs(iapiJsonObj.optString("data_ts"));
			
			if (iapiJsonObj.has(themeListKey)) {
				JSONObject themeListObject = iapiJsonObj.optJSONObject(themeListKey);
				if(themeListObject != null){
					JSONArray nodeArray = themeListObject.optJSONArray(nodeKey);
					if(nodeArray != null){
						// The list is cleared only when a node array is present. A response
						// without one leaves the earlier entries in place.
						themeListItem.getSubThemeList().clear();
						for(int i=0; i<nodeArray.length(); i++){
							JSONObject subThemeJson = nodeArray.optJSONObject(i);
							themeListItem.getSubThemeList().add(parseSubThemeListItem(subThemeJson));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each field is read with optString, so a missing key becomes an empty string rather than an
	 * exception.
	 */
	public final SubThemeListItem parseSubThemeListItem(JSONObject subThemeJson) {
		String catId = subThemeJson.optString(catIdKey);
		String catName = subThemeJson.optString(catNameKey);
		String catDesc = subThemeJson.optString(catDescKey);
		String catIconXL = subThemeJson.optString(catIconXlKey);
		String catIconL = subThemeJson.optString(catIconLKey);
		String catIconM = subThemeJson.optString(catIconMKey);
		String catIconS = subThemeJson.optString(catIconSKey);
		String lossLess = subThemeJson.optString(losslessKey);
		
		SubThemeListItem subThemeListItem = new SubThemeListItem(catId,catName,catDesc,catIconXL,catIconL,catIconM,catIconS,lossLess);
		
		return subThemeListItem;
	}
	
	/**
	 * 將 yyyy/MM/dd HH:mm:ss 格式的字串轉換成 Date物件，無法解析時回傳 null
	 * @param modifyDate
	 * @return
	 */
	public static Date parseDateStr(String modifyDate){
		Date date = null;
		
		try {
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between threads. Parsing uses the default locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
			date = sdf.parse(modifyDate);
		} catch (ParseException e) {
			L.e(e);
		}
		
		return date;
	}
	
	/**
	 * Fills the category fields, the filter list and the song lists of themeListItem from one
	 * category response. catId is used only for logging.
	 */
	public final void parseCategoryJson(JSONObject returnJsonObj,String catId) {
		
		L.i(tag, "catId = " + catId);
		
		JSONObject iapiJsonObj = returnJsonObj.optJSONObject("iapi");
		if (iapiJsonObj != null) {
		    // All mcat fields and lossless are overwritten on every parse, becoming empty strings
		    // when the response leaves them out.
		    String dataTs = iapiJsonObj.optString("data_ts");
		    themeListItem.setDataTs(dataTs);
		    String mcatId = iapiJsonObj.optString(mcatIdKey);
		    themeListItem.setMCatId(mcatId);
		    String mcatName = iapiJsonObj.optString(mcatNameKey);
		    themeListItem.setMCatName(mcatName);
		    String mcatDesc = iapiJsonObj.optString(mcatDescKey);
		    themeListItem.setMCatDesc(mcatDesc);
		    String mcatIconXL = iapiJsonObj.optString(mcatIconXlKey);
		    themeListItem.setMCatIconXL(mcatIconXL);
		    String mcatIconL = iapiJsonObj.optString(mcatIconLKey);
		    themeListItem.setMCatIconL(mcatIconL);
		    String mcatIconM = iapiJsonObj.optString(mcatIconMKey);
		    themeListItem.setMCatIconM(mcatIconM);
		    String mcatIconS = iapiJsonObj.optString(mcatIconSKey);
		    themeListItem.setMCatIconS(mcatIconS);
		    String lossLess = iapiJsonObj.optString(losslessKey);
		    themeListItem.setLossLess(lossLess);
		    JSONObject filtersObj = iapiJsonObj.optJSONObject(filtersKey);
		    if(filtersObj != null){
		        JSONArray classArray = filtersObj.optJSONArray(classKey);
		        if(classArray != null){
		            // Builds the synthetic first filter with class_id 0 and the allListName label.
		            // If put fails, the error is logged and the partly filled object is still
		            // added.
		            JSONObject defultObj = new JSONObject();
		            try {
		                defultObj.put(classIdKey, 0);
                        defultObj.put(classNameKey, allListName);
                    } catch (JSONException e) {
                        L.e(tag, "default value error",e);
                    }
		            // The filter list is rebuilt only when a class array exists. Two classes in
		            // the response give three filters, with the synthetic entry at index 0. Null
		            // array entries are skipped.
		            themeListItem.getThemeFilterList().clear();
		            themeListItem.getThemeFilterList().add(parseCategoryItem(defultObj));
		            for(int i=0; i< classArray.length(); i++){
		                JSONObject subClassObject = classArray.optJSONObject(i);
		                if(subClassObject != null){
		                    themeListItem.getThemeFilterList().add(parseCategoryItem(subClassObject));
		                }
		            }
		        }
		       
		    }
		    // Each non-null node becomes a SubThemeSongListItem with its songs already attached.
		    // Without a node array, the previous song lists stay as they were.
		    JSONObject  themeSongListJsonObj = iapiJsonObj.optJSONObject(themeSongListKey);
            if(themeSongListJsonObj != null)
            {
                    JSONArray nodeJsonArray = themeSongListJsonObj.optJSONArray(nodeKey);
                    if(nodeJsonArray != null)
                    {
                        themeListItem.getSubThemeSongList().clear();
                        for(int i=0; i < nodeJsonArray.length(); i++)
                        {
                            JSONObject subThemeSongList = nodeJsonArray.optJSONObject(i);
                            if(subThemeSongList != null)
                            {
                                themeListItem.getSubThemeSongList().add(parseSubThemeSongList(subThemeSongList));
                            }
                        }
                    }
            }
		}
	}
	
	/**
	 * optInt returns 0 when class_id is missing or not numeric, which makes such an entry share
	 * the id of the synthetic filter.
	 */
	public final CategoryItem parseCategoryItem( JSONObject categoryItem ) {
	    int classId = categoryItem.optInt(classIdKey);
	    String className =categoryItem.optString(classNameKey);
	    return new CategoryItem(classId, className) ;
	}
	
	
	
	/**
	 * Reads one song-list node into a SubThemeSongListItem, converting modify_date to epoch
	 * milliseconds and appending the songs found under songList.snode.
	 */
	public final SubThemeSongListItem  parseSubThemeSongList(JSONObject  subThemeSongListJsonObj)
	{
		String listId = subThemeSongListJsonObj.optString(listIdKey);
		String listName = subThemeSongListJsonObj.optString(listNameKey);
		String listIconXl = subThemeSongListJsonObj.optString(listIconXlKey);
		String listIconL = subThemeSongListJsonObj.optString(listIconLKey);
		String listIconM = subThemeSongListJsonObj.optString(listIconMKey);
		String listIconS = subThemeSongListJsonObj.optString(listIconSKey);
		String behaviorCode = subThemeSongListJsonObj.optString(behaviorCodeKey);
		String langList = subThemeSongListJsonObj.optString(langListKey);
		int pvCount = subThemeSongListJsonObj.optInt(pvCountKey);
		int sequence = subThemeSongListJsonObj.optInt(sequenceKey);
		String modifyDate = subThemeSongListJsonObj.optString(modifyDateKey);
		//modifyDate 轉換成 Date
   		long m_date = 0; 
   		// m_date stays 0 when modify_date is missing, empty or not in the yyyy/MM/dd HH:mm:ss
   		// form. Otherwise it holds epoch milliseconds, read in the device's default time zone.
   		if( !TextUtils.isEmpty(modifyDate) )
   		{
   			Date date = parseDateStr(modifyDate);
   			if(date != null)
   			{
   				m_date = date.getTime();
   			}
   		}
   		String classList = subThemeSongListJsonObj.optString(classListKey);
   		SubThemeSongListItem subThemeSongListItem = new SubThemeSongListItem(listId, listName, listIconXl, listIconL, listIconM, listIconS, behaviorCode, langList, pvCount, sequence,m_date, classList); 
   		// Songs are appended in array order to the new item's theme song list. Null entries in
   		// snode are skipped.
   		JSONObject songListObj = subThemeSongListJsonObj.optJSONObject(songListKey);
   		if(songListObj != null)
   		{
   			JSONArray snodeJsonArray = songListObj.optJSONArray(snodeKey);
   			if(snodeJsonArray != null)
   			{
   				for(int i=0; i<snodeJsonArray.length(); i++)
   				{
   					JSONObject subThemeSongListJsonObjItem = snodeJsonArray.optJSONObject(i);
   					if(subThemeSongListJsonObjItem != null)
   					{
   						subThemeSongListItem.getThemeSongList().add(parseThemeSongItem(subThemeSongListJsonObjItem));
   					}
   				}
   			}
   		}
		return subThemeSongListItem;
	}

	/**
	 * Every song field is read as a string with optString, including the duration, so missing keys
	 * become empty strings.
	 */
	public final ThemeSongListItem parseThemeSongItem(JSONObject themeSongItemJsonObj)
	{
		String songId = themeSongItemJsonObj.optString(songIdKey);
		String songName = themeSongItemJsonObj.optString(songNameKey);
		String singerName = themeSongItemJsonObj.optString(singerNameKey);
		String albumId = themeSongItemJsonObj.optString(albumIdKey);
		String albumName = themeSongItemJsonObj.optString(albumNameKey);
		String albumCoverPic = themeSongItemJsonObj.optString(albumCoverPicKey);
		String songStatus = themeSongItemJsonObj.optString(songStatusKey);
		String songDuration = themeSongItemJsonObj.optString(songDurationKey);
		
		return new ThemeSongListItem(songId,songName,singerName,albumId, albumName, albumCoverPic, songStatus, songDuration);
	}

}
