/*
 * Builds and posts push notifications in a text-only or a big-picture form, each opening
 * MainActivity with the message's extras. Each public notify first makes sure the low-importance
 * channel exists and builds a notification in a shared group. It then hands that notification to
 * showNotification, which posts a group summary under id 0 followed by the notification itself,
 * but only when POST_NOTIFICATIONS is granted. The picture variant loads its image on a background
 * coroutine and falls back to the text-only variant when the URL is empty or any step throws.
 */
package tw.net.galtedor.fcm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.garlavio.ezpeerplus.v4.R
import com.google.android.exoplayer2.util.NotificationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.getBitmap
import tw.net.galtedor.v10.activity.MainActivity

class PushNotificationHelper {
    companion object {
        private fun createNotificationChannel(context: Context) {
            // Called before every notification is built. All builders here use this same channel
            // id, so they all share its low importance, which posts without sound.
            NotificationUtil.createNotificationChannel(
                context,
                "tw.net.galtedor.fcm.channel.id",
                R.string.message_notification_channel_name,
                R.string.message_notification_channel_name,
                NotificationUtil.IMPORTANCE_LOW)
        }

        private fun buildGroupSummaryNotification(context: Context): Notification {
            // Summary that groups every notification carrying the same group key, so several
            // pushes collapse under one entry.
            return NotificationCompat.Builder(context, "tw.net.galtedor.fcm.channel.id")
                .setSmallIcon(R.drawable.icon_notification)
                .setAutoCancel(true)
                .setGroup("tw.net.galtedor.fcm.group.name")
                .setGroupSummary(true)
                .build()
        }

        @SuppressLint("UnspecifiedImmutableFlag")
        private fun createContentPendingIntent(context: Context,
                                               intentRequestCode: Int,
                                               intentExtras: Intent?): PendingIntent? {
            val intent = Intent(context, MainActivity::class.java)

            // A null extras intent leaves the launch intent without extras.
            intentExtras?.let { extras ->
                intent.putExtras(extras)
            }

            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent, and FLAG_UPDATE_CURRENT makes a reused id replace the older extras.
            return PendingIntent.getActivity(context,
                intentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        private fun showNotification(context: Context, id: Int, notification: Notification) {
            val notificationManager = NotificationManagerCompat.from(context)
            // Without the permission nothing is posted and no error is raised, so callers cannot
            // tell whether the notification appeared.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // The summary is re-posted under the fixed id 0 each time, replacing the previous
                // summary instead of adding another.
                notificationManager.notify(0, buildGroupSummaryNotification(context))

                notificationManager.notify(id, notification)
            }
        }


        /**
         * 單純文字的 push notification
         */
        @JvmStatic
        fun notify(context: Context,
                   notificationId: Int,
                   message: String,
                   extras: Intent?) {
            createNotificationChannel(context)

            val notification = NotificationCompat.Builder(context, "tw.net.galtedor.fcm.channel.id")
                .setSmallIcon(R.drawable.icon_notification)
                .setContentIntent(createContentPendingIntent(context, notificationId, extras))
                .setContentText(message)
                .setTicker(message)
                .setAutoCancel(true)
                .setGroup("tw.net.galtedor.fcm.group.name").build()

            showNotification(context, notificationId, notification)
        }

        /**
         * 帶有大圖的 push notification，圖片載入失敗時改用單純文字
         */
        @JvmStatic
        fun notify(context: Context,
                   notificationId: Int,
                   title: String,
                   message: String,
                   summary: String,
                   imageUrl: String,
                   extras: Intent?) {
            if (TextUtils.isEmpty(imageUrl)) {
                // An empty URL skips image loading, and title and summary are not used on this
                // path.
                notify(context, notificationId, message, extras)

            } else {
                // Image loading runs off the caller's thread on Dispatchers.Default, so this
                // notify returns before the notification is posted.
                CoroutineScope(Dispatchers.Default).launch {
                    L.p()

                    try {
                        createNotificationChannel(context)

                        val uri: Uri = Uri.parse(imageUrl)
                        val bigPicture = getBitmap(context, uri, size = 500)

                        val notification = NotificationCompat.Builder(context, "tw.net.galtedor.fcm.channel.id")
                            .setSmallIcon(R.drawable.icon_notification)
                            .setContentIntent(createContentPendingIntent(context, notificationId, extras))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setTicker(message)
                            .setLargeIcon(bigPicture)
                            .setStyle(NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPicture)
                                .setBigContentTitle(title)
                                .setSummaryText(summary))
                            .setAutoCancel(true)
                            .setGroup("tw.net.galtedor.fcm.group.name").build()

                        showNotification(context, notificationId, notification)

                    } catch (e: Exception) {
                        // Any failure while parsing the URI, loading the bitmap or building the
                        // notification falls back to text only, which drops the title and summary.
                        notify(context, notificationId, message, extras)
                    }
                }
            }

        }
    }
}
