/*
 * Suspend queries for recent listening: play info for one episode, and a user's episodes listened
 * to or finished within a time period.
 */
package tw.net.galtedor.podcast.domain

import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo

interface PodcastRecentPlayedRepository {

    suspend fun getPlayInfo(
        epId: String
    ): PlayInfo

    suspend fun queryEpsListenFinishedWithinTimePeriodByUser(userId: String): List<Episode>

    suspend fun queryEpsListenedWithinTimePeriodByUser(userId: String): List<Episode>
}
