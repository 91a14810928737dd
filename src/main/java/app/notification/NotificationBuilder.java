package app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Arrays;

import app.files.ContentStartDateSync;
import app.files.MessageHelper;
import app.files.UserProfileHelper;
import app.database.MessageRepository;
import app.resources2.StringResources;

import io.realm.Realm;

import logging.Logger;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import translation.TranslationContext;
import translation.TranslationService;

import org.meldafen.ecdc.data.fcm.notification.NotificationAlarmReceiver;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.creche.ContentProviderType;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.message.MessageType;
import org.meldafen.ecdc.data.model.user.UserProfile;

/**
 * Builds the notification of a stored message and plans the message alarms: one alarm for the
 * next unshown message of the profile's module, language and provider, at its day (counted from
 * the content start date) and time, plus one per snoozed message.
 */
public final class NotificationBuilder {

    private NotificationBuilder() {
    }

    /**
     * A tap opens the linked page, or else the message itself. The text is fitted to the user as
     * push messages are.
     */
    public static NotificationData build(Context context, Message message, ContentPage page, UserProfile profile) {
        NavigationRequest request;
        if (page != null) {
            request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true);
            request.setGroupId(page.getGroupId());
            request.setPageType(page.getType());
        } else {
            request = new NavigationRequest(NavigationItem.MESSAGE_SINGLE, true);
            request.setItemId(message.getId());
        }
        request.setDayNumber(message.getDayNumber());
        String title = TextUtils.isEmpty(message.getTitle())
                ? context.getString(StringResources.push_message_fcm_title_default) : message.getTitle();
        String text = message.getText();
        if (Arrays.asList(MessageType.FANCY_JSON_MESSAGES).contains(message.getType())) {
            String parsed = MessageHelper.parseMessageJson(new Message(message.getType()), text).getText();
            text = parsed != null ? parsed : text;
        }
        text = new TranslationService(new TranslationContext(context), profile.getCurrentLanguage()).translate(text, profile);
        NotificationData data = new NotificationData(message.getId(), message.getId(), message.getDayNumber(), title, text,
                true, message.getType(), request, profile.getCurrentLanguage(), message.getAction() == 2 ? 1 : 0);
        if (page != null) {
            data.setSummary(page.getTitle());
        }
        return data;
    }

    /**
     * Sets the alarm for the unshown message due first, or clears it when there is none. One
     * already due fires at once, so messages missed while the device was off still get shown.
     * Snoozed messages keep their own alarm.
     */
    public static void scheduleNextAlarm(Context context) {
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = UserProfileHelper.getUserProfile(realm);
            Message next = null;
            long nextTime = Long.MAX_VALUE;
            if (profile != null && profile.getContentStartDate() != null) {
                boolean tli = profile.getCreche() != null && profile.getCreche().getProvider() == ContentProviderType.TLI.getId();
                for (Message message : realm.where(Message.class).equalTo(Message.FIELD_SHOWN, false).equalTo("snooze", false)
                        .in(Message.FIELD_TYPE, MessageType.ALL_TO_DISPLAY)
                        .equalTo(Message.FIELD_LANGUAGE, profile.getCurrentLanguage())
                        .equalTo(Message.FIELD_MODULE, profile.getCurrentModule()).findAll()) {
                    long time = alarmTime(context, profile, message);
                    if (time >= 0 && time < nextTime && (tli || message.getProvider() != ContentProviderType.TLI.getId())) {
                        next = message;
                        nextTime = time;
                    }
                }
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (next == null) {
                alarmManager.cancel(alarmIntent(context, 0, -1));
                return;
            }
            Logger.tag("notification").log("NotificationBuilder::scheduleNextAlarm::" + next.getId() + "::" + nextTime);
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, alarmIntent(context, 0, next.getId()));
        }
    }

    /**
     * Marks the message snoozed, so only its own alarm (keyed by its id) shows it again.
     */
    public static void scheduleSnooze(Context context, int messageId, long timestamp) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Message message = MessageRepository.findById(realm, messageId);
            if (message != null) {
                realm.executeTransaction(r -> message.setSnooze(true));
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, alarmIntent(context, messageId, messageId));
    }

    /**
     * The message's time of day, or else the activity notification time ("H:mm"), on its day; -1
     * with neither.
     */
    static long alarmTime(Context context, UserProfile profile, Message message) {
        long dayStart = ContentStartDateSync.dayToMillis(profile.getContentStartDate(), message.getDayNumber());
        if (message.getTime() != null) {
            return dayStart + message.getTime().getTime() % DateUtils.DAY_IN_MILLIS;
        }
        String time = app.prefs.AppPreferences.SettingsPrefs.getActivityNotificationTime(context);
        if (time == null) {
            return -1;
        }
        String[] parts = time.split(":");
        return dayStart + Integer.parseInt(parts[0]) * DateUtils.HOUR_IN_MILLIS + Integer.parseInt(parts[1]) * DateUtils.MINUTE_IN_MILLIS;
    }

    private static PendingIntent alarmIntent(Context context, int requestCode, int messageId) {
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        intent.putExtra("EXTRA_INT_MESSAGE_ID", messageId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
