/*
 * Fetches a theme song list from the server, in XML or JSON, either by category (with an optional
 * class) or by song-list id, and turns it into one ThemeSongContentItem. Each fetch builds a query
 * URL that carries the user's login data and sends it through Volley; the XML path goes through
 * VolleyRequestXml. The reply is parsed into the contentItem field and reported through a
 * callback. Successful replies are also written to a file cache keyed by id, so the loadFileCache
 * methods can later rebuild the same item without a request. The check-update methods send a data
 * timestamp and report new data, not modified ("200") or an error, and every XML parse reports its
 * outcome through the xmlParseOk flag, which it resets first.
 */
package tw.net.galtedor.v10.fragment.theme.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;

import java.io.File;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.api.VolleyRequestXml;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.ThemeSongContentItem;
import tw.net.galtedor.v10.utils.CacheUtil;
import tw.net.galtedor.v10.utils.XmlPullParserUtil;

/**
 * Every parse method writes into the same contentItem, and nothing in this class resets that
 * object or its song list between parses.
 */
public class GetThemeSongListApi {
    public Context context;
    /**
     * Used as the log tag and as the prefix of every request tag, so the tags queued here and the
     * ones cancel() builds share it.
     */
    public final String tag = GetThemeSongListApi.class.getSimpleName();
    /**
     * Suffixes appended to tag when requests are queued; cancel() rebuilds the same label from
     * this.tag plus its argument, so cancel(REQUEST_WITH_CAT_ID) targets the by-category requests.
     */
    public static final String REQUEST_WITH_CAT_ID = "CAT_ID";
    public static final String REQUEST_WITH_SONG_LIST_ID = "SONG_LIST_ID";
    /**
     * Prefixes of the file-cache names; each name goes on with "cat" + catId + "_" + classId or
     * "song" + songListId, e.g. catId "12" and classId "3" give
     * "GetThemeSongListCacheFileJsoncat12_3".
     */
    public final String xmlCacheFileName = "GetThemeSongListCacheFileXml";
    public final String jsonCacheFileName = "GetThemeSongListCacheFileJson";

    /**
     * catParam and songParam appear only in file-cache names, not in URLs; songListIdParam is both
     * the URL parameter and the reply key for the list id in both parsers.
     */
    public final String catParam = "cat";
    public final String songParam = "song";
    public final String catIdParam = "cat_id";
    public final String classParam = "class";
    public final String langParam = "lang";
    public final String songListIdParam = "songlist_id";

    /**
     * List-level field names; the same strings serve as JSON keys under "iapi" and as XML tag
     * names outside a node element.
     */
    public final String editorDjIdKey = "editor_djid";
    public final String editorNameKey = "editor_name";
    public final String editorIconKey = "editor_icon";
    public final String languageKey = "language";
    public final String songListDescKey = "songlist_desc";
    public final String songListIconXlKey = "songlist_icon_xl";
    public final String songListIconLKey = "songlist_icon_l";
    public final String songListIconMKey = "songlist_icon_m";
    public final String songListIconSKey = "songlist_icon_s";
    public final String songListNameKey = "songlist_name";
    public final String songsNumKey = "songsnum";
    public final String songsDurationKey = "songsduration";
    public final String songListKey = "songList";
    public final String nodeKey = "node";

    /**
     * Per-song field names, read the same way from JSON node objects and from XML tags inside a
     * node element.
     */
    public final String songIdKey = "song_id";
    public final String songNameKey = "song_name";
    public final String singerNameKey = "singer_name";
    public final String singerIdKey = "singer_id";
    public final String singerPicKey = "singer_pic";
    public final String albumIdKey = "album_id";
    public final String albumNameKey = "album_name";
    public final String albumCoverPicKey = "album_cover_pic";
    public final String songStatusKey = "song_status";
    public final String songDurationKey = "song_duration";

    /**
     * Handed to every success callback as this same instance, so callers share it with later
     * parses on this object.
     */
    public ThemeSongContentItem contentItem;

    /**
     * True when the last parseSongListXml call read the whole document without an exception.
     */
    private boolean xmlParseOk;

    /**
     * Outcome of loadFromFile and the loadFileCache methods: success gets the rebuilt item, and a
     * missing, empty or unreadable file gets a failure with no detail.
     */
    public interface FileCacheCallback{
        void getFileCacheContentFailure();
        void getFileCacheContentSuccess(ThemeSongContentItem content);
    }

    /**
     * Outcome of the check-update methods: onUpdate for a "00" reply that parsed, onNotModified
     * for a "200" reply, onApiError otherwise.
     */
    public interface CheckCallback{
        void onApiError(String errorCode);
        void onNotModified();
        void onUpdate(ThemeSongContentItem content);
    }

