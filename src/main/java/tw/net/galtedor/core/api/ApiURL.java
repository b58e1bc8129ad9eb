/*
 * Holds the network endpoints the app calls, in two kinds: mutable static strings that hold
 * complete URLs chosen for the build's stage, and final relative paths with no scheme or host.
 * TARGET is read once, when the class initializes, and the first static block branches on it to
 * assign each per-stage field, including several declared further down. Those later declarations
 * have no initializer, so nothing overwrites what the block stored. Java runs static initializers
 * and field initializers in textual order, so the final block runs last and can move every
 * already-filled full URL onto one host named by a system property. Nothing here touches the
 * network; the class only supplies strings.
 */
package tw.net.galtedor.core.api;

import com.garlavio.ezpeerplus.v4.BuildConfig;

/**
 * All members are public and static, and the per-stage fields are not final, so any code can
 * reassign one after initialization and every reader of the class then sees the new value.
 */
public class ApiURL {

    /**
     * The first static block tests PRODUCTION, UAT and PRE_PRODUCTION with == and sends every
     * other value to its last branch, so SIT is never tested by name; a constant added to this
     * enum would get the SIT hosts unless a branch is added for it.
     */
    public enum STAGE {PRODUCTION, UAT, SIT, PRE_PRODUCTION}
    /**
     * Comes from the generated build configuration, so the stage is fixed when the app is built.
     * It must stay declared above the first static block, because that block reads it and reading
     * a static field by simple name before its declaration does not compile. A null value fails
     * every == test and falls through to the SIT branch.
     */
    public static final STAGE TARGET = BuildConfig.ENV;

    /**
     * Ends in a slash in every stage, while most relative paths below start without one, so plain
     * concatenation gives exactly one slash, for example the stage host followed by api/getInit.
     */
    public static String BASE_URL;
    public static String ACCOUNT_BASE_URL;
    public static String GOOGLE_CLOUD_BASE_URL;
    public static String CAST_BASE_URL;
    public static String PLAY_BASE_URL;
    public static String GET_FULL_SCREEN_AD_URL;
    public static String TWM_CHANGE_PASSWORD_URL;
    public static String UPDATE_PASSWORD_URL;
    public static String TWM_FORCE_CHANGE_PASSWORD;
    public static String MEMBER_CHANGE_MSISDN_URL;
    /**
     * Uses the play host in PRODUCTION, UAT and PRE_PRODUCTION but the single dev host in SIT;
     * GET_SONG_INFO further down holds the same api/getSong path with no host.
     */
    public static String GET_SONG_URL;
    public static String CHECK_UPLOAD_MY_SONGS_URL;
    public static String UPLOAD_MY_FAV_SONGS_URL;
    public static String UPLOAD_MY_SONGS_URL;
    public static String UPLOAD_FAV_SONGS_URL;
    public static String GET_MY_FAVORITES_SONGS_URL;
    public static String DOWNLOAD_MY_SONGS_URL;
    public static String GET_FAV_SONGS_URL;
    public static String GET_RECOMMEND_RADIOS_URL;
    public static String GET_BOARD_HOME;
    /**
     * Unlike BASE_URL this host has no trailing slash; VIDEOS_GET_MY_MUSIC_HOME starts with one,
     * so concatenating the two puts a single slash between host and path.
     */
    public static String VIDEO_HOME_MAIN_URL;
    /**
     * The same host-free path in every stage; because it does not start with http or https, the
     * host override at the end of the class leaves it unchanged.
     */
    public static String VIDEOS_GET_MY_MUSIC_HOME;
    public static String GET_SUBUNIT_VIDEOS;
    public static String GET_VIDEO;
    /**
     * Ends in a slash so an identifier can be appended directly, and it sits on the web host of
     * each stage (the staging host in UAT) rather than the API host.
     */
    public static String GET_USER_SONG_LIST_DETAIL_URL;
    public static String SEARCH_KEYWORD_URL;
    public static String AUTO_COMPLETE_URL;
    public static String GET_SINGER_BY_PRON2_URL;
    public static String GET_QUICK_VIEW_URL;
    public static String SEARCH_HIT_LOG;
    public static String DO_LOGIN_URL;
    /**
     * Deprecated, yet every stage branch still assigns it and the host override still rewrites it,
     * since the override skips only final fields; GET_SINGER_INFO_URL further down is the relative
     * form of the same uxapi/getSingerInfo path.
     */
    @Deprecated
    public static String GET_SINGER_INFO_URL_OLD;
    /**
     * Same api/getAlbum path as the relative GET_ALBUM_URL, with the stage's API host already
     * attached.
     */
    @Deprecated
    public static String GET_ALBUM_INFO_URL;
    public static String FAQ_URL;
    public static String AUTO_PLAY_API_URL;
    /**
     * Full URL ending in get-share-list; USER_SHARE_SONG_LIST below is a different path,
     * user-share-songlist, so the two are not interchangeable.
     */
    public static String GET_USER_SHARE_SONG_LIST;

    /**
     * Final and set from a literal, so it is the same in every stage and the host override skips
     * it; a host set by system property never applies here.
     */
    public static final String MY_MUSIC_CLAUSE_URL = "https://www.streamapp.example/memberRegister/clauseList";


