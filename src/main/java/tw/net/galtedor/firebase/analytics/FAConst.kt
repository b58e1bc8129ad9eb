/*
 * Holds fixed string values in three nested groups: keys for values attached to an event (Param),
 * event names (Event) and account-level property keys (UserProperty). No group refers to another,
 * and nothing here runs code or holds state. Every entry is a const val, so the compiler copies
 * the string into each place it is used, and a changed value reaches only code compiled against
 * the new one. Editing a string changes the text every caller receives under that name, while
 * renaming a Kotlin identifier leaves that text unchanged.
 */
package tw.net.galtedor.firebase.analytics

/**
 * The outer object only scopes the three groups and has no members of its own, so code refers to
 * entries as FAConst.Param.X, FAConst.Event.X or FAConst.UserProperty.X.
 */
object FAConst {
    /**
     * Each value is the key text in snake_case, and the Kotlin name is usually the same words
     * upper-cased, so PLAYLIST_ID maps to "playlist_id"; the entries flagged below break that
     * pattern, so search by value text, not by identifier.
     */
    object Param {
        // 事件顯示名稱
        const val FRAME_NAME = "frame_name"
        /**
         * FRAME_NAME and FRAME_TYPE are two separate keys, so a name and a type for the same frame
         * are sent as two values, not one joined string.
         */
        const val FRAME_TYPE = "frame_type"
        const val MODAL_ID_NAME = "modal_id_name"
        const val CATEGORY_NAME = "category_name"
        const val ARTIST_ID_NAME_SOURCE = "artist_id_name_source"
        const val ALBUM_ID_NAME = "album_id_name"
        /**
         * Several keys, like this one and ARTIST_ID_NAME_SOURCE, list more than one field in a
         * single key text, while PLAYLIST_ID below holds only the id.
         */
        const val PLAYLIST_ID_NAME_THEMECAT = "playlist_id_name_themecat"
        const val PLAYLIST_TYPE_ID_NAME = "playlist_type_id_name"
        const val PLAYLIST_ID = "playlist_id"
        const val ARTICLE_ID_NAME = "article_id_name"
        const val TOPIC = "topic"
        const val CHANNEL = "channel"
        const val RADIO_TYPE_ID_NAME = "radio_type_id_name"
        const val MAIN_TOP_BANNER_ID_NAME = "main_top_banner_id_name"
        /**
         * The text is the bare "id_name", with no podcast or banner words, so searching for
         * "podcast" in key text will not find this entry.
         */
        const val PODCAST_BANNER_ID_NAME = "id_name"
        /**
         * The podcast keys here and the four source keys below drop the podcast word from their
         * text, for example PODCAST_EPISODE_ID_NAME is "episode_id_name".
         */
        const val PODCAST_EPISODE_ID_NAME = "episode_id_name"
        /**
         * This value keeps an uppercase "SN" prefix, unlike the other keys; Kotlin string equality
         * is case-sensitive, so "sn_status" does not equal it.
         */
        const val SN_STATUS = "SN_status"
        const val BUTTON_TYPE = "button_type"
        const val EVENT_TYPE = "event_type"
        const val PNSTASK_ID = "pnstask_id"
        const val EVENT_NAME = "event_name"
        const val EVENT_STATUS = "event_status"
        const val EVENT_ID = "event_id"
        const val SOURCE = "source"
        const val PLAYLIST_NAME = "playlist_name"
        /**
         * Unlike the combined keys above, playlist, artist and album names and ids each get a key
         * of their own here, so an artist can appear both under ARTIST_ID_NAME_SOURCE and under
         * ARTIST_ID plus ARTIST_NAME.
         */
        const val ARTIST_ID = "artist_id"
        const val ARTIST_NAME = "artist_name"
        const val ALBUM_ID = "album_id"
        const val ALBUM_NAME = "album_name"
        const val TAG_SOURCE = "tag_source"
        const val PODCAST_EPISODE_ID_NAME_SOURCE = "episode_id_name_source"
        const val PODCAST_EPISODE_ID_NAME_CHANNEL_SOURCE = "episode_id_name_channel_source"
        const val PODCAST_CHANNEL_ID_NAME_SOURCE = "channel_id_name_source"
        const val PODCAST_AUTHOR_ID_NAME_SOURCE = "author_id_name_source"
        const val SEARCH_ALLRESULT_TAB = "search_allresult_tab"
        const val SIGN_UP_SOURCE = "sign_up_source"
        const val UXTYPE = "uxtype"
        const val SEARCH_SUGGEST_TYPE = "search_suggest_type"
    }

