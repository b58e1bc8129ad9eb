package tw.net.galtedor.v10.login.define;

/**
 * Constant groups for login results, membership level, login type and member type. Each LOGIN_TYPE
 * value is a case label in PermissionDefine.getPermissions and User.getLoginTypeString, so the
 * values must stay distinct.
 */
public class LoginDefine {

    public static final int AUTH_STATUS_LOGIN_SUCCESSFUL = 1;
    public static final int AUTH_PWD_ERROR_MORE_THAN_3_TIMES = 12;
    public static final int AUTH_STATUS_TOO_MUCH_LOGIN_WITH_SAME_ACCOUNT = 9;
    // 強制變更密碼
    public static final int AUTH_TWM_FORCE_CHANGE_PWD = 10;//TWM 變更密碼
    public static final int AUTH_TWM_NP_USER = 11;

    // 會員等級
    public static final int DRM_NEVER_LOGIN = 0;  // 沒有登入
    public static final int DRM_UNEXPIRED = 1;    // 非過期會員
    public static final int DRM_EXPIRED = 2;      // 過期會員

    // 登入類型
    public static final int LOGIN_TYPE_NONE = -1;     //沒有 user
    /**
     * The -1 value of LOGIN_TYPE_NONE is also User's default loginType, so a new User counts as
     * not logged in.
     */
    public static final int LOGIN_TYPE_MYMUSIC = 0;   // MyMusic 登入
    public static final int LOGIN_TYPE_TWM = 1;       // TWM 登入
    public static final int LOGIN_TYPE_FACEBOOK = 2;  // Facebook 登入
    public static final int LOGIN_TYPE_TRIAL = 3;     // 試用模式
    public static final int LOGIN_TYPE_TWM_QUERY_IP = 4;  // TWM 以 IP 查詢登入
    public static final int LOGIN_TYPE_OFFLINE = 5;    //離線收聽

    // 會員登入種類
    public static final String MEMBER_TYPE_MY_MUSIC = "mymusic";    // MyMusic 會員
    public static final String MEMBER_TYPE_TWM = "twm";     // TWM 會員

}