    /**
     * Outcome of the execute methods; onApiError gets "-1" for local or transport failures, and on
     * the JSON network path it gets the server's own return code when that code is not "00".
     */
    public interface Callback{
        void onApiError(String errorCode);
        void onApiSuccess(ThemeSongContentItem content);
    }

    /**
     * The context is kept for the VolleyController lookups done by every request and cache
     * operation; contentItem starts empty.
     */
    public GetThemeSongListApi(Context context) {
        this.context = context;
        this.contentItem = new ThemeSongContentItem();
    }

    /**
     * Appends cmd, username, pwd, version, gid, sid, ts, data_ts, return and cat_id in that order,
     * then class only when classId is non-empty. For catId "12", classId "" and returnType "json",
     * the URL ends with "&return=json&cat_id=12" and has no class parameter; Uri.Builder
     * percent-encodes each value.
     */
    public final String buildCatUrl(String catId, String classId, String returnType, String dataTs) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        User user = UserManager.getUser();

        Uri.Builder builder = Uri.parse(ApiURL.GET_THEME_SONG_LIST_URL).buildUpon();
        builder.appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("username", user.username)
                .appendQueryParameter("pwd", user.secretCodeMD5)
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("gid", systemConfig.getIMEI())
                .appendQueryParameter("sid", user.sid)
                .appendQueryParameter("ts", user.timeStamp)
                .appendQueryParameter("data_ts", dataTs)
                .appendQueryParameter("return", returnType).appendQueryParameter(catIdParam, catId);

        // Null and empty class ids both leave the parameter out, but the file-cache names still
        // append classId as text, so a null id there becomes "null".
        if (!TextUtils.isEmpty(classId)) {
            builder.appendQueryParameter(classParam,classId);
        }

        String url = builder.build().toString();
        // the full url carries credentials, so only the base url is logged
        L.d(tag," url="+ApiURL.GET_THEME_SONG_LIST_URL);

