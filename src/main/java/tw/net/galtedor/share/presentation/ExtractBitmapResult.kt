/*
 * Result type for turning a view into a bitmap: success carries it.
 */
package tw.net.galtedor.share.presentation

import android.graphics.Bitmap

sealed class ExtractBitmapResult {
    class Success(val bitmap: Bitmap) : ExtractBitmapResult()
    object Fail : ExtractBitmapResult()
}
