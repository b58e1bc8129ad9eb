/*
 * Mutable download state: status, source URL and progress as a float.
 */
package tw.net.galtedor.podcast.domain.model

data class DownloadInfo (
    var downloadStatus: DownloadStatus,
    var downloadUrl: String,
    var downloadProgress: Float
)
