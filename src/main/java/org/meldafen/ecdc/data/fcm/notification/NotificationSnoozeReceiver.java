/*
 * Handles a snooze action for a message's notification. It rebuilds the notification data to get
 * the notification id and logs the snooze. It then cancels the visible notification and clears the
 * message's shown flag, which the alarm receiver checks before showing. Last, it schedules a new
 * snooze at the current time plus the user's configured snooze minutes. A missing intent, a
 * missing id extra or an unknown message ends it with only an error log.
 */
package org.meldafen.ecdc.data.fcm.notification;

import app.analytics.NotificationLogger;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

import io.realm.Realm;

import app.notification.NotificationBuilder;
import app.notification.NotificationData;

import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.prefs.AppPreferences;

import db.ContentPageQueries;
import app.database.MessageRepository;
import app.files.UserProfileHelper;

public class NotificationSnoozeReceiver extends BroadcastReceiver {

	@Override public void onReceive(Context context, Intent intent) {

		if (intent == null) {
			Logger.error("Error, getting a Snooze Broadcast without an intent");
			return;
		}

		if (!intent.hasExtra("EXTRA_INT_MESSAGE_ID")) {
			Logger.error("Error, getting a Snooze Broadcast intent without an EXTRA_INT_MESSAGE_ID");
			return;
		}
		try (Realm realm = Realm.getDefaultInstance()) {

			int messageId = intent.getIntExtra("EXTRA_INT_MESSAGE_ID", 0);
			final Message message = MessageRepository.findById(realm, messageId);

			if (message != null) {
				UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
				NotificationData notificationData = NotificationBuilder.build(context,
						message,
						ContentPageQueries.findById(realm, message.getContentPageId()),
						userProfile);
				// The data is built only for its id and for logging; it is never shown here.
				NotificationLogger.logNotificationSnoozed(notificationData, context);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				if (notificationManager != null) {
					// Cancelling works only if this id matches the one the notification was posted
					// with.
					notificationManager.cancel(notificationData.getId());
				}

				// We might mark the message as not shown if it was already shown
				if (message.isShown()) {
					realm.executeTransaction(r -> message.setShown(false));
				}
				int minutes = AppPreferences.SettingsPrefs.getNotificationSnoozeMinutes(context);
				// The 60L makes the product a long, so large minute values cannot overflow an int.
				// For example, 15 minutes gives 900000 ms.
				long millis = minutes * 60L * 1000L;
				long timestampToSet = System.currentTimeMillis() + millis;
				NotificationBuilder.scheduleSnooze(context, messageId, timestampToSet);
			} else {
				Logger.error("Error, Message ID : " + messageId + " could not find message");
			}
		}
	}
}
