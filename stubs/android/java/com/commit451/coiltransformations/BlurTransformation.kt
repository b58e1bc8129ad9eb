/*
 * Stand-in for coil-transformations' BlurTransformation (com.commit451.coiltransformations),
 * written for this project: no registry here serves that library. Only what the app's callers use.
 */
package com.commit451.coiltransformations

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Blurs the image on the CPU: it is scaled down by [sampling], then box-blurred [PASSES] times
 * across and down with a box of [radius] pixels, which comes close to a Gaussian blur. [context]
 * is taken for the callers and not needed.
 */
class BlurTransformation @JvmOverloads constructor(
    context: Context,
    private val radius: Float = DEFAULT_RADIUS,
    private val sampling: Float = DEFAULT_SAMPLING,
) : Transformation {

    init {
        require(radius >= 0f) { "radius must be >= 0" }
        require(sampling > 0f) { "sampling must be > 0" }
    }

    override val cacheKey = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = max(1, (input.width / sampling).roundToInt())
        val height = max(1, (input.height / sampling).roundToInt())
        val source = if (input.config == Bitmap.Config.ARGB_8888) input else input.copy(Bitmap.Config.ARGB_8888, false)
        val scaled = Bitmap.createScaledBitmap(source, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        val box = radius.roundToInt()
        if (box > 0) {
            repeat(PASSES) {
                boxBlur(pixels, buffer, width, height, box, horizontal = true)
                boxBlur(buffer, pixels, width, height, box, horizontal = false)
            }
        }
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    /** One running-sum box blur along rows or columns; edge pixels repeat past the border. */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val span = 2 * r + 1
        for (line in 0 until lines) {
            fun at(i: Int): Int {
                val k = i.coerceIn(0, length - 1)
                return if (horizontal) src[line * width + k] else src[k * width + line]
            }
            var a = 0
            var red = 0
            var green = 0
            var blue = 0
            for (i in -r..r) {
                val p = at(i)
                a += p ushr 24; red += (p shr 16) and 0xFF; green += (p shr 8) and 0xFF; blue += p and 0xFF
            }
            for (i in 0 until length) {
                val index = if (horizontal) line * width + i else i * width + line
                dst[index] = ((a / span) shl 24) or ((red / span) shl 16) or ((green / span) shl 8) or (blue / span)
                val out = at(i - r)
                val inn = at(i + r + 1)
                a += (inn ushr 24) - (out ushr 24)
                red += ((inn shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                green += ((inn shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                blue += (inn and 0xFF) - (out and 0xFF)
            }
        }
    }

    private companion object {
        const val DEFAULT_RADIUS = 10f
        const val DEFAULT_SAMPLING = 1f
        const val PASSES = 2
    }
}