    /**
     * Each value is a row of Chinese segments joined by "_": the first names the action (點擊 click,
     * 播放 play, 分享 share, 下載 download, 收藏 collect, 追蹤 follow), the rest the screen and the element.
     * For example CLICK_MUSIC_PLAYER_NEXT is "點擊_音樂_播放器_下一首": click, music, player, next track.
     */
    object Event {
        // 我的音樂庫 - 側邊欄
        const val CLICK_SIDE_MENU_ENTRANCE = "點擊_漢堡條_入口"
        const val CLICK_SIDE_MENU_SETTING = "點擊_音樂庫_我的設定入口"
        const val CLICK_SIDE_MENU_PROFILE = "點擊_音樂庫_個人頁入口"

        const val CLICK_SIDE_MENU_RECENT_SONGS = "點擊_音樂庫_我的歌曲_最近播放"
        const val CLICK_SIDE_MENU_MOST_SONGS = "點擊_音樂庫_我的歌曲_最常播放"
        const val CLICK_SIDE_MENU_DOWNLOADED_SONGS = "點擊_音樂庫_我的歌曲_可離線播放歌曲"
        const val CLICK_SIDE_MENU_ALL_SONGS = "點擊_音樂庫_我的歌曲_全部歌曲"

        /**
         * Most side-menu values use the screen segment 音樂庫 (library), while the login entries here
         * and the sync entries below use 我的音樂庫 (my library); a prefix match on one will miss the
         * other.
         */
        const val CLICK_SIDE_MENU_LOGIN = "點擊_我的音樂庫_登入"
        const val CLICK_SIDE_MENU_LOGOUT = "點擊_我的音樂庫_已登入"

        const val CLICK_SIDE_MENU_EDIT_LIST = "點擊_音樂庫_我的歌單_編輯"
        const val CLICK_SIDE_MENU_FAVORITE = "點擊_音樂庫_我的歌單_我的最愛"
        const val CLICK_SIDE_MENU_SHARED = "點擊_音樂庫_我的歌單_已分享歌單"
        const val CLICK_SIDE_MENU_OTHER_LIST = "點擊_音樂庫_我的歌單_自建歌單"

        const val CLICK_SIDE_MENU_COLLECTED_SONG = "點擊_音樂庫_我的歌單_已收藏歌曲"
        const val CLICK_SIDE_MENU_COLLECTED_ARTIST = "點擊_音樂庫_我的收藏_藝人"
        const val CLICK_SIDE_MENU_COLLECTED_RADIO = "點擊_音樂庫_我的收藏_電台"

        const val CLICK_SIDE_MENU_MEMBER_CENTER = "點擊_音樂庫_會員中心入口"

        /**
         * These three put the literal segment banner right after the action and end with a
         * position, 上方 (top) or 右方 (right).
         */
        const val CLICK_SIDE_MENU_TOP = "點擊_banner_sidemenu_上方"
        const val CLICK_SIDE_MENU_OFFICIAL_RIGHT = "點擊_banner_歌單_官方_右方"
        const val CLICK_SONG_LIST_USER_RIGHT = "點擊_banner_歌單_用戶_右方"

        const val CLICK_SIDE_MENU_UPLOAD_MY_SONGS = "點擊_我的音樂庫_同步_上傳"
        const val CLICK_SIDE_MENU_RELOAD_MY_SONGS = "點擊_我的音樂庫_同步_取回"

        //音樂總覽
        // - banner
        const val CLICK_MAIN_BANNER_TOP = "點擊_音樂總覽_banner_上方"
        const val CLICK_MAIN_BANNER_LINK_TO_ACT = "點擊_音樂總覽_banner_中間_link2act"
        // - 點擊Tab
        const val CLICK_MAIN_TAB_TOP_LOSSLESS_ZONE = "點擊_音樂總覽_Tab_上方_無損音樂"
        const val CLICK_MAIN_TAB_TOP_CATEGORY = "點擊_音樂總覽_Tab_上方_ux11"
        const val CLICK_MAIN_TAB_TOP_FREE_ZONE = "點擊_音樂總覽_Tab_上方_限時放送"
        const val CLICK_MAIN_TAB_TOP_ARTICLE = "點擊_音樂總覽_Tab_上方_編輯室"
        // - 點擊Tab Bar
        const val CLICK_MAIN_TABBAR_ENTRANCE = "點擊_音樂總覽_Tabbar_主入口"

        // 無損音樂首頁
        // - 點擊_more
        const val CLICK_LOSSLESS_ZONE_MORE = "點擊_無損首頁_more"
        // - 點擊某一項
        const val CLICK_LOSSLESS_ZONE_ITEM = "點擊_無損首頁_項目"