    // Hosts are chosen by the build's target stage
    static {
        // PRE_PRODUCTION mixes hosts: the API calls use a plain-http numeric host, while the play,
        // search, cast, log, switch and web-page URLs reuse the PRODUCTION hosts, so building this
        // stage moves only part of the traffic.
        if (TARGET == STAGE.PRE_PRODUCTION) {
            BASE_URL = "http://203.0.113.55/";
            ACCOUNT_BASE_URL = "http://203.0.113.55/";
            GOOGLE_CLOUD_BASE_URL = "https://clauth.streamapp.example/";
            CAST_BASE_URL = "https://castapi.streamapp.example/";
            PLAY_BASE_URL = "https://play.streamapp.example/";
            // Assigned here although SEARCH_BASE_URL is declared below this block; assigning a
            // later static field by simple name is allowed, and only reading it would be a
            // forward-reference error.
            SEARCH_BASE_URL = "https://search.streamapp.example/";
            // In PRE_PRODUCTION and PRODUCTION both switch URLs use the same hosts; UAT and SIT
            // change the path suffix of the first one instead of its host.
            ACT_SWITCH_URL = "https://img.streamapp.example/upload/mobileapp/swpri/actswitch";
            ACT_SWITCH_SECONDARY_URL = "https://clapi.streamapp.example/ghapi/v1.0/actswitch";
            POST_PLAY_LOG_URL = "http://203.0.113.55/api/postPlayLog";
            KPI_LOG_URL = "https://log.streamapp.example/kpi/KPILog";
            CHECK_SONG_AUTH_ALL_URL = "http://203.0.113.55/api/checkSongAuthAll";
            GET_FULL_SCREEN_AD_URL = "http://203.0.113.55/uxapi/getFullScreenAD";
            // Full-URL counterpart of the relative GET_ENCRYPT_KEY_URL; both end in
            // uxapi/getEncryptKey.
            GET_ENCRYPT_KEY = "http://203.0.113.55/uxapi/getEncryptKey";

            REGISTER_FAQ_URL = "https://www.streamapp.example/help?code=reg01a";
            LOGIN_FAQ_URL = "https://www.streamapp.example/help?code=verify01a";
            BIND_ACCOUNT_EMAIL = "http://203.0.113.55/uxapi/bindAccountEmail";

            TWM_CHANGE_PASSWORD_URL = "http://203.0.113.55/uxapi/twmChangePassword";
            UPDATE_PASSWORD_URL = "http://203.0.113.55/apiMember/updatePassword";
            TWM_FORCE_CHANGE_PASSWORD = "http://203.0.113.55/uxapi/twmForceChangePassword";

            MEMBER_CHANGE_MSISDN_URL = "http://203.0.113.55/apiMember/changeMsisdn";
            CHECK_TOKEN_CHANG_MSISDN_URL = "http://203.0.113.55/apiMember/checkTokenChangMsisdn";

            // Song lookup and download use the play host even in this stage, not the numeric host
            // used by the calls around them.
            GET_SONG_URL = "https://play.streamapp.example/api/getSong";
            SONG_DOWNLOAD_V2_URL = "https://play.streamapp.example/api/songdlV2";

            CHECK_UPLOAD_MY_SONGS_URL = "http://203.0.113.55/uxapi/checkUploadMySongs";
            UPLOAD_MY_FAV_SONGS_URL = "http://203.0.113.55/api/uploadMyFavSongs";
            UPLOAD_MY_SONGS_URL = "http://203.0.113.55/api/uploadMySongs";
            UPLOAD_FAV_SONGS_URL = "http://203.0.113.55/uxapi/uploadFavSongs";

            GET_MY_FAVORITES_SONGS_URL= "http://203.0.113.55/api/getMyFavSongs";
            DOWNLOAD_MY_SONGS_URL = "http://203.0.113.55/api/downloadMySongs";
            GET_FAV_SONGS_URL = "http://203.0.113.55/uxapi/getFavSongs";
            GET_RECOMMEND_RADIOS_URL = "http://203.0.113.55/recommend/getRecommendRadios";
            GET_BOARD_HOME = "http://203.0.113.55/uxapi/getBoardHome";

            VIDEO_HOME_MAIN_URL = "http://203.0.113.55";
            VIDEOS_GET_MY_MUSIC_HOME = "/uxapi/videos/getMyMusicHome";
            GET_SUBUNIT_VIDEOS = "http://203.0.113.55/uxapi/videos/getSubUnitVideos";
            GET_VIDEO = "http://203.0.113.55/uxapi/videos/getVideo";

            // Share-content and song-list page prefixes end in a slash for an appended identifier
            // and live on the web host, not the API host.
            GET_ARTICLE_SHARE_CONTENT = "https://www.streamapp.example/ux/m/editOffice/news/show/";

            GET_THEME_TAG_LIST = "http://203.0.113.55/uxapi/getThemeTagList";
            GET_THEME_LIST_URL = "http://203.0.113.55/api/getThemeList";
            GET_THEME_SONG_LIST_URL = "http://203.0.113.55/api/getThemeSongList";
            GET_THEME_SONG_LIST_SHARE_CONTENT_URL = "https://www.streamapp.example/ux/m/themeInfo/";
            GET_USER_SONG_LIST_DETAIL_URL = "https://www.streamapp.example/ux/m/user-songlist/";

            SEARCH_KEYWORD_URL = "https://search.streamapp.example/mobile/index";
            AUTO_COMPLETE_URL = "https://search.streamapp.example/autocomplete";
            SEARCH_HOT_KEYWORD_URL = "https://search.streamapp.example/hotSearch";
            GET_SINGER_BY_PRON2_URL = "http://203.0.113.55/api/getSingerByPron2";
            GET_QUICK_VIEW_URL = "http://203.0.113.55/api/quickView";

            SEARCH_HIT_LOG = "http://203.0.113.55/uxapi/searchHitLog";
            // Holds a %s slot, so it is filled through String.format with one argument; a literal
            // percent sign added to this URL would have to be written as %% there.
            SHARE_SONG_ITEM_URL = "https://www.streamapp.example/ux/m/song/show/%s";
            DO_LOGIN_URL = "https://www.streamapp.example/login/loginToUrl";
            GET_SINGER_INFO_URL_OLD ="http://203.0.113.55/uxapi/getSingerInfo";
            GET_ALBUM_INFO_URL = "http://203.0.113.55/api/getAlbum";
            UPLOAD_ERR_LOG_URL = "http://203.0.113.55/apiRadio/uploadErrLog";
            FAQ_URL = "https://www.streamapp.example/help?code=menu01a";
            POST_BEHAVIOR_LOG_V2_URL = "http://203.0.113.55/api/postBehaviorlogV2";

            AUTO_PLAY_API_URL = "http://203.0.113.55/uxapi/autoplay";
            GET_USER_SHARE_SONG_LIST = "http://203.0.113.55/uxapi/v1.0/get-share-list";
            MEMBER_CONTACT_URL = "https://www.streamapp.example/ux/m/member/profile";
            MEMBER_BENEFITS_URL = "https://www.streamapp.example/html/memberProperty?webview=1";
            MEMBER_ANNOUNCEMENT_URL = "https://www.streamapp.example/help?code=member01a";

        } else if (TARGET == STAGE.PRODUCTION) {
            // The only branch in which every URL uses https; account calls get their own host
            // here, whereas SIT points ACCOUNT_BASE_URL at the same host as BASE_URL.
            BASE_URL = "https://api.streamapp.example/";
            ACCOUNT_BASE_URL = "https://account.streamapp.example/";
            GOOGLE_CLOUD_BASE_URL = "https://clauth.streamapp.example/";
            CAST_BASE_URL = "https://castapi.streamapp.example/";
            PLAY_BASE_URL = "https://play.streamapp.example/";
            SEARCH_BASE_URL = "https://search.streamapp.example/";
            ACT_SWITCH_URL = "https://img.streamapp.example/upload/mobileapp/swpri/actswitch";
            ACT_SWITCH_SECONDARY_URL = "https://clapi.streamapp.example/ghapi/v1.0/actswitch";
            POST_PLAY_LOG_URL = "https://api.streamapp.example/api/postPlayLog";
            KPI_LOG_URL ="https://log.streamapp.example/kpi/KPILog";
            CHECK_SONG_AUTH_ALL_URL = "https://api.streamapp.example/api/checkSongAuthAll";
            GET_FULL_SCREEN_AD_URL = "https://api.streamapp.example/uxapi/getFullScreenAD";
            GET_ENCRYPT_KEY = "https://api.streamapp.example/uxapi/getEncryptKey";

            REGISTER_FAQ_URL = "https://www.streamapp.example/help?code=reg01a";
            LOGIN_FAQ_URL = "https://www.streamapp.example/help?code=verify01a";
            BIND_ACCOUNT_EMAIL = "https://api.streamapp.example/uxapi/bindAccountEmail";

            TWM_CHANGE_PASSWORD_URL = "https://api.streamapp.example/uxapi/twmChangePassword";
            UPDATE_PASSWORD_URL = "https://api.streamapp.example/apiMember/updatePassword";
            TWM_FORCE_CHANGE_PASSWORD = "https://api.streamapp.example/uxapi/twmForceChangePassword";

            MEMBER_CHANGE_MSISDN_URL = "https://api.streamapp.example/apiMember/changeMsisdn";
            CHECK_TOKEN_CHANG_MSISDN_URL = "https://api.streamapp.example/apiMember/checkTokenChangMsisdn";

            GET_SONG_URL = "https://play.streamapp.example/api/getSong";
            SONG_DOWNLOAD_V2_URL = "https://play.streamapp.example/api/songdlV2";

            CHECK_UPLOAD_MY_SONGS_URL = "https://api.streamapp.example/uxapi/checkUploadMySongs";
            UPLOAD_MY_FAV_SONGS_URL = "https://api.streamapp.example/api/uploadMyFavSongs";
            UPLOAD_MY_SONGS_URL = "https://api.streamapp.example/api/uploadMySongs";
            UPLOAD_FAV_SONGS_URL = "https://api.streamapp.example/uxapi/uploadFavSongs";

            GET_MY_FAVORITES_SONGS_URL= "https://api.streamapp.example/api/getMyFavSongs";
            DOWNLOAD_MY_SONGS_URL = "https://api.streamapp.example/api/downloadMySongs";
            GET_FAV_SONGS_URL = "https://api.streamapp.example/uxapi/getFavSongs";
            GET_RECOMMEND_RADIOS_URL = "https://api.streamapp.example/recommend/getRecommendRadios";
            GET_BOARD_HOME = "https://api.streamapp.example/uxapi/getBoardHome";

            VIDEO_HOME_MAIN_URL = "https://api.streamapp.example";
            VIDEOS_GET_MY_MUSIC_HOME = "/uxapi/videos/getMyMusicHome";
            GET_SUBUNIT_VIDEOS = "https://api.streamapp.example/uxapi/videos/getSubUnitVideos";
            GET_VIDEO = "https://api.streamapp.example/uxapi/videos/getVideo";

            GET_ARTICLE_SHARE_CONTENT = "https://www.streamapp.example/ux/m/editOffice/news/show/";

            GET_THEME_TAG_LIST = "https://api.streamapp.example/uxapi/getThemeTagList";
            GET_THEME_LIST_URL = "https://api.streamapp.example/api/getThemeList";
            GET_THEME_SONG_LIST_URL = "https://api.streamapp.example/api/getThemeSongList";
            GET_THEME_SONG_LIST_SHARE_CONTENT_URL = "https://www.streamapp.example/ux/m/themeInfo/";
            GET_USER_SONG_LIST_DETAIL_URL = "https://www.streamapp.example/ux/m/user-songlist/";

            SEARCH_KEYWORD_URL = "https://search.streamapp.example/mobile/index";
            AUTO_COMPLETE_URL = "https://search.streamapp.example/autocomplete";
            SEARCH_HOT_KEYWORD_URL = "https://search.streamapp.example/hotSearch";
            GET_SINGER_BY_PRON2_URL = "https://api.streamapp.example/api/getSingerByPron2";
            GET_QUICK_VIEW_URL = "https://api.streamapp.example/api/quickView";

            SEARCH_HIT_LOG = "https://api.streamapp.example/uxapi/searchHitLog";
            SHARE_SONG_ITEM_URL = "https://www.streamapp.example/ux/m/song/show/%s";
            DO_LOGIN_URL = "https://www.streamapp.example/login/loginToUrl";
            GET_SINGER_INFO_URL_OLD ="https://api.streamapp.example/uxapi/getSingerInfo";
            GET_ALBUM_INFO_URL = "https://api.streamapp.example/api/getAlbum";
            UPLOAD_ERR_LOG_URL = "https://api.streamapp.example/apiRadio/uploadErrLog";
            FAQ_URL = "https://www.streamapp.example/help?code=menu01a";
            POST_BEHAVIOR_LOG_V2_URL = "https://api.streamapp.example/api/postBehaviorlogV2";

            AUTO_PLAY_API_URL = "https://api.streamapp.example/uxapi/autoplay";
            GET_USER_SHARE_SONG_LIST = "https://api.streamapp.example/uxapi/v1.0/get-share-list";
            MEMBER_CONTACT_URL = "https://www.streamapp.example/ux/m/member/profile";
            MEMBER_BENEFITS_URL = "https://www.streamapp.example/html/memberProperty?webview=1";
            MEMBER_ANNOUNCEMENT_URL = "https://www.streamapp.example/help?code=member01a";

        } else if (TARGET == STAGE.UAT) {
            // UAT spreads traffic over several hosts: API calls on devs, account on uat-account,
            // playback on uat-play, and search plus most web pages on staging. KPI_LOG_URL is the
            // only plain-http entry in this branch.
            BASE_URL = "https://devs.streamapp.example/";
            ACCOUNT_BASE_URL = "https://uat-account.streamapp.example/";
            GOOGLE_CLOUD_BASE_URL = "https://dev-clapi.streamapp.example/";
            CAST_BASE_URL = "https://devs.streamapp.example/";
            PLAY_BASE_URL = "https://uat-play.streamapp.example/";
            SEARCH_BASE_URL = "https://staging.streamapp.example/";
            // Same image host as the other stages; only the _uat suffix on the path differs.
            ACT_SWITCH_URL = "https://img.streamapp.example/upload/mobileapp/swpri/actswitch_uat";
            ACT_SWITCH_SECONDARY_URL = "https://dev-clapi.streamapp.example/ghapi/v1.0/actswitch";
            POST_PLAY_LOG_URL = "https://devs.streamapp.example/api/postPlayLog";
            KPI_LOG_URL = "http://uat-log.streamapp.example/kpi/KPILog";
            CHECK_SONG_AUTH_ALL_URL = "https://devs.streamapp.example/api/checkSongAuthAll";
            GET_FULL_SCREEN_AD_URL = "https://devs.streamapp.example/uxapi/getFullScreenAD";
            GET_ENCRYPT_KEY = "https://devs.streamapp.example/uxapi/getEncryptKey";

            REGISTER_FAQ_URL = "https://staging.streamapp.example/help?code=reg01a";
            LOGIN_FAQ_URL = "https://staging.streamapp.example/help?code=verify01a";
            BIND_ACCOUNT_EMAIL = "https://devs.streamapp.example/uxapi/bindAccountEmail";

            TWM_CHANGE_PASSWORD_URL = "https://devs.streamapp.example/uxapi/twmChangePassword";
            UPDATE_PASSWORD_URL = "https://devs.streamapp.example/apiMember/updatePassword";
            TWM_FORCE_CHANGE_PASSWORD = "https://devs.streamapp.example/uxapi/twmForceChangePassword";

            MEMBER_CHANGE_MSISDN_URL = "https://devs.streamapp.example/apiMember/changeMsisdn";
            CHECK_TOKEN_CHANG_MSISDN_URL = "https://devs.streamapp.example/apiMember/checkTokenChangMsisdn";

            // The song URLs follow PLAY_BASE_URL's uat-play host rather than the devs host used by
            // the other API calls in this branch.
            GET_SONG_URL = "https://uat-play.streamapp.example/api/getSong";
            SONG_DOWNLOAD_V2_URL = "https://uat-play.streamapp.example/api/songdlV2";

            CHECK_UPLOAD_MY_SONGS_URL = "https://devs.streamapp.example/uxapi/checkUploadMySongs";
            UPLOAD_MY_FAV_SONGS_URL = "https://devs.streamapp.example/api/uploadMyFavSongs";
            UPLOAD_MY_SONGS_URL = "https://devs.streamapp.example/api/uploadMySongs";
            UPLOAD_FAV_SONGS_URL = "https://devs.streamapp.example/uxapi/uploadFavSongs";

            GET_MY_FAVORITES_SONGS_URL= "https://devs.streamapp.example/api/getMyFavSongs";
            DOWNLOAD_MY_SONGS_URL = "https://devs.streamapp.example/api/downloadMySongs";
            GET_FAV_SONGS_URL = "https://devs.streamapp.example/uxapi/getFavSongs";
            GET_RECOMMEND_RADIOS_URL = "https://devs.streamapp.example/recommend/getRecommendRadios";
            GET_BOARD_HOME = "https://devs.streamapp.example/uxapi/getBoardHome";

            VIDEO_HOME_MAIN_URL = "https://devs.streamapp.example";
            VIDEOS_GET_MY_MUSIC_HOME = "/uxapi/videos/getMyMusicHome";
            GET_SUBUNIT_VIDEOS ="https://devs.streamapp.example/uxapi/videos/getSubUnitVideos";
            GET_VIDEO = "https://devs.streamapp.example/uxapi/videos/getVideo";

            GET_ARTICLE_SHARE_CONTENT = "https://staging.streamapp.example/ux/m/editOffice/news/show/";

            GET_THEME_TAG_LIST = "https://devs.streamapp.example/uxapi/getThemeTagList";
            GET_THEME_LIST_URL = "https://devs.streamapp.example/api/getThemeList";
            GET_THEME_SONG_LIST_URL = "https://devs.streamapp.example/api/getThemeSongList";
            GET_THEME_SONG_LIST_SHARE_CONTENT_URL = "https://staging.streamapp.example/ux/m/themeInfo/";
            GET_USER_SONG_LIST_DETAIL_URL = "https://staging.streamapp.example/ux/m/user-songlist/";

            SEARCH_KEYWORD_URL = "https://staging.streamapp.example/mobile/index";
            AUTO_COMPLETE_URL = "https://staging.streamapp.example/autocomplete";
            SEARCH_HOT_KEYWORD_URL = "https://staging.streamapp.example/hotSearch";
            GET_SINGER_BY_PRON2_URL = "https://devs.streamapp.example/api/getSingerByPron2";
            GET_QUICK_VIEW_URL = "https://devs.streamapp.example/api/quickView";

            SEARCH_HIT_LOG = "https://devs.streamapp.example/uxapi/searchHitLog";
            SHARE_SONG_ITEM_URL = "https://staging.streamapp.example/ux/m/song/show/%s";
            DO_LOGIN_URL = "https://staging.streamapp.example/login/loginToUrl";
            GET_SINGER_INFO_URL_OLD ="https://devs.streamapp.example/uxapi/getSingerInfo";
            GET_ALBUM_INFO_URL = "https://devs.streamapp.example/api/getAlbum";
            UPLOAD_ERR_LOG_URL = "https://devs.streamapp.example/apiRadio/uploadErrLog";
            FAQ_URL = "https://staging.streamapp.example/help?code=menu01a";
            POST_BEHAVIOR_LOG_V2_URL = "https://devs.streamapp.example/api/postBehaviorlogV2";

            AUTO_PLAY_API_URL = "https://devs.streamapp.example/uxapi/autoplay";
            GET_USER_SHARE_SONG_LIST = "https://devs.streamapp.example/uxapi/v1.0/get-share-list";
            MEMBER_CONTACT_URL = "https://staging.streamapp.example/ux/m/member/profile";
            MEMBER_BENEFITS_URL = "https://staging.streamapp.example/html/memberProperty?webview=1";
            MEMBER_ANNOUNCEMENT_URL = "https://staging.streamapp.example/help?code=member01a";
        } else {
            /** SIT **/
            BASE_URL = "https://dev.streamapp.example/";
            // Reached for SIT and for any TARGET that matched no earlier test, null included.
            // Almost everything, including account, play and search, collapses onto one dev host,
            // but the register, login, general FAQ and member-announcement help pages still point
            // at staging.
            ACCOUNT_BASE_URL = "https://dev.streamapp.example/";
            GOOGLE_CLOUD_BASE_URL = "https://dev-clapi.streamapp.example/";
            CAST_BASE_URL = "https://dev.streamapp.example/";
            PLAY_BASE_URL = "https://dev.streamapp.example/";
            SEARCH_BASE_URL = "https://dev.streamapp.example/";
            ACT_SWITCH_URL = "https://img.streamapp.example/upload/mobileapp/swpri/actswitch_sit";
            ACT_SWITCH_SECONDARY_URL = "https://dev-clapi.streamapp.example/ghapi/v1.0/actswitch";
            POST_PLAY_LOG_URL = "https://dev.streamapp.example/api/postPlayLog";
            KPI_LOG_URL = "https://dev.streamapp.example/kpi/KPILog";
            CHECK_SONG_AUTH_ALL_URL = "https://dev.streamapp.example/api/checkSongAuthAll";
            GET_FULL_SCREEN_AD_URL = "https://dev.streamapp.example/uxapi/getFullScreenAD";
            GET_ENCRYPT_KEY = "https://dev.streamapp.example/uxapi/getEncryptKey";

            REGISTER_FAQ_URL = "https://staging.streamapp.example/help?code=reg01a";
            LOGIN_FAQ_URL = "https://staging.streamapp.example/help?code=verify01a";
            BIND_ACCOUNT_EMAIL = "https://dev.streamapp.example/uxapi/bindAccountEmail";

            TWM_CHANGE_PASSWORD_URL = "https://dev.streamapp.example/uxapi/twmChangePassword";
            UPDATE_PASSWORD_URL = "https://dev.streamapp.example/apiMember/updatePassword";
            TWM_FORCE_CHANGE_PASSWORD = "https://dev.streamapp.example/uxapi/twmForceChangePassword";

            MEMBER_CHANGE_MSISDN_URL = "https://dev.streamapp.example/apiMember/changeMsisdn";
            CHECK_TOKEN_CHANG_MSISDN_URL = "https://dev.streamapp.example/apiMember/checkTokenChangMsisdn";

            GET_SONG_URL = "https://dev.streamapp.example/api/getSong";
            SONG_DOWNLOAD_V2_URL = "https://dev.streamapp.example/api/songdlV2";

            CHECK_UPLOAD_MY_SONGS_URL = "https://dev.streamapp.example/uxapi/checkUploadMySongs";
            UPLOAD_MY_FAV_SONGS_URL = "https://dev.streamapp.example/api/uploadMyFavSongs";
            UPLOAD_MY_SONGS_URL = "https://dev.streamapp.example/api/uploadMySongs";
            UPLOAD_FAV_SONGS_URL = "https://dev.streamapp.example/uxapi/uploadFavSongs";

            GET_MY_FAVORITES_SONGS_URL= "https://dev.streamapp.example/api/getMyFavSongs";
            DOWNLOAD_MY_SONGS_URL = "https://dev.streamapp.example/api/downloadMySongs";
            GET_FAV_SONGS_URL = "https://dev.streamapp.example/uxapi/getFavSongs";
            GET_RECOMMEND_RADIOS_URL = "https://dev.streamapp.example/recommend/getRecommendRadios";
            GET_BOARD_HOME = "https://dev.streamapp.example/uxapi/getBoardHome";

            VIDEO_HOME_MAIN_URL = "https://dev.streamapp.example";
            VIDEOS_GET_MY_MUSIC_HOME = "/uxapi/videos/getMyMusicHome";
            GET_SUBUNIT_VIDEOS = "https://dev.streamapp.example/uxapi/videos/getSubUnitVideos";
            GET_VIDEO = "https://dev.streamapp.example/uxapi/videos/getVideo";

            GET_ARTICLE_SHARE_CONTENT = "https://dev.streamapp.example/ux/m/editOffice/news/show/";

            GET_THEME_TAG_LIST = "https://dev.streamapp.example/uxapi/getThemeTagList";
            GET_THEME_LIST_URL = "https://dev.streamapp.example/api/getThemeList";
            GET_THEME_SONG_LIST_URL = "https://dev.streamapp.example/api/getThemeSongList";
            GET_THEME_SONG_LIST_SHARE_CONTENT_URL = "https://dev.streamapp.example/ux/m/themeInfo/";
            GET_USER_SONG_LIST_DETAIL_URL = "https://dev.streamapp.example/ux/m/user-songlist/";

            SEARCH_KEYWORD_URL = "https://dev.streamapp.example/mobile/index";
            AUTO_COMPLETE_URL = "https://dev.streamapp.example/autocomplete";
            SEARCH_HOT_KEYWORD_URL = "https://dev.streamapp.example/hotSearch";
            GET_SINGER_BY_PRON2_URL = "https://dev.streamapp.example/api/getSingerByPron2";
            GET_QUICK_VIEW_URL = "https://dev.streamapp.example/api/quickView";

            SEARCH_HIT_LOG = "https://dev.streamapp.example/uxapi/searchHitLog";
            SHARE_SONG_ITEM_URL = "https://dev.streamapp.example/ux/m/song/show/%s";
            DO_LOGIN_URL = "https://dev.streamapp.example/login/loginToUrl";
            GET_SINGER_INFO_URL_OLD ="https://dev.streamapp.example/uxapi/getSingerInfo";
            GET_ALBUM_INFO_URL = "https://dev.streamapp.example/api/getAlbum";
            UPLOAD_ERR_LOG_URL = "https://dev.streamapp.example/apiRadio/uploadErrLog";
            FAQ_URL = "https://staging.streamapp.example/help?code=menu01a";
            POST_BEHAVIOR_LOG_V2_URL = "https://dev.streamapp.example/api/postBehaviorlogV2";

            AUTO_PLAY_API_URL = "https://dev.streamapp.example/uxapi/autoplay";
            GET_USER_SHARE_SONG_LIST = "https://dev.streamapp.example/uxapi/v1.0/get-share-list";
            MEMBER_CONTACT_URL = "https://dev.streamapp.example/ux/m/member/profile";
            MEMBER_BENEFITS_URL = "https://dev.streamapp.example/html/memberProperty?webview=1";
            MEMBER_ANNOUNCEMENT_URL = "https://staging.streamapp.example/help?code=member01a";
        }
    }
    /**
     * Final relative paths from here down carry no host, so neither the stage branches nor the
     * host override ever change them; whoever uses one must attach a base URL to it.
     */
    public static final String PNS_REGISTER_URL = "api/pnsRegister";
    /**
     * Declared after the first static block with no initializer, so the value that block stored
     * survives. Adding an initializer here, even = null, would run after the block and wipe the
     * stage value; the same holds for every mutable field declared below.
     */
    public static String SEARCH_BASE_URL;
    public static final String GET_INIT_URL = "api/getInit";
    public static final String GET_SINGER_INFO_URL = "uxapi/getSingerInfo";
    public static final String GET_ALBUM_URL = "api/getAlbum";
    public static String POST_PLAY_LOG_URL;
    public static String KPI_LOG_URL;

