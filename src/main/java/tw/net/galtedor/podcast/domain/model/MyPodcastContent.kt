/*
 * Sealed content kinds; each subclass passes its fixed type code to the base, letting callers
 * branch on type.
 */
package tw.net.galtedor.podcast.domain.model

sealed class MyPodcastContent(val type: Int) {

    companion object {
        const val RECENT_PLAY = 0
        const val FOLLOW = 1
        /**
         * Codes are not in declaration order: COLLECT is 3 while DOWNLOAD is 2.
         */
        const val COLLECT = 3
        const val DOWNLOAD = 2
    }

    data class RecentPlayContent(
        val list: MutableList<Episode>
    ) : MyPodcastContent(RECENT_PLAY)
    data class FollowContent(
        val isSuccess: Boolean,
        val channelList: MutableList<Channel>,
        var podcasterList: MutableList<Podcaster>,
        val errorMessage: String?,
    ) : MyPodcastContent(FOLLOW)
    data class DownloadContent(
        var count: Int
    ) : MyPodcastContent(DOWNLOAD)

    /**
     * Unlike DownloadContent, the count here may be null.
     */
    data class CollectContent(
        var count: Int?
    ) : MyPodcastContent(COLLECT)
}
