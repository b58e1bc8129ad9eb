/*
 * Fills a SongItem's names, ids and picture paths from the server, using an in-memory cache of
 * earlier responses keyed by song id. On a cache hit, execute applies the cached data and calls
 * onGetSongInfoSuccess before returning. On a miss, it queues an IMMEDIATE-priority Volley GET
 * tagged with TAG, which cancel() can drop. A response must carry an "iapi" object whose auth is
 * 1. If the server names a different new_song_id for a song not yet merged, the song's id is
 * rewritten and onGetNewSong fires without filling metadata. Otherwise the fields are copied and
 * the "iapi" object is cached for applySongInfo to reuse.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlavio.commondata.SystemConfig;

import org.json.JSONObject;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.MemoryCacheUtil;

public class GetSongApi {

    /**
     * This is both the log tag and the Volley request tag that cancel() passes to
     * cancelPendingRequests.
     */
    public static final String TAG = "GetSongApi";
    /**
     * Compared against the response's "auth". optInt gives 0 when the field is missing, which
     * counts as not authorised.
     */
    public static final int AUTH_OK = 1;

    public SystemConfig systemConfig;
    public Context context;

    public GetSongApi(Context context) {
        systemConfig = SystemConfig.getInstance();
        this.context = context;
    }

    /**
     * The song must be non-null with its id set. On a cache hit the callback runs synchronously
     * inside this call; otherwise it runs later from Volley's response listeners.
     */
    public void execute(final SongItem song, final Callback callback) {
        // The cache is looked up by the song's current id. A merged song is not cached on the
        // merge path, so a later call with the new id goes to the network.
        JSONObject data = MemoryCacheUtil.getInstance().getSongInfoJsonCache(song.getSongId());

        if (null != data) {
            applySongInfo(song, data);
            callback.onGetSongInfoSuccess(song);
        } else
        {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getRequestUrl(song), null
                                                                                , new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    L.d(TAG, response.toString());

                    // A response without the "iapi" object is reported as an error for this song.
                    JSONObject fullContent = response.optJSONObject(ApiDefine.IAPI);
                    if (fullContent == null) {
                        callback.onGetSongInfoError(song);
                        return;
                    }
                    int auth = fullContent.optInt("auth");

                    if (auth == AUTH_OK) {
                        // On the auth-1 path, optString is called directly on this "song" object.
                        JSONObject data = fullContent.optJSONObject("song");
                        // 若此歌曲曾被合併, 則以 "new_song_id" 的資訊為優先
                        String newSongId = data.optString("new_song_id");

                        L.d(TAG, "Is this song already Merged ?? " + song.isMerged() + " , id = " + song.getSongId());

                        // 已經被合併的歌也不再重複更新
                        if (!TextUtils.isEmpty(newSongId)
                            && !TextUtils.equals(newSongId, song.getSongId())
                            && !song.isMerged()) {

                            String oldSongId = song.getSongId();

                            L.d(TAG,  "搶聽合併 : <" + oldSongId + "> to <" + newSongId + ">");

                            song.setSongId(newSongId);

                            /**
                             * 合併後這首歌標記為已合併
                             * 之後再收到回應時不再用新的 "new_song_id" 去覆蓋
                             */
                            song.setMerged(true);

                            // On this path the song carries only its new id and none of this
                            // response's metadata, and nothing is written to the cache.
                            callback.onGetNewSong(song, oldSongId);

                        } else {
                            // 正常狀況, 直接更新歌曲資訊

                            song.setSingerId(data.optString("singer_id"));
                            song.setAlbumId(data.optString("album_id"));
                            song.setSongName(data.optString("song_name"));
                            song.setSingerName(data.optString("singer_name"));
                            song.setAlbumName(data.optString("album_name"));
                            song.setThumbAlbumCoverPicPath(data.optString("thumb_album_cover_pic"));

                            // Cover size by smallest screen width: under 640 uses album_cover_pic,
                            // 640–1599 uses album_cover_pic_xl, and 1600 or more uses
                            // album_cover_pic_xxl. For example, 1080 picks the _xl path. The same
                            // thresholds appear in applySongInfo and must stay in step.
                            if(SystemConfig.getInstance().getScreenMinWide() < 640)
                            {
                                song.setAlbumCoverPicPath(data.optString("album_cover_pic"));
                            }
                            else if(SystemConfig.getInstance().getScreenMinWide() < 1600)
                            {
                                song.setAlbumCoverPicPath(data.optString("album_cover_pic_xl"));
                            }
                            else
                            {
                                song.setAlbumCoverPicPath(data.optString("album_cover_pic_xxl"));
                            }

                            song.setSingerPicPath(data.optString("singer_pic"));

                            // The whole "iapi" object is cached, not just "song", because
                            // applySongInfo reads the "song" entry from whatever the cache
                            // returns.
                            MemoryCacheUtil.getInstance().addSongInfoJsonCache(song.getSongId(), fullContent);
                            callback.onGetSongInfoSuccess(song);
                        }

                    } else {
                        L.w("auth = " + auth);
                        callback.onGetSongInfoError(song);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // HTTP and network failures both end here and are reported as an error for
                    // this song.
                    L.w(error.toString());
                    callback.onGetSongInfoError(song);
                }
            })
            {
                @Override
                public Priority getPriority() {
                    // IMMEDIATE is Volley's highest priority, so this request is dispatched ahead
                    // of lower-priority requests waiting in the same queue.
                    return Priority.IMMEDIATE;
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response)
                {
                    // The override only delegates, so parsing is Volley's standard JSON object
                    // parsing.
                    return super.parseNetworkResponse(response);
                }
            };

            // Every request from this class gets the same tag, so cancel() applies to all of them
            // rather than to one song.
            VolleyController.getInstance(context).addToRequestQueue(request, TAG);
        }

    }

    /**
     * jsonObject is the cached "iapi" object, and its "song" entry is dereferenced directly.
     * Missing fields become "" through optString.
     */
    public final void applySongInfo (SongItem songItem, JSONObject jsonObject)
    {
        L.d();

        JSONObject data = jsonObject.optJSONObject("song");

        songItem.setSingerId(data.optString("singer_id"));
        songItem.setAlbumId(data.optString("album_id"));
        songItem.setSongName(data.optString("song_name"));
        songItem.setSingerName(data.optString("singer_name"));
        songItem.setAlbumName(data.optString("album_name"));
        songItem.setThumbAlbumCoverPicPath(data.optString("thumb_album_cover_pic"));

        if(SystemConfig.getInstance().getScreenMinWide() < 640)
        {
            songItem.setAlbumCoverPicPath(data.optString("album_cover_pic"));
        }
        else if(SystemConfig.getInstance().getScreenMinWide() < 1600)
        {
            songItem.setAlbumCoverPicPath(data.optString("album_cover_pic_xl"));
        }
        else
        {
            songItem.setAlbumCoverPicPath(data.optString("album_cover_pic_xxl"));
        }

        songItem.setSingerPicPath(data.optString("singer_pic"));
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The user must be present, since username, secretCodeMD5, sid and timeStamp are read from it.
     * Unlike FollowApi, gid here comes from getIMEI(), and the song id and return=json are
     * appended last.
     */
    public String getRequestUrl(SongItem song) {
        L.d(TAG, "getRequestUrl");

        User user = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.GET_SONG_URL).buildUpon();
        uriBuilder.appendQueryParameter(ApiDefine.CMD, systemConfig.getCMD())
                .appendQueryParameter(ApiDefine.USER_NAME, user.username)
                .appendQueryParameter(ApiDefine.SECRET_CODE, user.secretCodeMD5)
                .appendQueryParameter(ApiDefine.G_ID, systemConfig.getIMEI())
                .appendQueryParameter(ApiDefine.S_ID, user.sid)
                .appendQueryParameter(ApiDefine.VERSION, systemConfig.getSoftwareVersion())
                .appendQueryParameter(ApiDefine.TIME_STAMP, user.timeStamp)
                .appendQueryParameter("song_id", song.getSongId())
                .appendQueryParameter(ApiDefine.RETURN, ApiDefine.TYPE_JSON);

        L.d(TAG, "url = " + uriBuilder.toString());

        return uriBuilder.toString();
    }

    /**
     * Drops requests still pending under TAG. A response already delivered has invoked its
     * callback.
     */
    public void cancel()
    {
        VolleyController.getInstance(context).cancelPendingRequests(TAG);
    }


    /**
     * Each execute call reports through one of these three methods, either synchronously on a
     * cache hit or from Volley's listener.
     */
    public interface Callback {
        void onGetSongInfoSuccess(SongItem newSong);
        void onGetSongInfoError(SongItem errorSong);

        /**
         * 取得新歌 (歌曲已被合併)
         * @param newSong 已更新為新 SongId 的歌曲
         * @param oldSongId 原本的 SongId
         */
        void onGetNewSong(SongItem newSong, String oldSongId);
    }
}
