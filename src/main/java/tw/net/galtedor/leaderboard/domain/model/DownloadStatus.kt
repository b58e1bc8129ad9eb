/*
 * Lists the states of a download, from not started to failed.
 */
package tw.net.galtedor.leaderboard.domain.model

enum class DownloadStatus {
    UN_DOWNLOAD,
    TO_BE_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_PAUSE,
    DOWNLOADED,
    DOWNLOAD_FAILED
}
