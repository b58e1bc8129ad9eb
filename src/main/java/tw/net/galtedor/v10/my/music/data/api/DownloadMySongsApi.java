/*
 * Fetches a genre's playlists and a playlist's songs from the download endpoint, and pull-parses
 * the XML replies into MusicList, SongItem and SongTag objects. getMusicList requests
 * genre/playlist.pln and passes the body to parseMusicLists. getMusicListSongs requests
 * genre/name.xml and passes the body to parseMusicListSongs, which builds songs and their era,
 * lang and genre tags. Both fetch methods return maps keyed by the string constants below, copy
 * the status under RESPONSE_CODE, and return null when HttpUtil.doGet returns null.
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
import tw.net.galtedor.v10.object.MusicList;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.SongTag;
import tw.net.galtedor.v10.utils.HttpUtil;
import tw.net.galtedor.v10.utils.XmlPullParserUtil;

public class DownloadMySongsApi {

    /**
     * Keys of the maps returned by parseMusicListSongs, getMusicList and getMusicListSongs; values
     * are looked up by these exact strings.
     */
    public static final String SONG_LIST = "SONG_LIST";
    public static final String TAG_LIST = "TAG_LIST";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String MUSIC_LIST = "MUSIC_LIST";

    /**
     * Only LIST start tags matter. Each one adds a MusicList whose id and name come from the ID
     * and NAME attributes, and either is null when its attribute is absent. Nested elements are
     * skipped. A reply with no LIST element yields an empty list, while any parser exception makes
     * the whole result null rather than partial.
     */
    public final List<MusicList> parseMusicLists(String response) {
        L.p();
        List<MusicList> musicLists = new ArrayList<>();
        try {
            StringReader sr = new StringReader(response);
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(sr);

            int eventType = parser.getEventType();
            String currentTag = null;
            MusicList musicList = null;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType) {
                    currentTag = parser.getName();
                    if ("LIST".equals(currentTag)) {
                        musicList = new MusicList();
                        musicList.setId(parser.getAttributeValue(null, "ID"));
                        musicList.setName(parser.getAttributeValue(null, "NAME"));
                        musicLists.add(musicList);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            L.e(e);
            musicLists = null;
        }
        return musicLists;
    }

    /**
     * Walks the XML once, keeping the open song and the open tag in locals. A file element opens a
     * SongItem whose child elements fill its fields. An era, lang or genre element opens a SongTag
     * that mtagid and mtagname fill. Each object joins its list only at its end tag. Any exception
     * returns null and discards everything parsed so far.
     */
    public final Map<String, Object> parseMusicListSongs(String response) {
        L.p();
        Map<String, Object> map = new HashMap<>();
        List<SongItem> songItems = null;
        List<SongTag> songTags = new ArrayList<>();
        try {
            StringReader sr = new StringReader(response);
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(sr);

            int eventType = parser.getEventType();
            String currentTag = null;
            // Holds the last tsong_id text, and every tag opened afterwards is stamped with it. A
            // song's tsong_id must therefore come before its era, lang and genre elements.
            String songId = null;
            SongItem songItem = null;
            SongTag songTag = null;
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        if ("file".equals(currentTag)) {
                            songItem = new SongItem();
                        } else if ("song_id".equals(currentTag)) {
                            // Song field elements are read into whichever file element is open.
                            // One found outside a file element meets a null songItem, and the
                            // resulting exception makes the method return null.
                            songItem.setSongId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("singer_name".equals(currentTag)) {
                            songItem.setSingerName(XmlPullParserUtil.safeNextText(parser));
                        } else if ("album_name".equals(currentTag)) {
                            songItem.setAlbumName(XmlPullParserUtil.safeNextText(parser));
                        } else if ("song_name".equals(currentTag)) {
                            songItem.setSongName(XmlPullParserUtil.safeNextText(parser));
                        } else if ("album_cover_pic".equals(currentTag)) {
                            songItem.setAlbumCoverPicPath(XmlPullParserUtil.safeNextText(parser));
                        } else if ("thumb_album_cover_pic".equals(currentTag)) {
                            songItem.setThumbAlbumCoverPicPath(XmlPullParserUtil.safeNextText(parser));
                        } else if ("singer_id".equals(currentTag)) {
                            songItem.setSingerId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("singer_pic".equals(currentTag)) {
                            songItem.setSingerPicPath(XmlPullParserUtil.safeNextText(parser));
                        } else if ("album_id".equals(currentTag)) {
                            songItem.setAlbumId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("tsong_id".equals(currentTag)) {
                            songId = XmlPullParserUtil.safeNextText(parser);
                        } else if ("era".equals(currentTag) || "lang".equals(currentTag) || "genre".equals(currentTag)) {
                            // The element name itself becomes the tag type, so the stored types
                            // are exactly era, lang and genre.
                            songTag = new SongTag();
                            songTag.setSongId(songId);
                            songTag.setTagType(currentTag);
                        } else if ("mtagid".equals(currentTag)) {
                            // mtagid and mtagname found outside an open era, lang or genre element
                            // are ignored rather than failing.
                            if (songTag != null) songTag.setTagId(XmlPullParserUtil.safeNextText(parser));
                        } else if ("mtagname".equals(currentTag)) {
                            if (songTag != null) songTag.setTagName(XmlPullParserUtil.safeNextText(parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = parser.getName();
                        if ("file".equals(currentTag)) {
                            // The song list is created lazily. A reply without any file element
                            // therefore leaves SONG_LIST mapped to null while TAG_LIST is still an
                            // empty list.
                            if (songItems == null) {
                                songItems = new ArrayList<>();
                            }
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

            map.put(SONG_LIST, songItems);
            map.put(TAG_LIST, songTags);
        } catch (Exception e) {
            L.e(e);
            map = null;
        }
        return map;
    }

    /**
     * Example: genre pop sends the url parameter pop/playlist.pln along with cmd. MUSIC_LIST is
     * null when the body is empty or parseMusicLists failed, and RESPONSE_CODE is copied unchanged
     * from the HttpUtil map.
     */
    public Map<String, Object> getMusicList(String genre, String cmd) {
        L.p();
        Uri uri = Uri.parse(ApiURL.DOWNLOAD_MY_SONGS_URL).buildUpon()
                .appendQueryParameter("cmd", cmd)
                .appendQueryParameter("url", genre + "/" + "playlist.pln")
                .build();
        String url = uri.toString();

        Map<String, Object> retMap = HttpUtil.doGet(url);
        if (retMap != null) {
            String response = (String) retMap.get(HttpUtil.KEY_RESPONSE);
            List<MusicList> musicLists = null;
            if (!TextUtils.isEmpty(response)) musicLists = parseMusicLists(response);

            Map<String, Object> map = new HashMap<>();
            map.put(RESPONSE_CODE, retMap.get(RESPONSE_CODE));
            map.put(MUSIC_LIST, musicLists);
            return map;
        } else {
            return null;
        }
    }

    /**
     * Example: genre pop and name top10 send the url parameter pop/top10.xml. An empty body gives
     * a map holding only RESPONSE_CODE, but a body that fails to parse gives null. A null result
     * can therefore mean either no HTTP result or an unreadable reply.
     */
    public Map<String, Object> getMusicListSongs(String genre, String name, String cmd) {
        L.p();
        Uri uri = Uri.parse(ApiURL.DOWNLOAD_MY_SONGS_URL).buildUpon()
                .appendQueryParameter("url", genre + "/" + name + ".xml")
                .appendQueryParameter("cmd", cmd)
                .build();
        String url = uri.toString();

        Map<String, Object> retMap = HttpUtil.doGet(url);
        if (retMap != null) {
            // The unboxing cast needs an Integer under RESPONSE_CODE in the HttpUtil map. It is
            // read before the body so it can be attached to whichever map is returned.
            int responseCode = (int) retMap.get(RESPONSE_CODE);
            String response = (String) retMap.get(HttpUtil.KEY_RESPONSE);

            Map<String, Object> map = null;
            if (!TextUtils.isEmpty(response)) {
                map = parseMusicListSongs(response);
                if (map != null) map.put(RESPONSE_CODE, responseCode);
            } else {
                map = new HashMap<>();
                map.put(RESPONSE_CODE, responseCode);
            }
            return map;
        } else {
            return null;
        }
    }
}
