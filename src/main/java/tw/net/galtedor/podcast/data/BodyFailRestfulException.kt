/*
 * Exception carrying a failed API result's code, null when not an integer, and its display
 * message.
 */
package tw.net.galtedor.podcast.data

class BodyFailRestfulException(
    val code: Int?,
    val showMessage: String?
) : Exception()
