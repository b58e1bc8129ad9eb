/*
 * Gives channel and episode events a shared id, name and image; data-class equality also compares
 * the subclass.
 */
package tw.net.galtedor.podcast.domain.model

abstract class Event {
    abstract val id: String
    abstract val name: String
    abstract val image: String

    /**
     * Neither subclass refers to these string keys, so nothing links them.
     */
    companion object {
        const val CHANNEL = "channel"
        const val EPISODE = "episode"
    }

    data class ChannelEvent(
        override val id: String,
        override val name: String,
        override val image: String
    ) : Event()

    data class EpisodeEvent(
        override val id: String,
        override val name: String,
        override val image: String
    ) : Event()
}
