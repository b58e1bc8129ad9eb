/*
 * Topic with a fixed id and a name that can be reassigned.
 */
package tw.net.galtedor.podcast.domain.model

data class Topic(
    val id: String,
    var name: String
)