    public static final String REQUEST_LOG_URL = "qlog/requestlog";
    public static final String GET_CMS_GATEWAY_URL = "cms/v1.2/sections/app";
    /**
     * A regular expression, not a path: \\d+ takes one or more digits, so both
     * cms/v1.2/section-content and cms/v10.0/section-content match, and the unescaped dot matches
     * any single character in that position.
     */
    public static final String GET_SECTION_CONTENT_URL_REGEX_PATTERN = "cms/v\\d+.\\d+/section-content";
    /**
     * Ends in a slash so a further segment can be appended with no separator of its own.
     */
    public static final String LIST_CONTENT = "lcms/v1.0/list-content/";

    public static final String GET_RECOMMEND_SONGS_URL = "recommend/getRecommendSongs";

    public static final String GET_THEME_HOME_URL = "uxapi/getThemeHome";
    /**
     * Relative form of GET_THEME_SONG_LIST_URL, which the stage branches fill with a full URL
     * ending in the same api/getThemeSongList path.
     */
    public static final String GET_THEME_SONG_LIST = "api/getThemeSongList";
    public static String GET_THEME_SONG_LIST_SHARE_CONTENT_URL;
    public static String GET_THEME_SONG_LIST_URL;

    /**
     * Same mobile/index tail as SEARCH_KEYWORD_URL, but with no host attached.
     */
    public static final String RECOMMEND_SEARCH_SINGER = "mobile/index";
    public static String SEARCH_HOT_KEYWORD_URL;
    public static String GET_THEME_LIST_URL;
    public static String GET_THEME_TAG_LIST;

