package org.meldafen.ecdc.data.fcm;

import android.text.TextUtils;

import kotlin.collections.ArraysKt;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

import model.MessageEvent;

import io.realm.Realm;

import java.util.Date;
import java.util.Map;
import java.util.Objects;


import app.files.MessageHelper;

import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.message.MessageType;
import org.meldafen.ecdc.data.model.user.UserProfile;

import app.prefs.AppPreferences;
import app.di.AppModule;
import org.meldafen.ecdc.data.connect.request.FCMTokenRequest;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;

import app.files.UserProfileHelper;

import app.resources2.StringResources;

import translation.TranslationContext;
import translation.TranslationService;

/**
 * Service which gets called on push messages
 */
public final class EcdcFirebaseMessagingService extends FirebaseMessagingService {

	private static final String Tag = "firebaseToken";

	public EcdcFirebaseMessagingService() {
		super();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Logger.tag(Tag).log("EcdcFirebaseMessagingService::onMessageReceived::" + remoteMessage);

		// Only data payloads are handled. A notification-only message has an empty data map and is
		// dropped here.
		if (remoteMessage.getData().isEmpty()) {
			Logger.error("Error: we only accept data messages, but message has no data. remoteMessage = " + remoteMessage);
			return;
		}

		// The Realm is closed when the block ends. Any exception, such as a missing profile or a
		// bad type, is logged here and not rethrown.
		try (Realm realm = Realm.getDefaultInstance()) {
			UserProfile userProfile = UserProfileHelper.getUserProfile(realm);
			Logger.log("onMessageReceived " + remoteMessage.getData());

			// requireNonNull throws when no user profile exists, and the catch below logs it.
			Message message = buildMessage(realm, remoteMessage, Objects.requireNonNull(userProfile));

			// There might not be a valid message to deliver
			if (message == null)
				return;

			// Ping the EventBus message was delivered
			EventBus.getDefault().post(new MessageEvent());

			// Deliver the message
			deliverMessage(realm, message, userProfile);
		} catch (Exception e) {
			Logger.error(e, "Error parsing notification message");
		}
	}

	/**
	 * Builds a message from the data of a received push message.
	 *
	 * @param remoteMessage       remote message received
	 * @return                    a {@link Message} created from the data, or null if the data has no message text
	 */
	public final Message buildMessage(Realm realm, RemoteMessage remoteMessage, UserProfile userProfile) {

		// parse message
		Map<String, String> data = remoteMessage.getData();
		final String title = data.get("title");
		String message = data.get("message");
		// Throws NumberFormatException when "type" is missing or not numeric. The caller's catch
		// logs it and no message is built.
		int type = Integer.parseInt(data.get("type"));

		if (message != null) {
			// Translation runs before the empty check below, so a message whose translation comes
			// back empty is also dropped.
			message = new TranslationService(new TranslationContext(this), userProfile.getCurrentLanguage()).translate(message, userProfile);
		}

		// Type 0 falls back to the default message type
		if (type == 0) {
			type = 14;
		}

		// When creating the message we use either the string from the data or the string from strings.xml
		String titleToUse = TextUtils.isEmpty(title) ? getString(StringResources.push_message_fcm_title_default) : title;
		if (TextUtils.isEmpty(message)) {
			Logger.error("Error: Message data does not contain or has an empty 'message' param. Data keys " + data.size() + ", data " + data);
			return null;
		}

		// The flag passed is false only for type 11.
		return MessageHelper.createMessage(realm, userProfile, type, titleToUse, message, type != 11, new Date());
	}

	public final void deliverMessage(Realm realm, Message message, UserProfile userProfile) {
		boolean allowedByUserSettings = true;

		// if it is a message related to chat, only allow if enabled, check first.
		if (ArraysKt.toSet(MessageType.CHAT_MESSAGES).contains(message.getType())) {
			if (!AppPreferences.SettingsPrefs.isCrecheNotificationsEnabled(this) || !AppPreferences.SettingsPrefs.isCrecheMessagesEnabled(this)) {
				Logger.log("Not creating notification for this type of message %s",message);
				allowedByUserSettings = false;
			}
		}

		if (allowedByUserSettings) {
			// Parse JSON messages before showing them
			if (ArraysKt.toSet(MessageType.FANCY_JSON_MESSAGES).contains(message.getType())) {

				// Work on an unmanaged copy of the message
				try (Realm realmCopy = Realm.getDefaultInstance()) {
					// copyFromRealm returns a detached copy, so parsing the JSON onto it never
					// writes to the stored message. The copy stays usable after realmCopy closes.
					Message messageCopy = realmCopy.copyFromRealm(message);
					message = MessageHelper.parseMessageJson(messageCopy, messageCopy.getText());
				}
			}

			// Show Notification
			MessageHelper.showNotification(realm, this, message, userProfile);
		}
	}

	@Override
	public void onNewToken(String newToken) {
		// The new token is stored and sent to the server (POST token).
		super.onNewToken(newToken);
		Logger.tag(Tag).log("EcdcFirebaseMessagingService::onNewToken::" + newToken);
		AppPreferences.FcmTokenPrefs.setFcmToken(this, newToken);
		try {
			new AppModule((EcdcApplication) getApplication()).provideApiClientJson(this).saveFCMToken(new FCMTokenRequest(newToken)).execute();
		} catch (Exception e) {
			Logger.error(e, "Error sending the push token");
		}
	}
}
