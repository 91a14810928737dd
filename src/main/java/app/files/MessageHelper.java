/*
 * Builds and shows user-facing messages: a survey dialog driven by a JSON message body, system
 * notifications for incoming messages, and stored messages. getSurveyDialog takes the first
 * message found for type 11 and passes it to buildSurveyDialog. Both of that dialog's buttons
 * reach markMessageAsShown, through openSurveyLink or dismissMessage, and each marking runs in its
 * own Realm transaction. createMessage parses or copies the body, stamps day number, time and
 * flags, saves the message, and returns the copy read back by id. showNotification detaches a
 * managed message, translates its text and builds the navigation target for NotificationCreator.
 */
package app.files;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.device.DateFormatter;
import app.util.StringUtils;

import app.notification.NotificationCreator;
import app.notification.NotificationData;

import app.resources2.BoolRes;
import app.resources2.StringResources;

import app.ui.dialog.DialogBuilder;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.message.MessageType;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;

import db.ContentPageQueries;
import app.database.MessageRepository;

import logging.Logger;

import translation.TranslationContext;
import translation.TranslationService;

@SuppressWarnings("ConstantConditions")
public abstract class MessageHelper {

	public static Dialog getSurveyDialog(Realm realm, Context context, User user, UserProfile profile, String currentLanguage) {
		// Only the first matching message is used; bad JSON is logged and no dialog is returned.
		List<Message> surveyMessages = MessageRepository.findMessages(realm, 11, false);
		if (surveyMessages.size() > 0) {
			Message survey = surveyMessages.get(0);
			try {
				return buildSurveyDialog(context, survey, user, profile, currentLanguage);
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
		return null;
	}

	public static void setMessageShown(int id, Realm realm) {
		// Must run inside a write transaction, as markMessageAsShown provides; an unknown id is
		// ignored.
		Message message = MessageRepository.findById(realm, id);
		if (message != null) {
			message.setShown(true);
		}
	}

	public static void markMessageAsShown(int messageId) {
		// mark message as shown
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(r -> setMessageShown(messageId, r));
		}
	}

	public static Dialog buildSurveyDialog(Context context, Message survey, User currentUser, UserProfile profile, String currentLanguage) throws JSONException {
		// Throws JSONException when the body is not a JSON object, and getSurveyDialog logs it.
		JSONObject json = new JSONObject(survey.getText());
		Date endDate = DateFormatter.parseDateTime(StringUtils.getJsonString(json, "end"));
		// A survey whose end time has passed gets no dialog; a null end date leaves it open.
		if (endDate != null && endDate.before(new Date())) {
			return null;
		}
		String message = StringUtils.getJsonString(json, "text");
		String url = StringUtils.getJsonString(json, "url");
		// if url is missing, log an error
		if (url == null) {
			Logger.error("Error: received survey without survey link!");
			return null;
		}

		String buttonOk = StringUtils.getJsonString(json, "ok");
		String buttonCancel = StringUtils.getJsonString(json, "cancel");

		// Null text becomes an empty message, and empty ok or cancel labels keep the builder's
		// defaults.
		DialogBuilder builder = new DialogBuilder(context, message == null ? "" : message);
		builder.setTitle(survey.getTitle());
		builder.setShowCancelButton(true);
		builder.setCanceledOnTouchOutside(false);
		if (!TextUtils.isEmpty(buttonOk)) {
			builder.setOkayText(buttonOk);
		}
		if (!TextUtils.isEmpty(buttonCancel)) {
			builder.setCancelText(buttonCancel);
		}

		// add user email to survey
		url = url.replace("ecdc.user.email", profile.getEmail() != null ? profile.getEmail() : "");
		url = url.replace("ecdc.user.id", "" + currentUser.getServerUserId());
		Uri uri = Uri.parse(url);
		uri = uri.buildUpon()
			.appendQueryParameter("l", currentLanguage)
			.appendQueryParameter("u", "" + currentUser.getServerUserId())
			.build();

		final Uri finalUri = uri;
		// Both buttons mark the survey as shown, but only the OK button opens the link.
		builder.setOkayListener(() -> {
			openSurveyLink(survey, finalUri, context);
		});
		builder.setCancelListener(() -> {
			dismissMessage(survey);
		});
		return builder.show();
	}

	public static void openSurveyLink(Message survey, Uri uri, Context context) {
		// The message is marked as shown before the browser opens.
		markMessageAsShown(survey.getId());
		// open survey url in browser
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public static void dismissMessage(Message survey) {
		markMessageAsShown(survey.getId());
	}

	public static Message parseMessageJson(Message current, String json) {
		// Empty or null JSON leaves the message unchanged; a parse error is logged and the message
		// is returned as it is.
		if (TextUtils.isEmpty(json)) {
			return current;
		}
		try {
			JSONObject obj = new JSONObject(json);
			String from = StringUtils.getJsonString(obj, "from");
			String text = StringUtils.getJsonString(obj, "text");
			current.setFromName(from);
			current.setText(text);
		} catch (JSONException e) {
			Logger.error(e);
		}
		return current;
	}

	public static void showNotification(Realm realm, Context context, Message message, UserProfile user) {
		// A managed message is copied out of Realm so setText below can change it without a write
		// transaction.
		if (message.isManaged()) {
			try (Realm copyRealm = Realm.getDefaultInstance()) {
				message = copyRealm.copyFromRealm(message);
			}
		}
		String title = message.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = context.getString(StringResources.push_message_fcm_title_default);
		}
		// translate this message as it comes in
		TranslationService service = new TranslationService(new TranslationContext(context), user.getCurrentLanguage());
		// Translation replaces the text before the notification data is built.
		String translated = service.translate(message.getText(), user);
		message.setText(translated);
		// set navigation request
		NavigationRequest request = new NavigationRequest(NavigationItem.HOME);
		// The default target is HOME; type 11 goes to MESSAGES only when the message section is
		// enabled in config.
		if(message.getType() == 11 && context.getResources().getBoolean(BoolRes.config_enable_message_section)) {
			request = new NavigationRequest(NavigationItem.MESSAGES);
		}
		// A linked page adds its day number to the request, while a missing page leaves the
		// request without one.
		if(message.getContentPageId() > 0) {
			// show exact page
			ContentPage page = ContentPageQueries.findById(realm, message.getContentPageId());
			if(page != null) {
				request.setDayNumber(page.getDayNumber());
			}
		}
		// build data object
		NotificationData data = new NotificationData(
			-1,
			-1,
			-1,
			title,
			message.getText(),
			false,
			message.getType(),
			request,
			user.getCurrentLanguage(),
			message.getAction() == 2 ? 1 : 0
		);
		// show the notification
		NotificationCreator creator = new NotificationCreator();
		// The data passes -1 for the three leading ids, and its last argument is 1 only when the
		// message action is 2.
		creator.showNotification(context, data);
	}


	public static Message createMessage(Realm realm, UserProfile profile, int type, String title, String body, boolean shown, Date time) {
		Message message = new Message(type);
		// Simple JSON types take from and text out of the body; every other type keeps the body as
		// raw text.
		if (Arrays.asList(MessageType.SIMPLE_JSON_MESSAGES).contains(type)) {
			// parse simple json
			message = parseMessageJson(message, body);
		} else if (Arrays.asList(MessageType.FANCY_JSON_MESSAGES).contains(type)) {
			message.setText(body);
		} else {
			message.setText(body);
		}
		message.setTitle(title);
		// The day number is daysSinceDate of the profile's start date, the same value
		// calculateDayNumber subtracts.
		message.setDayNumber(ContentStartDateSync.daysSinceDate(profile.getContentStartDate()));
		// set incoming timestamp
		message.setTime(time);
		message.setSnooze(false);
		message.setShown(shown);
		// persist all messages in the database
		message.setPersist(true);
		// Every created message gets action 4 and persist true. It is then saved and read back by
		// id, so the caller gets the stored instance.
		message.setAction(4);
		// persist this message
		MessageRepository.saveMessage(realm, message);
		// read back from database
		return MessageRepository.findById(realm, message.getId());
	}

}
