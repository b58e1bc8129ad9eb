/*
 * Wraps the notification HTTP service behind the repository interface with three operations: a
 * paged listing per category, a fetch of the category summary, and a mark-as-read call. The paged
 * listing hands a data source factory to the paging library, which runs its network loads on a
 * shared five-thread pool. The loading and first-load message streams follow whichever data source
 * the factory last published. The two suspend calls switch to the IO dispatcher and run the
 * Retrofit call synchronously with the user's ID and the common parameter map. They turn HTTP
 * errors, failed results and exceptions into a false or default result instead of throwing.
 */
package tw.net.galtedor.notification.data

import android.content.Context
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.notification.data.model.NotificationCategoryResponse
import tw.net.galtedor.notification.domain.NotificationRepository
import tw.net.galtedor.notification.domain.model.NotificationCategory
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.NotificationApiService
import tw.net.galtedor.v10.login.UserManager
import java.util.concurrent.Executors

class NotificationRepositoryImpl(val context: Context,
                                 val apiService: NotificationApiService) : NotificationRepository {

    companion object {
        private val logTag = NotificationRepositoryImpl::class.java.simpleName
        /**
         * Held in the companion object, so the background loads of every paged list from every
         * repository instance share these same five threads.
         */
        private val networkIoExecutor = Executors.newFixedThreadPool(5)
    }

    override suspend fun getNotificationsByCategory(
            categoryId: String): NotificationRepository.NotificationPagingData {
        L.p()
        val dataSourceFactory = NotificationDataSourceFactory(context, apiService, categoryId)
        // Pages hold 30 items and the first load hints at 60, so the first screen asks for two
        // pages' worth. With placeholders off, the list only grows as pages arrive.
        val pagedListConfig: PagedList.Config = PagedList.Config.Builder()
                .setPageSize(30)
                .setInitialLoadSizeHint(60)
                .setEnablePlaceholders(false)
                .build()

        val dataList = LivePagedListBuilder(dataSourceFactory, pagedListConfig)
                .setFetchExecutor(networkIoExecutor)
                .build()

        // switchMap re-subscribes whenever sourceLiveData emits a new data source, so observers
        // see the current source's loading state and not one left over from a replaced source.
        val loadingStatus = dataSourceFactory.sourceLiveData.switchMap { dataSource ->
            dataSource.loading
        }

        val initialLoadMessage = dataSourceFactory.sourceLiveData.switchMap { dataSource ->
            dataSource.initialLoadMessage
        }

        return NotificationRepository.NotificationPagingData(
                dataList, loadingStatus, initialLoadMessage
        )

    }

    override suspend fun getNotificationCategories(): NotificationRepository.GetNotificationCategoriesResult {
        return withContext(Dispatchers.IO) {
            L.p()

            // These are the values returned on any failure: not successful, httpCode 0 if the call
            // threw before a response, display on, nothing unread and an empty list.
            var isSuccess = false
            var httpCode = 0
            var isDisplay = true
            var hasUnread = false

            val categoryList = arrayListOf<NotificationCategory>()

            try {
                val response = apiService
                        .getNotificationCategory(
                                UserManager.getUser().userID, RetrofitHelper.getCommonMap()
                        )
                        .execute()

                val body = response.body()
                httpCode = response.code()

                // A non-2xx response or a missing body returns here with httpCode filled in but
                // isSuccess still false.
                if (!response.isSuccessful || body == null) {
                    L.d(logTag, "get notification category api fail, http code = $httpCode")
                    return@withContext NotificationRepository.GetNotificationCategoriesResult(
                            isSuccess, httpCode, isDisplay, hasUnread, categoryList
                    )
                }

                val result = body.isSuccess()

                // The HTTP exchange worked, but the body's own result check failed or it carried
                // no elements. The defaults are returned together with the real httpCode.
                if (!result || body.elements == null) {
                    L.d(logTag, "get notification category api result code = ${body.result?.code}")
                    return@withContext NotificationRepository.GetNotificationCategoriesResult(
                            isSuccess, httpCode, isDisplay, hasUnread, categoryList
                    )
                }

                isSuccess = true

                // The API marks flags with "t" for true
                isDisplay = "t" == body.elements!!.isDisplay
                hasUnread = "t" == body.elements!!.hasUnread

                val categories = body.elements!!.categoryList
                if (categories != null && categories.isNotEmpty()) {
                    for (category: NotificationCategoryResponse.Category in categories) {
                        // Missing fields fall back to an empty ID, an empty title and zero unread,
                        // so no category is dropped for incomplete data.
                        categoryList.add(
                                NotificationCategory(category.id ?: "", category.title ?: "",
                                        category.unreadNum ?: 0)
                        )
                    }
                }
            } catch (ex: Exception) {
                // The exception is only logged. Whatever was filled in before it is returned.
                L.w(ex)
            }

            return@withContext NotificationRepository.GetNotificationCategoriesResult(
                    isSuccess, httpCode, isDisplay, hasUnread, categoryList
            )
        }
    }

    override suspend fun sendNotificationRead(id: String, categoryId: String): Boolean {
        return withContext(Dispatchers.IO) {
            L.p()

            var isSuccess = false
            try {
                val map = RetrofitHelper.getCommonMap()
                map["nid"] = id
                map["ncat_id"] = categoryId

                val response = apiService
                        .sendNotificationRead(UserManager.getUser().userID, map)
                        .execute()

                val body = response.body()

                // Used only for the log line below. It stays empty when the response isn't usable.
                var message: String? = ""
                // Only a 2xx response with a body can count as read, and even then the body's own
                // success flag decides.
                if (response.isSuccessful && body != null) {
                    isSuccess = body.isSuccess()
                    message = body.result?.showMessage
                }

                L.d(logTag, "http code = ${response.code()}, " +
                        "result = $isSuccess, show message = $message")
            } catch (ex: Exception) {
                // Failures are only logged, so the caller simply gets false.
                L.w(ex)
            }

            return@withContext isSuccess
        }
    }

}
