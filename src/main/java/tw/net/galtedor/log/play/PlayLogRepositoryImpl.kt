/*
 * Backs the play-log contract with two local DAOs and two upload paths, and runs every operation
 * on the IO dispatcher so callers can use it from any coroutine. Music logs upload through a
 * MusicPlayLogApi built from the context. Podcast logs are mapped one by one into request bodies
 * and posted through the injected service. Neither send method removes rows, so stored logs stay
 * until a delete call is made with the same list.
 */
package tw.net.galtedor.log.play

import android.content.Context

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.garlavio.commondata.SystemConfig

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.music.MusicPlayLogApi
import tw.net.galtedor.persistence.dao.PlayLogDao
import tw.net.galtedor.persistence.dao.PodcastPlayLogDao
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.persistence.entity.PodcastPlayLog
import tw.net.galtedor.podcast.data.model.UploadPlayLogRequestBody
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

class PlayLogRepositoryImpl(
    private val context: Context,
    private val musicDao: PlayLogDao,
    private val podcastDao: PodcastPlayLogDao,
    private val apiService: PodcastApiService
) : PlayLogRepository {
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Created on the first music send, so save, query and delete never construct it.
     */
    private val musicApi: MusicPlayLogApi by lazy {
        MusicPlayLogApi(context)
    }

    override suspend fun saveMusicPlayLog(log: PlayLog) {
        withContext(ioDispatcher) {
            musicDao.insert(log)
        }
    }

    override suspend fun queryMusicPlayLog(limitNum: Int) = withContext(ioDispatcher) {
        musicDao.queryByLimitNum(limitNum)
    }

    override suspend fun deleteMusicPlayLog(list: List<PlayLog>) {
        withContext(ioDispatcher) {
            musicDao.delete(list)
        }
    }

    /**
     * There is no try/catch on this path, so an exception thrown by sendLog reaches the caller
     * instead of becoming false.
     */
    override suspend fun sendMusicPlayLog(list: List<PlayLog>) = withContext(ioDispatcher) {
        musicApi.sendLog(list)
    }

    override suspend fun savePodcastPlayLog(log: PodcastPlayLog) {
        withContext(ioDispatcher) {
            podcastDao.insert(log)
        }
    }

    override suspend fun queryPodcastPlayLog(limitNum: Int) = withContext(ioDispatcher) {
        podcastDao.queryWithLimitNum(limitNum)
    }

    override suspend fun deletePodcastPlayLog(list: List<PodcastPlayLog>) {
        withContext(ioDispatcher) {
            podcastDao.delete(list)
        }
    }

    override suspend fun sendPodcastPlayLog(list: List<PodcastPlayLog>) = withContext(ioDispatcher) {
        L.p()
        try {
            val requests = list.map {
                UploadPlayLogRequestBody().apply {
                    userId = it.userId
                    userName = it.userName
                    orderProdId = it.orderProdId
                    accountStatus = it.accountStatus
                    // cmd and gid are read from the global SystemConfig, not from the stored row,
                    // so each body carries the values current at send time rather than at play
                    // time.
                    cmd = SystemConfig.getInstance().cmd
                    gid = SystemConfig.getInstance().deviceId
                    epId = it.epId
                    audioSource = it.audioSource
                    // Wall-clock times and episode second offsets are sent as the strings produced
                    // by toString.
                    playTimeStart = it.startTime.toString()
                    playTimeEnd = it.endTime.toString()
                    epPlayTimeStart = it.epStartPlaySecond.toString()
                    epPlayTimeEnd = it.epEndPlaySecond.toString()
                    playType = it.type
                    playSource = it.playSource
                }
            }
            // execute() blocks the thread until the response arrives, which the IO dispatcher
            // allows for. An empty list still triggers the request.
            val response = apiService.uploadPlayLog(RetrofitHelper.getCommonMap(), requests).execute()
            // A missing body counts as failure. Any exception from mapping or from the call is
            // logged by L.e and also yields false.
            response.body()?.isSuccess ?: false
        }
        catch (e: Exception) {
            L.e(e)
            false
        }
    }
}
