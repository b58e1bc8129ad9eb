/*
 * Holds the current User in a static field and mirrors account data into UserPreferences. save
 * makes a user current, picks a saver by loginType and registers the user id with Crashlytics.
 * initGuestUser rebuilds a user from those saved preferences. getAudioQuality limits the stored
 * quality by the user's status and the Android version. Only some methods are synchronized; save,
 * the savers, getAudioQuality and isGuest are not.
 */
package tw.net.galtedor.v10.login;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.preferences.GarlavioPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.login.define.UserPreferences;
import tw.net.galtedor.v10.login.domain.model.UserLoginInfo;

public class UserManager {

    /**
     * Created when the class loads, so SystemConfig must already hold the app context before
     * UserManager is first used.
     */
    public static UserPreferences userPreferences = new UserPreferences(SystemConfig.getInstance().getAppContext());
    /**
     * Null until getUser, initGuestUser or save runs, and resetUser sets it back to null.
     */
    public static User currentUser;

    /**
     * Writes only the fields shared by all account types and stamps the last login as the current
     * time in milliseconds.
     */
    public static void saveUserToPrefs(@NonNull User user) {

        L.p();

        userPreferences.setUserId(user.userID);
        userPreferences.setUserName(user.username);
        userPreferences.setUserTimestamp(user.timeStamp);
        userPreferences.setExpiry(user.expiry);
        userPreferences.setDrmExpiry(user.drmExpiry);

        userPreferences.setAccountSource(user.accountSource);
        userPreferences.setAccountStatus(user.accountStatus);
        userPreferences.setOrderProdId(user.orderProdId);

        userPreferences.setLoginType(user.loginType);
        userPreferences.setUserLastLogin(System.currentTimeMillis());
    }

    public static void saveMyMusicUser(@NonNull User user) {
        saveUserToPrefs(user);

        UserLoginInfo loginInfo = user.getLoginInfo();
        // Without login info, the base fields are already saved, but the stored credentials are
        // left unchanged.
        if (loginInfo == null) {
            L.w("user login info should not be null");
            return;
        }

        userPreferences.setMyMusicAccount(loginInfo.getAccount());
        userPreferences.setEncodePassword(loginInfo.getPwd());
    }

    public static void saveTwmUser(@NonNull User user) {

        saveUserToPrefs(user);

        UserLoginInfo loginInfo = user.getLoginInfo();
        if (loginInfo == null) {
            L.w("user login info should not be null");
            return;
        }

        String TAG = "UserManager";
        L.d(TAG, loginInfo.toString());

        // Type 1 stores the account pair; any other type (save sends only 4 here) uses the
        // MyMusic-id fields.
        if (1 == user.loginType) {
            userPreferences.setTWMAccount(loginInfo.getAccount());
            userPreferences.setTWMPassword(loginInfo.getPwd());
        } else {
            userPreferences.setTWMMyMusicId(loginInfo.getAccount());
            userPreferences.setTWMMyMusicPW(loginInfo.getPwd());

            String uid = loginInfo.getPhoneNumber();

            // An empty phone number leaves any previously stored UID in place; the timestamp is
            // written unconditionally.
            if (!TextUtils.isEmpty(uid)) {
                userPreferences.setTWMUID(uid);
            }

            String timestamp = loginInfo.getTimeStamp();
            userPreferences.setTimeStamp(timestamp);
        }
    }

    // Rebuilds the current user from the values saved in preferences
    public synchronized static void initGuestUser() {

        L.p();

        currentUser = new User();

        // loginType is fixed to 5; the saved login type is not read. Permissions are computed once
        // the expiry fields are set, but before the id, name and status fields are filled in.
        currentUser.loginType = 5;
        currentUser.expiry = userPreferences.getExpiry();
        currentUser.drmExpiry = userPreferences.getDrmExpiry();
        currentUser.setMapPermissions(Permission.initPermission(currentUser));

        currentUser.userID = userPreferences.getUserId();
        currentUser.username = userPreferences.getUserName();
        currentUser.accountStatus = userPreferences.getAccountStatus();
        currentUser.orderProdId = userPreferences.getOrderProdId();
        currentUser.accountSource = userPreferences.getAccountSource();

        setCrashlyticsUser(currentUser);
    }

    public static int getAudioQuality() {

        // A missing user, type 3 or an unpaid user always gets 1.
        if (currentUser == null || 3 == currentUser.loginType
                || !currentUser.isPaid) {
            return 1;
        }

        int quality = GarlavioPreferences.getInstance().getAudioQuality();

        // Lossless playback needs a lossless-enabled user and API 27+
        if (!currentUser.isLosslessAvailable() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1)
            return (16 == quality) ? 4 : quality;

        return quality;
    }

    public synchronized static User getUser() {
        // The lazily created User is neither persisted nor given a permission map here.
        if (currentUser == null) {
            currentUser = new User();
        }
        return currentUser;
    }

    public synchronized static void initUserPermission(User user) {
        L.p();
        user.setMapPermissions(Permission.initPermission(user));
    }

    public synchronized static void resetUser() {
        L.p();
        currentUser = null;
    }

    /**
     * The user becomes current before saving. Types 0, 1, 2 and 4 are persisted; any other type,
     * such as 3 or 5, is kept in memory only.
     */
    public static void save(User user) {
        currentUser = user;

        switch (user.loginType) {
            case 0:
                saveMyMusicUser(user);
                break;
            case 1:
            case 4:
                saveTwmUser(user);
                break;
            case 2:
                saveUser(user);
                break;
            default:
                L.d("No need to save user data");
        }
        setCrashlyticsUser(currentUser);
    }

    /**
     * A null user is ignored, so Crashlytics keeps any earlier id.
     */
    public static void setCrashlyticsUser(User user) {
        if (user != null)
            FirebaseCrashlytics.getInstance().setUserId(user.userID);
    }

    public static void saveUser(@NonNull User user) {
        saveUserToPrefs(user);
    }

    /**
     * Dereferences currentUser with no null check, so getUser, initGuestUser or save must run
     * first. The type 5 set by initGuestUser does not count as a guest.
     */
    public static boolean isGuest() {
        return currentUser.loginType == 3
                || currentUser.loginType == -1;
    }
}
