/*
 * Persists login and account details in one private SharedPreferences file, with a getter and
 * setter per key, and every write goes through apply(). Passwords, the TWM account, the user
 * timestamp and the last-login time pass through TinkAlgorithm encode on write and decode on read,
 * while most other fields are stored as plain strings. Boolean flags in the same file record
 * whether encryption migration has happened, and getTWMAccount and getUserLastLogin read them to
 * pick a decoding path. existLoginInfo ties these together: the stored login type decides which
 * account and password pair must both be present.
 */
package tw.net.galtedor.v10.login.define;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.Algorithm;
import tw.net.galtedor.v10.login.TinkAlgorithm;

public class UserPreferences {
    public static final String TAG = UserPreferences.class.getName();
    /**
     * Public, so callers can also read or write keys in this file directly, beyond the accessors
     * below.
     */
    public final SharedPreferences preferences;
    private static final String SAVED_USERNAME = "username";
    private static final String SAVED_PASSWORD = "password";
    private static final String SAVED_EXPIRY = "expiry";
    private static final String SAVED_DRM_EXPIRY = "drmexpiry";
    private static final String SAVED_NICKNAME = "nickname";
    private static final String SAVED_USERID = "userId";
    private static final String SAVED_ORDER_PROD_ID = "orderProdId";
    private static final String SAVED_ACCOUNT_STATUS = "accountStatus";
    private static final String SAVED_ACCOUNT_SOURCE = "accountSource";
    private static final String AUTO_LOGIN = "autologin";
    private static final String SAVED_TIMESTAMP = "timeStamp";
    private static final String USER_TIMESTAMP = "user_timestamp";
    private static final String USER_LAST_LOGIN = "userLastLogin";
    private static final String LAST_LOGIN = "lastLogin";

    //登入類型
    private static final String LOGIN_TYPE = "login_type";
    //MyMusic用的
    private static final String S_MY_MUSIC_ACCOUNT = "S_MY_MUSIC_ACCOUNT";

    private static final String SAVED_TWM_ACCOUNT = "twmAccount";
    private static final String SAVED_TWM_PASSWORD = "twmPassword";
    private static final String SAVED_TWM_UID = "twmUID";

    //是否使用新版facebookAppid 登入
    private static final String IS_LOGIN_WITH_NEW_FACEBOOK_APP_ID = "isLoginWithNewFacebookAppId";

    private static final String SAVED_TWM_MYMUSIC_ID = "twmMyMusicId";
    private static final String SAVED_TWM_MYMUSIC_PW = "twmMyMusicPw";
    /**
     * Holds the same key string as SAVED_TWM_MYMUSIC_PW, so both names address one stored slot.
     */
    private static final String OLD_SAVED_TWM_MYMUSIC_PW = "twmMyMusicPw";
    private static final String OLD_SAVED_TWM_PASSWORD = "twmPassword";

    //Tink加密完成的標記
    public static final String ENCRYPTION_MIGRATION = "ENCRYPTION_MIGRATION";
    /**
     * Key for the TinkAlgorithm-encoded password; getPassword prefers it over SAVED_PASSWORD
     * whenever it holds a non-empty value.
     */
    public static final String ENCRYPTED_PASSWORD = "encode_password";

    //帳號內部加密使用
    private static final String TWM_ACCOUNT_ENCRYPT_MIGRATION = "TWM_ACCOUNT_ENCRYPT_MIGRATION";
    private static final String ENCRYPTION_MIGRATION_INTERNAL = "ENCRYPTION_MIGRATION_INTERNAL";

    public UserPreferences(Context context) {
        // All keys live in this single MODE_PRIVATE file, so instances built from any Context of
        // the app see the same data.
        preferences = context.getSharedPreferences("GARLAVIO_CURRENCY", Context.MODE_PRIVATE);
    }

    /**
     * 檢查現在是否有登入資訊
     *
     * @return true : 登入資訊完整
     * false : 登入資訊不完整
     */

