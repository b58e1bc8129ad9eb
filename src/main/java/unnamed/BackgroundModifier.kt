/*
 * A Compose draw modifier paints a color, a brush or both behind its content, either as a plain
 * rectangle or filled to a shape's outline. For other shapes it keeps the last outline together
 * with the size and layout direction it was built for. It rebuilds the outline only when one of
 * those changes. Equality and hashing use color, brush, alpha and shape but not the cache, so
 * instances with the same arguments compare equal.
 */
package unnamed

import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.LayoutDirection

internal class BackgroundModifier(
    private val color: Color? = null,
    private val brush: Brush? = null,
    private val alpha: Float = 1.0f,
    private val shape: Shape,
    inspectorInfo: InspectorInfo.() -> Unit
) : DrawModifier, InspectorValueInfo(inspectorInfo) {
    private var lastSize: Size? = null
    private var lastLayoutDirection: LayoutDirection? = null
    private var cachedOutline: Outline? = null

    override fun ContentDrawScope.draw() {
        // The identity check sends RectangleShape down the cheaper path that never creates an
        // outline.
        if (shape === RectangleShape) {
            drawRectBackground()
        } else {
            drawOutlineBackground()
        }
        // The background is drawn first so the content lands on top of it.
        drawContent()
    }

    private fun ContentDrawScope.drawOutlineBackground() {
        // On the first draw lastSize is null, so an outline is always created; cachedOutline!! is
        // only reached after an earlier draw stored one.
        val outline = if (size != lastSize || layoutDirection != lastLayoutDirection) {
            shape.createOutline(size, layoutDirection, this)
        } else {
            cachedOutline!!
        }

        // When both are set, the brush is drawn over the color, and alpha applies only to the
        // brush.
        color?.let { drawOutline(outline, color = it) }
        brush?.let { drawOutline(outline, brush = it, alpha = alpha) }

        cachedOutline = outline
        lastSize = size
        lastLayoutDirection = layoutDirection
    }

    private fun ContentDrawScope.drawRectBackground() {
        color?.let { drawRect(color = it) }
        brush?.let { drawRect(brush = it, alpha = alpha) }
    }

    override fun equals(other: Any?): Boolean {
        return (other as? BackgroundModifier)?.let {
            color == it.color &&
                    brush == it.brush &&
                    alpha == it.alpha &&
                    shape == it.shape
        } ?: false
    }

    override fun hashCode(): Int {
        // A null color or brush hashes to 0 through Kotlin's nullable hashCode.
        var result = color.hashCode()
        result = 31 * result + brush.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + shape.hashCode()
        return result
    }

    override fun toString(): String =
        "Background(color=$color, brush=$brush, alpha = $alpha, shape=$shape)"
}
