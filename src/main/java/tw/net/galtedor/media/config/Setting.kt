package tw.net.galtedor.media.config

/**
 * Holds process-wide settings that callers assign before use.
 */
object Setting {

    // 音訊播放器類別名稱
    lateinit var playerActivityName: String

    // Cast 播放器類別名稱
    lateinit var castPlayerActivityName: String

    // 是否已初始化
    @JvmStatic
    var initialized = false

    // 使用者ID
    @JvmStatic
    lateinit var userId: String

    // 使用者名稱
    @JvmStatic
    lateinit var userName: String

    // 訂閱產品ID
    @JvmStatic
    lateinit var orderProductId: String

    // 訂閱會員狀態
    @JvmStatic
    lateinit var accountStatus: String

    // 是否在線
    @JvmStatic
    var isOnline = false

    // 是否啟用離線音樂資料
    @JvmStatic
    var useMusicOfflineData = false

    // 是否啟用離線 Podcast 資料
    @JvmStatic
    var usePodcastOfflineData = false

    // 音訊播放品質
    @JvmStatic
    var audioQuality = 1

    // Podcast 播放速度設定
    @JvmStatic
    var podcastPlaybackSpeed = 1.0f

}
