/*
 * Builds GET requests for the video service and turns JSON into song and video objects. Each
 * request method starts from an ApiURL endpoint, appends the same device and user parameters plus
 * one id, and hands the finished URL and callback to VolleyRequest. The parse helpers are
 * independent static functions that take JSON the caller already holds.
 */
package tw.net.galtedor.v10.video;

import android.content.Context;
import android.net.Uri;

import com.garlavio.commondata.SystemConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.v10.api.VolleyRequest;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.singerinfo.api.SingerItem;

public class VideoApi {
    public static void getVideo(Context context, String videoId, VolleyRequest.ApiCallback apiCallback) {
        String api = ApiURL.GET_VIDEO;
        Uri.Builder uriBuilder = Uri.parse(api).buildUpon();
        // Every request carries cmd, the software version and the device id from SystemConfig,
        // plus the current user's name. appendQueryParameter percent-encodes each value, so an id
        // containing spaces or & stays a single parameter.
        uriBuilder.appendQueryParameter("cmd", SystemConfig.getInstance().getCMD())
                .appendQueryParameter("version", SystemConfig.getInstance().getSoftwareVersion())
                .appendQueryParameter("gid", SystemConfig.getInstance().getDeviceId())
                .appendQueryParameter("uname", UserManager.getUser().username)
                .appendQueryParameter("videoid", videoId);

        Uri uri = uriBuilder.build();
        VolleyRequest.stringRequest(context, uri.toString(), apiCallback, api);
    }

    /**
     * Returns an empty list, never null, when songObjs is null. An element that is not a JSON
     * object makes getJSONObject throw, and it is logged and skipped while the rest are kept.
     * Missing keys become empty strings through optString: [{"songid":"7"}, 3] yields one SongItem
     * with songId "7" and every other field "", and the 3 is dropped.
     */
    public static ArrayList<SongItem> parseSongItems(JSONArray songObjs){
        ArrayList<SongItem> songItems = new ArrayList<>();
        if(songObjs != null){
            for(int i = 0 ; i < songObjs.length(); i++){
                try {
                    JSONObject songObj = songObjs.getJSONObject(i);
                    SongItem songItem = new SongItem();
                    songItem.setSongId(songObj.optString("songid"));
                    songItem.setSongName(songObj.optString("songname"));
                    songItem.setSingerId(songObj.optString("singerid"));
                    songItem.setSingerName(songObj.optString("singername"));
                    songItem.setAlbumId(songObj.optString("albumid"));
                    songItem.setAlbumName(songObj.optString("albumname"));
                    // The large album picture goes to the main cover path and the small one to the
                    // thumbnail.
                    songItem.setAlbumCoverPicPath(songObj.optString("albumpiclarge"));
                    songItem.setThumbAlbumCoverPicPath(songObj.optString("albumpicsmall"));

                    songItems.add(songItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return songItems;
    }


    /**
     * Same parameter set as getVideo, with subunitid in place of videoid.
     */
    public static void getSubUnitVideos(Context context, String subUnitId, VolleyRequest.ApiCallback apiCallback){
        String api = ApiURL.GET_SUBUNIT_VIDEOS;
        Uri.Builder uriBuilder = Uri.parse(api).buildUpon();
        uriBuilder.appendQueryParameter("cmd", SystemConfig.getInstance().getCMD())
                .appendQueryParameter("version", SystemConfig.getInstance().getSoftwareVersion())
                .appendQueryParameter("gid", SystemConfig.getInstance().getDeviceId())
                .appendQueryParameter("uname", UserManager.getUser().username)
                .appendQueryParameter("subunitid", subUnitId);

        Uri uri = uriBuilder.build();
        VolleyRequest.stringRequest(context, uri.toString(), apiCallback, api);
    }

    /**
     * objVideo must be non-null, since it is read without a check. Absent string fields come back
     * as empty strings, and duration, date and play count stay as the server's text with no
     * parsing.
     */
    public static VideoItem parserVideoItem(JSONObject objVideo){
        VideoItem videoItem = new VideoItem();
        videoItem.setVideoId(objVideo.optString("videoid"));
        videoItem.setVideoTitle(objVideo.optString("videotitle"));
        videoItem.setVideoYoutubeId(objVideo.optString("videoyoutubeid"));
        videoItem.setVideoUrl(objVideo.optString("videourl"));
        videoItem.setVideoImageUrl(objVideo.optString("videoimageurl"));
        videoItem.setVideoDuration(objVideo.optString("videoduration"));
        videoItem.setOnlineDate(objVideo.optString("onlinedate"));
        videoItem.setPlayCount(objVideo.optString("playcount"));
        videoItem.setVideoDesc(objVideo.optString("videodesc"));
        videoItem.setVideoType(objVideo.optString("videotype"));
        videoItem.setVideoLogCode(objVideo.optString("videologcode"));
        videoItem.setShareLink(objVideo.optString("sharelink"));

        // A missing key falls back to false, so the singer is unclickable unless the server sets
        // it.
        videoItem.setSingerClickable(objVideo.optBoolean("singerclickable", false));

        // optJSONObject gives null when "singer" is absent or not an object. In that case no
        // SingerItem is set, and the video keeps whatever singer VideoItem starts with.
        JSONObject singerObj = objVideo.optJSONObject("singer");
        if(singerObj != null) {
            SingerItem singerItem = new SingerItem();
            singerItem.setSingerID(singerObj.optString("singerid"));
            singerItem.setSingerName(singerObj.optString("singername"));
            singerItem.setSingerPicPath(singerObj.optString("singerpic"));

            videoItem.setSingerItem(singerItem);
        }

        return videoItem;
    }
}
