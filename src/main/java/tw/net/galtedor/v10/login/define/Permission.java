/*
 * Turns a user's login state into a map from feature ids to allow flags, and answers permission
 * checks against that map. initPermission asks PermissionDefine for the flag set that fits the
 * user and copies each flag under its id string. User keeps that map, and every check method reads
 * it back by id. The activity overloads of checkPermission, and permissionLogin, act on a denial:
 * they open the pay screen or start the LoginHelp login flow for the requested id. The plain
 * checks only log and return the result.
 */
package tw.net.galtedor.v10.login.define;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.LoginHelp;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughPayActivity;

/**
 * The F-codes below are the keys of the map that initPermission builds. offlineTips and
 * loginAfterLogoutTips are used as message keys by PermissionDefine.setExpiryMsg and setGuestMsg.
 */
public class Permission {

    public static final String isBrowserPages = "F0000";    //瀏覽分類選單
    public static final String isListenSongs = "F0001";     //線上播放/收聽
    public static final String isStaticLyrics = "F0002";    //靜態歌詞
    public static final String isDynamicLyrics = "F0003";   //動態歌詞
    public static final String isDownloadSongs = "F0004";   //歌曲下載
    public static final String isShareSong = "F0005";       //分享歌曲
    public static final String isPlayerBanner = "F0006";    //歌曲廣告
    public static final String isCountdown24Hour = "F0010"; //收聽計時24小時顯示
    public static final String isPayTips = "F0012";         //付費的小提示
    public static final String isFirstListenSong = "F0013";         //試聽歌曲
    public static final String isEditSongList = "F1003";    //手動編輯歌單
    public static final String isAddSongsList = "F1001";    //新增歌單，歌曲加到播放清單或最愛
    public static final String isAddFavorites = "F1002";    //新增我的最愛，歌曲加到播放清單或最愛
    public static final String isUploadDownloadSongsList = "F1004";   // 上傳歌單
    public static final String isOfflineListen = "F1005";   //離線收聽
    public static final String isSaveStation = "F1006";   //儲存電台
    public static final String isEditStation = "F1007";   //編輯電台
    public static final String isStartStation = "F1008";   //開始播放電台
    public static final String isBrowseStation = "F1009";   //電台瀏覽
    public static final String isMarkSinger = "F2004";      //我喜歡這些歌手
    public static final String isMarkAuthor = "F2007";      //我喜歡這些作詞作曲
    public static final String isHighQuality320K = "F3001";    //音質偏好320K
    public static final String isTimingPlay = "F3002";         //計時收聽
    public static final String isUserFeedback = "F3003";       //使用者回報
    public static final String isSendUserLog = "F3004";        //傳送使用者記錄
    public static final String isMemberCenter = "F3005";       //會員中心
    public static final String isCacheCount = "F3006";        //快取清理
    public static final String isChannelCreate = "F4001";          //建立頻道
    public static final String isChannelShare = "F4004";           //分享頻道
    public static final String isPersonalWall = "F5000";           //個人頻道
    public static final String isEditProfile = "F5001";            //編輯個人頁面
    public static final String isEditRoom = "F6000";            //編輯聊天室
    public static final String isMV = "F7000";                  //MV功能
    /**
     * initPermission does not put loginTips into the map, so it is not a key the check methods can
     * look up.
     */
    public static final String loginTips = "F0011";
    public static final String offlineTips = "C0001";   //離線收聽提示
    public static final String loginAfterLogoutTips = "C0002";

    public static final String FOLLOW_USER = "F8000";   //追蹤用戶
    public static final String SHARE_MUSIC_LIST = "F8001";   //分享歌單
    public static final String QUERY_SHARED_MUSIC_LIST = "F8002";   //搜尋別人的歌單

    /**
     * @param permissions permissionId
     * @return 檢查權限
     */
    public static boolean checkFunctionPermission(String permissions) {
        // Reads the current user from UserManager. The Boolean from the map is unboxed, so the id
        // must be a key the map holds.
        User user = UserManager.getUser();
        boolean isAuthPlay = (Boolean) user.getMapPermissions().get(permissions);
        return isAuthPlay;
    }