        return url;
    }

    /**
     * Takes the same shared parameters as buildCatUrl and ends with songlist_id instead of cat_id;
     * there is no optional class parameter.
     */
    public final String buildSongListUrl(String songListId, String returnType, String dataTs) {
        SystemConfig systemConfig = SystemConfig.getInstance();
        User user = UserManager.getUser();

        Uri.Builder builder = Uri.parse(ApiURL.GET_THEME_SONG_LIST_URL).buildUpon();
        builder.appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("username", user.username)
                .appendQueryParameter("pwd", user.secretCodeMD5)
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("gid", systemConfig.getIMEI())
                .appendQueryParameter("sid", user.sid)
                .appendQueryParameter("ts", user.timeStamp)
                .appendQueryParameter("data_ts", dataTs)
                .appendQueryParameter("return", returnType).appendQueryParameter(songListIdParam, songListId);

        String url = builder.build().toString();
        // the full url carries credentials, so only the base url is logged
        L.d(tag," url="+ApiURL.GET_THEME_SONG_LIST_URL);

        return url;
    }

    /**
     * Maps one object from the JSON node array; optString yields "" for a missing key, so absent
     * fields become empty strings, not null.
     */
    public final SongItem parseSongItem(JSONObject jsonObject) {
        SongItem songItem = new SongItem();
        songItem.setSongId(jsonObject.optString(songIdKey));
        songItem.setSongName(jsonObject.optString(songNameKey));
        songItem.setSingerId(jsonObject.optString(singerIdKey));
        songItem.setSingerName(jsonObject.optString(singerNameKey));
        songItem.setSingerPicPath(jsonObject.optString(singerPicKey));
        songItem.setAlbumId(jsonObject.optString(albumIdKey));
        songItem.setAlbumName(jsonObject.optString(albumNameKey));

        // The reply has a single cover path, used for both the thumbnail and the full cover.
        songItem.setThumbAlbumCoverPicPath(jsonObject.optString(albumCoverPicKey));
        songItem.setAlbumCoverPicPath(jsonObject.optString(albumCoverPicKey));

        // Auth is set to 1 for every listed song, as the XML parser does when a node closes.
        songItem.setAuth(1);
        return songItem;
    }

    /**
     * Copies the list-level fields from "iapi" into contentItem, data_ts included, then appends
     * one SongItem per object in iapi.songList.node. The return code is not copied here, unlike in
     * the XML parser.
     */
    public final void parseSongListJson(JSONObject jsonObject) {
        // Every field of the reply, header and songs alike, sits under the "iapi" object.
        JSONObject iapi = jsonObject.optJSONObject("iapi");
        contentItem.setDataTs(iapi.optString("data_ts"));

        contentItem.setEditorDjId(iapi.optString(editorDjIdKey));
        contentItem.setEditorName(iapi.optString(editorNameKey));
        contentItem.setEditorIcon(iapi.optString(editorIconKey));
        contentItem.setLanguage(iapi.optString(languageKey));
        contentItem.setSongListDesc(iapi.optString(songListDescKey));
        contentItem.setSongListIconXl(iapi.optString(songListIconXlKey));
        contentItem.setSongListIconL(iapi.optString(songListIconLKey));
        contentItem.setSongListIconM(iapi.optString(songListIconMKey));
        contentItem.setSongListIconS(iapi.optString(songListIconSKey));
        contentItem.setSongListId(iapi.optString(songListIdParam));
        contentItem.setSongListName(iapi.optString(songListNameKey));
        contentItem.setSongsNum(iapi.optString(songsNumKey));
        contentItem.setSongsDuration(iapi.optString(songsDurationKey));

        // songList and node are optional; a reply with neither still fills the header and adds no
        // songs.
        JSONObject songList = iapi.optJSONObject(songListKey);
        if (songList != null) {
            JSONArray nodeArray = songList.optJSONArray(nodeKey);
            if (nodeArray != null) {
                for (int i = 0; i < nodeArray.length(); i++) {
                    // Entries that are not JSON objects, such as a bare string or a null in the
                    // array, are skipped.
                    if (nodeArray.optJSONObject(i) != null) {
                        SongItem songItem = parseSongItem(nodeArray.optJSONObject(i));
                        contentItem.getThemeSongContentListItem().add(songItem);
                    }
                }
            }
        }
    }

    /**
     * Parses a network reply and hands the list on. An unreadable reply is dropped from the Volley
     * cache, so the next call asks the server again, and the caller gets onApiError("-1").
     */
    private void deliverNetworkList(String response, String url, Callback callback) {
        parseSongListXml(response);
        if (xmlParseOk) {
            callback.onApiSuccess(contentItem);
        } else {
            VolleyController.getInstance(context)
                    .getRequestQueue().getCache().remove(url);
            callback.onApiError("-1");
        }
    }

    /**
     * Walks the XML with a pull parser as a two-state machine. While songItem is null, start tags
     * fill list-level fields and a "node" tag opens a new song. While a song is open, start tags
     * fill that song, and the closing "node" tag appends it and returns to the list state. Unknown
     * tags are ignored in both states. Any exception stops the walk with xmlParseOk still false;
     * fields and songs set before it stay in contentItem.
     */
    public final void parseSongListXml(final String data) {
        // Reset first, so an earlier success never hides a failure in this call; callers read the
        // flag right after calling.
        xmlParseOk = false;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            SongItem songItem = null;
            // The whole reply is already in memory; a null data makes the StringReader constructor
            // throw, which the catch below turns into a failed parse.
            xpp.setInput(new StringReader(data));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {// 表示目前解析到 Document

                if (eventType == XmlPullParser.START_TAG) {
                    String xppName = xpp.getName();

                    // List-level tags are matched only outside a node, so a tag such as "language"
                    // inside a song cannot overwrite the list's fields.
                    if (songItem == null) {
                        if (nodeKey.equals(xppName)) {
                            songItem = new SongItem();
                        } else {
                            // return_code is stored only by this parser; the JSON paths read the
                            // code from the reply but never store it in contentItem.
                            if ("return_code".equals(xppName)) {
                                contentItem.setReturnCode(XmlPullParserUtil.safeNextText(xpp));
                            } else if ("data_ts".equals(xppName)) {
                                contentItem.setDataTs(XmlPullParserUtil.safeNextText(xpp));
                            } else if (editorDjIdKey.equals(xppName)) {
                                contentItem.setEditorDjId(XmlPullParserUtil.safeNextText(xpp));
                            } else if (editorNameKey.equals(xppName)) {
                                contentItem.setEditorName(XmlPullParserUtil.safeNextText(xpp));
                            } else if (editorIconKey.equals(xppName)) {
                                contentItem.setEditorIcon(XmlPullParserUtil.safeNextText(xpp));
                            } else if (languageKey.equals(xppName)) {
                                contentItem.setLanguage(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListDescKey.equals(xppName)) {
                                contentItem.setSongListDesc(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListIconXlKey.equals(xppName)) {
                                contentItem.setSongListIconXl(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListIconLKey.equals(xppName)) {
                                contentItem.setSongListIconL(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListIconMKey.equals(xppName)) {
                                contentItem.setSongListIconM(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListIconSKey.equals(xppName)) {
                                contentItem.setSongListIconS(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListNameKey.equals(xppName)) {
                                contentItem.setSongListName(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songListIdParam.equals(xppName)) {
                                contentItem.setSongListId(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songsNumKey.equals(xppName)) {
                                contentItem.setSongsNum(XmlPullParserUtil.safeNextText(xpp));
                            } else if (songsDurationKey.equals(xppName)) {
                                contentItem.setSongsDuration(XmlPullParserUtil.safeNextText(xpp));
                            }
                        }
                    } else {
                        // Inside a node only the song fields below are read; other tags, such as
                        // song_status, are skipped.
                        if (songIdKey.equals(xppName)) {
                            songItem.setSongId(XmlPullParserUtil.safeNextText(xpp));
                        } else if (songNameKey.equals(xppName)) {
                            songItem.setSongName(XmlPullParserUtil.safeNextText(xpp));
                        } else if (singerNameKey.equals(xppName)) {
                            songItem.setSingerName(XmlPullParserUtil.safeNextText(xpp));
                        } else if (singerIdKey.equals(xppName)) {
                            songItem.setSingerId(XmlPullParserUtil.safeNextText(xpp));
                        } else if (singerPicKey.equals(xppName)) {
                            songItem.setSingerPicPath(XmlPullParserUtil.safeNextText(xpp));
                        } else if (albumIdKey.equals(xppName)) {
                            songItem.setAlbumId(XmlPullParserUtil.safeNextText(xpp));
                        } else if (albumNameKey.equals(xppName)) {
                            songItem.setAlbumName(XmlPullParserUtil.safeNextText(xpp));
                        } else if (albumCoverPicKey.equals(xppName)) {
                            // The single value fills both the thumbnail and the full cover path,
                            // as in parseSongItem.
                            String albumCoverPic = XmlPullParserUtil.safeNextText(xpp);
                            songItem.setThumbAlbumCoverPicPath(albumCoverPic);
                            songItem.setAlbumCoverPicPath(albumCoverPic);
                        }
                    }

                } else if (eventType == XmlPullParser.END_TAG) {
                    // Only the closing "node" tag has an effect; other end tags just move the walk
                    // on.
                    String xppName = xpp.getName();

                    // For <node><song_id>7</song_id></node>, the start tag creates a SongItem,
                    // song_id sets "7", and this end tag adds it with auth 1, so each well-formed
                    // node yields one entry.
                    if (nodeKey.equals(xppName)) {
                        songItem.setAuth(1);
                        contentItem.getThemeSongContentListItem().add(songItem);
                        songItem = null;
                    }
                }

                // Advance and re-read the event type; the loop ends at END_DOCUMENT.
                xpp.next();
                eventType = xpp.getEventType();
            }
            // Reached only when the loop got to END_DOCUMENT without throwing.
            xmlParseOk = true;
        } catch (Exception e) {
            // Catches every exception, from parser setup to malformed XML; callers learn of it
            // only through xmlParseOk.
            L.d(tag, "parserXml Exception=" + e);
        }
    }

    /**
     * Fetches a category list. With returnType "xml" the request goes through VolleyRequestXml
     * with the useCache flag; on a "00" reply it is parsed and delivered, a 301/302/303 error is
     * followed once to its Location, and anything else clears the Volley cache entry for the URL
     * and reports "-1". Any other returnType takes the JSON path, where useCache lets a stored
     * Volley cache entry answer without a request.
     */
    public void executeByCatId(final Callback callback, final String catId, final String classId
            , final String returnType, final String dataTs, final boolean useCache) {
        L.d(tag,"executeByCatId");

        final String url = buildCatUrl(catId, classId, returnType, dataTs);

        // Only the exact string "xml" selects this branch; "json", null or any other value takes
        // the JSON branch.
        if ("xml".equals(returnType)) {

            VolleyRequestXml.stringRequestWithCache(context, url, new VolleyRequestXml.ApiCallback() {

                @Override
                public void onResponse(final String response, String returnCode, String msg, VolleyError error) {

                    if (returnCode.equals("00")){
                        // The file copy is written only when useCache is false; with useCache true
                        // the stored file is left as it is.
                        if (!useCache) {
                            CacheUtil.writeToFile(xmlCacheFileName + catParam + catId + "_" + classId, response);
                        }
                        // The file is written before parsing, so a "00" reply that fails to parse
                        // is still stored in the file cache while its Volley entry is removed.
                        deliverNetworkList(response, url, callback);
                    } else {
                        int statusCode = 0;

                        if (error != null && error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        // A 3xx status arrives as an error carrying a networkResponse; with no
                        // response at all, statusCode stays 0 and the final else handles it.
                        if (statusCode == 301 || statusCode == 302 || statusCode == 303) {
                            String redirectUrl = error.networkResponse.headers.get("Location");
                            L.d(tag, "redirect location: " + redirectUrl);
                            // The redirect target is requested once, with the same cache flag and
                            // tag, so cancel() also covers it; a second redirect is not followed
                            // and ends in "-1".
                            VolleyRequestXml.stringRequestWithCache(context, redirectUrl, new VolleyRequestXml.ApiCallback() {
                                @Override
                                public void onResponse(final String response, String returnCode, String msg, VolleyError error) {
                                    if (returnCode.equals("00")){
                                        if (!useCache) {
                                            CacheUtil.writeToFile(xmlCacheFileName + catParam + catId + "_" + classId, response);
                                        }
                                        // The original url, not redirectUrl, is passed, so removal
                                        // from the cache here and below keys on the first URL.
                                        deliverNetworkList(response, url, callback);
                                    } else {
                                        VolleyController.getInstance(context)
                                                .getRequestQueue().getCache().remove(url);
                                        callback.onApiError("-1");
                                    }
                                }
                            }, useCache, tag + REQUEST_WITH_CAT_ID);
                        } else {
                            VolleyController.getInstance(context)
                                    .getRequestQueue().getCache().remove(url);
                            callback.onApiError("-1");
                        }
                    }
                }
            }, useCache, tag + REQUEST_WITH_CAT_ID);
        } else {
            // JSON path: the Volley cache entry is looked up only when useCache is true.
            Cache.Entry cached = null;
            if (useCache) {
                cached = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);
            }

            // A cached reply is parsed as it is; its return code is not checked on this branch.
            if (useCache && cached != null) {
                L.d(tag, "has validate cache");
                String json_str = null;
                try {
                    // new String(byte[]) decodes with the platform default charset.
                    json_str = new String(cached.data);
                    JSONObject jsonObject = new JSONObject(json_str);
                    parseSongListJson(jsonObject);
                    callback.onApiSuccess(contentItem);
                } catch (JSONException e) {
                    // A cache entry that is not valid JSON is removed, so the next call goes to
                    // the network.
                    L.e(e);
                    VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                    callback.onApiError("-1");
                }
            } else {
                L.d(tag, "no validate cache");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url
                        , null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                    // A reply without "iapi" is treated as an error, and its cache entry is
                    // dropped.
                    if (jsonObject != null && jsonObject.has("iapi")) {
                        JSONObject iapi_jsonObject = jsonObject.optJSONObject("iapi");
                        if (iapi_jsonObject != null) {
                            String returnCode = iapi_jsonObject.optString("return_code");
                            if ("00".equals(returnCode)) {
                                // Unlike the XML branch, the JSON file cache is written on every
                                // "00" network reply, whatever useCache is.
                                CacheUtil.writeToFile(jsonCacheFileName + catParam + catId + "_" + classId, jsonObject.toString());
                                parseSongListJson(jsonObject);
                                callback.onApiSuccess(contentItem);
                            } else {
                                // The non-"00" code goes to the caller as it is, after the URL's
                                // cache entry is dropped.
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

                    // Transport errors on the category JSON path report "-1" without following
                    // redirects and without touching the Volley cache.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(tag, "Error: " + error.getMessage());
                        callback.onApiError("-1");
                    }
                });
                // Tagged tag + REQUEST_WITH_CAT_ID, so cancel(REQUEST_WITH_CAT_ID) can drop it
                // while it is pending.
                VolleyController.getInstance(context).addToRequestQueue(request, tag + REQUEST_WITH_CAT_ID);
            }
        }
    }

    /**
     * Follows the same flow as executeByCatId, keyed by song-list id, with file names prefix +
     * "song" + songListId and the song-list request tag. The JSON network path also follows one
     * 301/302/303 redirect from its error listener.
     */
    public void executeBySongListId(final Callback callback, final String songListId
            , final String returnType,String dataTs, final boolean useCache) {
        final String url = buildSongListUrl(songListId, returnType, dataTs);

        // Here, unlike in executeByCatId, only the exact string "json" reaches the JSON branch
        // below.
        if ("xml".equals(returnType)) {
            VolleyRequestXml.stringRequestWithCache(context, url, new VolleyRequestXml.ApiCallback() {
                @Override
                public void onResponse(final String response, String returnCode, String msg, VolleyError error) {
                    if (returnCode.equals("00")){
                        if (!useCache) {
                            CacheUtil.writeToFile(xmlCacheFileName + songParam + songListId, response);
                        }

                        // As on the category path, the original url is passed for cache removal if
                        // parsing fails.
                        deliverNetworkList(response, url, callback);
                    } else {
                        int statusCode = 0;
                        if (error != null && error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }
                        if (statusCode == 301 || statusCode == 302 || statusCode == 303) {
                            String redirectUrl = error.networkResponse.headers.get("Location");
                            L.d(tag, "redirect location: " + redirectUrl);
                            VolleyRequestXml.stringRequestWithCache(context, redirectUrl, new VolleyRequestXml.ApiCallback() {
                                @Override
                                public void onResponse(final String response, String returnCode, String msg, VolleyError error) {
                                    if (returnCode.equals("00")){
                                        if (!useCache) {
                                            CacheUtil.writeToFile(xmlCacheFileName + songParam + songListId, response);
                                        }

                                        deliverNetworkList(response, url, callback);
                                    } else {
                                        VolleyController.getInstance(context)
                                                .getRequestQueue().getCache().remove(url);
                                        callback.onApiError("-1");
                                    }
                                }
                            }, useCache, tag + REQUEST_WITH_SONG_LIST_ID);
                        } else {
                            VolleyController.getInstance(context)
                                    .getRequestQueue().getCache().remove(url);
                            callback.onApiError("-1");
                        }
                    }
                }
            }, useCache, tag + REQUEST_WITH_SONG_LIST_ID);
        } else if ("json".equals(returnType)) {
            // Cache-first JSON branch, the same as the category version, with no return-code check
            // on cached data.
            Cache.Entry cached = null;
            if (useCache) {
                cached = VolleyController.getInstance(context).getCacheEntry(Request.Method.GET, url);
            }

            if (useCache && cached != null) {
                L.d(tag, "has validate cache");
                String json_str = null;
                try {
                    json_str = new String(cached.data);
                    JSONObject jsonObject = new JSONObject(json_str);
                    parseSongListJson(jsonObject);
                    callback.onApiSuccess(contentItem);
                } catch (JSONException e) {
                    L.e(e);
                    VolleyController.getInstance(context).removeCache(Request.Method.GET, url);
                    callback.onApiError("-1");
                }
            } else {
                L.d(tag, "no validate cache");
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url
                        , null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                    if (jsonObject != null && jsonObject.has("iapi")) {
                        JSONObject iapi_jsonObject = jsonObject.optJSONObject("iapi");
                        if (iapi_jsonObject != null) {
                            String returnCode = iapi_jsonObject.optString("return_code");
                            if ("00".equals(returnCode)) {

                                CacheUtil.writeToFile(jsonCacheFileName + songParam + songListId, jsonObject.toString());
                                parseSongListJson(jsonObject);
                                callback.onApiSuccess(contentItem);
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
                        // Redirects are handled in the error listener, which reads the status and
                        // the Location header from the error's response.
                        NetworkResponse networkResponse = error.networkResponse;
                        // errors without a response (e.g. no connection) carry no status code
                        int statusCode = networkResponse != null ? networkResponse.statusCode : 0;
                        // A 302 with a Location header, for example, sends one new GET there; any
                        // other status, or 0 for no response, reports "-1".
                        if (statusCode == 302 || statusCode == 301 || statusCode == 303) {
                            String redirectUrl = networkResponse.headers.get("Location");
                            L.d(tag, "redirect location: " + redirectUrl);
                            // The redirect request reuses the same reply handling and writes the
                            // same file name; its own errors, a further redirect included, end in
                            // "-1".
                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, redirectUrl
                                    , null, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                if (jsonObject != null && jsonObject.has("iapi")) {
                                    JSONObject iapi_jsonObject = jsonObject.optJSONObject("iapi");
                                    if (iapi_jsonObject != null) {
                                        String returnCode = iapi_jsonObject.optString("return_code");
                                        if ("00".equals(returnCode)) {
                                            CacheUtil.writeToFile(jsonCacheFileName + songParam + songListId, jsonObject.toString());
                                            parseSongListJson(jsonObject);
                                            callback.onApiSuccess(contentItem);
                                        } else {
                                            // Removal keys on the original url, as in the XML
                                            // redirect path.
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
                            // Queued with the song-list tag, so cancel(REQUEST_WITH_SONG_LIST_ID)
                            // covers the redirect request too.
                            VolleyController.getInstance(context).addToRequestQueue(request, tag + REQUEST_WITH_SONG_LIST_ID);
                        } else {
                            VolleyLog.d(tag, "Error: " + error.getMessage());
                            callback.onApiError("-1");
                        }
                    }
                });
                VolleyController.getInstance(context).addToRequestQueue(request, tag + REQUEST_WITH_SONG_LIST_ID);
            }
        }
    }

    /**
     * Asks the server for the category list with dataTs and sorts the reply by return code. The
     * XML request passes false as its cache flag; "00" stores the reply in the file cache, parses
     * it and calls onUpdate, "200" calls onNotModified, and any other code clears the URL's cache
     * entry and reports an error. No redirect is followed, and any returnType other than "xml"
     * goes through the JSON branch.
     */
    public void checkUpdateByCatId(final CheckCallback callback, final String catId, final String classId
            , final String returnType, String dataTs) {
        L.d(tag,"checkUpdateByCatId");

        final String url = buildCatUrl(catId, classId, returnType, dataTs);
        if ("xml".equals(returnType)) {

            VolleyRequestXml.stringRequestWithCache(context, url, new VolleyRequestXml.ApiCallback() {
                @Override
                public void onResponse(final String response, String returnCode, String msg, VolleyError error) {
                    switch (returnCode) {
                        case "00":
                            // A "00" reply with a null body is reported as an error rather than
                            // parsed.
                            if (response != null){
                                // The file is written before parsing, so a reply that fails to
                                // parse still replaces the stored copy.
                                CacheUtil.writeToFile(xmlCacheFileName + catParam + catId + "_" + classId, response);
                                parseSongListXml(response);
                                if (xmlParseOk) {
                                    callback.onUpdate(contentItem);
                                } else {
                                    callback.onApiError("-1");
                                }
                            } else {
                                callback.onApiError("-1");
                            }
                            break;
                        // On "200", contentItem is left as it was before the call.
                        case "200":
                            callback.onNotModified();
                            break;
                        // Any other code clears the cache and reports "-1" here, while the JSON
                        // branch passes the server's code on.
                        default:
                            VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
                            callback.onApiError("-1");
                            break;
                    }
                }
            }, false, tag + REQUEST_WITH_CAT_ID);

        } else {
            // A plain JsonObjectRequest is sent with no cache lookup beforehand.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url
                    , null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.has("iapi")) {
                    JSONObject iapi_jsonObject = jsonObject.optJSONObject("iapi");
                    if(iapi_jsonObject != null) {
                        String returnCode = iapi_jsonObject.optString("return_code");
                        // The same three-way split as the XML branch, except that an unknown code
                        // goes to the caller unchanged.
                        switch (returnCode) {
                            case "00":
                                CacheUtil.writeToFile(jsonCacheFileName + catParam + catId + "_" + classId, jsonObject.toString());
                                parseSongListJson(jsonObject);
                                callback.onUpdate(contentItem);
                                break;
                            case "200":
                                callback.onNotModified();
                                break;
                            default:
                                VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
                                callback.onApiError(returnCode);
                                break;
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
            VolleyController.getInstance(context).addToRequestQueue(request, tag + REQUEST_WITH_CAT_ID);
        }
    }

    /**
     * Song-list version of checkUpdateByCatId, with the same return-code handling, file name
     * prefix + "song" + songListId and the song-list request tag.
     */
    public void checkUpdateBySongListId(final CheckCallback callback, final String songListId
            , final String returnType, String dataTs) {
        final String url = buildSongListUrl(songListId, returnType, dataTs);
        if ("xml".equals(returnType)) {
            VolleyRequestXml.stringRequestWithCache(context, url, new VolleyRequestXml.ApiCallback() {
                @Override
                public void onResponse(final String response, String returnCode, String msg, VolleyError error) {
                    switch (returnCode) {
                        case "00":
                            if (response != null){
                                CacheUtil.writeToFile(xmlCacheFileName + songParam + songListId, response);
                                parseSongListXml(response);
                                if (xmlParseOk) {
                                    callback.onUpdate(contentItem);
                                } else {
                                    callback.onApiError("-1");
                                }
                            } else {
                                callback.onApiError("-1");
                            }
                            break;
                        case "200":
                            callback.onNotModified();
                            break;
                        default:
                            VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
                            callback.onApiError("-1");
                            break;
                    }
                }
            }, false, tag + REQUEST_WITH_SONG_LIST_ID);
        } else {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url
                    , null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.has("iapi")) {
                    JSONObject iapi_jsonObject = jsonObject.optJSONObject("iapi");
                    if(iapi_jsonObject != null) {
                        String returnCode = iapi_jsonObject.optString("return_code");
                        switch (returnCode) {
                            case "00":
                                CacheUtil.writeToFile(jsonCacheFileName + songParam + songListId, jsonObject.toString());
                                parseSongListJson(jsonObject);
                                callback.onUpdate(contentItem);
                                break;
                            case "200":
                                callback.onNotModified();
                                break;
                            default:
                                VolleyController.getInstance(context).getRequestQueue().getCache().remove(url);
                                callback.onApiError(returnCode);
                                break;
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
            VolleyController.getInstance(context).addToRequestQueue(request, tag + REQUEST_WITH_SONG_LIST_ID);
        }
    }

    /**
     * Rebuilds contentItem from a stored reply. The file must be a regular, non-empty file;
     * returnType then picks the JSON or XML parser, and an XML result counts only when xmlParseOk
     * is set. A null file, a directory, an empty file or unreadable content all lead to
     * getFileCacheContentFailure.
     */
    public final void loadFromFile(File file
            ,FileCacheCallback callback, String returnType) {
        if(file != null && file.isFile() && file.length() > 0){

            if ("json".equals(returnType)) {
                JSONObject jsonObject = CacheUtil.loadJsonObjectFromFile(file);
                // A null from loadJsonObjectFromFile is treated as unreadable content.
                if (jsonObject != null){
                    parseSongListJson(jsonObject);
                    callback.getFileCacheContentSuccess(contentItem);
                } else {
                    callback.getFileCacheContentFailure();
                }
            } else if ("xml".equals(returnType)) {
                String string = CacheUtil.loadXmlObjectFromFile(file);
                if (string != null){
                    parseSongListXml(string);
                    if (xmlParseOk) {
                        callback.getFileCacheContentSuccess(contentItem);
                    } else {
                        callback.getFileCacheContentFailure();
                    }
                } else {
                    callback.getFileCacheContentFailure();
                }
            }
        } else {
            callback.getFileCacheContentFailure();
        }
    }

    /**
     * Reads the file written by the category fetches: the prefix chosen by returnType, then "cat"
     * + catId + "_" + classId. For catId "12" and a null classId, the XML name is
     * "GetThemeSongListCacheFileXmlcat12_null", the same name executeByCatId writes for that null
     * classId.
     */
    public void loadFileCacheByCatId(FileCacheCallback callback,String catId, String classId,String returnType) {
        // A null or empty catId fails at once instead of looking up a name such as
        // "GetThemeSongListCacheFileJsoncat_3".
        if (TextUtils.isEmpty(catId)) {
            L.d(tag,"loadFileCacheByCatId catId is empty");
            callback.getFileCacheContentFailure();
            return;
        }

        if ("json".equals(returnType)) {
            loadFromFile(CacheUtil.getCacheFile(jsonCacheFileName + catParam + catId + "_" + classId), callback,returnType);
        } else if ("xml".equals(returnType)) {
            loadFromFile(CacheUtil.getCacheFile(xmlCacheFileName + catParam + catId + "_" + classId), callback,returnType);
        } else {
            L.d(tag,"loadFileCacheByCatId returnType is not correct");
            callback.getFileCacheContentFailure();
        }
    }

    /**
     * Reads the file written by the song-list fetches, named prefix + "song" + songListId; an
     * empty id or a returnType other than "json" or "xml" reports failure.
     */
    public void loadFileCacheBySongListId(FileCacheCallback callback, String songListId,String returnType) {
        if (TextUtils.isEmpty(songListId)) {
            L.d(tag,"loadFileCacheBySongListId songListId is empty");
            callback.getFileCacheContentFailure();
            return;
        }

        if ("json".equals(returnType)) {
            loadFromFile(CacheUtil.getCacheFile(jsonCacheFileName + songParam + songListId), callback, returnType);
        } else if ("xml".equals(returnType)) {
            loadFromFile(CacheUtil.getCacheFile(xmlCacheFileName + songParam + songListId), callback,returnType);
        } else {
            L.d(tag,"loadFileCacheBySongListId returnType is not correct");
            callback.getFileCacheContentFailure();
        }
    }

    /**
     * The argument is only a suffix: it is appended to this.tag to match the label used when
     * queuing, so REQUEST_WITH_CAT_ID or REQUEST_WITH_SONG_LIST_ID is expected. The parameter
     * hides the field, hence the explicit this.tag.
     */
    public void cancel(String tag) {
        VolleyController.getInstance(context).cancelPendingRequests(this.tag + tag);
    }
}
