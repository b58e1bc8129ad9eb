/*
 * Downloads the user's collected songs as JSON with one GET request and converts the reply into
 * SongItem and SongTag lists. getCollectedSongs builds the query and calls HttpUtil.doGet. For a
 * non-empty body it delegates to parseFavSongs, then adds the HTTP status under RESPONSE_CODE.
 * parseFavSongs records the server's result code and reads songs and tags only when that code is
 * "00".
 */
package tw.net.galtedor.v10.my.music.data.api;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.SongTag;
import tw.net.galtedor.v10.utils.HttpUtil;

public class GetFavSongsApi {

    /**
     * Keys of the map built by parseFavSongs and getCollectedSongs. RETURN_CODE_SUCCESS is the
     * result value that makes the parser read the song and tag lists.
     */
    public static final String SONG_LIST = "SONG_LIST";
    public static final String TAG_LIST = "TAG_LIST";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RETURN_CODE = "RETURN_CODE";
    public static final String RETURN_CODE_SUCCESS = "00";

    /**
     * RETURN_CODE is stored first, so a failure response still reports its code. For any code
     * other than "00" the map holds only RETURN_CODE and no list keys. On success both lists are
     * always put, and they are empty when songs is missing. A missing result, songid, mtagid or
     * mtagname throws JSONException and makes the whole result null.
     */
    public final Map<String, Object> parseFavSongs(String response) {
        L.p();
        Map<String, Object> map = new HashMap<>();
        List<SongItem> songItems = new ArrayList<>();
        List<SongTag> songTags = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String retCode = jsonObject.getString("result");
            map.put(RETURN_CODE, retCode);
            if (RETURN_CODE_SUCCESS.equals(retCode)) {
                // songs
                JSONArray songsJSONArray = jsonObject.optJSONArray("songs");
                if (songsJSONArray != null) {
                    int songsJSONArrayLen = songsJSONArray.length();
                    for (int i = 0; i < songsJSONArrayLen; i++) {
                        // Entries that are not JSON objects are skipped, but each object must
                        // carry songid. The other fields default to empty strings when absent.
                        JSONObject songJsonObject = songsJSONArray.optJSONObject(i);
                        if (songJsonObject != null) {
                            String songId = songJsonObject.getString("songid");
                            String songName = songJsonObject.optString("songname");
                            String singerId = songJsonObject.optString("singerid");
                            String singerName = songJsonObject.optString("singername");
                            String singerPic = songJsonObject.optString("singerpic");
                            String albumId = songJsonObject.optString("albumid");
                            String albumName = songJsonObject.optString("albumname");
                            String albumCoverPicPath = songJsonObject.optString("albumpiclarge");
                            String thumbAlbumCoverPicPath = songJsonObject.optString("albumpicsmall");

                            // albumpiclarge becomes the cover path and albumpicsmall becomes the
                            // thumbnail path.
                            SongItem songItem = new SongItem(songId, songName, singerId, singerName, singerPic, albumId, albumName, albumCoverPicPath, thumbAlbumCoverPicPath);
                            songItems.add(songItem);
                        }
                    }

                    // 若 songs 回傳是空的, 則無 tags.
                    // tags
                    JSONArray tagsJSONArray = jsonObject.optJSONArray("tags");
                    // Tags are read only when the songs array had at least one entry. That count
                    // includes entries skipped above for not being objects.
                    if (songsJSONArrayLen > 0 && tagsJSONArray != null) {
                        int tagsJSONArrayLen = tagsJSONArray.length();
                        for (int i = 0; i < tagsJSONArrayLen; i++) {
                            JSONObject tagJSONObject = tagsJSONArray.optJSONObject(i);
                            if (tagJSONObject != null) {
                                // Each tag object names the song it belongs to, and that songid is
                                // copied into every SongTag built from its eras, langs and genres
                                // arrays.
                                String tagJSONObjectSongId = tagJSONObject.getString("songid");

                                JSONArray erasJSONArray = tagJSONObject.optJSONArray("eras");
                                if (erasJSONArray != null) {
                                    int erasJSONArrayLen = erasJSONArray.length();
                                    for (int j = 0; j < erasJSONArrayLen; j++) {
                                        // getJSONObject and getString throw on a non-object entry
                                        // or a missing field, which aborts the whole parse instead
                                        // of skipping the entry. Example:
                                        // {"mtagid":"3","mtagname":"80s"} inside eras becomes
                                        // SongTag("3", "era", "80s", songid).
                                        JSONObject eraJSONObject = erasJSONArray.getJSONObject(j);
                                        String tagId = eraJSONObject.getString("mtagid");
                                        String tagName = eraJSONObject.getString("mtagname");
                                        // The type strings era, lang and genre match the element
                                        // names that the XML parsers in this package store as tag
                                        // types.
                                        SongTag songTag = new SongTag(tagId, "era", tagName, tagJSONObjectSongId);
                                        songTags.add(songTag);
                                    }
                                }

                                JSONArray langsJSONArray = tagJSONObject.optJSONArray("langs");
                                if (langsJSONArray != null) {
                                    int langsJSONArrayLen = langsJSONArray.length();
                                    for (int j = 0; j < langsJSONArrayLen; j++) {
                                        JSONObject langJSONObject = langsJSONArray.getJSONObject(j);
                                        String tagId = langJSONObject.getString("mtagid");
                                        String tagName = langJSONObject.getString("mtagname");
                                        SongTag songTag = new SongTag(tagId, "lang", tagName, tagJSONObjectSongId);
                                        songTags.add(songTag);
                                    }
                                }

                                JSONArray genresJSONArray = tagJSONObject.optJSONArray("genres");
                                if (genresJSONArray != null) {
                                    int genresJSONArrayLen = genresJSONArray.length();
                                    for (int j = 0; j < genresJSONArrayLen; j++) {
                                        JSONObject genreJSONObject = genresJSONArray.getJSONObject(j);
                                        String tagId = genreJSONObject.getString("mtagid");
                                        String tagName = genreJSONObject.getString("mtagname");
                                        SongTag songTag = new SongTag(tagId, "genre", tagName, tagJSONObjectSongId);
                                        songTags.add(songTag);
                                    }
                                }
                            }
                        }
                    }
                }
                map.put(SONG_LIST, songItems);
                map.put(TAG_LIST, songTags);
            } else {
                String desc = jsonObject.optString("desc");
                L.w("result : " + retCode + ", desc : " + desc);
            }
        } catch (JSONException e) {
            L.e(e);
            map = null;
        }
        return map;
    }

    /**
     * Returns null only when HttpUtil.doGet does. An empty body yields a map holding just
     * RESPONSE_CODE, and an unparsable body yields null.
     */
    public Map<String, Object> getCollectedSongs(String cmd, String uname, String version, String gid, String ts) {

        L.p();
        Uri uri = Uri.parse(ApiURL.GET_FAV_SONGS_URL).buildUpon()
                .appendQueryParameter("cmd", cmd)
                .appendQueryParameter("uname", uname)
                .appendQueryParameter("version", version)
                .appendQueryParameter("gid", gid)
                .appendQueryParameter("ts", ts).build();
        String url = uri.toString();

        Map<String, Object> retMap = HttpUtil.doGet(url);
        if (retMap != null) {
            // The unboxing cast requires an Integer under RESPONSE_CODE in the HttpUtil map.
            int retCode = (Integer) retMap.get(RESPONSE_CODE);
            String response = (String) retMap.get(HttpUtil.KEY_RESPONSE);
            Map<String, Object> map = null;
            if (!TextUtils.isEmpty(response)) {
                map = parseFavSongs(response);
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
