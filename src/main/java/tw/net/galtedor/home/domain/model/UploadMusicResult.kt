package tw.net.galtedor.home.domain.model

/**
 * Unlike DownloadMusicResult it has no success flag; message carries any error.
 */
data class UploadMusicResult(
    val isApiLimiting: Boolean, // 達到 API 限制
    val message: String?
)
