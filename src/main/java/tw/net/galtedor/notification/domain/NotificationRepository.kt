/*
 * Declares the notification data operations as suspend functions: listing categories, paging
 * notifications per category and marking one read. The nested data classes let callers get status
 * flags together with the list.
 */
package tw.net.galtedor.notification.domain

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import tw.net.galtedor.notification.domain.model.Notification
import tw.net.galtedor.notification.domain.model.NotificationCategory

interface NotificationRepository {

    data class GetNotificationCategoriesResult(
        val isSuccess: Boolean,
        val httpCode: Int,
        val isDisplay: Boolean,
        val hasUnread: Boolean,
        val list: ArrayList<NotificationCategory>
    )

    /**
     * Bundles the LiveData streams a screen observes: the paged list, a loading flag and the
     * message from the first load.
     */
    data class NotificationPagingData(
        val pagedList: LiveData<PagedList<Notification>>,
        val loading: LiveData<Boolean>,
        val initialLoadMessage: LiveData<String>
    )

    suspend fun getNotificationCategories(): GetNotificationCategoriesResult

    suspend fun getNotificationsByCategory(categoryId: String): NotificationPagingData

    suspend fun sendNotificationRead(id: String, categoryId: String): Boolean
}
