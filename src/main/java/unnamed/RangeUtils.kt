package unnamed

/**
 * Range helpers that the copied ScrollingLayoutModifier calls in place of the stdlib extensions.
 */
internal object RangeUtils {
    fun coerceAtMost(value: Int, max: Int): Int = value.coerceAtMost(max)

    fun coerceIn(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
