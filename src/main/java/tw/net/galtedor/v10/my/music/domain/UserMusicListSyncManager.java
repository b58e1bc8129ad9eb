/*
 * Keeps the signed-in user's music lists, favourite songs and collected songs in step between
 * local database tables and remote APIs, through one shared instance. For upload, it reads the
 * local tables into song-id lists and sends them with three upload calls. For download,
 * getUserMusicListFromServer makes a series of API calls and returns everything in a map keyed by
 * the string constants at the end of the class. The insert, clear and count methods then work on
 * the same tables. One list, named by the last_device_downloaded_song_list string resource, gets
 * special handling: locally it is built from the downloaded-songs table, clearing keeps it, and
 * manual syncs skip it.
 */
package tw.net.galtedor.v10.my.music.domain;

import android.content.Context;
import android.text.TextUtils;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.CollectedDao;
import tw.net.galtedor.v10.db.dao.DownloadedSongDao;
import tw.net.galtedor.v10.db.dao.FavoriteDao;
import tw.net.galtedor.v10.db.dao.MusicListDao;
import tw.net.galtedor.v10.db.dao.MusicListSubDao;
import tw.net.galtedor.v10.db.dao.SongTagDao;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.my.music.data.api.CheckUploadMySongsApi;
import tw.net.galtedor.v10.my.music.data.api.DownloadMySongsApi;
import tw.net.galtedor.v10.my.music.data.api.GetFavSongsApi;
import tw.net.galtedor.v10.my.music.data.api.GetMyFavSongsApi;
import tw.net.galtedor.v10.my.music.data.api.UploadFavSongsApi;
import tw.net.galtedor.v10.my.music.data.api.UploadMyFavSongsApi;
import tw.net.galtedor.v10.my.music.data.api.UploadMySongsApi;
import tw.net.galtedor.v10.object.MusicList;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.SongTag;

/**
 * Holds one DAO per local table and one client per remote API, all created once in the constructor
 * and reused by every method, so the instance carries no per-call state besides these objects.
 */
public class UserMusicListSyncManager {

    public static final String TAG = UserMusicListSyncManager.class.getSimpleName();

    /**
     * Local tables: saved music lists, their song membership rows, downloaded songs, favourites,
     * collected songs and song tags.
     */
    public MusicListDao musicListDao;
    public MusicListSubDao musicListSubDao;
    public DownloadedSongDao downloadedSongDao;
    public FavoriteDao favoriteDao;
    public CollectedDao collectedDao;
    public SongTagDao songTagDao;

    /**
     * Remote API clients used by the check, download and upload paths; each returns its outcome
     * rather than throwing for a server-side rejection.
     */
    public CheckUploadMySongsApi checkUploadMySongsApi;
    public DownloadMySongsApi downloadMySongsApi;
    public GetMyFavSongsApi getMyFavSongsApi;
    public GetFavSongsApi getFavSongsApi;
    public UploadMySongsApi uploadMySongsApi;
    public UploadMyFavSongsApi uploadMyFavSongsApi;
    public UploadFavSongsApi uploadFavSongsApi;

    /**
     * Supplies the cmd, software version and IMEI values passed along with the user fields on the
     * API calls.
     */
    public SystemConfig systemConfig = SystemConfig.getInstance();

    /**
     * Shared instance created lazily by getInstance; it is public and not final, so it can also be
     * replaced directly.
     */
    public static UserMusicListSyncManager instance = null;

    /**
     * Only the Context given on the first call builds the DAOs; contexts passed on later calls are
     * ignored.
     */
    public static UserMusicListSyncManager getInstance(Context context) {
        if (null == instance) {
            instance = new UserMusicListSyncManager(context);
        }

        return instance;
    }

    /**
     * Each DAO receives the same Context, while the API clients need none; calling this directly
     * gives a second, separate set of DAOs and clients.
     */
    public UserMusicListSyncManager(Context context) {
        musicListDao = new MusicListDao(context);
        musicListSubDao = new MusicListSubDao(context);
        downloadedSongDao = new DownloadedSongDao(context);
        favoriteDao = new FavoriteDao(context);
        collectedDao = new CollectedDao(context);
        songTagDao = new SongTagDao(context);
        checkUploadMySongsApi = new CheckUploadMySongsApi();
        downloadMySongsApi = new DownloadMySongsApi();
        getMyFavSongsApi = new GetMyFavSongsApi();
        getFavSongsApi = new GetFavSongsApi();
        uploadMySongsApi = new UploadMySongsApi();
        uploadMyFavSongsApi = new UploadMyFavSongsApi();
        uploadFavSongsApi = new UploadFavSongsApi();
    }

