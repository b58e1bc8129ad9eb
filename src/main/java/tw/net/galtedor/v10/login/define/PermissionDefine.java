/*
 * Holds one set of feature flags and builds the set that fits a user. A logged-in user gets the
 * full set, trimmed for an expired account. No user or offline mode gets a reduced set, and a
 * trial user gets a guest set shaped by a G-code mode. getPermissions switches on loginType to
 * pick the builder, and Permission.initPermission then copies the chosen fields into an id-keyed
 * map. The class also keeps two static message maps keyed by id. Each is seeded with two local
 * strings and then filled from a server list.
 */
package tw.net.galtedor.v10.login.define;

import android.content.Context;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.launch.data.model.GetPropertiesResponse;
import tw.net.galtedor.v10.login.UserManager;

public class PermissionDefine {

    /**
     * These are the mode codes that forGuestMode compares against. guestMode is a shared static,
     * so changing it alters the set built for the next trial user.
     */
    public static String GMODE_NO_SONGS = "G10";
    public static String GMODE_AUDITION_30_SECONDS = "G20";
    public static String GMODE_N_NO_SONGS = "G31";
    public static String GMODE_N_AUDITION_30_SECONDS = "G32";
    public static String GMODE_FREE_AUDITION_30_SECONDS = "G42";
    public static String GMODE_FREE_NO_SONGS = "G41";
    public static String guestMode = GMODE_NO_SONGS;
    public static int period = 5;

    //region =========== 權限設定 ===========
    public boolean isBrowserPages = true;
    public boolean isListenSongs = true;
    public boolean isStaticLyrics = true;
    public boolean isDynamicLyrics = true;
    public boolean isDownloadSongs = true;
    public boolean isShareSong = true;
    public boolean isPlayerBanner = true;
    public boolean isCountdown24Hour = true;
    public boolean isPayTips = false;
    public boolean isFirstListenSong = false;
    public boolean isAddSongsList = true;
    public boolean isAddFavorites = true;
    public boolean isEditSongList = true;
    public boolean isUploadDownloadSongsList = true;
    public boolean isOfflineListen = true;
    /**
     * forUser sets this only for paid users. initPermission does not copy it into the map.
     */
    public boolean isLocalFileListen = false;
    public boolean isMarkSinger = true;
    public boolean isMarkAuthor = true;
    public boolean isHighQuality320K = true;
    public boolean isTimingPlay = true;
    public boolean isUserFeedback = true;
    public boolean isSendUserLog = true;
    public boolean isMemberCenter = true;
    public boolean isCacheCount = true;
    public boolean isChannelCreate = true;
    public boolean isChannelShare = true;
    public boolean isPersonalWall = true;
    public boolean isEditProfile = true;
    public boolean isEditRoom = true;
    public boolean isMV = true;

    /**
     * Save, edit and browse station start off, and only forUser turns them on. Start station
     * starts on, and forNoLogin and guest mode G10 turn it off.
     */
    public boolean isSaveStation = false;
    public boolean isEditStation = false;
    public boolean isStartStation = true;
    public boolean isBrowseStation = false;

    public boolean canFollowUser = true;
    public boolean canShareMusicList = true;
    public boolean canQuerySharedMusicList = true;

    //endregion

    public static PermissionDefine forUser(User user) {
        PermissionDefine permissionDefine = new PermissionDefine();

        // Whether the account is paid is checked apart from its status, so an account can be both
        // paid and expired.
        if (user.isPaid) {
            permissionDefine.isLocalFileListen = true;
        }
        // Any status other than EXPIRED keeps these seven features at their initial true. Example:
        // an EXPIRED account gets false for download, dynamic lyrics and 320K, but sharing stays
        // true.
        if (User.ACCOUNT_STATUS_EXPIRED.equals(user.accountStatus)) {
            permissionDefine.isDynamicLyrics = false;
            permissionDefine.isDownloadSongs = false;
            permissionDefine.isHighQuality320K = false;
            permissionDefine.isTimingPlay = false;
            permissionDefine.isCacheCount = false;
            permissionDefine.isOfflineListen = false;
            permissionDefine.isChannelCreate = false;
        }

        // These lines run after the expiry block, so every logged-in user gets the three station
        // flags, expired or not.
        permissionDefine.isSaveStation = true;
        permissionDefine.isEditStation = true;
        permissionDefine.isBrowseStation = true;

        return permissionDefine;
    }

