/*
 * Pages one category's notifications from a remote service, keyed by notification id. loadInitial
 * fetches the first page with an empty last_nid. loadAfter fetches each later page, passing the id
 * of the last loaded item (from getKey) as last_nid, and loadBefore does nothing, so the list only
 * grows at its end. Both loads call the service synchronously and turn response items into domain
 * objects through convertNotifications. loadInitial reports progress through loading, and reports
 * an empty or failed result as text through initialLoadMessage, while loadAfter only logs its
 * failures.
 */
package tw.net.galtedor.notification.data

import android.content.Context
import androidx.paging.ItemKeyedDataSource
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.notification.data.model.NotificationListResponse
import tw.net.galtedor.notification.domain.model.Notification
import tw.net.galtedor.notification.domain.model.NotificationDisplayType
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.NotificationApiService
import tw.net.galtedor.v10.login.UserManager

class NotificationDataSource(
    val context: Context,
    val apiService: NotificationApiService,
    val categoryId: String
) : ItemKeyedDataSource<String, Notification>() {

    companion object {
        private val TAG = NotificationDataSource::class.java.simpleName
    }

    /**
     * Set true when loadInitial starts and false in its finally block, so observers see loading
     * end even after an exception; loadAfter never posts to it.
     */
    val loading = SingleLiveEvent<Boolean>()

    /**
     * Carries the text to show instead of a list when the first page is empty or fails; it uses
     * postValue because the loads run off the main thread.
     */
    val initialLoadMessage = SingleLiveEvent<String>()

    /**
     * Null strings become empty ones, displayType "1" maps to Picture, "2" to Text and anything
     * else, null included, to NoAction. The read flag is true only when isRead equals "1", and a
     * null list yields an empty list.
     */
    fun convertNotifications(notifications: List<NotificationListResponse.Notification>?): List<Notification> {
        return notifications?.let {
            notifications.map {
                Notification(
                    it.categoryId.orEmpty(),
                    it.id.orEmpty(),
                    when (it.displayType) {
                        "1" -> NotificationDisplayType.Picture
                        "2" -> NotificationDisplayType.Text
                        else -> NotificationDisplayType.NoAction
                    },
                    it.title.orEmpty(),
                    it.content.orEmpty(),
                    it.pic.orEmpty(),
                    it.pushDate.orEmpty(),
                    it.link2Action.orEmpty(),
                    "1" == it.isRead
                )
            }
        } ?: ArrayList()
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<Notification>
    ) {
        L.d(TAG, "category id = $categoryId")
        try {
            loading.postValue(true)
            if (NetworkUtil.isNetworkAvailable(context)) {
                val user = UserManager.getUser()
                val option = RetrofitHelper.getCommonMap()
                // An empty last_nid asks the server for the first page.
                option.put("last_nid", "")
                option.put("ncat_id", categoryId)
                val call = apiService.getNotificationList(user.userID, option)
                val response = call.execute()
                val resp = response.body()
                val statusCode = response.code()
                if (response.isSuccessful) {
                    if (resp != null) {
                        val elements = resp.elements
                        if (resp.isSuccess() && elements != null) {
                            val reports = convertNotifications(elements.list)
                            // An empty first page posts a message and leaves callback.onResult
                            // uncalled.
                            if (reports.isEmpty()) {
                                initialLoadMessage.postValue(context.getString(R.string.no_category_notifications))
                            } else {
                                callback.onResult(reports)
                            }
                        } else {
                            L.d(TAG, "load after: response fail, result code = " + resp.result?.code)
                            // The server's showMessage wins when present. If it is empty, a null
                            // or empty result code gives the generic error text; otherwise the
                            // code is formatted into the result-code text.
                            val errorMessage = resp.result?.showMessage.orEmpty()
                                .ifEmpty {
                                    if (resp.result?.code.isNullOrEmpty()) {
                                        context.getString(R.string.http_show_error_msg)
                                    } else {
                                        String.format(context.getString(R.string.http_show_result_code), resp.result!!.code)
                                    }
                                }
                            initialLoadMessage.postValue(errorMessage)
                        }
                    } else {
                        L.d(TAG, "load initial: response body is null")
                        initialLoadMessage.postValue(context.getString(R.string.http_show_error_msg))
                    }
                } else {
                    L.d(TAG, "load initial: api fail, http code = $statusCode")
                    // The HTTP status, for example 404, is formatted into the http_fail text.
                    initialLoadMessage.postValue(
                        String.format(
                            context.getString(R.string.http_fail),
                            statusCode
                        )
                    )
                }
            } else {
                initialLoadMessage.postValue(context.getString(R.string.network_not_available))
            }
        } catch (ex: Exception) {
            // Any exception from the call or from parsing is only logged, and loading is still
            // reset in finally.
            L.w(ex)
        } finally {
            loading.postValue(false)
        }
    }

    override fun loadAfter(
        params: LoadParams<String>, callback: LoadCallback<Notification>
    ) {
        L.d(TAG, "category id = $categoryId, params.key = ${params.key}")
        try {
            val user = UserManager.getUser()
            val option = RetrofitHelper.getCommonMap()
            // params.key is the id of the last item already loaded, taken from getKey, so the
            // server returns the items that follow it.
            option.put("last_nid", params.key)
            option.put("ncat_id", categoryId)
            val call = apiService.getNotificationList(user.userID, option)
            val response = call.execute()
            val resp = response.body()
            val statusCode = response.code()
            if (response.isSuccessful) {
                if (resp != null && resp.isSuccess()) {
                    val elements = resp.elements
                    if (null != elements) {
                        val notifications = convertNotifications(elements.list)
                        // Passing an empty list here tells the paging library there is nothing
                        // more to append.
                        callback.onResult(notifications)
                    } else {
                        L.d(TAG, "load after: response fail, elements is null")
                    }
                } else {
                    // A failed later page is only logged: no items are added and no message is
                    // posted.
                    L.d(TAG, "load after: response fail, result code = " + resp?.result?.code)
                }
            } else {
                L.d(TAG, "load after: api fail, http code = $statusCode")
            }
        } catch (ex: Exception) {
            L.w(ex)
        }
    }

    /**
     * The id of the last item becomes params.key in the next loadAfter call.
     */
    override fun getKey(item: Notification): String = item.id

    override fun loadBefore(
        params: LoadParams<String>, callback: LoadCallback<Notification>
    ) {
        // ignored, since we --only-- append new items.
    }
}