    /**
     * Builds the lists to send to the server: every stored list gets SongItems holding only song
     * ids, looked up through the membership table, and a synthesized downloaded-songs list goes
     * first when that table has any rows.
     */
    public final List<MusicList> getLocalMusicLists(Context context, boolean isManual) {
        L.p();

        List<MusicList> lclMusicLists = musicListDao.selectAll();
        L.i(TAG, "music list size = " + lclMusicLists.size());

        List<MusicList> resultMusicLists = new ArrayList<>();
        for (MusicList musicList : lclMusicLists) {
            if(null == musicList){
                continue;
            }

            //過濾最後下載列表
            if(isManual && context.getString(R.string.last_device_downloaded_song_list).equals(musicList.getName())){
                continue;
            }

            String musicListId = musicList.getId();

            List<String> songIdList = musicListSubDao.selectSongIdsByMusicListId(musicListId);
            // Sized from the id list, or zero when the membership lookup gives null, so a list
            // with no rows still gets an empty song list instead of null.
            ArrayList<SongItem> songList = new ArrayList<>(null == songIdList ? 0 : songIdList.size());
            L.d(TAG, "music list name[" + musicList.getName()
                    + "], music list id[" + musicListId + "] --> song list size ["
                    + (null == songIdList ? 0 : songIdList.size()) + "]");
            if (null != songIdList) {
                for (String songId : songIdList) {
                    SongItem songItem = new SongItem();
                    songItem.setSongId(songId);
                    songList.add(songItem);
                }
            }

            // The MusicList objects from selectAll are changed in place here, so callers get the
            // DAO's objects with their song lists replaced.
            musicList.setSongList(songList);

            resultMusicLists.add(musicList);
        }

        MusicList downloadedMusicList = null;
        // In manual mode the stored list with this name was skipped above, but this list is still
        // built from the downloaded-songs table, so it is sent whenever that table has ids. The
        // list gets only a name and songs, with no id.
        List<String> songIdList = downloadedSongDao.selectSongIds();
        if(null != songIdList){
            L.i(TAG, "downloaded song id list size [" + songIdList.size() + "]");
            if(songIdList.size() > 0){
                downloadedMusicList = new MusicList();
                ArrayList<SongItem> songList = new ArrayList<>(songIdList.size());
                downloadedMusicList.setName(context.getString(R.string.last_device_downloaded_song_list));
                for (String songId : songIdList) {
                    SongItem songItem = new SongItem();
                    songItem.setSongId(songId);
                    songList.add(songItem);
                }

                downloadedMusicList.setSongList(songList);
            }
        }

        if (null != downloadedMusicList) {
            L.i(TAG, "upload downloadedMusicList");
            // Inserted at index 0. For example, two stored lists plus five downloaded ids give
            // three lists, the first being the downloaded list with five songs.
            resultMusicLists.add(0, downloadedMusicList);
        }else{
            L.i(TAG, "not upload downloadedMusicList");
        }

        return resultMusicLists;
    }

    /**
     * Returns the DAO's id list as is; unlike getFavoriteSongItems, it does not wrap the ids in
     * SongItems.
     */
    public final List<String> getCollectedSongIds() {
        L.p();

        List<String> collectedSongIds = collectedDao.selectSongIds();
        L.i(TAG, "collected song size [" + collectedSongIds.size() + "]");
        return collectedSongIds;
    }

    /**
     * Wraps each favourite id in a SongItem with only the song id set, in the DAO's order.
     */
    public final List<SongItem> getFavoriteSongItems() {
        L.p();

        List<String> favoriteSongIds = favoriteDao.selectSongIds();
        List<SongItem> favoriteSongItems = new ArrayList<SongItem>();
        for (String songId : favoriteSongIds) {
            SongItem songItem = new SongItem();
            songItem.setSongId(songId);
            favoriteSongItems.add(songItem);
        }
        L.i(TAG, "favorite song size [" + favoriteSongItems.size() + "]");
        return favoriteSongItems;
    }

