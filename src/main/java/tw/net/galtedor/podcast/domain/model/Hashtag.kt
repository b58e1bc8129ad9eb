/*
 * A hashtag id and name; data equality compares both fields.
 */
package tw.net.galtedor.podcast.domain.model

data class Hashtag(
    val id: String,
    val name: String
)
