/*
 * Builds a new NotificationDataSource for the same context, service and category each time the
 * paging library asks for one. It also publishes that source through sourceLiveData, so observers
 * can reach the current source's loading and initialLoadMessage events.
 */
package tw.net.galtedor.notification.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import tw.net.galtedor.notification.domain.model.Notification
import tw.net.galtedor.v10.api.service.NotificationApiService

class NotificationDataSourceFactory(
    val context: Context,
    val apiService: NotificationApiService,
    val categoryId: String
) : DataSource.Factory<String, Notification>() {

    val sourceLiveData = MutableLiveData<NotificationDataSource>()

    override fun create(): DataSource<String, Notification> {
        val source = NotificationDataSource(context, apiService, categoryId)
        sourceLiveData.postValue(source)
        return source
    }
}
