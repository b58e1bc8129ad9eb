/*
 * Loads notification categories into the shared NotificationCenter and pages the notifications of
 * a chosen category, exposing both to the UI as LiveData. getNotificationsByCategory stores a
 * repository paging bundle in pagingData, and initialLoadMessage, notificationList and isLoading
 * each switchMap onto the matching field of whichever bundle is current, so picking a new category
 * swaps all three sources together. triggerNotificationAction marks a tapped item read, starts a
 * worker with its id and category, signals its position for redraw and, when it carries a link,
 * publishes an intent for MainActivity. It may set NotificationCenter.reload, which
 * getNotificationCenterData clears.
 */
package tw.net.galtedor.notification.presentation

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.notification.data.NotificationWorker
import tw.net.galtedor.notification.domain.NotificationRepository
import tw.net.galtedor.notification.domain.NotificationRepository.NotificationPagingData
import tw.net.galtedor.notification.domain.model.Notification
import tw.net.galtedor.notification.domain.model.NotificationCenter
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.link.AppLinkHandler
import tw.net.galtedor.v10.login.UserManager

class NotificationViewModel(
    application: Application,
    private val repository: NotificationRepository
) : AndroidViewModel(application) {

    /**
     * Holds the application context rather than an activity, so it is not tied to a screen's
     * lifetime; the suppression covers lint's warning about a Context field.
     */
    @SuppressLint("StaticFieldLeak")
    private val context: Context = application.applicationContext

    init {
        L.d(TAG, "NotificationViewModel hash code = ${hashCode()}")
    }

    /**
     * Fired with a fresh Any only after NotificationCenter has been updated; observers read
     * NotificationCenter itself, not the payload.
     */
    private val notificationCenterUpdate : SingleLiveEvent<Any> = SingleLiveEvent()

    private val pagingData = MutableLiveData<NotificationPagingData>()
    /**
     * Each access builds a new switchMap LiveData, so observe the property once rather than
     * re-reading it.
     */
    val initialLoadMessage: LiveData<String>
        get() = pagingData.switchMap { it.initialLoadMessage }

    private val _link2ActionIntent = SingleLiveEvent<Intent>()
    val link2ActionIntent: LiveData<Intent>
        get() = _link2ActionIntent

    val notificationList: LiveData<PagedList<Notification>>
        get() = pagingData.switchMap { it.pagedList }

    private val _refreshNotificationPosition = SingleLiveEvent<Int>()
    val refreshNotificationPosition: LiveData<Int>
        get() = _refreshNotificationPosition

    val isLoading: LiveData<Boolean>
        get() = pagingData.switchMap { it.loading }

    fun updateNotificationCenter(): LiveData<Any> = notificationCenterUpdate

    fun getNotificationCenterData() {
        L.p()

        // Categories are fetched only when the login type is not 5; otherwise nothing is requested
        // and no update fires.
        if (5 != UserManager.getUser().loginType) {
            viewModelScope.launch {
                val result = repository.getNotificationCategories()

                var errorMsg: String? = null

                if (!result.isSuccess) {
                    // http_fail is formatted with the HTTP code; on success errorMsg stays null.
                    errorMsg = context.getString(R.string.http_fail).format(result.httpCode)
                }

                NotificationCenter.setValue(
                    result.isDisplay,
                    result.hasUnread,
                    result.list,
                    errorMsg
                )

                notificationCenterUpdate.value = Any()
            }
        }

        // Runs at once, before the coroutine above finishes, and also when no request was made.
        NotificationCenter.reload = false
    }

    fun getNotificationsByCategory(categoryId: String) {
        L.p()

        viewModelScope.launch {
            // Replacing the value moves every switchMap above onto the new category's sources.
            pagingData.value = repository.getNotificationsByCategory(categoryId)
        }
    }

    fun triggerNotificationAction(notification: Notification, itemPosition: Int) {

        L.d(TAG, notification.toString())

        NotificationWorker.start(context, notification.id, notification.categoryId)

        // Changes the item in place, so redrawing just itemPosition shows it as read without
        // reloading the list.
        notification.isRead = true

        _refreshNotificationPosition.value = itemPosition

        val link2Action = notification.link2Action
        if (!link2Action.isNullOrEmpty()) {
            val intent = Intent(context, MainActivity::class.java).apply {
                data = Uri.parse(notification.link2Action)
            }

            AppLinkHandler.convertIntentData(intent)

            _link2ActionIntent.value = intent
        }

        // Login type 3 leaves the reload flag untouched.
        if (3 != UserManager.getUser().loginType) {
            NotificationCenter.reload = true
        }
    }

    companion object {
        private val TAG = NotificationViewModel::class.java.simpleName
    }
}
