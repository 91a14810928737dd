/*
 * Posts app notifications and registers the channels they belong to. showNotification stops at
 * once when notifications are turned off in the settings. Otherwise it picks a channel with
 * channelIdForType and builds an intent that opens MainActivity with the navigation request,
 * message id and action type. It wraps that intent in a PendingIntent keyed by the message id and
 * posts the notification under that same id. On Android O and up, createNotificationChannels must
 * already have created the three channel ids that channelIdForType can return. Snoozable messages
 * get open and snooze buttons through addSnoozeAction.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.analytics.NotificationLogger
import app.prefs.AppPreferences
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringResources
import org.meldafen.ecdc.data.fcm.notification.NotificationSnoozeReceiver
import org.meldafen.ecdc.ui.main.MainActivity
import timber.log.Timber
class NotificationCreator {

    companion object {

        /**
         * These ids must match the channels created in createNotificationChannels. Unlisted types
         * fall back to the messages channel.
         */
        fun channelIdForType(type: Int): String {
            // For example, type 2 or 8 maps to the content channel and 10 maps to download
            // progress. Any other value, such as 5 or a negative number, goes to the messages
            // channel.
            return when (type) {
                2, 8 -> "CHANNEL_CONTENT"
                10 -> "CHANNEL_DOWNLOAD_PROGRESS"
                else -> "CHANNEL_MESSAGES"
            }
        }

        /**
         * Adds buttons only when the message is snoozable. The open button reuses the tap
         * PendingIntent it is given. The snooze button sends a broadcast to
         * NotificationSnoozeReceiver carrying the message id.
         */
        private fun addSnoozeAction(
            context: Context, intent: PendingIntent, notification: NotificationData,
            notificationBuilder: NotificationCompat.Builder) {
            if (notification.isSnoozable) {
                notificationBuilder.addAction(
                    DrawableRes.ic_remove_red_eye_white_24dp,
                    context.getString(StringResources.push_message_button_open_app),
                    intent)
                val snoozeIntent = Intent(context, NotificationSnoozeReceiver::class.java)
                snoozeIntent.putExtra("EXTRA_INT_MESSAGE_ID", notification.messageId)
                val pendingIntent: PendingIntent
                // Intents that differ only in extras match, so the request code (the message id)
                // gives each message its own broadcast PendingIntent and extras.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 on, a PendingIntent must state its mutability, so immutable
                    // is used there. Older versions use FLAG_UPDATE_CURRENT, so an existing
                    // PendingIntent with the same message id takes the new extras.
                    PendingIntent.getBroadcast(context, notification.messageId,
                        snoozeIntent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getBroadcast(context, notification.messageId,
                        snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                notificationBuilder.addAction(DrawableRes.ic_snooze_white_24dp,
                    context.getString(StringResources.push_message_button_snooze),
                    pendingIntent)
            }
        }
    }

    /**
     * Shows a notification that opens MainActivity when the user taps on it.
     */
    fun showNotification(context: Context, requestObject: NotificationData) {

        Timber.tag("notification").d("createNotification %s", requestObject)

        // When notifications are disabled, nothing is logged as created and nothing is posted.
        if (!AppPreferences.SettingsPrefs.isNotificationsEnabled(context)) {
            Timber.d("Not creating notification because it is turned off in the settings.")
            return
        }

        val channelId = channelIdForType(requestObject.type)
        // The logging call is queued on the main thread's looper, so it may run after this method
        // has returned, whatever thread called it.
        Handler(Looper.getMainLooper()).post {
            NotificationLogger.logNotificationCreated(requestObject, context)
        }

        // Create pending intent so when user taps on notification it opens app
        val intent = Intent(context, MainActivity::class.java)
        // These extras reach MainActivity only when the user taps the notification or presses the
        // open button.
        intent.putExtra("PARAM_OPEN_APP_NAV_REQUEST", requestObject.navigationRequest)

        // Message id and action type for logging
        intent.putExtra("PARAM_OPEN_APP_FROM_NOTIFICATION_MESSAGE_ID",
            requestObject.messageId)
        intent.putExtra("PARAM_OPEN_APP_FROM_NOTIFICATION_ACTION_TYPE_FOR_LOGGING",
            requestObject.actionType)

        var pendingIntent: PendingIntent
        // The message id is also the request code, so messages 7 and 9 get separate
        // PendingIntents. A second message with id 7 reuses the first one's PendingIntent, and
        // before Android 12 its extras are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, requestObject.messageId,
                intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestObject.messageId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The priority only affects versions below O; on O and up the channel's importance decides
        // how the notification is shown.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(DrawableRes.ic_notification)
            .setAutoCancel(true)
            .setContentTitle(requestObject.title)
            .setContentText(requestObject.message)
            .setSubText(requestObject.summary)
            .setColor(ContextCompat.getColor(context, ColorRes.colorAccent))
            .setContentIntent(pendingIntent)
            .setChannelId(channelId)
        val bigTextStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(requestObject.message)
        bigTextStyle.setSummaryText(requestObject.summary)
        notificationBuilder.setStyle(bigTextStyle)
        addSnoozeAction(context, pendingIntent, requestObject, notificationBuilder)
        // This second setColor overrides the accent color set on the builder above, so the
        // notification ends up with notificationColor.
        val notify = notificationBuilder.setColor(ContextCompat.getColor(context, ColorRes.notificationColor))
        // Posting with the message id as the notification id means a new message with the same id
        // replaces the one already shown.
        notificationManager.notify(requestObject.messageId, notify.build())
    }

    /**
     * Creates the content, messages and download progress notification channels (Android O and up)
     */
    fun createNotificationChannels(context: Context) {
        // Below Android O there are no channels, so this method does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val general = NotificationChannel("CHANNEL_CONTENT",
                context.getString(StringResources.notification_channel_content_title),
                NotificationManager.IMPORTANCE_DEFAULT)
            general.description = context.getString(StringResources.notification_channel_content_description)
            val messages = NotificationChannel("CHANNEL_MESSAGES",
                context.getString(StringResources.notification_channel_messages_title),
                NotificationManager.IMPORTANCE_DEFAULT)
            messages.description = context.getString(StringResources.notification_channel_messages_description)
          // The download progress channel is created with low importance, so its notifications
          // make no sound, unlike the two default-importance channels.
          val downloadProgress = NotificationChannel("CHANNEL_DOWNLOAD_PROGRESS",
                context.getString(StringResources.notification_channel_download_progress_title),
                NotificationManager.IMPORTANCE_LOW)
            downloadProgress.description = context.getString(StringResources.notification_channel_download_progress_description)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannels(listOf(
                general, messages, downloadProgress))
        }
    }
}