    public boolean existLoginInfo() {
        String account;
        String password;
        // The login type picks the credential pair. -1 (the default when nothing is saved), 3 and
        // 5 return false, and 2 returns true with no stored pair. Types 0, 1 and 4 check their own
        // keys. Any other value leaves both as null, which TextUtils.isEmpty treats as empty, so
        // it returns false.
        int loginType = getLoginType();
        L.i("loginType : " + User.getLoginTypeString(loginType));
        switch (loginType) {
            case -1:
            case 3:
            case 5:
                return false;
            case 0:
                account = getMyMusicAccount();
                password = getPassword();
                break;
            case 1:
                account = getTWMAccount();
                password = getTWMPassword();
                break;
            case 2:
                return true;
            case 4:
                account = getTWMMyMusicId();
                password = getTWMMyMusicPW();
                break;
            default:
                account = null;
                password = null;
                break;
        }
        //檢查帳號密碼是否存在
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }

    //密碼儲存檢查是否有加過密了
    public boolean isTinkMigration() {
        // Returns false until setTinkMigration(true) is stored; getUserLastLogin reads this flag
        // to choose between TinkAlgorithm and the older Algorithm decoder.
        return preferences.getBoolean(ENCRYPTION_MIGRATION, false);
    }

    public boolean isTinkInternalMigration() {
        return preferences.getBoolean(ENCRYPTION_MIGRATION_INTERNAL, false);
    }

    public void setTinkInternalMigration(boolean set) {
        preferences.edit().putBoolean(ENCRYPTION_MIGRATION_INTERNAL, set).apply();
    }

    public void setTinkMigration(boolean set) {
        preferences.edit().putBoolean(ENCRYPTION_MIGRATION, set).apply();
    }


    /**
     * 取得使用者名稱
     */
    public String getUserName() {
        return preferences.getString(SAVED_USERNAME, "");
    }

    public void setUserName(String username) {
        preferences.edit().putString(SAVED_USERNAME, username).apply();
    }


    public void setDrmExpiry(String drmexpiry) {
        preferences.edit().putString(SAVED_DRM_EXPIRY, drmexpiry).apply();
    }

    public String getDrmExpiry() {
        return preferences.getString(SAVED_DRM_EXPIRY, "");
    }

    public String getNickname() {
        return preferences.getString(SAVED_NICKNAME, "");
    }

    public void setNickname(String nickname) {
        preferences.edit().putString(SAVED_NICKNAME, nickname).apply();
    }