    /**
     * Reports how many lists and songs exist locally so the server can decide whether an upload
     * should go ahead. With isManual false the downloaded-songs list is counted too: lists of 2
     * and 3 songs plus 4 downloaded ids give 3 lists and 9 songs.
     */
    public boolean checkUploadMySongs(Context context) {
        L.p();
        List<MusicList> lclMusicLists = getLocalMusicLists(context, false);
        User paramUser = UserManager.getUser();
        L.d(TAG, "user accountStatus = " + paramUser.accountStatus + ", user login type = " + paramUser.loginType);
        // A login type of 3 is reported as "TRIAL" whatever the stored account status is; every
        // other login type sends accountStatus unchanged.
        String accountStatus = 3 == paramUser.loginType ? "TRIAL" : paramUser.accountStatus;
        int lclMusicListCount = 0;
        int lclSongCount = 0;
        if (null != lclMusicLists && lclMusicLists.size() > 0) {
            lclMusicListCount = lclMusicLists.size();
            for (MusicList musicList : lclMusicLists) {
                List<SongItem> songList = musicList.getSongList();
                if (null != songList && songList.size() > 0) {
                    lclSongCount += songList.size();
                }
            }
        }
        return checkUploadMySongsApi.checkUploadMySongs(systemConfig.getCMD(),
                systemConfig.getSoftwareVersion(), systemConfig.getIMEI(),
                paramUser.username, paramUser.timeStamp, lclMusicListCount, lclSongCount, accountStatus);
    }

    /**
     * Any exception from the delete is logged and swallowed, so callers get no sign of failure.
     */
    public void clearCollectedData() {
        L.p();

        try{

            collectedDao.deleteAll();
        }catch(Exception ex){
            L.e(ex);
        }
    }

    /**
     * Same pattern as clearCollectedData: failures are only logged.
     */
    public void clearFavoriteData() {
        L.p();

        try {
            favoriteDao.deleteAll();
        }catch(Exception ex){
            L.e(ex);
        }
    }

    /**
     * Removes every stored music list and its membership rows except the last-device list, so that
     * list survives a re-sync.
     */
    public void clearNonLastDeviceOfflineMusicListData(Context context) {
        L.p();

        try{
            String lastDeviceOfflineMusicListId = musicListDao.selectIdByName(context.getString(R.string.last_device_downloaded_song_list));
            // A null or empty id means no such list is stored, so both tables are emptied;
            // otherwise both are cut down to rows of that one list id.
            if(TextUtils.isEmpty(lastDeviceOfflineMusicListId)){
                L.d(TAG, "there is no last device offline music list in local");
                musicListDao.deleteAll();
                musicListSubDao.deleteAll();
            }else{
                L.d(TAG, "there is a last device offline music list in local");
                musicListDao.deleteByNonMusicListId(lastDeviceOfflineMusicListId);
                musicListSubDao.deleteByNonMusicListId(lastDeviceOfflineMusicListId);
            }
        }catch (Exception ex){
            L.e(ex);
        }
    }

    /**
     * Returns 0 both for an empty table and when the count throws, so the two cases look the same
     * to callers.
     */
    public int getCollectedCount(){
        L.p();

        try{
            return collectedDao.getCount();
        }catch(Exception ex){
            L.e(ex);
        }

        return 0;
    }

    public int getFavoriteCount(){
        L.p();

        try{
            return favoriteDao.getCount();
        }catch(Exception ex){
            L.e(ex);
        }

        return 0;
    }

    public int getMusicListCount(){
        L.p();

        try{
            return musicListDao.getCount();
        }catch(Exception ex){
            L.e(ex);
        }

        return 0;
    }

