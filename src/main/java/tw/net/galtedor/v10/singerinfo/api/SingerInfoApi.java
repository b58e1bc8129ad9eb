/*
 * Builds the singer-info request and turns its JSON reply into a SingerItem. getSingerInfo adds
 * the app's command, version, device id, the current user's timestamp and name, and the singer id
 * as query parameters, then hands the URL to VolleyRequest, which reports to the given callback.
 * parserSingerItem reads the flat singer fields first, then fills each list through
 * parseAlbumList, parseSongList, parseSingerList and parseArticleList. Each list parser returns an
 * empty list when its array is absent and throws JSONException when an element is not an object.
 */
package tw.net.galtedor.v10.singerinfo.api;

import android.content.Context;
import android.net.Uri;

import com.garlavio.commondata.SystemConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.VolleyRequest;
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.object.AlbumItem;
import tw.net.galtedor.v10.object.Singer;
import tw.net.galtedor.v10.object.SongItem;

public class SingerInfoApi {
    public static final String TAG = SingerInfoApi.class.getSimpleName();

    /**
     * Calls UserManager.getUser() twice, so a user must be present when this runs. The bare base
     * URL is passed to stringRequest as its last argument, separately from the full URL that
     * carries the parameters.
     */
    public static void getSingerInfo(Context context, String singerID, VolleyRequest.ApiCallback callback) {
        final String GET_URL_API = ApiURL.GET_SINGER_INFO_URL_OLD;
        Uri.Builder builder = Uri.parse(GET_URL_API).buildUpon();
        SystemConfig systemConfig = SystemConfig.getInstance();

        builder.appendQueryParameter("cmd", systemConfig.getCMD())
                .appendQueryParameter("version", systemConfig.getSoftwareVersion())
                .appendQueryParameter("gid", systemConfig.getDeviceId())
                .appendQueryParameter("ts", UserManager.getUser().timeStamp)
                .appendQueryParameter("uname", UserManager.getUser().username)
                .appendQueryParameter("singerid", singerID);

        String url = builder.build().toString();
        VolleyRequest.stringRequest(context, url, callback, GET_URL_API);
    }

    /**
     * Missing string keys become empty strings through optString, and a missing staractivity
     * object leaves actDate, actTitle and actAddr null. A JSONException from any list parser is
     * logged and ends the parse early, skipping every later section. For example, a non-object
     * entry in albumlist leaves albumList and every later list null, while name, picture, info and
     * id stay filled.
     */
    public static SingerItem parserSingerItem(JSONObject object){
        L.d(TAG, object.toString());
        SingerItem singerItem = new SingerItem();

        try{
            singerItem.setSingerName(object.optString("singername"));
            L.i("singername : " + object.optString("singername"));
            singerItem.setSingerPicPath(object.optString("singerpic"));
            singerItem.setSingerInformation(object.optString("singerinfo"));
            // The id and picture are set before the song lists are parsed because parseSongList
            // copies them into every song.
            singerItem.setSingerID(object.optString("singerid"));
            L.i("singerid : " + object.optString("singerid"));

            //--專輯列表
            {
                ArrayList<AlbumItem> albumList = parseAlbumList(object.optJSONArray("albumlist"));
                singerItem.setAlbumList(albumList);
            }
            //--點播排行
            {
                ArrayList<SongItem> songList = parseSongList(object.optJSONArray("hotsonglist"),singerItem.getSingerID(), singerItem.getSingerPicPath());
                singerItem.setPopularDemand(songList);
            }
            //--新歌推薦
            {
                ArrayList<SongItem> songList = parseSongList(object.optJSONArray("newsonglist"), singerItem.getSingerID(), singerItem.getSingerPicPath());
                singerItem.setNewSongList(songList);
            }
            //--類似歌手列表
            {
                ArrayList<Singer> singerList = parseSingerList(object.optJSONArray("similarsingers"));
                singerItem.setSimilarList(singerList);
            }
            //--歌手評論列表
            {
                ArrayList<ArticleAbstract> articleList = parseArticleList(object.optJSONArray("articles"));
                singerItem.setArticlesList(articleList);
            }
            //--歌手演唱會
            {
                JSONObject singerActivity = object.optJSONObject("staractivity");
                if(singerActivity != null){
                    singerItem.setActDate(singerActivity.optString("actdate"));
                    singerItem.setActTitle(singerActivity.optString("acttitle"));
                    singerItem.setActAddr(singerActivity.optString("actaddr"));
                }
            }

        }
        catch(JSONException e){
            L.e(e.toString());
        }
        return singerItem;
    }