    public static PermissionDefine forNoLogin() {
        PermissionDefine permissionDefine = new PermissionDefine();
        // Fields not set here keep their initial values. So listening stays on, while local files
        // and save, edit and browse station stay off.
        permissionDefine.isBrowserPages = false;
        permissionDefine.isStaticLyrics = true;
        permissionDefine.isDynamicLyrics = true;
        permissionDefine.isDownloadSongs = false;
        permissionDefine.isShareSong = false;
        permissionDefine.isPlayerBanner = true;
        permissionDefine.isCountdown24Hour = false;
        permissionDefine.isPayTips = false;
        permissionDefine.isFirstListenSong = false;
        permissionDefine.isAddSongsList = true;
        permissionDefine.isAddFavorites = true;
        permissionDefine.isEditSongList = true;
        permissionDefine.isUploadDownloadSongsList = false;
        permissionDefine.isOfflineListen = true;
        permissionDefine.isMarkSinger = false;
        permissionDefine.isMarkAuthor = false;
        permissionDefine.isHighQuality320K = false;
        permissionDefine.isTimingPlay = false;
        permissionDefine.isUserFeedback = false;
        permissionDefine.isSendUserLog = false;
        permissionDefine.isMemberCenter = false;
        permissionDefine.isCacheCount = false;
        permissionDefine.isChannelCreate = false;
        permissionDefine.isChannelShare = false;
        permissionDefine.isPersonalWall = false;
        permissionDefine.isEditProfile = false;
        permissionDefine.isEditRoom = false;
        permissionDefine.isMV = false;

        permissionDefine.isStartStation = false;
        permissionDefine.canFollowUser = false;
        permissionDefine.canShareMusicList = false;
        permissionDefine.canQuerySharedMusicList = false;
        return permissionDefine;
    }

    public static PermissionDefine forGuestMode(String mode) {
        // Starts from the initial values and clears the member features that all guest modes
        // share. It then applies the mode's own changes. A mode matching none of the codes, like
        // G41, keeps just the shared set.
        PermissionDefine permissionDefine = new PermissionDefine();

        //預設值true改false
        permissionDefine.isUploadDownloadSongsList = false;
        permissionDefine.isHighQuality320K = false;
        permissionDefine.isMarkSinger = false;
        permissionDefine.isChannelCreate = false;
        permissionDefine.isEditProfile = false;
        permissionDefine.isUserFeedback = false;
        permissionDefine.isSendUserLog = false;
        permissionDefine.isStaticLyrics = false;
        permissionDefine.isDynamicLyrics = false;
        permissionDefine.isDownloadSongs = false;
        permissionDefine.isMarkAuthor = false;
        permissionDefine.isEditSongList = false;
        permissionDefine.isCacheCount = false;
        permissionDefine.isPersonalWall = false;
        permissionDefine.isAddSongsList = false;
        permissionDefine.isAddFavorites = false;

        permissionDefine.canFollowUser = false;
        permissionDefine.canShareMusicList = false;
        permissionDefine.canQuerySharedMusicList = false;

        //設定true
        permissionDefine.isOfflineListen = true;

        // Example: G10 turns off listening, timed play and start station. G20 leaves listening on,
        // turns off timed play, and turns on pay tips and first-listen.
        if (GMODE_NO_SONGS.equals(mode)) {
            permissionDefine.isListenSongs = false;
            permissionDefine.isTimingPlay = false;
            permissionDefine.isStartStation = false;
        } else if (GMODE_AUDITION_30_SECONDS.equals(mode)) {
            permissionDefine.isTimingPlay = false;
            permissionDefine.isPayTips = true;
            permissionDefine.isFirstListenSong = true;
        } else if (GMODE_N_NO_SONGS.equals(mode)) {
            permissionDefine.isTimingPlay = false;
        } else if (GMODE_N_AUDITION_30_SECONDS.equals(mode)) {
            permissionDefine.isTimingPlay = false;
            permissionDefine.isPayTips = true;
            permissionDefine.isFirstListenSong = true;
        } else if (GMODE_FREE_NO_SONGS.equals(mode)) {
            L.d("保留此判斷式方便調整權限");
        } else if (GMODE_FREE_AUDITION_30_SECONDS.equals(mode)) {
            permissionDefine.isPayTips = true;
            permissionDefine.isFirstListenSong = true;
        }

        return permissionDefine;
    }