        // 開啟通知中心點擊
        const val CLICK_NOTIFICATION_CENTER_ON_OVERVIEW = "點擊_音樂總覽_小鈴鐺"
        /**
         * Together with the entry above, there is one bell icon (小鈴鐺) event per screen: overview,
         * recommend, Podcast and theme playlists; the values differ only in the screen segment.
         */
        const val CLICK_NOTIFICATION_CENTER_ON_RECOMMEND = "點擊_推薦_小鈴鐺"
        const val CLICK_NOTIFICATION_CENTER_ON_PODCAST = "點擊_Podcast_小鈴鐺"
        const val CLICK_NOTIFICATION_CENTER_ON_THEME = "點擊_主題歌單_小鈴鐺"

        //通知中心點擊
        const val CLICK_NOTIFICATION_CENTER_TAB = "點擊_通知中心_頁簽"

        /**
         * These two have no screen segment, only 無損 (lossless) joined to the item, 專輯 (album) or
         * 歌手 (singer).
         */
        const val CLICK_LOSSLESS_ALBUM = "點擊_無損專輯"
        const val CLICK_LOSSLESS_ARTIST = "點擊_無損歌手"
        //搜尋
        // - 熱門搜尋
        const val CLICK_SEARCH_CONTENT_KEYWORDS = "點擊_搜尋_內容_熱門搜尋"
        // - 歷史搜尋
        const val CLICK_SEARCH_CONTENT_HISTORY = "點擊_搜尋_內容_歷史搜尋"
        // - 點擊左上上方 更多
        const val CLICK_SEARCH_RESULT_TOVIEWALL = "點擊_搜尋_查看所有搜尋結果"
        // - 點擊Tab
        const val CLICK_SEARCH_RESULT_ALL_TAB_TOP = "點擊_搜尋_完整結果頁_Tab_上方"
        // - 內容_歌單/主題
        const val CLICK_SEARCH_RESULT_ALL_CONTENT_PLAYLIST = "點擊_搜尋_完整結果頁_內容_歌單"
        // - 點擊Tab Bar
        const val CLICK_SEARCH_TABBAR_ENTRANCE = "點擊_搜尋_Tabbar_主入口"
        // - 建議頁_點擊項目
        const val CLICK_SEARCH_RESULT_SUGGESTED_ITEM = "點擊_搜尋_建議頁_項目"

        // 藝人頁
        const val CLICK_ARTIST_SIMILAR = "點擊_藝人頁_相似藝人"
        const val CLICK_ARTIST_ALBUMS = "點擊_藝人頁_歷年專輯"

        // 專輯頁
        const val CLICK_ALBUM_ARTIST = "點擊_專輯頁_藝人名"

        //主題歌單
        const val CLICK_THEMECAT_SUBCAT = "點擊_主題歌單_分類主題" //子分類點擊
        const val CLICK_THEMECAT_SUBCAT_PLAYLIST = "點擊_主題歌單_分類主題_歌單" //子分類的歌單 item
        /**
         * Each bottom tab has one Tabbar 主入口 (main entrance) event: overview, search, theme
         * playlists here, then Podcast and recommend further down; they differ only in the screen
         * segment.
         */
        const val CLICK_THEMECAT_TABBAR_ENTRANCE = "點擊_主題歌單_Tabbar_主入口"

        //電台
        const val CLICK_RADIO_START_RADIO = "點擊_電台_開啟電台"
        /**
         * Collecting a station exists only for radio; the music group below has no matching follow
         * event.
         */
        const val CLICK_RADIO_FOLLOW_RADIO = "點擊_電台_收藏電台"
        const val CLICK_RADIO_ADD_TO_PLAYLIST = "點擊_電台_加入歌單"
        const val CLICK_RADIO_ARTIST = "點擊_電台_藝人"
        const val CLICK_RADIO_ALBUM = "點擊_電台_專輯"
        // 電台 - Bar
        const val CLICK_RADIO_PLAYER_PLAYING = "點擊_電台_播放器_播放"
        const val CLICK_RADIO_PLAYER_LYRICS = "點擊_電台_播放器_歌詞"
        const val CLICK_RADIO_PLAYER_MORE = "點擊_電台_播放器_更多"
        const val CLICK_RADIO_PLAYER_MORE_SHARE_IG = "點擊_電台_播放器_更多_分享至IG"
        const val CLICK_RADIO_PLAYER_MORE_CLOCK = "點擊_電台_播放器_更多_定時器"
        const val CLICK_RADIO_PLAYER_PLAYLIST = "點擊_電台_播放器_播放列表"
        const val CLICK_RADIO_PLAYER_PLAYLIST_SONG = "點擊_電台_播放器_播放列表_歌曲"
        const val CLICK_RADIO_PLAYER_PLAYLIST_EDIT_LIST = "點擊_電台_播放器_播放列表_編輯列表"
        const val CLICK_RADIO_PLAYER_BACK = "點擊_電台_播放器_上一首"
        const val CLICK_RADIO_PLAYER_NEXT = "點擊_電台_播放器_下一首"
        const val CLICK_RADIO_PLAYER_EDIT_LIST_DELETE = "點擊_電台_播放器_編輯列表_刪除"
        const val CLICK_RADIO_PLAYER_CHROMECAST = "點擊_電台_播放器_Chromecast投放"

