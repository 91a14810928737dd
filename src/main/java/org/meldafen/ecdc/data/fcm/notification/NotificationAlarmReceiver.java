/*
 * Shows a due notification when a broadcast carries a message id. It reads the user profile and
 * the message from the default Realm, skips messages that do not fit the user's current settings,
 * marks the message as shown in a transaction, and hands the built notification data to
 * NotificationCreator. It schedules the next alarm only when the message is missing or after it
 * has been shown; every early return skips that step.
 */
package org.meldafen.ecdc.data.fcm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

import io.realm.Realm;

import java.util.Objects;


import app.notification.NotificationBuilder;
import app.notification.NotificationCreator;
import app.notification.NotificationData;

import org.meldafen.ecdc.data.model.creche.ContentProviderType;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.UserProfile;

import db.ContentPageQueries;
import app.database.MessageRepository;
import app.files.UserProfileHelper;

public final class NotificationAlarmReceiver extends BroadcastReceiver {

	@Override public void onReceive(Context context, Intent intent) {
		Logger.tag("notification").log("showSyncDialog::showing");
		Logger.log("onReceive " + intent);

		if (!intent.hasExtra("EXTRA_INT_MESSAGE_ID")) {
			Logger.error("Error, getting a Broadcast intent without an EXTRA_INT_MESSAGE_ID");
			return;
		}

		try (Realm realm = Realm.getDefaultInstance()) {

			// The fallback of 0 is never used, because the extra's presence is checked above.
			int messageId = intent.getIntExtra("EXTRA_INT_MESSAGE_ID", 0);
			UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
			if (userProfile == null) {
				Logger.error("Error, no user profile stored for message ID : " + messageId);
				return;
			}
			final Message message = MessageRepository.findById(realm, messageId);

			if (message != null) {
				int messageProvider = ContentProviderType.DEFAULT.getId();
				if (userProfile.getCreche() != null) {
					messageProvider = userProfile.getCreche().getProvider();
				}

				// A message is skipped if it was already shown, or if its module or language
				// differs from the user's current ones. It is also skipped if it is a TLI message
				// and the user's provider is not TLI. A user with no creche counts as DEFAULT, so
				// any TLI message is skipped for them.
				if (message.isShown() || userProfile.getCurrentModule() != message.getModuleId() || !Objects.equals(userProfile.getCurrentLanguage(), message.getLanguage())
						|| (messageProvider != ContentProviderType.TLI.getId() && message.getProvider() == ContentProviderType.TLI.getId())) {
					// This return also skips the next-alarm scheduling at the end.
					return;
				}

				NotificationData notificationData = NotificationBuilder.build(context,
						message,
						ContentPageQueries.findById(realm, message.getContentPageId()),
						userProfile);

				// The message is marked as shown before it is displayed, so a repeat of the same
				// alarm stops at the isShown check.
				realm.executeTransaction(r -> message.setShown(true));

				// Send it to the notification creator
				new NotificationCreator().showNotification(context, Objects.requireNonNull(notificationData));
			} else {
				Logger.error("Error, Message ID : " + messageId + " could not find message");
			}
			NotificationBuilder.scheduleNextAlarm(context.getApplicationContext());
		}
	}
}
