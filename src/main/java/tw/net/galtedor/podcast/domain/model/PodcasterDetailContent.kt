/*
 * Defines the row kinds of a podcaster detail view as a sealed hierarchy, where each subclass
 * passes its own fixed type code from the companion to the base class. The codes are 0 to 5 and
 * all distinct, so a consumer can branch on type alone. The subclasses are plain classes rather
 * than data classes, so two rows are equal only if they are the same instance.
 */
package tw.net.galtedor.podcast.domain.model

sealed class PodcasterDetailContent(val type: Int) {
    companion object {
        const val PODCASTER_INFO = 0
        const val INTRODUCTION = 1
        const val CHANNEL_TITLE = 2
        const val CHANNEL = 3
        const val EPISODE_TITLE = 4
        const val EPISODE = 5
    }

    class PodcasterInfoContent(val podcasterInfo: PodcasterInfo) : PodcasterDetailContent(PODCASTER_INFO)
    class IntroductionContent(val introduction: String) : PodcasterDetailContent(INTRODUCTION)
    class ChannelTitleContent(val channelTitleInfo: PodcasterChannelTitleInfo) : PodcasterDetailContent(CHANNEL_TITLE)
    /**
     * One row holds the whole channel list, not a single channel.
     */
    class ChannelContent(val channelList: List<Channel>) : PodcasterDetailContent(CHANNEL)
    class EpisodeTitleContent(
        val channelEpisodeTitleInfo: PodcasterEpisodeTitleInfo) : PodcasterDetailContent(
        EPISODE_TITLE)

    class EpisodeContent(val episode: Episode) : PodcasterDetailContent(EPISODE)

}