        //音樂
        const val CLICK_MUSIC_START_RADIO = "點擊_音樂_開啟電台"
        const val CLICK_MUSIC_ADD_TO_PLAYLIST = "點擊_音樂_加入歌單"
        const val CLICK_MUSIC_ARTIST = "點擊_音樂_藝人"
        const val CLICK_MUSIC_ALBUM = "點擊_音樂_專輯"
        // 音樂 - Bar
        const val CLICK_MUSIC_PLAYER_PLAYING = "點擊_音樂_播放器_播放"
        const val CLICK_MUSIC_PLAYER_PLAYLIST = "點擊_音樂_播放器_播放列表"
        const val CLICK_MUSIC_PLAYER_PLAYLIST_SONG = "點擊_音樂_播放器_播放列表_歌曲"
        const val CLICK_MUSIC_PLAYER_PLAY_MODE = "點擊_音樂_播放器_播放模式"
        const val CLICK_MUSIC_PLAYER_PLAYLIST_EDIT_LIST = "點擊_音樂_播放器_播放列表_編輯列表"
        const val CLICK_MUSIC_PLAYER_LYRICS = "點擊_音樂_播放器_歌詞"
        const val CLICK_MUSIC_PLAYER_MORE = "點擊_音樂_播放器_更多"
        const val CLICK_MUSIC_PLAYER_MORE_CLOCK = "點擊_音樂_播放器_更多_定時器"
        const val CLICK_MUSIC_PLAYER_BACK = "點擊_音樂_播放器_上一首"
        const val CLICK_MUSIC_PLAYER_NEXT = "點擊_音樂_播放器_下一首"
        const val CLICK_MUSIC_PLAYER_EDIT_LIST_DELETE = "點擊_音樂_播放器_編輯列表_刪除"
        const val CLICK_MUSIC_PLAYER_MORE_SHARE_IG = "點擊_音樂_播放器_更多_分享至IG"
        const val CLICK_MUSIC_PLAYER_CHROMECAST = "點擊_音樂_播放器_Chromecast投放"

        //會員中心_momo
        const val CLICK_MEMBER_MOMO_BONUS = "點擊_會員中心_momo按鈕"
        //我的會員中心
        const val CLICK_MEMBER_CENTER_PAYMENT = "點擊_會員中心_立即升級"
        const val CLICK_MEMBER_CENTER_LOGIN = "點擊_會員中心_登入註冊"
        const val CLICK_MEMBER_CENTER_EVENT_ACTION = "點擊_會員中心_活動按鈕"
        const val CLICK_MEMBER_CENTER_EVENT = "點擊_會員中心_活動頁"
        const val CLICK_MEMBER_CENTER_MORE_EVENT = "點擊_會員中心_更多活動"
        const val CLICK_MEMBER_BENEFITS = "點擊_會員中心_會員權益"
        const val CLICK_MEMBER_BENEFITS_PAY = "點擊_會員權益_付費"
        const val CLICK_MEMBER_TICKET = "點擊_會員中心_序號管理"
        const val CLICK_MEMBER_CENTER_CONTACT_REMIND = "點擊_會員中心_聯絡資料通知"
        const val CLICK_MEMBER_CONTACT = "點擊_會員中心_聯絡資料"
        const val CLICK_MEMBER_ANNOUNCEMENT = "點擊_會員中心_最新公告"
        //序號管理
        const val CLICK_MY_SN_EVENT_PAGE = "點擊_序號管理_活動頁"
        const val CLICK_MY_SN_STATUS = "點擊_序號管理_狀態"
        const val CLICK_MY_SN_EXCHANGE = "點擊_序號管理_購票兌換"
        //抽好康
        const val CLICK_LUCKY_DRAW_PAGE = "點擊_抽好康_活動頁"
        const val CLICK_LUCKY_DRAW_STATUS = "點擊_抽好康_狀態"
        const val CLICK_LUCKY_DRAW_BUTTON = "點擊_好康抽_好康抽按鈕"
        //搶序號
        const val CLICK_SNAP_UP_PAGE = "點擊_搶序號_活動頁"
        const val CLICK_SNAP_UP_STATUS = "點擊_搶序號_狀態"
        const val CLICK_SNAP_UP_BUTTON = "點擊_搶序號_搶序號按鈕"
        //推薦任務
        const val CLICK_TASK_PAGE = "點擊_推薦任務_說明頁"
        const val CLICK_TASK_STATUS = "點擊_推薦任務_狀態"
        const val CLICK_TASK_BUTTON = "點擊_推薦任務_按鈕"