    public String getUserId() {
        return preferences.getString(SAVED_USERID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(SAVED_USERID, userId).apply();
    }


    public String getOrderProdId() {
        return preferences.getString(SAVED_ORDER_PROD_ID, "");
    }

    public void setOrderProdId(String prodId) {
        preferences.edit().putString(SAVED_ORDER_PROD_ID, prodId).apply();
    }

    public String getAccountStatus() {
        return preferences.getString(SAVED_ACCOUNT_STATUS, "");
    }

    public void setAccountStatus(String accountStatus) {
        preferences.edit().putString(SAVED_ACCOUNT_STATUS, accountStatus).apply();
    }

    public String getAccountSource() {
        return preferences.getString(SAVED_ACCOUNT_SOURCE, "");
    }

    public void setAccountSource(String accountSource) {
        preferences.edit().putString(SAVED_ACCOUNT_SOURCE, accountSource).apply();
    }

    /**
     * Stores the value unencoded under the plain password key. getPassword reads it only while no
     * encoded password is stored, so once setEncodePassword has saved one, a value set here is no
     * longer returned.
     */
    public void setPassword(String envelope) {
        preferences.edit().putString(SAVED_PASSWORD, envelope).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean(AUTO_LOGIN, autoLogin).apply();
    }

    public void setTimeStamp(String timeStamp) {
        preferences.edit().putString(SAVED_TIMESTAMP, timeStamp).apply();
    }

    public void setLoginType(int loginType) {
        preferences.edit().putInt(LOGIN_TYPE, loginType).apply();
    }

    public int getLoginType() {
        // Returns -1 when no type has been saved, and existLoginInfo treats that as having no
        // login info.
        return preferences.getInt(LOGIN_TYPE, -1);
    }

    public String getMyMusicAccount() {
        return preferences.getString(S_MY_MUSIC_ACCOUNT, "");
    }

    public void setMyMusicAccount(String account) {
        preferences.edit().putString(S_MY_MUSIC_ACCOUNT, account).apply();
    }

    public String getTWMAccount() {
        String account = preferences.getString(SAVED_TWM_ACCOUNT, "");
        L.d(TAG, "台灣大帳號解密前 = " + account);

        // The stored value is decoded only when the account-migration flag is set, so a value
        // stored while the flag is false comes back exactly as stored.
        if (isTwmAccountEncryptMigration()) {
            account = TinkAlgorithm.INSTANCE.decode(account);
        }
        return account;
    }

    public void setTWMAccount(String account) {
        L.d(TAG, "台灣大帳號加密前 = " + account);
        account = TinkAlgorithm.INSTANCE.encode(account);
        L.d(TAG, "台灣大帳號加密後 = " + account);

        preferences.edit().putString(SAVED_TWM_ACCOUNT, account).apply();

        //標記帳號已完成加密
        setTwmAccountEncryptMigration(true);
    }

    public String getTWMUID() {
        return preferences.getString(SAVED_TWM_UID, "");
    }

    public void setTWMUID(String UID) {
        preferences.edit().putString(SAVED_TWM_UID, UID).apply();
    }

    /**
     * 取得密碼,有加密的密碼時解密,否則讀取舊的密碼欄位
     */
    public String getPassword() {
        String decodePassword = null;
        String encodePassword = getEncodePassword();
        // A missing encoded key reads as "", which selects the plain key; that key also defaults
        // to "", so the result is "" when neither key is stored.
        if (TextUtils.isEmpty(encodePassword)) {
            decodePassword = preferences.getString(SAVED_PASSWORD, "");
        } else {
            decodePassword = TinkAlgorithm.INSTANCE.decode(encodePassword);
        }

        return decodePassword;
    }

    /**
     * 取得儲存的加密密碼
     */
    public String getEncodePassword() {
        String decodePassword = preferences.getString(ENCRYPTED_PASSWORD, "");
        L.d("tink MyMusic 取得密碼加密後:" + decodePassword);
        return decodePassword;
    }

    public void setEncodePassword(String decodePassword) {
        // Null or empty input is ignored and any previously encoded password stays in place, so
        // this method cannot clear it.
        if (TextUtils.isEmpty(decodePassword)) return;

        String encodePassword = TinkAlgorithm.INSTANCE.encode(decodePassword);
        L.d("tink MyMusic密碼加密後:" + encodePassword);
        preferences.edit().putString(ENCRYPTED_PASSWORD, encodePassword).apply();
    }

    public String getTWMPassword() {
        String decodePassword = preferences.getString(SAVED_TWM_PASSWORD, "");
        // There is no plain-text fallback here: whatever is stored, including the "" default, is
        // passed to decode.
        return TinkAlgorithm.INSTANCE.decode(decodePassword);
    }

    public void setTWMPassword(String decodePassword) {
        // Null or empty input is ignored, leaving the stored encoded TWM password unchanged.
        if (TextUtils.isEmpty(decodePassword)) return;

        String encodePassword = TinkAlgorithm.INSTANCE.encode(decodePassword);
        L.d("tink 台灣大密碼加密後:" + encodePassword);

        preferences.edit().putString(SAVED_TWM_PASSWORD, encodePassword).apply();
    }

    public boolean getLoginWithNewFacebookAppId() {
        boolean isLoginWithNewFacebookAppId = preferences.getBoolean(IS_LOGIN_WITH_NEW_FACEBOOK_APP_ID, false);
        L.d("getLoginWithNewFacebookLogin : " + isLoginWithNewFacebookAppId);
        return isLoginWithNewFacebookAppId;
    }

    public void setLoginWithNewFacebookAppId(boolean isLogined) {
        L.d("setLoginWithNewFacebookLogin : " + isLogined);
        preferences.edit().putBoolean(IS_LOGIN_WITH_NEW_FACEBOOK_APP_ID, isLogined).apply();
    }


    public void setUserTimestamp(String timeStamp) {
        String encode = "";
        // Null or empty input stores "" instead of an encoded value. getUserTimestamp skips
        // decoding for "", so an empty timestamp round-trips as "".
        if (!TextUtils.isEmpty(timeStamp)) encode = TinkAlgorithm.INSTANCE.encode(timeStamp);
        preferences.edit().putString(USER_TIMESTAMP, encode).apply();
    }

    public String getUserTimestamp() {
        String result = preferences.getString(USER_TIMESTAMP, "");
        if (!TextUtils.isEmpty(result)) result = TinkAlgorithm.INSTANCE.decode(result);
        return result;
    }

    /**
     * 紀錄上次登入時間
     *
     * @param userLastLogin 登入時間
     */
    public void setUserLastLogin(Long userLastLogin) {
        // The Long is turned into its decimal string before encoding, for example 42L becomes
        // "42". A null argument makes toString throw a NullPointerException.
        String encode = TinkAlgorithm.INSTANCE.encode(userLastLogin.toString());
        preferences.edit().putString(USER_LAST_LOGIN, encode).apply();
    }

    public boolean isTwmAccountEncryptMigration() {
        return preferences.getBoolean(TWM_ACCOUNT_ENCRYPT_MIGRATION, false);
    }

    @SuppressWarnings("WeakerAccess")
    public void setTwmAccountEncryptMigration(boolean twmAccountEncryptMigration) {
        preferences.edit().putBoolean(TWM_ACCOUNT_ENCRYPT_MIGRATION, twmAccountEncryptMigration)
            .apply();
    }

    /**
     * 取得上次登入時間
     *
     * @return 上次登入時間
     */
    public String getUserLastLogin() {
        String result = preferences.getString(USER_LAST_LOGIN, "");
        // The method checks two sources in order. If the encoded key is empty, it returns the
        // older LAST_LOGIN key without decoding. Otherwise the ENCRYPTION_MIGRATION flag selects
        // TinkAlgorithm.decode when true and Algorithm.decode when false.
        if (TextUtils.isEmpty(result)) {
            //舊版讀取資料
            result = preferences.getString(LAST_LOGIN, "");
            L.i("LAST_LOGIN", result);
        } else {
            //判斷讀取時是否有加密
            if (isTinkMigration()) {
                result = TinkAlgorithm.INSTANCE.decode(result);
                L.i("tink USER_LAST_LOGIN", result);
            } else {
                //舊演算法解密
                result = Algorithm.decode(result);
                L.i("tink old algorithm USER_LAST_LOGIN", result);
            }
        }
        return result;
    }

    public String getTimeStamp() {
        String timeStamp = preferences.getString(SAVED_TIMESTAMP, "");
        L.d("timeStamp : " + timeStamp);
        return timeStamp;
    }

    public String getExpiry() {
        return preferences.getString(SAVED_EXPIRY, "");
    }

    public void setExpiry(String expiry) {
        preferences.edit().putString(SAVED_EXPIRY, expiry).apply();
    }

    public boolean getAutoLogin() {
        // Defaults to true, so auto-login counts as on until setAutoLogin(false) has been stored.
        return preferences.getBoolean(AUTO_LOGIN, true);
    }

    public String getTWMMyMusicId() {
        return preferences.getString(SAVED_TWM_MYMUSIC_ID, "");
    }

    public void setTWMMyMusicId(String id) {
        preferences.edit().putString(SAVED_TWM_MYMUSIC_ID, id).apply();
    }

    public String getTWMMyMusicPW() {
        String pw = preferences.getString(SAVED_TWM_MYMUSIC_PW, "");

        L.d(pw);

        // The stored value is decoded without an empty check, so the "" default is passed to
        // decode as well.
        return TinkAlgorithm.INSTANCE.decode(pw);
    }


    public void setTWMMyMusicPW(String pw) {
        // Null or empty input is ignored, leaving any stored encoded value unchanged.
        if (TextUtils.isEmpty(pw)) return;

        String encodePw = TinkAlgorithm.INSTANCE.encode(pw);
        L.d(TAG, "台灣大ip反查密碼加密後:" + encodePw);

        preferences.edit().putString(SAVED_TWM_MYMUSIC_PW, encodePw).apply();
    }

    public String getOldIpPassword() {
        // The key string matches SAVED_TWM_MYMUSIC_PW, so this returns that slot's stored text
        // without decoding it.
        return preferences.getString(OLD_SAVED_TWM_MYMUSIC_PW, "");
    }
    public String getOldTWMPassword() {
        // The key string matches SAVED_TWM_PASSWORD, so this returns the stored TWM password text
        // without decoding it.
        return preferences.getString(OLD_SAVED_TWM_PASSWORD, "");
    }
}
