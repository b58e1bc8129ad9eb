package tw.net.galtedor.podcast.domain.model

/**
 * 下載紀錄狀態enum
 */
enum class DownloadStatus {
    /**
     * Every new Episode starts in UN_DOWNLOAD.
     */
    UN_DOWNLOAD,//尚未下載
    TO_BE_DOWNLOAD,//待下載,使用者點擊下載即更新
    DOWNLOADING,//下載中，在缓存队列
    DOWNLOADED,//下載完成
    DOWNLOAD_FAIL, // 下載失敗, 在下載队列或缓存队列中出错，通知并从缓存队列中移除
    DOWNLOAD_CANCEL // 取消下載，做记录，使其可以再次开启下载
}