    public static final String GET_LYRICS_URL = "api/getEzLyrics";
    public static final String GET_BANNER_CONTENT_URL = "uxapi/v1.0/getBannerContent";

    public static final String TS_AUTH = "ghauth/v1.0/ts-auth";
    public static final String GET_ACCESS_TOKEN = "ghauth/v1.0/ts-token";

    public static final String GET_ACCOUNT_STATUS = "memapi/iap/getAccountStatus";
    public static final String SYNC_ORDER_AND_MEMBER = "uxapi/iab/syncOrderAndMember";
    public static final String GET_PRODUCT_INFO = "uxapi/iab/productInfo";
    public static final String GET_PROPERTIES_URL = "uxapi/getProperties";

    public static final String CHECK_USER_SESSION_URL = "login/checkUserSession";
    public static final String QUERY_USER_BY_IP_URL = "apiLogin/queryUserByIP";
    public static final String CHANGE_TO_MYMUSIC = "uxapi/change2myMusic";

    /**
     * Trailing slash: a following segment is appended directly.
     */
    public static final String GET_ZONE_MUSIC = "uxapi/v1.0/zone/";

    /**
     * Has no service or version prefix, unlike nearly every other relative path here.
     */
    public static final String  AUTO_SUGGEST_SEARCH = "autoSuggestSearch";

