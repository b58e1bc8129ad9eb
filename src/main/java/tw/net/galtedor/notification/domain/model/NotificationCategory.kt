/*
 * Category summary with its id, title and count of unread notifications.
 */
package tw.net.galtedor.notification.domain.model

data class NotificationCategory(val id : String,
                                val title : String,
                                val unreadNum : Int)
