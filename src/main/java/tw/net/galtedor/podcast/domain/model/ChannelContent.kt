/*
 * Sealed set of channel items; each subclass passes its own fixed type code, so callers can branch
 * on the code or the subclass.
 */
package tw.net.galtedor.podcast.domain.model

sealed class ChannelContent(val type: Int) {
    companion object {
        const val HEADER = 0
        const val DESCRIPTION = 1
        const val HASHTAG = 2
        const val SORT = 3
        const val EPISODE = 4
    }

    class HeaderContent(val channel: Channel) : ChannelContent(HEADER)
    class DescriptionContent(val description: String) : ChannelContent(DESCRIPTION)
    class HashtagContent(val list: List<Hashtag>) : ChannelContent(HASHTAG)
    /**
     * The only mutable item; it starts as latest on top.
     */
    class SortContent(var sortType: SortType = SortType.LATEST_ON_TOP) : ChannelContent(SORT)
    /**
     * Carries the whole list plus one episode.
     */
    class EpisodeContent(val epList: List<Episode>, val episode: Episode) : ChannelContent(EPISODE)
}
