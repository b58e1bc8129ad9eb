/*
 * Holds the query keys and code values shared by the request builders and response parsers in this
 * package, plus a lookup that turns a server result code into a Chinese description. The key
 * constants are appended as URL parameters by FollowApi, GetSongApi and GetFullScreenADApi. The
 * result-code constants are compared as strings against a response's "result" field.
 */
package tw.net.galtedor.v10.api;

public class ApiDefine {

    /**
     * NOTE 此處定義的key值是用來跟server 溝通API規格用的
     */
    public static final String TYPE_JSON = "json";
    public static final String TYPE_XML = "xml";

    /**
     * Both U_NAME ("uname") and USER_NAME ("username") are in use: FollowApi.checkFollowStatus and
     * GetFullScreenADApi send "uname", while followDJV2, stopFollowV2 and GetSongApi send
     * "username", so each endpoint must keep the key it already uses.
     */
    public static final String CMD = "cmd";
    public static final String S_ID = "sid";
    public static final String U_NAME = "uname";
    public static final String USER_NAME = "username";
    /**
     * GetSongApi sends the user's MD5 secret under this "pwd" key.
     */
    public static final String SECRET_CODE = "pwd";
    public static final String MODEL = "model";
    public static final String G_ID = "gid";
    public static final String VERSION = "version";
    public static final String OS = "os";
    public static final String TIME_STAMP = "ts";
    public static final String RETURN = "return";

    public static final String DATA_TS = "data_ts";

    /**
     * GetFullScreenADApi reads this key with getString and compares the value to
     * RESULT_CODE_SUCCESS.
     */
    public static final String RESULT = "result";
    public static final String RETURN_CODE = "return_code";

    public static final String IAPI = "iapi";

    /**
     * Result codes are strings and are compared by exact text, so the leading zero matters: "0"
     * does not equal "00". BehaviorLogV2Api reads its own "result" as an int instead, where 0
     * means success.
     */
    public static final String RESULT_CODE_SUCCESS = "00";
    public static final String RESULT_CODE_PARAMETER_ERROR = "02";
    public static final String RESULT_CODE_FORCE_LOGOUT = "03";
    public static final String RESULT_CODE_SONG_NOT_ENOUGH = "06";
    public static final String RESULT_CODE_SYSTEM_ERROR = "99";
    public static final String RESULT_CODE_INVALID = "90";

    /**
     * This has the same value as RESULT_CODE_SUCCESS but belongs to the separate "return_code"
     * key.
     */
    public static final String RETURN_CODE_SUCCESS = "00";
    public static final String RETURN_CODE_NOT_MODIFIED = "200";

    public static final String API_RESULT_ERROR = "-1";

    public static final String RESULT_CODE_TIMESTAMP_ERROR = "11";

    public static final String UNAUTHORIZED_CODE = "15";

    public static final int HTTP_RESPONSE_CODE_488 = 488;
    public static final int HTTP_RESPONSE_CODE_489 = 489;


    /*
     * 抓取API回傳值後，在個別Class parsing 時的轉換文字表
     */
    public static String getResultCodeDesc(String resultCode) {
        // This guard is needed because switching on a null String throws NullPointerException.
        // Null therefore gets the same "UNKNOWN" as any unlisted code.
        if (resultCode == null)
            return "UNKNOWN";

        // Matching uses String equality on the exact text, so "2" falls through to default while
        // "02" matches.
        switch (resultCode) {
            case "02" :
                return "參數錯誤";
            case "03" :
                return "後踢前";
            case "06" :
                return "歌不足";
            case "10" :
                return "m值驗證錯誤";
            case "11" :
                return "登入時效過期";
            case "12" :
                return "登入失敗";
            case "15" :
                return "查詢標的未授權";
            case "19" :
                return "此帳號已綁定過email";
            case "20" :
                return "查無user資料";
            case "21" :
                return "手機驗證失敗(驗證碼或門號錯誤，驗證碼過期)";
            case "22" :
                return "email重覆註冊";
            case "23" :
                return "註冊門號超過次數(5個)";
            case "24" :
                return "門號認證超過每月限制(10次)";
            case "25" :
                return "發送簡訊間隔時間小於1分鐘";
            case "26" :
                return "簡訊發送失敗";
            case "27" :
                return "此email連結2個以上的帳號";
            case "28" :
                return "請直接以facebook登入";
            case "29" :
                return "email發送失敗";
            case "30" :
                return "密碼比對不符";
            case "31" :
                return "原密碼檢核有誤";
            case "32" :
                return "密碼格式錯誤";
            case "33" :
                return "密碼更新失敗";
            case "34" :
                return "門號認證超過每日限制(3次)";
            case "35" :
                return "網外用戶無法進行身分認證";
            case "36" :
                return "身分證字號有誤";
            case "37" :
                return "身份驗證失敗";
            case "40" :
                return "服務退租失敗";
            case "41" :
                return "服務申裝失敗";
            case "42" :
                return "台灣大密碼連續錯誤多次";
            case "43" :
                return "此為NP-Out帳號";
            case "90" :
                return "API已下線";
            case "99" :
                return "系統錯誤";
            case "103" :
                return "目標用戶不存在";
            case "104" :
                return "目標歌單不存在";
            case "105" :
                return "目標歌曲不存在";
            case "110" :
                return "查無專區資料";
            case "111" :
                return "查無區塊資料";
            case "112" :
                return "查無單集資料";
            // Codes not listed here land in default, including the success code "00", which yields
            // "UNKNOWN" rather than a description.
            default :
                return "UNKNOWN";
        }
    }
}