        // 5G通知
        const val CLICK_5G_ALERT_LOSSLESS_ON = "點擊_5G通知_立即設為無損"

        // 無損提示
        const val CLICK_LOSSLESS_ALERT_HQ_ON = "點擊_無損音質提示_改以高音質聽歌"

        // 我的設定
        // - 帳號
        const val CLICK_SETTING_ACCOUNT_AUTO_LOGIN = "點擊_我的設定_帳號_自動登入_開"
        const val CLICK_SETTING_ACCOUNT_LOGIN = "點擊_我的設定_帳號_登入"
        const val CLICK_SETTING_ACCOUNT_LOGOUT = "點擊_我的設定_帳號_登出"
        const val CLICK_SETTING_ACCOUNT_OFFLINE = "點擊_我的設定_帳號_離線聽歌"
        const val CLICK_SETTING_EXPIRE_DATE_TO_PAY = "點擊_我的設定_到期日_付費儲值"
        // - 播放設定
        const val CLICK_SETTING_PLAY_MODE_CLOCK = "點擊_我的設定_播放設定_定時器"
        const val CLICK_SETTING_PLAY_MODE_QUALITY = "點擊_我的設定_播放設定_音質"
        const val CLICK_SETTING_PLAY_MODE_AUTO_RECOMMEND_ON = "點擊_我的設定_播放設定_自動推薦_開啟"

        // 分享
        const val SHARE_PLAYLIST_OFFICIAL = "分享_歌單_官方歌單"
        const val SHARE_PLAYLIST_USER = "分享_歌單_用戶歌單"
        const val SHARE_ARTICLE = "分享_文章"
        const val SHARE_VIDEO = "分享_影片"

        // 文章
        const val CLICK_ARTICLE_PIC_LINK = "點擊_文章_圖片連結"

        // Podcast - banner
        const val CLICK_PODCAST_BANNER = "點擊_Podcast_Banner"
        // 分類主題點擊更多
        const val CLICK_PODCAST_TOPIC_MORE = "點擊_Podcast_分類主題_更多"
        // 標籤點擊
        const val CLICK_PODCAST_TAG = "點擊_Podcast_標籤"
        // Podcast - Tab Bar
        const val CLICK_PODCAST_TABBAR_ENTRANCE = "點擊_Podcast_Tabbar_主入口"
        // Podcast - 上方Tab
        const val CLICK_PODCAST_TAB_TOP_DAILY = "點擊_Podcast_Tab_上方_每日推薦"
        /**
         * Podcast top tabs are 每日推薦 (daily picks) and 我的Podcast (my Podcast); every Podcast event
         * in this object has Podcast as its second segment, except the two side-menu entries,
         * which use 音樂庫 (library).
         */
        const val CLICK_PODCAST_TAB_TOP_MY_PODCAST = "點擊_Podcast_Tab_上方_我的Podcast"
        // 播放_Podcast_單集
        const val PLAY_PODCAST_EPISODE = "播放_Podcast_單集"
        // 點擊_Podcast_單集_相關文章
        const val CLICK_PODCAST_EPISODE_ARTICLE = "點擊_Podcast_單集_相關文章"
        // 點擊_Podcast_播放器_播放
        const val CLICK_PODCAST_PLAYER_PLAYING = "點擊_Podcast_播放器_播放"
        // 點擊_Podcast_播放器_簡介
        const val CLICK_PODCAST_PLAYER_INFO = "點擊_Podcast_播放器_簡介"
        // 點擊_Podcast_播放器_往回15秒
        const val CLICK_PODCAST_PLAYER_BACK_15_SEC = "點擊_Podcast_播放器_往回15秒"
        // 點擊_Podcast_播放器_往後15秒
        const val CLICK_PODCAST_PLAYER_NEXT_15_SEC = "點擊_Podcast_播放器_往後15秒"
        // 點擊_Podcast_播放器_語速
        const val CLICK_PODCAST_PLAYER_SPEED = "點擊_Podcast_播放器_語速"
        // 點擊_Podcast_播放器_播放列表
        const val CLICK_PODCAST_PLAYER_PLAYLIST = "點擊_Podcast_播放器_播放列表"
        // 點擊_Podcast_播放器_Chromecast投放
        const val CLICK_PODCAST_PLAYER_CHROMECAST = "點擊_Podcast_播放器_Chromecast投放"
        // 點擊_Podcast_播放器_更多
        const val CLICK_PODCAST_PLAYER_MORE = "點擊_Podcast_播放器_更多"
        // 點擊_Podcast_播放器_更多_定時器
        const val CLICK_PODCAST_PLAYER_MORE_CLOCK = "點擊_Podcast_播放器_更多_定時器"
        // 點擊_Podcast_播放器_更多_分享IG
        const val CLICK_PODCAST_PLAYER_MORE_SHARE_IG = "點擊_Podcast_播放器_更多_分享至IG"
        // 點擊_Podcast_單集_相關歌單
        const val CLICK_PODCAST_EPISODE_PLAY_LIST = "點擊_Podcast_單集_相關歌單"
        // 點擊_Podcast_單集_你可能會喜歡
        const val CLICK_PODCAST_EPISODE_SIMILAR = "點擊_Podcast_單集_你可能會喜歡"
        // 點擊_Podcast_作者
        const val CLICK_PODCAST_PODCASTER = "點擊_Podcast_作者"
        // 點擊_Podcast_節目_分類主題
        const val CLICK_PODCAST_CHANNEL_TOPIC = "點擊_Podcast_節目_分類主題"
        // 點擊_Podcast_節目
        const val CLICK_PODCAST_CHANNEL = "點擊_Podcast_節目"
        // 點擊_Podcast_單集
        const val CLICK_PODCAST_EPISODE = "點擊_Podcast_單集"
        // 下載_Podcast_單集
        const val DOWNLOAD_PODCAST_EPISODE = "下載_Podcast_單集"
        // 刪除下載_Podcast_單集
        const val DELETE_DOWNLOAD_PODCAST_EPISODE = "刪除下載_Podcast_單集"
        // 收藏_Podcast_單集
        const val COLLECT_PODCAST_EPISODE = "收藏_Podcast_單集"
        // 取消收藏_Podcast_單集
        const val UN_COLLECT_PODCAST_EPISODE = "取消收藏_Podcast_單集"
        // 追蹤_Podcast_節目
        const val FOLLOW_PODCAST_CHANNEL = "追蹤_Podcast_節目"
        // 追蹤_Podcast_節目_單集
        const val FOLLOW_PODCAST_CHANNEL_EPISODE = "追蹤_Podcast_節目_單集"
        // 追蹤_Podcast_作者
        const val FOLLOW_PODCAST_AUTHOR = "追蹤_Podcast_作者"
        // 分享_Podcast_單集
        const val SHARE_PODCAST_EPISODE = "分享_Podcast_單集"
        // 分享_Podcast_節目
        const val SHARE_PODCAST_CHANNEL = "分享_Podcast_節目"
        // 分享_Podcast_作者
        const val SHARE_PODCAST_AUTHOR = "分享_Podcast_作者"
        // 分享_Podcast_播放器_單集
        const val SHARE_PODCAST_PLAYER_EPISODE = "分享_Podcast_播放器_單集"