    /**
     * Relative form of the path in MEMBER_CHANGE_MSISDN_URL; REG_CHANGE_MSISDN_URL further down
     * ends in the same segment under the apiReg prefix, a separate path.
     */
    public static final String MEMBER_CHANGE_MSISDN = "apiMember/changeMsisdn";

    public static final String GET_ID_URL = "apiLogin/getId";

    public static final String DELETE_ACTIVE_DEVICE_URL = "apiMember/deleteActiveDevice";

    public static final String FORGET_PASSWORD_URL = "apiMember/forgetPassword";

    public static final String RESEND_REGISTER_CODE_URL = "apiReg/reSendRegisterCode";

    public static final String STOP_FOLLOW_V2_URL = "apiMember/stopFollowV2";

    public static final String CHECK_MSISDN_URL = "apiReg/checkMsisdn";

    public static final String GET_TRIAL_USER_URL = "apiLogin/getTrial";

    public static final String GET_SONG_REF_ID = "ghapi/v1.0/song-refid";


    /**
     * GET_SONG_INFO and GET_SONG_URI are the relative forms of GET_SONG_URL and
     * SONG_DOWNLOAD_V2_URL, which the stage branches prefix with the play host, or the dev host in
     * SIT.
     */
    public static final String GET_SONG_INFO = "api/getSong";
    public static final String GET_SONG_URI = "api/songdlV2";

