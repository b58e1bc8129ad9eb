/*
 * Fixed string codes for podcast play sources, one constant each; the values are not consecutive,
 * because 11 has no constant.
 */
package tw.net.galtedor.log.play.podcast

object PodcastPlaySource {
    const val MY_RECENT_PLAYED: String = "4"
    const val MY_DOWNLOAD: String      = "5"
    const val MY_COLLECT: String       = "6"
    const val MY_FOLLOW: String        = "7"
    const val TOPIC: String            = "8"
    const val EVERY_BODY_LISTENED: String = "9"
    const val MAYBE_LIKE: String       = "10"
    const val LINK_TO_ACTION: String      = "12"
}