        // 我的Podcast
        const val CLICK_MY_PODCAST_FOLLOWED_TAB_CHANNEL = "點擊_我的Podcast_追蹤內容_頁籤_節目"
        // 點擊_我的Podcast_追蹤內容_節目_看更多Podcast
        const val CLICK_MY_PODCAST_FOLLOWED_CHANNEL_FIRST_TIME = "點擊_我的Podcast_追蹤內容_節目_看更多Podcast"
        // 點擊_我的Podcast_追蹤內容_頁籤_作者
        const val CLICK_MY_PODCAST_FOLLOWED_TAB_AUTHOR = "點擊_我的Podcast_追蹤內容_頁籤_作者"

        // 點擊_我的Podcast_最近播放_看更多Podcast
        const val CLICK_MY_PODCAST_RECENTLY_FIRST_TIME = "點擊_我的Podcast_最近播放_看更多Podcast"
        // 點擊_我的Podcast_最近播放_已聽完
        const val CLICK_MY_PODCAST_RECENTLY_FINISHED = "點擊_我的Podcast_最近播放_已聽完"
        // 點擊_我的Podcast_最近播放_正在聽
        const val CLICK_MY_PODCAST_RECENTLY_UN_FINISHED = "點擊_我的Podcast_最近播放_正在聽"

        // 點擊_我的Podcast_我的收藏
        const val CLICK_MY_PODCAST_COLLECTED = "點擊_我的Podcast_我的收藏"
        // 點擊_我的Podcast_我的收藏_看更多Podcast
        const val CLICK_MY_PODCAST_COLLECTED_FIRST_TIME = "點擊_我的Podcast_我的收藏_看更多Podcast"

        // 點擊_我的Podcast_下載清單
        const val CLICK_MY_PODCAST_DOWNLOADED_LIST = "點擊_我的Podcast_下載清單"
        // 點擊_我的Podcast_下載清單_管理下載
        const val CLICK_MY_PODCAST_DOWNLOADED_MANAGE = "點擊_我的Podcast_下載清單_管理下載"
        // 點擊_我的Podcast_下載清單_管理下載_移除
        const val CLICK_MY_PODCAST_DOWNLOADED_MANAGE_DELETE = "點擊_我的Podcast_下載清單_管理下載_移除"

