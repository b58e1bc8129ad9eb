package tw.net.galtedor.share.presentation

/**
 * Result fields stay set until the matching hasHandled call clears them.
 */
data class ShareLyricPreviewUiState(
    val isExtractBitmap: Boolean = false,
    val extractBitmapResult: ExtractBitmapResult? = null,
    val isExtractImage: Boolean = false,
    val extractImageResult: ExtractImageResult? = null,
)
