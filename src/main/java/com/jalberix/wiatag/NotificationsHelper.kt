/*
 * Creates the two notification channels when an instance is built, then builds every notification
 * on one of them. The ongoing service notification goes on the low-importance channel and is
 * returned for the caller to post. The photo request and chat messages are posted here through
 * show, on the high-importance channel. Every tap action comes from openAppIntent, which opens the
 * app's launch activity and, for the photo request, adds the take-photo extra.
 */
package com.jalberix.wiatag

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import javax.inject.Inject

/**
 * Builds and shows the app's notifications: the ongoing one a foreground service shows while it
 * works, the dispatcher's photo request (id 13, which MainApplication cancels when the app comes to
 * the foreground) and incoming chat messages. Each one opens the app; the photo request takes the photo.
 */
class NotificationsHelper @Inject constructor(private val context: Context) {

    companion object {
        /**
         * SERVICE_NOTIFICATION_ID is the one to pass to startForeground, which rejects 0.
         */
        const val SERVICE_NOTIFICATION_ID = 1
        const val TAKE_PHOTO_NOTIFICATION_ID = 13
        const val CHAT_MESSAGE_NOTIFICATION_ID = 14

        // MainActivity takes the photo when opened with it
        const val EXTRA_TAKE_PHOTO = "extra_take_photo"

        private const val SERVICE_CHANNEL_ID = "service_channel"
        private const val EVENTS_CHANNEL_ID = "events_channel"
    }

    init {
        // Channels exist only from Android 8; on earlier versions the priority set on each builder
        // applies instead. Creating a channel that already exists is allowed, so each new helper
        // may repeat this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(NotificationChannel(
                SERVICE_CHANNEL_ID,
                context.getString(R.string.notification_channel_service),
                NotificationManager.IMPORTANCE_LOW
            ))
            notificationManager.createNotificationChannel(NotificationChannel(
                EVENTS_CHANNEL_ID,
                context.getString(R.string.notification_channel_events),
                NotificationManager.IMPORTANCE_HIGH
            ))
        }
    }

    /**
     * The notification for Service.startForeground, e.g.
     * `startForeground(SERVICE_NOTIFICATION_ID, notificationsHelper.getForegroundNotification(text))`.
     */
    fun getForegroundNotification(text: String): Notification =
        NotificationCompat.Builder(context, SERVICE_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(openAppIntent())
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

    fun showTakePhotoNotification() {
        // This passes its own intent so that a tap carries the take-photo extra; chat messages use
        // show's default intent, which has no extra.
        show(
            TAKE_PHOTO_NOTIFICATION_ID,
            context.getString(R.string.take_photo_notification_title),
            context.getString(R.string.take_photo_notification_text),
            openAppIntent(takePhoto = true)
        )
    }

    fun showChatMessageNotification(text: String) {
        show(CHAT_MESSAGE_NOTIFICATION_ID, context.getString(R.string.chat_message_notification_title), text)
    }

    // Without the notification permission (Android 13+) the system drops it.
    @SuppressLint("MissingPermission")
    private fun show(id: Int, title: String, text: String, contentIntent: PendingIntent? = openAppIntent()) {
        // setAutoCancel removes the notification when it is tapped. PRIORITY_HIGH matters only
        // before Android 8, where there are no channels.
        val notification = NotificationCompat.Builder(context, EVENTS_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        // A notify with an id that is already showing replaces that notification, so chat
        // messages, all on id 14, replace one another.
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    // The photo request's intent has its own request code: intents differing only in extras share one
    private fun openAppIntent(takePhoto: Boolean = false): PendingIntent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            // Runs only when the package has a launch intent; otherwise openAppIntent returns null
            // and the notification has no tap action.
            if (takePhoto) it.putExtra(EXTRA_TAKE_PHOTO, true)
            val requestCode = if (takePhoto) TAKE_PHOTO_NOTIFICATION_ID else 0
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12, and
            // FLAG_UPDATE_CURRENT writes the new extras into a PendingIntent that already exists
            // with the same request code.
            PendingIntent.getActivity(context, requestCode, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
}
