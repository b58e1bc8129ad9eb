/*
 * Checks which podcast play logs PlayLogUseCase passes on to its repository. A fake repository
 * records every podcast log that reaches savePodcastPlayLog and does nothing for music logs. Four
 * logs go in, with start and end times and from and to positions that run either forwards or
 * backwards, and the test compares the types of the logs that were saved.
 */
package tw.net.galtedor.log.play

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.persistence.entity.PodcastPlayLog

/** A podcast play log whose times run backwards is dropped when it was played, kept when it was a download. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayLogUseCaseTest {

    /**
     * Holds, in call order, each podcast log the use case chose to save.
     */
    private val saved = mutableListOf<PodcastPlayLog>()

    /**
     * Music calls are no-ops and every send reports false, so only podcast saving has an effect.
     */
    private val repository = object : PlayLogRepository {
        override suspend fun saveMusicPlayLog(log: PlayLog) = Unit
        override suspend fun queryMusicPlayLog(limitNum: Int) = emptyList<PlayLog>()
        override suspend fun deleteMusicPlayLog(list: List<PlayLog>) = Unit
        override suspend fun sendMusicPlayLog(list: List<PlayLog>) = false
        override suspend fun savePodcastPlayLog(log: PodcastPlayLog) { saved += log }
        override suspend fun queryPodcastPlayLog(limitNum: Int) = emptyList<PodcastPlayLog>()
        override suspend fun deletePodcastPlayLog(list: List<PodcastPlayLog>) = Unit
        override suspend fun sendPodcastPlayLog(list: List<PodcastPlayLog>) = false
    }

    /**
     * Builds a log whose type string is the given type, with start and end times and from and to
     * positions; the other fields stay fixed apart from an id built from type, start and from.
     */
    private fun log(type: Int, start: Long, end: Long, from: Long, to: Long) =
        PodcastPlayLog("u1", "alice", "P01", "PAYING", "cmd", null, "e$type$start$from", "stream", start, end, from, to, "$type", "1")

    @Test
    fun backwardPlaysAreDroppedAndDownloadsKept() = runBlocking {
        val useCase = PlayLogUseCase(RuntimeEnvironment.getApplication(), repository)
        // Worked through: online 100→90 runs backwards in time and offline 20→10 runs backwards in
        // position, so both are dropped; the download runs backwards in both and is kept; online
        // 100→110 with 10→20 is kept. The expected "2" then "1" means PODCAST_DOWNLOAD is 2 and
        // PODCAST_ONLINE is 1.
        useCase.savePodcastLog(log(PlayLogUseCase.PODCAST_ONLINE, 100, 90, 0, 10))
        useCase.savePodcastLog(log(PlayLogUseCase.PODCAST_OFFLINE, 100, 110, 20, 10))
        useCase.savePodcastLog(log(PlayLogUseCase.PODCAST_DOWNLOAD, 100, 90, 20, 10))
        useCase.savePodcastLog(log(PlayLogUseCase.PODCAST_ONLINE, 100, 110, 10, 20))
        assertEquals(listOf("2", "1"), saved.map { it.type })
    }
}