    public static final String REGISTER_URL = "apiReg/registermyMusic";

    public static final String TWM_CONFIRM_FORGET_PASSWORD_URL = "uxapi/twmConfirmForgetPassword";
    public static final String TWM_FORGET_PASSWORD_URL = "uxapi/twmForgetPassword";


    public static final String USER_SHARE_SONG_LIST = "uxapi/v1.0/user-share-songlist";
    public static final String USER_SHARE_SONG_LIST_ALL = "uxapi/v1.0/user-songlist-all/";
    /**
     * {listid} is a template placeholder kept in the string and must be replaced with a real list
     * id before the path is used.
     */
    public static final String USER_SHARE_SONG_LIST_DETAIL = "uxapi/v1.0/user-songlist-detail/{listid}";

    /**
     * DELETE_SHARED_MUSIC_LIST, UPDATE_SHARED_MUSIC_LIST and ADD_SONGS_TO_SHARED_MUSIC_LIST hold
     * identical strings, so nothing in the path tells the three apart and editing one leaves the
     * others as they were.
     */
    public static final String DELETE_SHARED_MUSIC_LIST = "uxapi/v1.0/user-share-songlist/{listid}";

    public static final String UPDATE_SHARED_MUSIC_LIST = "uxapi/v1.0/user-share-songlist/{listid}";

