/*
 * Process-wide singleton holding the latest category list, display and unread flags; setValue
 * replaces all of them together under a lock.
 */
package tw.net.galtedor.notification.domain.model

object NotificationCenter {
    private var display = true
    private var unread = false
    val categoryList = ArrayList<NotificationCategory>()
    var errorMessage: String? = null
        private set
    var reload = false

    @Synchronized
    fun setValue(isDisplay: Boolean, hasUnread: Boolean, list: List<NotificationCategory>, errorMessage: String?) {
        this.display = isDisplay
        this.unread = hasUnread
        // Clearing first means the list is replaced, not merged; an empty input leaves it empty.
        this.categoryList.clear()
        if (list.isNotEmpty()) {
            this.categoryList.addAll(list)
        }
        this.errorMessage = errorMessage
    }

    fun hasUnread(): Boolean = unread

    fun isDisplay(): Boolean = display
}
