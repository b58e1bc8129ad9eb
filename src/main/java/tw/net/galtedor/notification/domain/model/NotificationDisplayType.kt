/*
 * Closed set of three display styles a notification can take.
 */
package tw.net.galtedor.notification.domain.model

sealed class NotificationDisplayType {
    object Picture : NotificationDisplayType()
    object Text : NotificationDisplayType()
    object NoAction : NotificationDisplayType()
}