        // 左側欄 - 我的Podcast
        const val CLICK_SIDE_MENU_MY_PODCAST = "點擊_音樂庫_我的Podcast_我的Podcast頁面"
        // 左側欄 - 可離線播放Podcast
        const val CLICK_SIDE_MENU_MY_DOWNLOADED_PODCAST = "點擊_音樂庫_我的Podcast_可離線播放Podcast"

        // 推薦 - Tab Bar
        const val CLICK_RECOMMEND_TABBAR_ENTRANCE = "點擊_推薦_Tabbar_主入口"
        // 推薦 - 我要收藏
        const val FOLLOW_RECOMMEND_ARTIST = "點擊_推薦_我要收藏"
        //點擊_推薦_搜尋
        const val CLICK_RECOMMEND_SEARCH = "點擊_推薦_搜尋"
        // 推薦 - 查看全部
        const val CLICK_RECOMMEND_VIEWALL = "點擊_推薦_查看全部"

        // 標籤頁
        const val CLICK_TAG_LIST_TAB_CHANNEL = "點擊_標籤頁_頁籤_節目"
        /**
         * The tag page has two tabs, 節目 (channel) and 單集 (episode), the same words the Podcast
         * events use for shows and episodes.
         */
        const val CLICK_TAG_LIST_TAB_EPISODE = "點擊_標籤頁_頁籤_單集"

        // 播放_音樂總覽
        const val PLAY_MAIN_CHART_MORE = "播放_音樂總覽_排行榜_更多"
        /**
         * These use the action 播放 (play), not 點擊 (click), and name the list: 排行榜 (chart) or 新歌搶聽
         * (new releases).
         */
        const val PLAY_MAIN_ALBUM_NEW_MORE = "播放_音樂總覽_新歌搶聽_更多"

        // 播放_歌單
        // - 各歌單類型
        const val PLAY_PLAYLIST_OFFICIAL_AND_SHARED_TRACK = "播放_歌單_官方與分享_歌曲"
        /**
         * Official and shared playlists share one event, while user-built, favorite and
         * collected-song playlists each have their own, so four events cover five playlist kinds.
         */
        const val PLAY_PLAYLIST_USER_TRACK = "播放_歌單_自建_歌曲"
        const val PLAY_PLAYLIST_MY_FAVORITE = "播放_歌單_我的最愛_歌曲"
        const val PLAY_PLAYLIST_MY_COLLECTED = "播放_歌單_已收藏歌曲_歌曲"

        // 播放_文章
        const val PLAY_ARTICLE_TRACK = "播放_文章_歌曲"

        // 播放_專輯頁_歌曲
        const val PLAY_ALBUM_TRACK = "播放_專輯頁_歌曲"

        // 播放_藝人頁
        const val PLAY_ARTIST_POPULAR = "播放_藝人頁_歌曲_熱門點播"
        /**
         * Artist-page plays split by list: 熱門點播 (popular) or 最新點播 (newest).
         */
        const val PLAY_ARTIST_NEWEST = "播放_藝人頁_歌曲_最新點播"

        // 編輯與分享歌單
        const val EDIT_PLAYLIST_CLICK = "編輯_歌單_點擊"
        /**
         * The steps of sharing one's own playlist each have an event: next, complete, tag page
         * entrance, share button and cover upload; the entries carry no order beyond their names.
         */
        const val SHARE_MY_PLAYLIST_CLICK_NEXT = "分享_我的歌單_下一步"
        const val SHARE_MY_PLAYLIST_CLICK_COMPLETE = "分享_我的歌單_點擊_完成"
        const val SHARE_MY_PLAYLIST_CLICK_TAG_ENTRANCE = "分享_我的歌單_點擊_標籤頁入口"
        const val SHARE_MY_PLAYLIST_CLICK_SHARE_ICON = "分享_我的歌單_點擊_分享按鈕"
        const val SHARE_MY_PLAYLIST_UPLOAD_PIC = "分享_我的歌單_上傳_歌單封面"
        /**
         * Both entries use the action 管理歌單 (manage playlists) and differ only in where it starts:
         * 個人頁 (profile) or 音樂庫 (library).
         */
        const val EDIT_PROFILE_SHARED_PLAYLIST = "管理歌單_個人頁_所有已分享歌單"
        const val EDIT_LIBRARY_SHARED_PLAYLIST = "管理歌單_音樂庫_所有已分享歌單"
        // 手動登入
        const val MANUAL_LOGIN = "手動登入"

        // 收藏歌曲
        const val FOLLOW_TRACK = "收藏_歌曲"

