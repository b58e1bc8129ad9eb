/*
 * Title paired with a sort title, compared by value.
 */
package tw.net.galtedor.podcast.domain.model

data class ChannelEpisodeTitleInfo(
    val title: String,
    val sortTitle: String
)
