/*
 * Sealed content kinds that each carry an optional title and a fixed type code handed to the base
 * constructor. Subclasses are plain classes, not data classes, so equality and toString come from
 * Any.
 */
package tw.net.galtedor.podcast.domain.model

sealed class MyPodcastSearchContent(
    val type: Int,
    val title: String?
) {

    companion object {
        /**
         * Values 0 to 3 equal RECENT_PLAY, FOLLOW, DOWNLOAD and COLLECT in MyPodcastContent.
         */
        const val INFO_RECENT_PLAYED = 0
        const val INFO_FOLLOW_LIST = 1
        const val INFO_DOWNLOAD_LIST = 2
        const val INFO_MY_COLLECTIONS = 3
    }

    class RecentPlayedContent(
        title: String?,
        val list: List<Episode>
    ) : MyPodcastSearchContent(INFO_RECENT_PLAYED, title)

    class FollowListContent(
        title: String?,
        val channelList: List<Channel>?,
        val podcasterList: List<Podcaster>?,
        val isNetworkSuccess: Boolean
    ) : MyPodcastSearchContent(INFO_FOLLOW_LIST, title)

    class DownloadListContent(
        title: String?,
        val count: Int
    ) : MyPodcastSearchContent(INFO_DOWNLOAD_LIST, title)

    class MyCollectionsContent(
        title: String?,
        val count: Int
    ) : MyPodcastSearchContent(INFO_MY_COLLECTIONS, title)


}
