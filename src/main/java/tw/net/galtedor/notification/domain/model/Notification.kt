/*
 * Holds one notification as the adapter binds it; only isRead is mutable, so it can be changed in
 * place.
 */
package tw.net.galtedor.notification.domain.model

data class Notification(
    val categoryId : String,
    val id : String,
    val displayType : NotificationDisplayType,
    val title: String,
    val content: String,
    val pic : String?,
    val pushDate : String,
    val link2Action : String?,
    var isRead : Boolean
)