        // 收藏藝人
        const val FOLLOW_ARTIST_ARTIST_PAGE = "收藏_藝人_從藝人頁"
        /**
         * The last segment starts with 從 (from) and names where the follow happened: artist page,
         * or a first-time suggestion on the profile or in the library.
         */
        const val FOLLOW_ARTIST_PROFILE_SUGGEST = "收藏_藝人_從個人頁首次建議"
        const val FOLLOW_ARTIST_LIBRARY_SUGGEST = "收藏_藝人_從音樂庫首次建議"

        // 收藏個人
        // - 從個人頁
        const val FOLLOW_PROFILE = "收藏_個人頁"

        // 個人頁
        // - 我的
        const val CLICK_PROFILE_MY_EDIT = "點擊_個人頁_我的_編輯"
        /**
         * The same four tabs exist for one's own profile (我的) and for another user's (他人); only
         * that segment differs between the two lists.
         */
        const val CLICK_PROFILE_MY_TAB_FANS = "點擊_個人頁_我的_tab_我的粉絲"
        const val CLICK_PROFILE_MY_TAB_FOLLOWED_ARTIST = "點擊_個人頁_我的_tab_喜愛藝人"
        const val CLICK_PROFILE_MY_TAB_FOLLOWED_USER = "點擊_個人頁_我的_tab_關注用戶"
        const val CLICK_PROFILE_MY_TAB_SHARED_MUSIC_LIST = "點擊_個人頁_我的_tab_分享歌單"
        // - 他人
        const val CLICK_PROFILE_OTHER_TAB_FANS = "點擊_個人頁_他人_tab_我的粉絲"
        const val CLICK_PROFILE_OTHER_TAB_FOLLOWED_ARTIST = "點擊_個人頁_他人_tab_喜愛藝人"
        const val CLICK_PROFILE_OTHER_TAB_FOLLOWED_USER = "點擊_個人頁_他人_tab_關注用戶"
        const val CLICK_PROFILE_OTHER_TAB_SHARED_MUSIC_LIST = "點擊_個人頁_他人_tab_分享歌單"

        // 播放器
        const val SHARE_MUSIC_PLAYER_SONG = "分享_音樂_播放器_歌曲"
        /**
         * Player shares split by player, 音樂 (music) or 電台 (radio), and by content, 歌曲 (song) or 歌詞
         * (lyrics), giving four share events.
         */
        const val CLICK_PLAYER_ENTRANCE = "點擊_播放器_入口"
        const val SHARE_MUSIC_PLAYER_LYRICS = "分享_音樂_播放器_歌詞"
        const val SHARE_RADIO_PLAYER_SONG = "分享_電台_播放器_歌曲"
        const val SHARE_RADIO_PLAYER_LYRICS = "分享_電台_播放器_歌詞"
        const val CLICK_PLAYER_NORMAL_ADD_TO_OTHER = "點擊_播放器_加入_其他歌單"

        // App Flip
        const val CLICK_APPFLIP_ACCOUNT_CHECK = "點擊_AppFlip_帳號權限查看"
        /**
         * The AppFlip account-linking screen has three events: view permissions, agree to link and
         * cancel linking.
         */
        const val CLICK_APPFLIP_AGREE = "點擊_AppFlip_同意綁定"
        const val CLICK_APPFLIP_CANCEL = "點擊_AppFlip_取消綁定"

        // Full screen AD
        const val FULL_AD_CLICK_CLOSE = "點擊_蓋版廣告_關閉"
        /**
         * This uses the same 導活動 (go to campaign) wording as CLICK_PNS_LINK2ACT below, so both can
         * be found by that segment.
         */
        const val FULL_AD_CLICK_VIEW = "點擊_蓋版廣告_導活動"

        // PNS
        const val CLICK_PNS_LINK2ACT = "點擊_PNS_導活動"

        // Chromecast
        const val CHROMECAST_SESSION_STARTED = "點擊_Chromecast"

        // 下載
        const val DOWNLOAD_RADIO_TRACK = "下載_電台_歌曲"
        /**
         * All four start with 下載 (download); the radio and music entries put the player second,
         * while the other two put 歌曲 (song) second and the source, after 從 (from), last.
         */
        const val DOWNLOAD_TRACK_EDIT_PLAYLIST = "下載_歌曲_從編輯歌單"
        const val DOWNLOAD_TRACK_MORE = "下載_歌曲_從下拉快捷列"
        const val DOWNLOAD_MUSIC_TRACK = "下載_音樂_歌曲"
    }

    /**
     * All four keys share the account_ prefix and are all lowercase, unlike SN_STATUS in Param.
     */
    object UserProperty {
        const val ACCOUNT_NAME = "account_name"
        const val ACCOUNT_STATUS = "account_status"
        const val ACCOUNT_STREAM_MODE = "account_stream_mode"
        const val ACCOUNT_SOURCE = "account_source"
    }
}