    /**
     * Copies the id, name and picture of each similar singer in array order; a null array gives an
     * empty list rather than null.
     */
    public static ArrayList<Singer> parseSingerList(JSONArray arrSinger) throws JSONException{

        ArrayList<Singer> singerArrayList = new ArrayList<>();
        if(arrSinger == null) {
            L.i("arrAlbum == null");
            return singerArrayList;
        }

        // getJSONObject throws on an element that is not an object, which aborts the whole list
        // rather than skipping that one entry.
        for (int i = 0; i < arrSinger.length(); i++) {
            JSONObject tempObj = arrSinger.getJSONObject(i);
            Singer singer = new Singer();
            singer.setId(tempObj.optString("singerid"));
            singer.setName(tempObj.optString("singername"));
            singer.setPicPath(tempObj.optString("singerpic"));
            singerArrayList.add(singer);
        }

        return singerArrayList;
    }

    /**
     * Maps each album's id, name and release date, sending the large cover to the cover path and
     * the small cover to the thumbnail path.
     */
    public static ArrayList<AlbumItem> parseAlbumList(JSONArray arrAlbum) throws JSONException{
        ArrayList<AlbumItem> albumArrayList  = new ArrayList<>();
        if(arrAlbum == null) {
            L.i("arrAlbum == null");
            return albumArrayList;
        }

        for (int i = 0; i < arrAlbum.length(); i++) {
            JSONObject tempObj = arrAlbum.getJSONObject(i);
            AlbumItem albumItem = new AlbumItem();
            albumItem.setAlbumId(tempObj.optString("albumid"));
            albumItem.setAlbumName(tempObj.optString("albumname"));
            albumItem.setAlbumRelease(tempObj.optString("albumrelease"));
            albumItem.setAlbumCoverPicPath(tempObj.optString("albumpiclarge"));
            albumItem.setThumbAlbumCoverPicPath(tempObj.optString("albumpicsmall"));
            albumArrayList.add(albumItem);
        }

        return albumArrayList;

    }

    /**
     * Builds one ArticleAbstract per entry; only the number of songs in its songs array is kept,
     * not the songs themselves.
     */
    public static ArrayList<ArticleAbstract> parseArticleList(JSONArray arrArticles) throws JSONException{
        ArrayList<ArticleAbstract> articleAbstractArrayList  = new ArrayList<>();
        if(arrArticles == null) {
            L.i("arrArticles == null");
            return articleAbstractArrayList;
        }
        for (int i = 0; i < arrArticles.length(); i++) {
            JSONObject tempObj = arrArticles.getJSONObject(i);
            String articleid = tempObj.optString("articleid");
            String sArticletitle = tempObj.optString("articletitle");
            String sArticledesc = tempObj.optString("articledesc");
            String sArticlepic = tempObj.optString("articlepic");
            // Stays 0 when songs is missing: an article with a three-entry songs array yields 3,
            // and one without the key yields 0.
            int sArticlesong = 0;

            JSONArray songs = tempObj.optJSONArray("songs");

            if(songs != null){
                sArticlesong = songs.length();
            }
            articleAbstractArrayList.add(new ArticleAbstract(articleid, sArticletitle, sArticledesc, sArticlepic, sArticlesong));
        }
        return articleAbstractArrayList;

    }

    /**
     * Song entries carry no singer id or singer picture of their own, so the caller's values are
     * stamped on every item, while singername is still read per song.
     */
    public static ArrayList<SongItem> parseSongList(JSONArray arrSong, String singerId, String sSingerPicPath) throws JSONException{

        ArrayList<SongItem> songItemArrayList  = new ArrayList<>();
        if(arrSong == null) {
            L.i("arrSong == null");
            return songItemArrayList;
        }

        for (int i = 0; i < arrSong.length(); i++) {
            JSONObject tempObj = arrSong.getJSONObject(i);
            SongItem songItem = new SongItem();
            songItem.setSingerId(singerId);
            songItem.setSongId(tempObj.optString("songid"));
            songItem.setSongName(tempObj.optString("songname"));
            songItem.setSingerName(tempObj.optString("singername"));
            songItem.setAlbumName(tempObj.optString("albumname"));
            songItem.setAlbumId(tempObj.optString("albumid"));
            songItem.setAlbumCoverPicPath(tempObj.optString("albumpiclarge"));
            songItem.setThumbAlbumCoverPicPath(tempObj.optString("albumpicsmall"));
            songItem.setSingerPicPath(sSingerPicPath);
            songItemArrayList.add(songItem);

        }

        return songItemArrayList;
    }
}