    public static final String ADD_SONGS_TO_SHARED_MUSIC_LIST = "uxapi/v1.0/user-share-songlist/{listid}";

    public static final String LOGIN_URL = "apiLogin/loginV2";

    public static final String MOMO_LOGIN_INFO_URL = "memapi/v1.0/momo-login-info";

    public static final String CAR_PLAY_BOARD_LIST_API_URL = "uxapi/v1.0/carplay-board-list";

    public static final String SONG_LIST_TAGS = "uxapi/v1.0/songlist-tags";

    /**
     * The notification paths spell their placeholder {user_id} with an underscore, while the
     * recommend and profile paths below use {userid}; filling one spelling leaves the other
     * untouched.
     */
    public static final String NOTIFICATION_LIST = "notificationapi/v1.0/notification_list/{user_id}";
    public static final String NOTIFICATION_CATEGORY = "notificationapi/v1.0/notification_category/{user_id}";
    public static final String NOTIFICATION_READ = "notificationapi/v1.0/notification_isread/{user_id}";

    public static final String GET_BOARD_ALBUM_LIST = "uxapi/getBoardAlbumList";
    public static final String GET_BOARD_SONG_LIST = "uxapi/getBoardSongList";

    public static final String GET_NEW_ALBUM_LIST = "uxapi/getNewAlbumList";

    public static final String BOARD_ALBUM_PLAYLIST = "uxapi/v1.0/board-album-playlist";

    public static final String SNAP_UP_SN = "uxapi/v1.0/snapup-serial-number/";

    /**
     * Starts and ends with a slash, unlike most neighbours; placed after BASE_URL, which ends in a
     * slash, by concatenation it would give a double slash.
     */
    public static final String GET_AWARD_LIST = "/uxapi/v2.0/pocketed-sno/";

    public static final String REMIND_ME = "uxapi/v1.0/remind-me/";

    /**
     * {userid} must be substituted; this path also carries its own v1.0 segment, unlike the older
     * recommend paths above.
     */
    public static final String GET_SITUATION_SONG_LIST = "recommend/v1.0/getMoodSongList/{userid}";
    public static final String GET_ACTIVITY_LIST = "uxapi/v1.1/activity-list";

    /**
     * These two paths share the recm-singer-list/{userid} tail but sit under different service
     * prefixes, uxapi and recommend, so they are separate paths and not aliases.
     */
    public static final String GET_RECOMMENDED_SINGER_LIST = "uxapi/v1.0/recm-singer-list/{userid}";
    public static final String GET_RECOMMEND_SINGER_LIST = "recommend/v1.0/recm-singer-list/{userid}";

    public static final String GET_FOLLOW_SINGER = "uxapi/v1.0/follow-singer/{userid}";
    public static final String FOLLOW_DJ_V2_URL = "apiMember/followDJV2";
    public static final String GET_DYNAMIC_SONG_LIST = "recommend/v1.0/dynamic-song-list/{userid}";
    public static final String CHECK_FOLLOW_STATUS_URL = "uxapi/checkFollowStatus";

    /**
     * USER_PROFILE, GET_FOLLOWED_USER_LIST, GET_FOLLOWER_LIST and GET_FOLLOWED_SINGER_LIST all end
     * in a slash and take their identifier appended rather than through a placeholder.
     */
    public static final String USER_PROFILE = "uxapi/v1.0/user-profile/";

    public static final String GET_FOLLOWED_USER_LIST = "uxapi/v1.0/followed-user-list/";

    public static final String FACEBOOK_LOGIN_URL = "apiLogin/facebookLoginV2";

    public static final String GET_BOARD_HOME_V2 = "uxapi/v2.0/board-home";

    public static final String USER_PROFILE_PIC = "uxapi/v1.0/user-profile-pic/{userid}";

    public static final String GET_FOLLOWER_LIST = "uxapi/v1.0/follower-list/";

    public static final String GET_FOLLOWED_SINGER_LIST = "uxapi/v1.0/followed-singer-list/";

    /**
     * Filled by each stage branch with a full URL on that stage's API host.
     */
    public static String BIND_ACCOUNT_EMAIL;

    public static final String CHECK_TWM_SERVICE_STATUS = "uxapi/checkTWMServiceStatus";

    /**
     * Leading slash, like GET_AWARD_LIST, while the article tag path on the next line has none.
     */
    public static final String GET_ARTICLE_CONTENT = "/uxapi/getArticleV2";
    public static final String GET_ARTICLE_TAG_LIST_URL = "uxapi/getArticleTagList";

    public static String GET_ARTICLE_SHARE_CONTENT;

    public static String SHARE_SONG_ITEM_URL;

    public static final String CHECK_TOKEN_GET_PASSWORD_URL = "apiMember/checkTokenGetPassword";

    public static String POST_BEHAVIOR_LOG_V2_URL;