    public static Map<String, String> expiryMessages;

    /**
     * Creates an empty map when setExpiryMsg has not run, so callers never get null.
     */
    public static Map<String, String> getExpiryMsg() {
        if (expiryMessages == null) {
            expiryMessages = new HashMap<>();
        }
        return expiryMessages;
    }

    public static void setExpiryMsg(List<GetPropertiesResponse.ExpiryMessage> expiryMsgs) {
        // Each call replaces the whole map. The two local strings go in first, so a server entry
        // with id C0001 or C0002 overwrites them, because put keeps the last value. A null list
        // leaves only the two local strings. The app context must already be available from
        // SystemConfig.
        expiryMessages = new HashMap<>();
        Context context = SystemConfig.getInstance().getAppContext();
        expiryMessages.put(Permission.offlineTips, context.getString(R.string.offlineTips));
        expiryMessages.put(Permission.loginAfterLogoutTips, context.getString(R.string.loginAfterLogoutTips));
        if (expiryMsgs != null) {
            for (GetPropertiesResponse.ExpiryMessage expiryMsg : expiryMsgs) {
                expiryMessages.put(expiryMsg.getId(), expiryMsg.getMsg());
            }
        }
    }

    public static Map<String, String> guestMessages;

    /**
     * Lazily creates an empty map, the same way getExpiryMsg does.
     */
    public static Map<String, String> getGuestMsg() {
        if (guestMessages == null) {
            guestMessages = new HashMap<>();
        }
        return guestMessages;
    }

    public static void setGuestMsg(List<GetPropertiesResponse.GuestMessage> guestMsgs) {
        // Built like setExpiryMsg: the map is replaced, local strings are seeded first, and server
        // entries then override by id.
        guestMessages = new HashMap<>();
        Context context = SystemConfig.getInstance().getAppContext();
        guestMessages.put(Permission.offlineTips, context.getString(R.string.offlineTips));
        guestMessages.put(Permission.loginAfterLogoutTips, context.getString(R.string.loginAfterLogoutTips));
        if (guestMsgs != null) {
            for (GetPropertiesResponse.GuestMessage guestMsg : guestMsgs) {
                guestMessages.put(guestMsg.getId(), guestMsg.getMsg());
            }
        }
    }

    public static PermissionDefine getPermissions() {
        // Builds the set for whichever user UserManager holds now.
        return getPermissions(UserManager.getUser());
    }

    public static PermissionDefine getPermissions(User user) {
        PermissionDefine permissionDefine = new PermissionDefine();
        // Offline mode shares the no-login set. Any loginType outside the listed cases hits
        // default and returns the fresh instance built above, with only the initial values.
        switch (user.loginType) {
            case LoginDefine.LOGIN_TYPE_NONE:       //沒有User
            case LoginDefine.LOGIN_TYPE_OFFLINE:
                permissionDefine = PermissionDefine.forNoLogin();
                break;

            case LoginDefine.LOGIN_TYPE_TWM:
            case LoginDefine.LOGIN_TYPE_TWM_QUERY_IP:
            case LoginDefine.LOGIN_TYPE_MYMUSIC:
            case LoginDefine.LOGIN_TYPE_FACEBOOK:
                permissionDefine = PermissionDefine.forUser(user);
                break;

            case LoginDefine.LOGIN_TYPE_TRIAL:
                // Uses the static guestMode, not anything stored on the user.
                permissionDefine = PermissionDefine.forGuestMode(guestMode);
                break;

            default:
                break;
        }
        return permissionDefine;
    }

}
