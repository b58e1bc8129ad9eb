/*
 * Callback for a tapped notification, giving the item and its list position.
 */
package tw.net.galtedor.notification.presentation

import tw.net.galtedor.notification.domain.model.Notification

interface OnNotificationClickListener {

    fun onClickNotification(notification: Notification, itemPosition: Int)

}