    public static String CHECK_TOKEN_CHANG_MSISDN_URL;

    /**
     * Help-page links; in SIT they stay on the staging host even though SIT's API calls use the
     * dev host.
     */
    public static String REGISTER_FAQ_URL;
    public static String LOGIN_FAQ_URL;

    public static final String REG_CHANGE_MSISDN_URL = "apiReg/changeMsisdn";

    public static final String UPLOAD_PODCAST_PLAY_LOG = "podcast/v1.0/playlog";

    /**
     * Ends in a slash, so a trailing segment is appended with no separator.
     */
    public static final String GET_VIP_INFO = "memapi/v1.0/vip-info/";
    /**
     * Set per stage; in every branch ACT_SWITCH_SECONDARY_URL sits on a different host from
     * ACT_SWITCH_URL.
     */
    public static String ACT_SWITCH_URL;
    public static String ACT_SWITCH_SECONDARY_URL;
    /**
     * The radio paths share the recommend prefix and have no version segment, unlike the podcast
     * paths below.
     */
    public static final String GET_MY_RADIOS_URL = "recommend/getMyradios";
    public static final String UPLOAD_MY_RADIOS_URL = "recommend/uploadMyradios";
    public static final String GET_MY_RADIO_COUNT_URL = "recommend/getMyradioCount";
    public static final String UPDATE_MY_RADIO_URL = "recommend/updateMyradio";
    public static final String SAVE_MY_RADIO_URL = "recommend/saveMyradio";

    public static String UPLOAD_ERR_LOG_URL;

    public static final String CHECK_EP_AUTH = "podcast/v1.0/checkEpAuth";

    /**
     * Podcast paths with a {...} placeholder need it substituted, while those ending in a slash
     * expect a segment appended; the two styles are mixed within this group.
     */
    public static final String GET_PODCASTER_INFO = "podcast/v1.0/poder/{poder_id}";
    public static final String GET_CHANNEL_DETAIL = "podcast/v1.0/channel/{channel_id}";
    public static final String GET_CHANNEL_TOPIC = "podcast/v1.0/channel-topic/{topic_id}";
    public static final String GET_CHANNEL_HASH_TAG = "podcast/v1.0/hashtag-chlist/{hashtag_id}";
    public static final String GET_EPISODE_HASH_TAG = "podcast/v1.0/hashtag-eplist/{hashtag_id}";
    public static final String GET_CHANNEL = "podcast/v1.0/channel/";
    public static final String GET_EPISODE_INFO = "podcast/v1.0/episode/";
    public static final String GET_EPISODE_URI = "podcast/v1.0/poddl/";
    public static final String GET_NEW_CHANNEL_API = "podcast/v1.0/newch";
    public static final String GET_PODCAST_EVENT = "podcast/v1.0/event/{event_id}";
    public static final String GET_PODCAST_FOLLOW_LIST = "podcast/v1.0/follow-list";
    public static final String GET_PODCAST_FAVORITE_LIST = "podcast/v1.0/favorite-list";
    public static final String PODCAST_FOLLOW = "podcast/v1.0/follow/";
    public static final String PODCAST_UN_FOLLOW = "podcast/v1.0/unfollow/";
    public static final String COLLECT_PODCAST = "podcast/v1.0/favorite/episode/";
    public static final String UN_COLLECT_PODCAST = "podcast/v1.0/unfavorite/episode/";

    /**
     * Takes the {userid} spelling, not {user_id}.
     */
    public static final String DEVICE_LOG_URL = "device/v1.0/device-log/{userid}";

    public static String CHECK_SONG_AUTH_ALL_URL;

    public static String SONG_DOWNLOAD_V2_URL;

    public static String MEMBER_CONTACT_URL;

    public static String MEMBER_BENEFITS_URL;

    public static String MEMBER_ANNOUNCEMENT_URL;

    /**
     * Relative form of GET_ENCRYPT_KEY two lines down; being final, it is never changed by the
     * host override, while GET_ENCRYPT_KEY is.
     */
    public static final String GET_ENCRYPT_KEY_URL = "uxapi/getEncryptKey";

    public static String GET_ENCRYPT_KEY;

    /**
     * Name of the system property that, when set (for example to http://127.0.0.1:8080/), points
     * every host above at that one server, keeping each URL's path. It is read once, when this
     * class initializes, so it must be set before the first use of ApiURL; unset, the stage's
     * hosts stay.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    static {
        // Placed last in the class, so it runs after the stage branch and every field initializer;
        // if it ran before the first block it would find the fields still null and change nothing.
        String base = System.getProperty(BASE_URL_PROPERTY);
        // An empty string counts as unset and leaves the stage hosts in place.
        if (base != null && !base.isEmpty()) {
            // Drops exactly one trailing slash, because each rewritten URL keeps the slash that
            // starts its own path: a property of H/ gives host H, and H// would still leave H/. A
            // property of just a slash leaves an empty host, turning each URL into a bare path.
            String host = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            // getFields returns only public fields, which here is every field; their order is
            // unspecified, which does not matter because each field is rewritten on its own.
            for (java.lang.reflect.Field field : ApiURL.class.getFields()) {
                int modifiers = field.getModifiers();
                // Skips TARGET, which is not a String, and every final constant, including the
                // relative paths, MY_MUSIC_CLAUSE_URL and BASE_URL_PROPERTY itself; setting a
                // static final field through reflection would throw IllegalAccessException.
                if (field.getType() != String.class || java.lang.reflect.Modifier.isFinal(modifiers)) {
                    continue;
                }
                try {
                    // The field is static, so the instance argument is null.
                    String url = (String) field.get(null);
                    if (url != null && url.matches("^https?://.*")) {
                        // [^/]+ consumes host and port up to the first slash, and replaceFirst
                        // swaps that along with the scheme, so the property's scheme wins. With
                        // host H, a stage value ending in /api/getSong becomes H/api/getSong,
                        // query strings such as help?code=menu01a survive, and
                        // VIDEO_HOME_MAIN_URL, which has no path, becomes just H.
                        field.set(null, url.replaceFirst("^https?://[^/]+", host));
                    }
                } catch (IllegalAccessException ignored) {
                    // public fields of this class are always accessible
                }
            }
        }
    }
}
