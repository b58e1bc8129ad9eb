/*
 * Background job that checks whether downloaded podcast episodes may still be played. start
 * enqueues the user ID. onHandleWork reads every downloaded episode ID from the DAO, sends the IDs
 * in batches to checkEpisodeAuth through checkEpAuth, and passes each non-empty returned list to
 * updateEpisodeAuth with false. On the production stage the run is skipped when the saved check
 * date is today, and the date is saved once the batches finish.
 */
package tw.net.galtedor.podcast.domain

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.core.app.FixedJobIntentService
import androidx.core.app.JobIntentService
import com.garlavio.preferences.GarlavioPreferences
import java.net.SocketTimeoutException
import java.util.Calendar
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.AppDatabase
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.PodcastApiService

/**
 * 檢核已下載的播客是否仍有播放權限.
 */
class CheckPodcastAuthService : FixedJobIntentService() {

    companion object {

        private val  TAG = CheckPodcastAuthService::class.java.simpleName

        /**
         * Upper bound on episode IDs per request; 320 IDs go out as batches of 150, 150 and 20.
         */
        const val DEFAULT_BATCH_SIZE = 150
        const val BUNDLE_USER_ID = "USER_ID"

        fun start(context: Context, userId: String) {
            L.p()
            val intent = Intent()
            intent.putExtra(BUNDLE_USER_ID, userId)
            // Every enqueue uses the same job ID, so repeated starts join one work queue of this
            // service.
            JobIntentService.enqueueWork(context, CheckPodcastAuthService::class.java, 1009, intent)
        }
    }

    val apiService: PodcastApiService by lazy {
        ApiServiceManager.getPodcastService()
    }

    val dao: PodcastDao by lazy {
        AppDatabase.getInstance(applicationContext).podcastDao
    }

    /**
     * Returns the episode IDs the server lists for this batch. The same empty list stands for a
     * failed call, a thrown exception, a body without success, or an empty answer.
     */
    fun checkEpAuth(map: HashMap<String, String>, checkList: List<String>): List<String> {
        L.p()

        val list = ArrayList<String>()
        try {
            val response = apiService.checkEpisodeAuth(map, checkList).execute()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (body.isSuccess) {
                    body.elements?.list?.let { list.addAll(it) }
                }
            } else {
                L.d(TAG, "checkEpAuth api invoke fail")
            }
        } catch (e: Exception) {
            L.e("exception = " + e.message)
            if (e is SocketTimeoutException) {
                L.d(TAG, "checkEpAuth api response timeout")
            }
        }
        return list
    }

    override fun onCreate() {
        super.onCreate()
        L.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onHandleWork(intent: Intent) {
        L.d(TAG, "onHandleWork")
        try {
            val userId = intent.getStringExtra(BUNDLE_USER_ID)
            // Without a user ID the job only logs and stops.
            if (userId.isNullOrEmpty()) {
                L.e("user id is null or empty")
            } else {
                // Off production the check runs on every job; on production it runs at most once
                // per calendar day.
                val currentServiceUrl = ApiURL.TARGET
                // 若已確認過，則忽略
                if (ApiURL.STAGE.PRODUCTION != currentServiceUrl || !DateUtils.isToday(
                        GarlavioPreferences.getInstance().checkPodcastAuthDate
                    )
                ) {
                    // 讀取所有已下載的播客
                    val epList = dao.queryDownloadedEpisodeId()
                    if (!epList.isNullOrEmpty()) {
                        L.d(TAG, "list size = ${epList.size}")
                        // Built once and reused for every batch.
                        val commonMap = RetrofitHelper.getCommonMap()
                        // 分批檢核，每批最多 DEFAULT_BATCH_SIZE 筆
                        epList.asSequence().chunked(DEFAULT_BATCH_SIZE)
                            .forEach { checkList ->
                                // 打 api 檢核是否有權播放
                                val response = checkEpAuth(commonMap, checkList)
                                if (response.isNotEmpty()) {
                                    val rowCount = dao.updateEpisodeAuth(response, false)
                                    L.d(TAG, "update rows = $rowCount")
                                } else {
                                    L.d(TAG, "there is no un-auth podcast file")
                                }
                            }
                    } else {
                        L.d(TAG, "there is no downloaded ep")
                    }
                    // Saved even when every batch returned nothing, because checkEpAuth turns
                    // errors into empty lists.
                    GarlavioPreferences.getInstance().checkPodcastAuthDate = Calendar.getInstance().timeInMillis
                } else {
                    L.d(TAG, "podcast auth have checked today")
                }
            }
        } catch (e: Exception) {
            // An exception thrown before the date is saved, including one from the DAO, ends the
            // job without saving it.
            L.e(e)
        }
    }
}
