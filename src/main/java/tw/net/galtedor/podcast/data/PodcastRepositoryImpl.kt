/*
 * Implements the podcast repository on top of a Retrofit API service, a DAO and files on the
 * device. The blocking methods make network calls on the calling thread. podcastDownload asks the
 * server for a one-time URL. downloadFileAndUpdateProgress streams ep.downloadInfo.downloadUrl
 * into a temp file in the cache directory and posts the episode to downloadingEpisode as its
 * progress rises. getEpisodeInfo copies server metadata into the episode, and
 * insertDownloadedEpisodeData stores it with its podcaster and channel. The suspend methods switch
 * to Dispatchers.IO for the to-be-downloaded queue, for deleting downloaded episodes with their
 * files, and for collect and follow calls. Failures in the three blocking network methods go to
 * KpiLogManager with an event code taken from the HTTP status or the exception type.
 */
package tw.net.galtedor.podcast.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.storage.StorageManager
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.kpi.KpiLogManager
import tw.net.galtedor.media.domain.RemoteMediaRepository
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.persistence.entity.PodcastChannel
import tw.net.galtedor.persistence.entity.PodcastCreator
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastToBeDownload
import tw.net.galtedor.podcast.data.model.CollectRequestBody
import tw.net.galtedor.podcast.data.model.FollowRequestBody
import tw.net.galtedor.podcast.data.model.GetEpisodeResponse
import tw.net.galtedor.podcast.data.model.PodcastDownloadResponse
import tw.net.galtedor.podcast.data.model.UnCollectRequestBody
import tw.net.galtedor.podcast.data.model.UnFollowRequestBody
import tw.net.galtedor.podcast.domain.PodcastRepository
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

/**
 * The context supplies storage paths and the cache directory, and is passed to every KpiLogManager
 * failure record. The API service and the DAO are the only data sources.
 */
