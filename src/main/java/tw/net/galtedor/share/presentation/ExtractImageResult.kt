/*
 * Result type for saving a view image to a file: success or failure.
 */
package tw.net.galtedor.share.presentation

sealed class ExtractImageResult {
    object Success : ExtractImageResult()
    object Fail : ExtractImageResult()
}
