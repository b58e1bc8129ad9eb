/*
 * Fetches the user's favourite songs as XML with one GET request carrying username, pwd, sid and
 * the other query values, and converts the reply into SongItem and SongTag lists.
 * getMyFavoriteSongs passes a non-empty body to parseMyFavSongs and then adds the HTTP status
 * under RESPONSE_CODE. parseMyFavSongs reads the server's return_code and return_message alongside
 * the songs, and leaves interpreting that code to the caller.
 */
package tw.net.galtedor.v10.my.music.data.api;

import android.net.Uri;
import android.text.TextUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.SongTag;
import tw.net.galtedor.v10.utils.HttpUtil;
import tw.net.galtedor.v10.utils.XmlPullParserUtil;

public class GetMyFavSongsApi {

    /**
     * Keys of the maps built here, and the named return_code values for comparison with
     * RETURN_CODE.
     */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RETURN_CODE = "RETURN_CODE";
    public static final String RETURN_MESSAGE = "RETURN_MESSAGE";
    public static final String RETURN_CODE_SUCCESS = "00";
    public static final String RETURN_CODE_NO_DATA = "99";
    public static final String RETURN_CODE_AUTH_FAILED = "01";
    public static final String SONG_LIST = "SONG_LIST";
    public static final String TAG_LIST = "TAG_LIST";

    /**
     * Makes a single pass, holding the open song and the open tag in locals. A song element opens
     * a SongItem that its child elements fill. An era, lang or genre element opens a SongTag that
     * mtagid and mtagname fill. Each is appended at its end tag, and the lists are filled whatever
     * return_code says. On success the map always has all four keys. RETURN_CODE or RETURN_MESSAGE
     * is null when its element is absent, and the lists are empty when no song appears. Any
     * exception returns null.
     */
    public final Map<String, Object> parseMyFavSongs(String response) {
        L.p();
        Map<String, Object> map = new HashMap<>();
        List<SongItem> songItems = new ArrayList<>();
        List<SongTag> songTags = new ArrayList<>();
        try {
            StringReader sr = new StringReader(response);
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(sr);

            int eventType = parser.getEventType();
            String currentTag = null;
            String returnCode = null;
            String returnMessage = null;
            // Holds the last tsong_id text, which is stamped on every tag opened afterwards.
            // tsong_id must therefore precede the era, lang and genre elements it belongs to.
            String songId = null;
            SongItem songItem = null;
            SongTag songTag = null;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        if ("return_code".equals(currentTag)) {
                            returnCode = XmlPullParserUtil.safeNextText(parser);
                        } else if ("return_message".equals(currentTag)) {
                            returnMessage = XmlPullParserUtil.safeNextText(parser);
                        } else if ("song".equals(currentTag)) {
                            songItem = new SongItem();
                        } else if ("song_id".equals(currentTag)) {
                            // Song fields go into the currently open song element. A field element
                            // outside one meets a null songItem, and the exception makes the
                            // method return null.
                            songItem.setSongId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("song_name".equals(currentTag)) {
                            songItem.setSongName(XmlPullParserUtil.safeNextText(parser));
                        } else if ("singer_id".equals(currentTag)) {
                            songItem.setSingerId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("singer_name".equals(currentTag)) {
                            songItem.setSingerName(XmlPullParserUtil.safeNextText(parser));
                        } else if ("singer_pic".equals(currentTag)) {
                            songItem.setSingerPicPath(XmlPullParserUtil.safeNextText(parser));
                        } else if ("album_id".equals(currentTag)) {
                            songItem.setAlbumId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("album_name".equals(currentTag)) {
                            songItem.setAlbumName(XmlPullParserUtil.safeNextText(parser));
                        } else if ("album_cover_pic".equals(currentTag)) {
                            songItem.setAlbumCoverPicPath(XmlPullParserUtil.safeNextText(parser));
                        } else if ("thumb_album_cover_pic".equals(currentTag)) {
                            songItem.setThumbAlbumCoverPicPath(XmlPullParserUtil.safeNextText(parser));
                        } else if ("tsong_id".equals(currentTag)) {
                            songId = XmlPullParserUtil.safeNextText(parser);
                        } else if ("era".equals(currentTag) || "lang".equals(currentTag) || "genre".equals(currentTag)) {
                            // The element name becomes the tag type, giving the same era, lang and
                            // genre values as the JSON parser in GetFavSongsApi.
                            songTag = new SongTag();
                            songTag.setSongId(songId);
                            songTag.setTagType(currentTag);
                        } else if ("mtagid".equals(currentTag)) {
                            // mtagid and mtagname found outside an open tag element are ignored.
                            if (songTag != null) songTag.setTagId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("mtagname".equals(currentTag)) {
                            if (songTag != null) songTag.setTagName(XmlPullParserUtil.safeNextText(parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = parser.getName();
                        if ("song".equals(currentTag)) {
                            // Unlike parseMusicListSongs, this song list exists from the start.
                            // SONG_LIST is therefore an empty list, never null, when the reply has
                            // no song element.
                            songItems.add(songItem);
                            songItem = null;
                        } else if ("era".equals(currentTag) || "lang".equals(currentTag) || "genre".equals(currentTag)) {
                            songTags.add(songTag);
                            songTag = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            map.put(RETURN_CODE, returnCode);
            map.put(RETURN_MESSAGE, returnMessage);
            map.put(SONG_LIST, songItems);
            map.put(TAG_LIST, songTags);
        } catch (Exception e) {
            L.e(e);
            map = null;
        }
        return map;
    }

    /**
     * Returns null only when HttpUtil.doGet does. An empty body gives a map holding only
     * RESPONSE_CODE, and a body that fails to parse gives null.
     */
    public Map<String, Object> getMyFavoriteSongs(String cmd, String username, String pwd, String version, String gid, String sid, String ts) {
        L.p();
        Uri uri = Uri.parse(ApiURL.GET_MY_FAVORITES_SONGS_URL).buildUpon()
                .appendQueryParameter("cmd", cmd)
                .appendQueryParameter("username", username)
                .appendQueryParameter("pwd", pwd)
                .appendQueryParameter("version", version)
                .appendQueryParameter("gid", gid)
                .appendQueryParameter("sid", sid)
                .appendQueryParameter("ts", ts).build();
        String url = uri.toString();

        Map<String, Object> retMap = HttpUtil.doGet(url);
        if (retMap != null) {
            // The unboxing cast requires an Integer under RESPONSE_CODE in the HttpUtil map. This
            // HTTP status is kept under its own key, apart from the server's RETURN_CODE.
            int retCode = (Integer) retMap.get(RESPONSE_CODE);
            String response = (String) retMap.get(HttpUtil.KEY_RESPONSE);
            Map<String, Object> map = null;
            if (!TextUtils.isEmpty(response)) {
                map = parseMyFavSongs(response);
                if (map != null) map.put(RESPONSE_CODE, retCode);
            } else {
                map = new HashMap<>();
                map.put(RESPONSE_CODE, retCode);
            }
            return map;
        } else
            return null;
    }
}
