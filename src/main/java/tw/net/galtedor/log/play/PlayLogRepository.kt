/*
 * Declares a persistence-and-upload contract for music and podcast play logs. Each kind has save,
 * bounded query, delete and send operations. Send reports success as a Boolean, and deleting is a
 * separate step from sending.
 */
package tw.net.galtedor.log.play

import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.persistence.entity.PodcastPlayLog

interface PlayLogRepository {
    suspend fun saveMusicPlayLog(log: PlayLog)
    suspend fun queryMusicPlayLog(limitNum: Int): List<PlayLog>
    suspend fun deleteMusicPlayLog(list: List<PlayLog>)
    suspend fun sendMusicPlayLog(list: List<PlayLog>): Boolean

    suspend fun savePodcastPlayLog(log: PodcastPlayLog)
    suspend fun queryPodcastPlayLog(limitNum: Int): List<PodcastPlayLog>
    suspend fun deletePodcastPlayLog(list: List<PodcastPlayLog>)
    suspend fun sendPodcastPlayLog(list: List<PodcastPlayLog>): Boolean
}