    /**
     * @param activity FragmentActivity
     * @param permissionId permissionId
     * @return 檢查權限，若權限沒通過，會導向付費或登入
     */
    public static boolean checkPermission(FragmentActivity activity, String permissionId) {
        return checkPermission(activity, permissionId, null);
    }

    /**
     * @param user user
     * @return 初始化權限
     */
    public static Map<String, Boolean> initPermission(User user) {

        // Logs the login type as a label, or an empty string for an unlisted value.
        L.i("loginType : " + User.getLoginTypeString(user.loginType));
        // Picks the flag set by loginType: forNoLogin, forUser or forGuestMode, as chosen in
        // PermissionDefine.getPermissions.
        PermissionDefine permissionDefine = PermissionDefine.getPermissions(user);
        // A new map is built on each call and the booleans are copied into it, so later changes to
        // a PermissionDefine do not reach a map built earlier.
        Map<String, Boolean> mapPermissions = new HashMap<>();
        // Example: for a trial user while guestMode is G10, F0000 maps to true (left at its
        // initial value) and F0001 maps to false.
        mapPermissions.put(Permission.isBrowserPages, permissionDefine.isBrowserPages);
        mapPermissions.put(Permission.isListenSongs, permissionDefine.isListenSongs);
        mapPermissions.put(Permission.isStaticLyrics, permissionDefine.isStaticLyrics);
        mapPermissions.put(Permission.isDynamicLyrics, permissionDefine.isDynamicLyrics);
        mapPermissions.put(Permission.isDownloadSongs, permissionDefine.isDownloadSongs);
        mapPermissions.put(Permission.isShareSong, permissionDefine.isShareSong);
        mapPermissions.put(Permission.isPlayerBanner, permissionDefine.isPlayerBanner);
        mapPermissions.put(Permission.isCountdown24Hour, permissionDefine.isCountdown24Hour);
        mapPermissions.put(Permission.isAddSongsList, permissionDefine.isAddSongsList);
        mapPermissions.put(Permission.isAddFavorites, permissionDefine.isAddFavorites);
        mapPermissions.put(Permission.isEditSongList, permissionDefine.isEditSongList);
        mapPermissions.put(Permission.isUploadDownloadSongsList, permissionDefine.isUploadDownloadSongsList);
        mapPermissions.put(Permission.isOfflineListen, permissionDefine.isOfflineListen);
        mapPermissions.put(Permission.isMarkSinger, permissionDefine.isMarkSinger);
        mapPermissions.put(Permission.isMarkAuthor, permissionDefine.isMarkAuthor);
        mapPermissions.put(Permission.isHighQuality320K, permissionDefine.isHighQuality320K);
        mapPermissions.put(Permission.isTimingPlay, permissionDefine.isTimingPlay);
        mapPermissions.put(Permission.isUserFeedback, permissionDefine.isUserFeedback);
        mapPermissions.put(Permission.isSendUserLog, permissionDefine.isSendUserLog);
        mapPermissions.put(Permission.isMemberCenter, permissionDefine.isMemberCenter);
        mapPermissions.put(Permission.isCacheCount, permissionDefine.isCacheCount);
        mapPermissions.put(Permission.isChannelCreate, permissionDefine.isChannelCreate);
        mapPermissions.put(Permission.isChannelShare, permissionDefine.isChannelShare);
        mapPermissions.put(Permission.isPersonalWall, permissionDefine.isPersonalWall);
        mapPermissions.put(Permission.isEditProfile, permissionDefine.isEditProfile);
        mapPermissions.put(Permission.isEditRoom, permissionDefine.isEditRoom);
        mapPermissions.put(Permission.isMV, permissionDefine.isMV);
        mapPermissions.put(Permission.isPayTips, permissionDefine.isPayTips);
        mapPermissions.put(Permission.isFirstListenSong, permissionDefine.isFirstListenSong);

        mapPermissions.put(Permission.isSaveStation, permissionDefine.isSaveStation);
        mapPermissions.put(Permission.isEditStation, permissionDefine.isEditStation);
        mapPermissions.put(Permission.isStartStation, permissionDefine.isStartStation);
        mapPermissions.put(Permission.isBrowseStation, permissionDefine.isBrowseStation);

        // These three ids take their values from the can* fields, and QUERY_SHARED_MUSIC_LIST
        // reads canShareMusicList.
        mapPermissions.put(Permission.FOLLOW_USER, permissionDefine.canFollowUser);
        mapPermissions.put(Permission.SHARE_MUSIC_LIST, permissionDefine.canShareMusicList);
        mapPermissions.put(Permission.QUERY_SHARED_MUSIC_LIST, permissionDefine.canShareMusicList);
        return mapPermissions;
    }