@Suppress("unused", "TooManyFunctions", "BlockingMethodInSuspendFunction", "ThrowingInternalException")
class PodcastRepositoryImpl(
    private val context: Context,
    val apiService: PodcastApiService,
    val dao: PodcastDao,
) : PodcastRepository {

    companion object {
        private val TAG: String = PodcastRepositoryImpl::class.java.simpleName
    }

    /**
     * Observers receive the same Episode instance each time its downloadProgress changes.
     * postValue can be called from any thread, but if several posts arrive before the main thread
     * runs, only the latest value is delivered, so observers may skip intermediate progress steps.
     */
    override val downloadingEpisode: MutableLiveData<Episode> = MutableLiveData()

    /**
     * Removes the audio file and the large, medium and small cover images stored for this user and
     * episode. File.delete returns false rather than throwing when a file is absent, so one
     * missing file does not stop the others. Any exception is caught here, so callers go on to
     * mark the episode as not downloaded.
     */
    private fun deleteEpisodeFiles(userId: String, ep: Episode) {
        try {
            val deleteFileResult: Boolean = File(
                StorageManager.getPodcastFilePathByUser(
                    context,
                    userId,
                    ep.id
                )
            ).delete()

            val deleteLargePicFileResult: Boolean = File(
                StorageManager.getPodcastLargePicFilePathByUser(
                    context,
                    userId,
                    ep.id
                )
            ).delete()

            val deleteMediumPicFileResult: Boolean = File(
                StorageManager.getPodcastMediumPicFilePathByUser(
                    context,
                    userId,
                    ep.id
                )
            ).delete()

            val deleteSmallPicFileResult: Boolean = File(
                StorageManager.getPodcastSmallPicFilePathByUser(
                    context,
                    userId,
                    ep.id
                )
            ).delete()

            L.d(
                TAG,
                "deleteFileResult = $deleteFileResult, " +
                        "deleteLargePicFileResult = $deleteLargePicFileResult, " +
                        "deleteMediumPicFileResult = $deleteMediumPicFileResult, " +
                        "deleteSmallPicFileResult = $deleteSmallPicFileResult"
            )

        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * True only for 301, 302 and 303; a null code gives false. Any other status, 307 and 308
     * included, is treated as final, and its stream is read as the file.
     */
    private fun isRedirectCode(code: Int?): Boolean {
        return (code != null && HttpURLConnection.HTTP_MOVED_PERM == code) ||
                (code != null && HttpURLConnection.HTTP_MOVED_TEMP == code) ||
                (code != null && HttpURLConnection.HTTP_SEE_OTHER == code)
    }

    /**
     * Downloads the URL into cacheDir/<id>_tmp and returns whether the download completed,
     * together with that file. The file stays in the cache directory; this method does not move
     * it. An empty URL skips all work and returns false with a null file and no KPI record.
     */
    override fun downloadFileAndUpdateProgress(ep: Episode): PodcastRepository.DownloadFileResult {
        L.p()

        var result = false
        // Stays "99" if no response code is ever read, for example when opening the connection
        // throws. Once a response arrives, it holds the last HTTP status seen.
        var eventCode = "99"
        var eventMsg = ""

        var out: FileOutputStream? = null
        var tmpFile: File? = null

        var `in`: InputStream? = null
        var conn: HttpURLConnection? = null
        // Errors are stored rather than handled inside the try, so the finally block closes the
        // streams before the failure is mapped, reported or rethrown.
        var ex: Exception? = null
        var thr: Throwable? = null

        val downloadInfo = ep.downloadInfo
        if (downloadInfo.downloadUrl.isNotEmpty()) {
            try {
                // update status
                downloadInfo.downloadProgress = 0.0f
                // Progress is reset to 0 and posted before connecting, so observers see the
                // download start even if the connection then fails.
                downloadingEpisode.postValue(ep)

                conn = URL(downloadInfo.downloadUrl).openConnection() as HttpURLConnection

                var responseCode: Int

                // Follows redirects by hand: it disconnects the old connection and opens a new one
                // at the Location header until a non-redirect status arrives. HttpURLConnection
                // already follows same-protocol redirects by itself, so the codes seen here are
                // usually ones it declines to follow, such as a switch between http and https.
                do {
                    responseCode = conn!!.responseCode
                    eventCode = responseCode.toString()

                    if (isRedirectCode(responseCode)) {
                        L.d(TAG, "connection.responseCode = $responseCode")
                        val location: String = conn!!.getHeaderField("Location")
                        L.i(TAG, "redirect to $location")
                        conn!!.disconnect()
                        conn = URL(location).openConnection() as HttpURLConnection
                    }

                } while (isRedirectCode(responseCode))

                L.d(TAG, "eventCode = $eventCode")

                val podcastCacheDir: File = context.cacheDir

                // The temp name depends only on the episode id, so a leftover file from an earlier
                // attempt is deleted before writing starts.
                tmpFile = File(podcastCacheDir, "${ep.id}_tmp")
                if (tmpFile.exists()) {
                    tmpFile.delete()
                }

                // contentLength is -1 when the server sends no length. That case keeps progress at
                // 0 for the whole download and selects the length-unknown branch of the success
                // check.
                val fileLength = conn!!.contentLength
                `in` = conn!!.inputStream
                out = FileOutputStream(tmpFile)

                val bytes = ByteArray(8192)
                var count = 0

                // Reads until the stream ends or the status becomes DOWNLOAD_CANCEL. The cancel
                // flag is checked only after each read returns, so a cancel takes effect at the
                // next chunk boundary.
                while (true) {
                    val numRead = `in`.read(bytes)

                    if (numRead <= 0 ||
                        DownloadStatus.DOWNLOAD_CANCEL == downloadInfo.downloadStatus
                    ) {
                        break
                    }

                    out.write(bytes, 0, numRead)
                    count += numRead
                    // Multiplying by 100L makes the arithmetic Long, so large byte counts do not
                    // overflow Int. For example, 30,000 bytes of 1,000,000 gives 3.
                    val progress = if (fileLength > 0) count * 100L / fileLength else 0L
                    // Posts only when progress has risen by at least 3 points since the last post,
                    // or has reached 100. That caps posts at 34 per download. For example, after 3
                    // is posted, 4 and 5 are skipped and 6 is posted.
                    if (progress.toFloat() - downloadInfo.downloadProgress >= 3
                        || progress == 100L
                    ) {

                        L.d(
                            TAG,
                            "file download : $count of $fileLength, current progress = $progress"
                        )

                        downloadInfo.downloadProgress = progress.toFloat()
                        downloadingEpisode.postValue(ep)
                    }
                }

                // Success means the bytes on disk match Content-Length, or, when the length is
                // unknown, the stream ended without a cancel. A cancel or a short stream
                // fails this check, and then the temp file is removed and progress goes back to 0.
                if (fileLength == tmpFile.length().toInt() ||
                    (fileLength < 0 && DownloadStatus.DOWNLOAD_CANCEL != downloadInfo.downloadStatus)
                ) {
                    result = true
                } else {
                    downloadInfo.downloadProgress = 0.0f
                    downloadingEpisode.postValue(ep)

                    if (tmpFile.exists()) {
                        tmpFile.delete()
                    }
                }

                // FileOutputStream does not buffer, so tmpFile.length() in the check above already
                // counts every written byte, even though flush comes later.
                out.flush()

            } catch (e: Exception) {
                // Ordinary exceptions become a false result with a KPI record.
                ex = e

            } catch (t: Throwable) {
                // Throwables that are not Exceptions, such as errors, are kept so they can be
                // rethrown once everything is closed.
                thr = t

            } finally {
                // Closes in a fixed order: output, then input, then the connection. If an earlier
                // close throws IOException, the later steps are skipped.
                var allClose = true
                if (out != null) {
                    try {
                        out.close()
                    } catch (e: IOException) {
                        allClose = false
                    }
                }

                if (allClose && `in` != null) {
                    try {
                        `in`.close()
                    } catch (e: IOException) {
                        allClose = false
                    }
                }

                if (allClose && conn != null) {
                    try {
                        conn.disconnect()
                    } catch (e: IOException) {
                        // no handle
                    }
                }
            }

            // UnknownHostException sets event code "02" and SocketTimeoutException sets "01". Any
            // other exception keeps the last HTTP status or "99", and its message becomes
            // eventMsg.
            if (null != ex) {
                L.e("exception = ${ex.message}")
                when (ex) {
                    is UnknownHostException -> {
                        eventCode = "02"
                    }

                    is SocketTimeoutException -> {
                        eventCode = "01"
                        L.d(TAG, "podcast getOnce api response timeout")
                    }
                }
                eventMsg = ex.message ?: ""
            }

            // A rethrown Throwable leaves the method before the KPI record and the return, so
            // callers get no DownloadFileResult.
            thr?.let {
                throw it
            }

            // Every false result is recorded, including cancels and short streams that raised no
            // exception. In those cases eventCode is the HTTP status and eventMsg is empty.
            if (!result) {
                KpiLogManager.getInstance().savePodcastGetOnceFail(
                    context,
                    21,
                    ep.id,
                    ep.dataSource,
                    eventCode,
                    null,
                    eventMsg,
                    TAG
                )
            }

        }

        // On a failed length check the file has already been deleted, and for an empty URL it is
        // null. After an exception, whatever was written stays on disk.
        return PodcastRepository.DownloadFileResult(result, tmpFile)

    }

    /**
     * Fetches episode details and writes them into ep in place; the same instance is returned in
     * the result. result is true only for a successful HTTP response whose body reports success
     * and has elements. Server code "15" instead marks the episode unauthorized in ep and in the
     * DAO and returns false.
     */
    override fun getEpisodeInfo(ep: Episode): PodcastRepository.GetEpisodeInfoResult {
        L.p()

        var result = false
        var eventCode = "99"
        var eventMsg = ""
        var statusMsg: String? = null
        var serverResultCode: String? = null
        var podcaster: Podcaster? = null
        var channel: Channel? = null
        var ex: Exception? = null

        try {
            // execute runs the request synchronously, so this method blocks whichever thread calls
            // it.
            val response = apiService.getEpisode(ep.id, RetrofitHelper.getCommonMap()).execute()

            val body: GetEpisodeResponse? = response.body()
            eventCode = response.code().toString()

            if (response.isSuccessful && body != null) {
                val dInfo: GetEpisodeResponse.Elements? = body.elements
                serverResultCode = body.result?.code
                statusMsg = body.result?.showMessage

                // This check runs before body.isSuccess, so code "15" takes this branch whatever
                // the success flag says.
                if ("15" == serverResultCode) {
                    ep.isAuthorized = false
                    val rows = dao.updateEpisodeAuth(ep.id, false)
                    L.d(TAG, "update rows = $rows")

                } else if (body.isSuccess && null != dInfo) {
                    ep.title = dInfo.name ?: ""
                    ep.picLarge = dInfo.picLarge ?: ""
                    ep.picMedium = dInfo.picMedium ?: ""
                    ep.picSmall = dInfo.picSmall ?: ""

                    // A missing, empty or non-numeric openDate becomes 0 instead of failing the
                    // whole call.
                    val epPublishDate = if (dInfo.openDate.isNullOrEmpty()) {
                        0L
                    } else {
                        try {
                            dInfo.openDate!!.toLong()
                        } catch (ex: NumberFormatException) {
                            L.w(ex)
                            0L
                        }
                    }

                    // set publishDate
                    ep.publishDate = epPublishDate

                    // Multiplied by 1000, so "90" becomes 90000. A missing, zero or unparsable
                    // value gives 0, and the check below then keeps ep's existing duration.
                    val tmpDuration: Long = if (dInfo.durationS.isNullOrEmpty()) {
                        0L
                    } else {
                        try {
                            dInfo.durationS!!.toLong() * 1000
                        } catch (ex: NumberFormatException) {
                            L.w(ex)
                            0L
                        }
                    }

                    // set duration
                    if (tmpDuration > 0) {
                        ep.duration = tmpDuration
                    }

                    // description and shareLink may stay null here; insertDownloadedEpisodeData
                    // turns null into "" when it stores them.
                    ep.dataSource = dInfo.sourceFrom ?: ""
                    ep.description = dInfo.desc
                    ep.shareLink = dInfo.shareLink
                    ep.rating = dInfo.explicit ?: "0"

                    // Missing ids and names become empty strings, so Podcaster and Channel are
                    // always built on success, possibly with blank ids.
                    val pcId: String = dInfo.podcasterId ?: ""
                    val pcName: String = dInfo.podcasterName ?: ""
                    podcaster = Podcaster(pcId, pcName)
                    ep.podcasterId = pcId
                    ep.podcasterName = pcName

                    val chId: String = dInfo.channelId ?: ""
                    val chName: String = dInfo.channelName ?: ""

                    channel = Channel(chId, chName).apply {
                        picLarge = dInfo.channelPicLarge ?: ""
                        picMedium = dInfo.channelPicMedium ?: ""
                        picSmall = dInfo.channelPicSmall ?: ""
                    }

                    ep.channelId = chId
                    ep.channelName = chName

                    result = true
                }

            } else if (!response.isSuccessful) {
                L.d(TAG, "podcast download api invoke fail")
            }

        } catch (e: Exception) {
            ex = e
        }

        if (null != ex) {
            L.e("exception = ${ex.message}")
            when (ex) {
                is UnknownHostException -> {
                    eventCode = "02"
                }

                is SocketTimeoutException -> {
                    eventCode = "01"
                    L.d(TAG, "get episode api response timeout")
                }
            }
            eventMsg = ex.message ?: ""
        }

        // A KPI record is written for every false result, including code "15" and a successful
        // HTTP response with no body. serverResultCode stays null when no body was read.
        if (!result) {
            KpiLogManager.getInstance().saveGetPodcastEpisodeFail(
                context,
                21,
                ep.id,
                eventCode,
                serverResultCode,
                eventMsg,
                TAG
            )
        }

        return PodcastRepository.GetEpisodeInfoResult(result, statusMsg, ep, podcaster, channel)
    }

    /**
     * Saves a downloaded episode for the user in two steps: the episode joins the user's
     * downloaded list, then the podcaster and channel rows are written. Any exception stops the
     * remaining steps and returns false; writes that already finished are left as they are.
     */
    override fun insertDownloadedEpisodeData(
        userId: String,
        ep: Episode,
        podcaster: Podcaster,
        channel: Channel
    ): Boolean {
        L.p()

        try {
            // Null text fields are stored as empty strings.
            val description = ep.description?: ""
            val shareLink = ep.shareLink ?: ""
            val tmpDuration = dao.queryEpisodeDurationById(ep.id) ?: 0L
            L.d(TAG, "tmpDuration = $tmpDuration, ep.duration = ${ep.duration}")

            // 1. 將此集儲存
            val podcastEp = PodcastEpisode(
                ep.id,
                ep.title,
                ep.picLarge,
                ep.picMedium,
                ep.picSmall,
                shareLink,
                ep.publishDate,
                ep.duration,
                description,
                ep.size,
                ep.dataSource,
                ep.isAuthorized,
                podcaster.id,
                channel.id,
                ep.rating
            )

            // Loads the user's whole downloaded list, appends the new episode and writes the list
            // back through insertDownloadListData.
            val data = PodcastDao.getDownloadedListByUser(userId)
            data.epList.add(podcastEp)
            dao.insertDownloadListData(data)

            // 2. 將此集關聯資料儲存
            dao.insertPodcaster(PodcastCreator(podcaster.id, podcaster.name))
            // Only the channel's id and name are stored; the channel pictures set by
            // getEpisodeInfo are not passed on here.
            dao.insertChannel(PodcastChannel(channel.id, channel.name))

        } catch (e: Exception) {
            L.e(e)
            return false
        }

        return true
    }

    /**
     * Asks the server for a one-time download URL, signing the request with a check code built
     * from the episode id and the current Unix time in seconds. result follows the server's
     * success flag alone, so a true result can carry a null or empty getOnceUrl.
     */
    override fun podcastDownload(ep: Episode): PodcastRepository.PodcastDownloadResult {
        L.p()

        val cMap = RetrofitHelper.getCommonMap()

        // check code built from id and timestamp (seconds)
        val ts = (System.currentTimeMillis() / 1000).toString()

        @Suppress("SpellCheckingInspection")
        val checkCode = RemoteMediaRepository.getCheckCode("id=${ep.id}&ts=$ts")
        // The check code is sent under key "m" together with the common parameters.
        cMap["m"] = checkCode

        var getOnceUrl: String? = null
        var result = false
        var statusMsg: String? = null
        var ex: Exception? = null
        var eventCode = "99"
        var eventMsg = ""
        var serverResultCode: String? = null

        try {
            val response = apiService.podcastDownload(ep.id, cMap).execute()
            val vrb: PodcastDownloadResponse? = response.body()
            eventCode = response.code().toString()

            if (response.isSuccessful && vrb != null) {
                statusMsg = vrb.result?.showMessage
                serverResultCode = vrb.result?.code

                // The empty-URL case is only noted and still counts as success.
                if (vrb.isSuccess()) {
                    val elements = vrb.elements
                    getOnceUrl = elements?.getOnceUrl
                    L.d(TAG, "url = $getOnceUrl")

                    if (getOnceUrl.isNullOrEmpty()) {
                        L.d(TAG, "getOnce URL is null or empty")
                    }

                    result = true
                }

            } else if (!response.isSuccessful) {
                L.d(TAG, "podcast download api invoke fail")
            }

        } catch (e: Exception) {
            ex = e
        }

        if (null != ex) {
            L.e("exception = ${ex.message}")
            when (ex) {
                is UnknownHostException -> {
                    eventCode = "02"
                }

                is SocketTimeoutException -> {
                    eventCode = "01"
                    L.d(TAG, "podcast download api response timeout")
                }
            }
            eventMsg = ex.message ?: ""
        }

        // As in the other blocking calls, HTTP failures keep the status code as eventCode, and
        // exceptions map to "02", "01" or the last code.
        if (!result) {
            KpiLogManager.getInstance().savePodcastDownloadFail(
                context,
                21,
                ep.id,
                eventCode,
                serverResultCode,
                eventMsg,
                TAG
            )
        }

        return PodcastRepository.PodcastDownloadResult(result, getOnceUrl, statusMsg)
    }

    /**
     * Queues an episode for the user. The trailing Unit makes the withContext block return Unit
     * instead of the inserted row id.
     */
    override suspend fun addToBeDownload(
        episodeId: String,
        userId: String
    ) = withContext(Dispatchers.IO) {
        L.p()

        val rowId = dao.insertToBeDownload(PodcastToBeDownload(episodeId, userId))
        L.d(TAG, "rowId = $rowId")
        Unit
    }

    /**
     * HTTP 488 sets only collectable. Otherwise a successful response with a body sets kickBefore
     * or, failing that, collected, with kickBefore taking precedence. A failed response, a null
     * body or an exception leaves all three flags false.
     */
    override suspend fun collectEpisode(
        episodeId: String
    ): PodcastRepository.CollectStatusChangeResult = withContext(Dispatchers.IO) {
        L.p()

        var collectable = false
        var collected = false
        var kickBefore = false

        try {
            val response = apiService.collect(episodeId, CollectRequestBody()).execute()
            if (488 == response.code()) {
                collectable = true
            } else {
                response.body()?.let { body ->
                    if (response.isSuccessful) {
                        if (body.isKickBefore) {
                            kickBefore = true
                        } else if (body.isSuccess) {
                            collected = true
                        }
                    }
                }
            }

        } catch (e: Exception) {
            L.e(e)
        }

        PodcastRepository.CollectStatusChangeResult(collectable, kickBefore, collected)
    }

    /**
     * Files are deleted and the status reset only when the DAO removed at least one row, so a
     * missing database entry leaves files and state untouched.
     */
    override suspend fun deleteDownloadedEpisode(
        userId: String,
        ep: Episode
    ): Boolean = withContext(Dispatchers.IO) {
        L.p()

        val rows = dao.deleteDownloadedEp(userId, ep.id)
        val result = rows > 0

        if (result) {
            deleteEpisodeFiles(userId, ep)
            ep.downloadInfo.downloadStatus = DownloadStatus.UN_DOWNLOAD
        }
        result
    }

    /**
     * An empty list returns false without touching the DAO. When at least one row is deleted,
     * files are removed and the status reset for every episode in the list, including any that had
     * no matching row.
     */
    override suspend fun deleteDownloadedEpisodeList(
        userId: String,
        epList: List<Episode>
    ): Boolean = withContext(Dispatchers.IO) {

        L.p()

        var result = false
        if (epList.isNotEmpty()) {
            val epIdList = epList.map { episode -> episode.id }
            val rows = dao.deleteDownloadedEps(userId, epIdList)
            result = rows > 0

            if (result) {
                epList.forEach { ep ->
                    deleteEpisodeFiles(userId, ep)
                    ep.downloadInfo.downloadStatus = DownloadStatus.UN_DOWNLOAD
                }
            }
        }

        result
    }

    /**
     * Uses the same 488, kickBefore and success mapping as collectEpisode. The local flags fill
     * FollowStatusChangeResult in that positional order.
     */
    override suspend fun follow(
        podcasterId: String,
        userId: String
    ): PodcastRepository.FollowStatusChangeResult = withContext(Dispatchers.IO) {

        L.p()

        var collectable = false
        var collected = false
        var kickBefore = false

        try {
            val response = apiService.follow(
                podcasterId,
                userId,
                FollowRequestBody()
            ).execute()

            if (488 == response.code()) {
                collectable = true
            } else if (response.isSuccessful) {
                response.body()?.let { body ->
                    if (body.isKickBefore()) {
                        kickBefore = true
                    } else if (body.isSuccess()) {
                        collected = true
                    }
                }
            }

        } catch (e: Exception) {
            L.e(e)
        }

        PodcastRepository.FollowStatusChangeResult(collectable, kickBefore, collected)
    }

    /**
     * A null result from the DAO becomes an empty list, so callers never see null.
     */
    override suspend fun getUserTobeDownloadEpIdList(
        userId: String
    ): List<String> = withContext(Dispatchers.IO) {
        L.p()
        dao.queryToBeDownloadEpIdsByUserId(userId) ?: emptyList()
    }

    override suspend fun isEpDownloaded(
        episodeId: String,
        userId: String
    ): Boolean = withContext(Dispatchers.IO) {
        L.p()
        dao.isEpDownloaded(episodeId, userId)
    }

    /**
     * Removes the user's queue entry for this episode. The trailing Unit discards the deleted row
     * count.
     */
    override suspend fun removeFromToBeDownload(
        episodeId: String,
        userId: String
    ) = withContext(Dispatchers.IO) {
        L.p()
        val rows = dao.deleteToBeDownloadById(episodeId, userId)
        L.d(TAG, "delete rows = $rows")
        Unit
    }

    /**
     * Same mapping as collectEpisode, but here the third flag is true when the uncollect request
     * succeeded. It does not mean the episode is still collected.
     */
    override suspend fun unCollectEpisode(
        episodeId: String
    ): PodcastRepository.CollectStatusChangeResult = withContext(Dispatchers.IO) {

        L.p()

        var collectable = false
        var collected = false
        var kickBefore = false
        try {
            val response = apiService.unCollect(episodeId, UnCollectRequestBody()).execute()

            if (488 == response.code()) {
                collectable = true
            } else if (response.isSuccessful) {
                response.body()?.let { body ->
                    if (body.isKickBefore()) {
                        kickBefore = true
                    } else if (body.isSuccess()) {
                        collected = true
                    }
                }
            }

        } catch (e: Exception) {
            L.e(e)
        }

        PodcastRepository.CollectStatusChangeResult(collectable, kickBefore, collected)
    }

    /**
     * Same mapping as follow. The third flag is true when the unfollow request succeeded.
     */
    override suspend fun unFollow(
        podcasterId: String,
        userId: String
    ): PodcastRepository.FollowStatusChangeResult = withContext(Dispatchers.IO) {
        L.p()

        var followable = false
        var followed = false
        var kickBefore = false

        try {
            val response = apiService.unFollow(
                podcasterId,
                userId,
                UnFollowRequestBody()
            ).execute()

            if (488 == response.code()) {
                followable = true
            } else if (response.isSuccessful) {
                response.body()?.let { body ->
                    if (body.isKickBefore()) {
                        kickBefore = true
                    } else if (body.isSuccess()) {
                        followed = true
                    }
                }
            }

        } catch (e: Exception) {
            L.e(e)
        }

        PodcastRepository.FollowStatusChangeResult(followable, kickBefore, followed)
    }
}
