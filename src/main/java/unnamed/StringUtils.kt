package unnamed

/**
 * String helper that the decompiled fragments call in place of the stdlib extension.
 */
internal object StringUtils {
    /** True for null, empty or whitespace-only text. */
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