    /**
     * @param activity     AppCompatActivity
     */
    public static void permissionLogin(AppCompatActivity activity, String permissionId) {
        // Passes a null listener through to the three-argument overload.
        permissionLogin(activity, permissionId, null);
    }

    /**
     * @param activity FragmentActivity
     * @param permissionId permissionId
     * @param listener OnCompleteListener
     * @return 檢查權限，若權限沒通過，會導向付費或登入
     */
    public static boolean checkPermission(FragmentActivity activity, String permissionId, LoginHelp.OnCompleteListener listener) {
        User user = UserManager.getUser();
        Map<String, Boolean> mapPermissions = user.getMapPermissions();

        // The value is unboxed, so permissionId must be one of the keys that initPermission put
        // into the map.
        boolean canUseFunction = mapPermissions.get(permissionId);
        if (!canUseFunction) {

            // An expired account that is not in offline mode is sent to the pay screen. Every
            // other denial goes to the login flow, and that includes every offline-mode user.
            // Example: an expired MyMusic user asks for F0004. forUser set it false, and loginType
            // 0 is not 5, so WalkThroughPayActivity opens.
            if (User.ACCOUNT_STATUS_EXPIRED.equals(user.accountStatus)
                    && LoginDefine.LOGIN_TYPE_OFFLINE != user.loginType) {
                //若過期會員 且 非離線收聽模式
                L.i("過期會員 且 非離線收聽模式 導付費儲值");
                Intent intent = new Intent(activity, WalkThroughPayActivity.class);
                activity.startActivity(intent);

            } else {

                L.i("沒有使用權限 或 離線收聽模式 導登入");
                LoginHelp instance = LoginHelp.getInstance();
                // The listener is stored on the shared LoginHelp instance before login starts. The
                // two-argument overload stores null here.
                instance.setOnCompleteListener(listener);
                instance.login(activity, false, false, false, permissionId);
            }

            L.i("loginType" + " : " + User.getLoginTypeString(user.loginType) + " ; permissionId : " + permissionId +
                    " ; 無使用權限");
            // Returns false at once, while the pay or login screen runs on its own. The caller
            // should treat the feature as blocked for now.
            return false;
        }
        L.i("loginType" + " : " + User.getLoginTypeString(user.loginType) + " ; permissionId : " + permissionId +
                " ; 有使用權限");
        return true;
    }

    /**
     * @param activity     AppCompatActivity
     * @param listener OnCompleteListener
     */
    public static void permissionLogin(AppCompatActivity activity, String permissionId, LoginHelp.OnCompleteListener listener) {
        // Starts the login flow unconditionally, without consulting the permission map.
        L.i("permissionId : " + permissionId);
        LoginHelp instance = LoginHelp.getInstance();
        instance.setOnCompleteListener(listener);
        instance.login(activity, false, false, false, permissionId);
    }

    /**
     * @param permissionId permissionId
     * @return 檢查權限
     */
    public static boolean checkPermission(String permissionId) {
        // Checks against whichever user UserManager holds now.
        User user = UserManager.getUser();
        return checkPermission(user, permissionId);
    }

    /**
     * @param permissionId permissionId
     * @param user     user
     * @return 檢查權限
     */
    public static boolean checkPermission(User user, String permissionId) {
        // Only looks up and logs the flag. Unlike the activity overload, it opens no screen on a
        // denial.
        Map<String, Boolean> mapPermissions = user.getMapPermissions();
        boolean canUseFunction = mapPermissions.get(permissionId);
        if (!canUseFunction) {
            L.i("loginType" + " : " + User.getLoginTypeString(user.loginType) + " ; permissionId : " + permissionId +
                    " ; 無使用權限");
            return false;
        }
        L.i("loginType" + " : " + User.getLoginTypeString(user.loginType) + " ; permissionId : " + permissionId +
                " ; 有使用權限");
        return true;
    }

}