    /**
     * Runs four stages in order: favourites, the music-list index, one songs request per list,
     * then collected songs. A response code of 488 from any of them returns at once with only
     * IS_API_LIMITING and IS_SUCCESS set; otherwise all ten keys are filled.
     */
    public Map<String, Object> getUserMusicListFromServer(Context context, boolean isManual) {
        L.d(TAG, "isManual = " + isManual);
        long startTime = System.currentTimeMillis();

        Map<String, Object> returnMap = new HashMap<String, Object>();
        // Only the favourites stage sets this to true; every later stage can only clear it, so
        // success needs favourites accepted and both later stages to succeed.
        boolean isSuccess = false;
        String returnMessage = null;
        boolean accountError = false;

        List<SongItem> favoriteSongItems = null;
        List<MusicList> musicLists = null;
        List<SongTag> musicListSongTags = null;
        List<SongTag> collectedSongTags = null;
        List<SongTag> favoriteSongTags = null;
        List<SongItem> collectedSongItems = null;
        try{
            User user = UserManager.getUser();
            String cmd = systemConfig.getCMD();
            String softwareVersion = systemConfig.getSoftwareVersion();
            String IMEI = systemConfig.getIMEI();

            Map<String, Object> getMyFavSongsResultMap = getMyFavSongsApi.getMyFavoriteSongs(
                    cmd, user.username, user.secretCodeMD5, softwareVersion, IMEI, user.sid, user.timeStamp);
            if (null != getMyFavSongsResultMap) {
                int responseCode = (Integer) getMyFavSongsResultMap.get(GetMyFavSongsApi.RESPONSE_CODE);
                if (488 == responseCode) {
                    returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                    returnMap.put(IS_SUCCESS, Boolean.FALSE);
                    return returnMap;
                }

                String returnCode = (String)getMyFavSongsResultMap.get(GetMyFavSongsApi.RETURN_CODE);
                // Return codes "00" and "99" are both taken as success for favourites; any other
                // code leaves the favourites lists null.
                if ("00".equals(returnCode) || "99".equals(returnCode)) {
                    favoriteSongItems = (List<SongItem>)getMyFavSongsResultMap.get(GetMyFavSongsApi.SONG_LIST);
                    favoriteSongTags = (List<SongTag>)getMyFavSongsResultMap.get(GetMyFavSongsApi.TAG_LIST);

                    isSuccess = true;
                } else {
                    // Only return code "01" marks an account error; the flag is reported even when
                    // later stages run and succeed.
                    accountError = "01".equals(returnCode);
                    String getMyFavSongsReturnMessage = (String)getMyFavSongsResultMap.get(GetMyFavSongsApi.RETURN_MESSAGE);
                    L.w("GetMyFavSongsApi return code : " + returnCode + ", GetMyFavSongsApi return message : " + getMyFavSongsReturnMessage);
                }
            }

            // Music lists are fetched whatever the favourites outcome was, so partial data can
            // come back alongside IS_SUCCESS false.
            Map<String, Object> getMusicListResultMap = downloadMySongsApi.getMusicList(user.username, cmd);
            if (null != getMusicListResultMap) {
                int responseCode = (Integer) getMusicListResultMap.get(DownloadMySongsApi.RESPONSE_CODE);
                if (488 == responseCode) {
                    returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                    returnMap.put(IS_SUCCESS, Boolean.FALSE);
                    return returnMap;
                }

                musicLists = (List<MusicList>) getMusicListResultMap.get(DownloadMySongsApi.MUSIC_LIST);
                if (null != musicLists) {
                    ArrayList<SongItem> songList = null;
                    Map<String, Object> dbResultMap = null;
                    musicListSongTags = new ArrayList<>();
                    List<MusicList> validMusicLists = new ArrayList<>();

                    for (MusicList musicList : musicLists) {
                        if(null == musicList){
                            continue;
                        }

                        //過濾最後下載列表與手動同步
                        if(isManual && context.getString(R.string.last_device_downloaded_song_list).equals(musicList.getName())){
                            continue;
                        }

                        // One extra request per list; this is where the 488 check can end the
                        // whole sync partway through the lists.
                        dbResultMap = downloadMySongsApi.getMusicListSongs(user.username, musicList.getId(), cmd);
                        if (null != dbResultMap) {
                            responseCode = (Integer) dbResultMap.get(DownloadMySongsApi.RESPONSE_CODE);
                            if (488 == responseCode) {
                                returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                                returnMap.put(IS_SUCCESS, Boolean.FALSE);
                                return returnMap;
                            }

                            songList = (ArrayList<SongItem>) dbResultMap.get(DownloadMySongsApi.SONG_LIST);

                            musicList.setSongList(songList);

                            // In automatic mode the last-device list is kept only when its song
                            // list is non-null and non-empty; every other list is kept even with
                            // no songs.
                            if(!isManual && context.getString(R.string.last_device_downloaded_song_list).equals(musicList.getName())){
                                if(null != songList && songList.size() > 0){
                                    validMusicLists.add(musicList);
                                }
                            }else{
                                validMusicLists.add(musicList);
                            }

                            List<SongTag> songTagList = (List<SongTag>) dbResultMap.get(DownloadMySongsApi.TAG_LIST);
                            if(null != songTagList){
                                musicListSongTags.addAll(songTagList);
                            }
                        } else {
                            // A null result for any one list throws away all lists gathered so
                            // far, so MUSIC_LIST comes back null rather than partial.
                            validMusicLists = null;
                            isSuccess = false;
                            break;
                        }
                    }

                    // Replaces the server's list with the filtered one, so skipped lists never
                    // reach the caller.
                    musicLists = validMusicLists;
                } else {
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }

            // Collected songs accept only return code "00", stricter than the favourites check
            // above.
            Map<String, Object> getCollectedSongsResultMap = getFavSongsApi.getCollectedSongs(cmd, user.username, softwareVersion, IMEI, user.timeStamp);
            if (null != getCollectedSongsResultMap) {
                int responseCode = (Integer)getCollectedSongsResultMap.get(GetFavSongsApi.RESPONSE_CODE);
                if (488 == responseCode) {
                    returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                    returnMap.put(IS_SUCCESS, Boolean.FALSE);
                    return returnMap;
                }

                if ("00".equals(getCollectedSongsResultMap.get(GetFavSongsApi.RETURN_CODE))) {
                    collectedSongItems = (List<SongItem>)getCollectedSongsResultMap.get(GetFavSongsApi.SONG_LIST);
                    collectedSongTags = (List<SongTag>)getCollectedSongsResultMap.get(GetFavSongsApi.TAG_LIST);
                } else {
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }

            if(isSuccess){
                // Only reached when isSuccess holds, which needs all three stages done; the "no
                // list" message is picked only when favourites, music lists and collected songs
                // are all empty.
                if(favoriteSongItems.isEmpty() && musicLists.isEmpty() && collectedSongItems.isEmpty()){
                    returnMessage = context.getString(R.string.noUserMusicList);
                }else{
                    returnMessage = context.getString(R.string.getUserMusicListSuccess);
                }

                if(isManual){
                    L.i(TAG, "manual get music list from server success !");
                    // Only a successful manual download marks auto-sync as complete; automatic
                    // runs leave the preference untouched.
                    GarlavioPreferences.getInstance().setAutoSyncMusicListComplete(true);
                }
            }else{
                returnMessage = context.getString(R.string.getUserMusicListFail);
            }


        }catch(Exception ex){
            isSuccess = false;
            returnMessage = context.getString(R.string.getUserMusicListFail);
        }

        // IS_API_LIMITING is FALSE on every path that gets here; only the early returns set it
        // TRUE.
        returnMap.put(IS_API_LIMITING, Boolean.FALSE);
        returnMap.put(ACCOUNT_ERROR, accountError);
        returnMap.put(FAVORITE_SONG_LIST, favoriteSongItems);
        returnMap.put(FAVORITE_TAG_LIST, favoriteSongTags);
        returnMap.put(MUSIC_LIST, musicLists);
        returnMap.put(TAG_LIST, musicListSongTags);
        returnMap.put(COLLECTED_SONG_LIST, collectedSongItems);
        returnMap.put(COLLECTED_TAG_LIST, collectedSongTags);
        returnMap.put(IS_SUCCESS, isSuccess);
        returnMap.put(RETURN_MESSAGE, returnMessage);

        L.d(TAG, "getUserMusicListFromServer takes " + (System.currentTimeMillis() - startTime) + " ms !");

        return returnMap;
    }

    /**
     * Sums the four table counts, so one collected song or one downloaded song is enough to return
     * true. Counts are not wrapped in try, so a DAO exception reaches the caller.
     */
    public boolean hasLocalMusicList(){
        int collectedSongItems = collectedDao.getCount();
        int favoriteSongItems = favoriteDao.getCount();
        int musicLists = musicListDao.getCount();
        int downloadedSongCns = downloadedSongDao.getCount();
        int totalCount = collectedSongItems + favoriteSongItems + musicLists + downloadedSongCns;
        L.i(TAG, "local : collected song [" + collectedSongItems +
                "], favorite song [" + favoriteSongItems +
                "], music list [" + musicLists +
                "], downloaded song [" + downloadedSongCns + "]");

        return totalCount > 0;
    }

    /**
     * Turns any exception from the DAO insert into a false return after logging it.
     */
    public boolean insertCollectedSongData(List<SongItem> collectedSongList, List<SongTag> songTags) {
        L.p();

        boolean isSuccess;
        try{
            collectedDao.insertCollectedSongData(collectedSongList, songTags);
            isSuccess = true;
        }catch(Exception ex){
            L.e(ex);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Same pattern as insertCollectedSongData, for the favourites table.
     */
    public boolean insertFavoriteSongData(List<SongItem> favoriteSongList, List<SongTag> songTags) {
        L.p();

        boolean isSuccess;
        try{
            favoriteDao.insertFavoriteSongData(favoriteSongList, songTags);
            isSuccess = true;
        }catch(Exception ex){
            L.e(ex);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Passes lists and tags together to the music-list DAO; the result only shows whether an
     * exception occurred.
     */
    public boolean insertMusicListData(List<MusicList> musicListList, List<SongTag> songTags) {
        L.p();

        boolean isSuccess;
        try{
            musicListDao.insertMusicListData(musicListList, songTags);
            isSuccess = true;
        }catch(Exception ex){
            L.e(ex);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Unlike the other insert methods, exceptions are not caught here and reach the caller.
     */
    public void insertSongTags(List<SongTag> songTags) {
        L.p();
        songTagDao.insertSongTags(songTags);
    }

    /**
     * Touches the create time of the last-device list only when one is stored; a missing list is a
     * silent no-op.
     */
    public void updateLastDeviceOfflineMusicListCreateTime(Context context) {
        L.p();

        try{
            String lastDeviceOfflineMusicListId = musicListDao.selectIdByName(context.getString(R.string.last_device_downloaded_song_list));
            if(!TextUtils.isEmpty(lastDeviceOfflineMusicListId)){
                musicListDao.updateCreateTimeById(lastDeviceOfflineMusicListId);
            }
        }catch (Exception ex){
            L.e(ex);
        }
    }

    /**
     * Uploads collected songs, then favourites, then music lists, in that fixed order. A 488 at
     * any step returns at once, but uploads already sent by earlier steps stay sent.
     */
    public Map<String, Object> uploadUserMusicListToServer(Context context, boolean isManual) {
        L.i(TAG, "isManual = " + isManual);
        long startTime = System.currentTimeMillis();

        Map<String, Object> returnMap = new HashMap<String, Object>();
        boolean isSuccess = false;
        String returnMessage = null;
        try {
            String cmd = systemConfig.getCMD();
            String softwareVersion = systemConfig.getSoftwareVersion();
            String IMEI = systemConfig.getIMEI();
            User user = UserManager.getUser();
            List<String> collectedSongIds = getCollectedSongIds();
            Map<String, Object> uploadCollectedSongsResultMap = uploadFavSongsApi.uploadCollectedSongs(cmd, user.username, softwareVersion, IMEI, user.sid, user.timeStamp, collectedSongIds);
            int responseCode = (Integer)uploadCollectedSongsResultMap.get(UploadFavSongsApi.RESPONSE_CODE);
            if (488 == responseCode) {
                returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                returnMap.put(IS_SUCCESS, Boolean.FALSE);
                return returnMap;
            }
            // Each step's RESULT is only read here; a false result does not stop the later
            // uploads, it only fails the overall check below.
            boolean uploadCollectedSongsResult = (Boolean)uploadCollectedSongsResultMap.get(UploadFavSongsApi.RESULT);

            List<SongItem> favoriteSongItems = getFavoriteSongItems();
            Map<String, Object> uploadMyFavSongsResultMap = uploadMyFavSongsApi.uploadMyFavSongs(cmd, user.username, user.secretCodeMD5, softwareVersion, IMEI, user.sid, user.timeStamp, favoriteSongItems);
            responseCode = (Integer)uploadMyFavSongsResultMap.get(UploadMyFavSongsApi.RESPONSE_CODE);
            if (488 == responseCode) {
                returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                returnMap.put(IS_SUCCESS, Boolean.FALSE);
                return returnMap;
            }
            boolean uploadMyFavSongsResult = (Boolean)uploadMyFavSongsResultMap.get(UploadMyFavSongsApi.RESULT);

            // isManual decides whether the stored last-device list is left out of the upload, as
            // in getLocalMusicLists.
            List<MusicList> musicLists = getLocalMusicLists(context, isManual);
            Map<String, Object> uploadMySongsResultMap = uploadMySongsApi.uploadMySongs(cmd, user.username, user.secretCodeMD5, musicLists);
            responseCode = (Integer)uploadMySongsResultMap.get(UploadMySongsApi.RESPONSE_CODE);
            if (488 == responseCode) {
                returnMap.put(IS_API_LIMITING, Boolean.TRUE);
                returnMap.put(IS_SUCCESS, Boolean.FALSE);
                return returnMap;
            }
            boolean uploadMySongsResult = (Boolean)uploadMySongsResultMap.get(UploadMySongsApi.RESULT);

            // All three uploads must report true; only then is the upload time saved, so a partial
            // upload leaves the previous timestamp in place.
            if (uploadCollectedSongsResult && uploadMyFavSongsResult && uploadMySongsResult) {
                isSuccess = true;
                returnMessage = context.getString(R.string.uploadUserMusicListSuccess);
                GarlavioPreferences.getInstance().setUploadMusicListTime(System.currentTimeMillis());
            } else {
                isSuccess = false;
                returnMessage = context.getString(R.string.uploadUserMusicListFail);
            }

            // As with download, only a successful manual upload marks auto-sync as complete.
            if(isSuccess && isManual){
                L.i(TAG, "manual upload music list to server success !");
                GarlavioPreferences.getInstance().setAutoSyncMusicListComplete(true);
            }
        } catch (Exception ex) {
            L.e(ex);
            isSuccess = false;
            returnMessage = context.getString(R.string.uploadUserMusicListFail);
        }

        returnMap.put(IS_API_LIMITING, Boolean.FALSE);
        returnMap.put(IS_SUCCESS, isSuccess);
        returnMap.put(RETURN_MESSAGE, returnMessage);
        L.d(TAG, "uploadUserMusicListToServer takes " + (System.currentTimeMillis() - startTime) + " ms !");

        return returnMap;
    }

    /**
     * Keys of the maps returned by the download and upload methods; upload results use only
     * IS_API_LIMITING, IS_SUCCESS and RETURN_MESSAGE.
     */
    public static final String MUSIC_LIST = "MUSIC_LIST";
    public static final String TAG_LIST = "TAG_LIST";
    public static final String FAVORITE_SONG_LIST = "FAVORITE_SONG_LIST";
    public static final String FAVORITE_TAG_LIST = "FAVORITE_TAG_LIST";
    public static final String COLLECTED_SONG_LIST = "COLLECTED_SONG_LIST";
    public static final String COLLECTED_TAG_LIST = "COLLECTED_TAG_LIST";
    public static final String ACCOUNT_ERROR = "ACCOUNT_ERROR";
    /**
     * Callers can check this key to tell a 488 early return apart from an ordinary failure, since
     * both carry IS_SUCCESS false.
     */
    public static final String IS_API_LIMITING = "IS_API_LIMITING";
    public static final String IS_SUCCESS = "IS_SUCCESS";
    public static final String RETURN_MESSAGE = "RETURN_MESSAGE";

    /**
     * Single-list overload that passes a device name through to the DAO; like the list version, it
     * reports failure only by returning false.
     */
    public boolean insertMusicListData(MusicList musicList, String deviceName) {
        L.p();

        boolean isSuccess;
        try{
            musicListDao.insertMusicListData(musicList, deviceName);
            isSuccess = true;
        }catch(Exception ex){
            L.e(ex);
            isSuccess = false;
        }

        return isSuccess;
    }
}
