/*
 * Drives a single sync notification, posted under id 10, from broadcasts it receives. A create
 * broadcast posts the notification with accept and cancel actions. An accept enqueues a unique
 * one-off DataSyncWorker run. Progress broadcasts turn the prompt into a progress bar, and a
 * cancel either stops a running sync or logs the cancel per language, then sends the finish
 * notification. Two static fields carry state across receiver instances: the builder that later
 * updates reuse, and a flag that makes the first update after a build swap the prompt text for the
 * description. The sync state travels between steps as Gson JSON under one extra key.
 */
package org.meldafen.ecdc.data.sync;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.sync.SyncNotificationSender;
import app.sync.SyncServiceManager;
import app.sync.SyncType;

import app.R;

import app.analytics.NotificationLogger;

import app.files.LanguageSwitcher;

import app.device.SchemaFlags;

import app.notification.NotificationCreator;

import days.DayCalculator;

import logging.Logger;

public final class SyncReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = SyncReceiver.class.getSimpleName();

    /**
     * Adds accept before cancel, so accept sits at index 0, which updateNotification relies on
     * when it drops that action. A null start intent, as passed from updateNotification, gives no
     * accept action and no tap intent.
     */
    public final void addActions(Context context, PendingIntent startSyncPendingIntent, PendingIntent cancelSyncPendingIntent, final NotificationCompat.Builder notificationBuilderParameter) {
        Intrinsics.checkNotNull(notificationBuilderParameter);
        notificationBuilderParameter
                .setContentIntent(startSyncPendingIntent);
        if (cancelSyncPendingIntent != null) {
            notificationBuilderParameter
                    .setDeleteIntent(cancelSyncPendingIntent);
        }

        // Above API 19 the _24dp icons are used; at 19 and below the png-named drawables are used
        // instead.
        if (Build.VERSION.SDK_INT > 19) {
            if (startSyncPendingIntent != null) {
                notificationBuilderParameter
                        .addAction(R.drawable.ic_check_circle_black_24dp, context.getString(R.string.sync_dialog_accept), startSyncPendingIntent);
            }
            if (cancelSyncPendingIntent != null) {
                notificationBuilderParameter
                        .addAction(R.drawable.ic_cancel_black_24dp, context.getString(R.string.cancel), cancelSyncPendingIntent);
            }
        } else {
            if (startSyncPendingIntent != null) {
                notificationBuilderParameter
                        .addAction(R.drawable.ic_check_png, context.getString(R.string.sync_dialog_accept), startSyncPendingIntent);
            }
            if (cancelSyncPendingIntent != null) {
                notificationBuilderParameter
                        .addAction(R.drawable.ic_cancel_black_png, context.getString(R.string.cancel), cancelSyncPendingIntent);
            }
        }
    }

    /**
     * Replaces the shared builder but neither posts it nor adds actions. The title is the default
     * or new-content text, each formatted with app_long_name. The warning message is both the
     * collapsed text and the expanded big text.
     */
    public final void buildNotification(final Context context, final UserContentSyncState userContentSyncState) {
        Logger.tag("SyncReceiver").log(TAG + "::buildNotification::" + userContentSyncState.isNewContentSync());
        int notificationTitleTextResId = R.string.push_message_download_content_title_default;
        String defaultTitle = context.getString(notificationTitleTextResId, new Object[]{context.getString(R.string.app_long_name)});
        Intrinsics.checkNotNullExpressionValue(defaultTitle, "getString(...)");
        String title = defaultTitle;
        if (userContentSyncState.isNewContentSync()) {
            String newContentTitle = context.getString(R.string.push_message_download_content_title_new_content, new Object[]{context.getString(R.string.app_long_name)});
            Intrinsics.checkNotNullExpressionValue(newContentTitle, "getString(...)");
            title = newContentTitle;
        }
        String notificationTitle = title;
        String content = buildWarningMessage(context, userContentSyncState);
        // With auto-cancel off, tapping does not dismiss the notification; it goes away through
        // finishNotification's cancel of id 10.
        notificationBuilder = new NotificationCompat.Builder(context, NotificationCreator.Companion.channelIdForType(10))
                .setDefaults(4)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(false)
                .setPriority(1)
                .setContentTitle(notificationTitle)
                .setContentText(content)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content)
                );
    }

    /**
     * Rebuilds the shared builder, sets the active flag so the next update swaps the text, then
     * attaches start and cancel broadcasts that both carry an adjusted copy of the state.
     */
    public final void createNotification(final Context context, final UserContentSyncState userContentSyncState) {
        Logger.tag("SyncReceiver").log("SyncReceiver::createNotification" + '\n' + userContentSyncState);
        buildNotification(context, userContentSyncState);
        notificationActive = true;
        // The copy forces existingContentSync false and userInitiated true, e.g. (true, true,
        // true, false, 4) becomes (true, true, false, true, 4). Languages and day ranges are then
        // copied across one by one.
        UserContentSyncState userContentSyncStateForSync = new UserContentSyncState(userContentSyncState.isFullSync(), userContentSyncState.isNewContentSync(), false, true, userContentSyncState.getSyncOrigin());
        userContentSyncStateForSync.setUserLanguages(userContentSyncState.getUserLanguages());
        userContentSyncStateForSync.setMinDayEnglish(userContentSyncState.getMinDayEnglish());
        userContentSyncStateForSync.setMaxDayEnglish(userContentSyncState.getMaxDayEnglish());
        userContentSyncStateForSync.setMinDayOther(userContentSyncState.getMinDayOther());
        userContentSyncStateForSync.setMaxDayOther(userContentSyncState.getMaxDayOther());

        Intent cancelSyncIntent = new Intent(context, SyncReceiver.class);
        cancelSyncIntent.setAction("org.meldafen.ecdc.data.sync.worker.RECEIVE_CANCEL_SYNC_REQUEST");
        cancelSyncIntent.putExtra("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncStateForSync.toJson());
        // Start and cancel share request code 16 but stay separate PendingIntents because their
        // actions differ.
        PendingIntent cancelSyncPendingIntent = PendingIntent.getBroadcast(context, 16, cancelSyncIntent, Build.VERSION.SDK_INT >= 23 ? 67108864 | 134217728 : 134217728);
        Intrinsics.checkNotNullExpressionValue(cancelSyncPendingIntent, "getBroadcast(...)");

        Intent startSyncIntent = new Intent(context, SyncReceiver.class);
        startSyncIntent.setAction("org.meldafen.ecdc.data.sync.worker.RECEIVE_START_SYNC_REQUEST");
        startSyncIntent.putExtra("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncStateForSync.toJson());
        PendingIntent startSyncPendingIntent = PendingIntent.getBroadcast(context, 16, startSyncIntent, Build.VERSION.SDK_INT >= 23 ? 67108864 | 134217728 : 134217728);
        Intrinsics.checkNotNullExpressionValue(startSyncPendingIntent, "getBroadcast(...)");

        addActions(context, startSyncPendingIntent, cancelSyncPendingIntent, notificationBuilder);

        // Id 10 is also used by updateNotification and finishNotification, so every post replaces
        // this same notification.
        NotificationManagerCompat.from(context).notify(10, notificationBuilder.build());
    }

    /**
     * Static because Android makes a new receiver object for each broadcast; an instance field
     * would not reach the later update broadcasts.
     */
    public static volatile NotificationCompat.Builder notificationBuilder;
    /**
     * Set when a builder is freshly prepared; updateNotification consumes it once to switch from
     * prompt to progress layout.
     */
    public static volatile boolean notificationActive;

    /**
     * Removes only the posted notification; the builder stays and the flag is set, so a later
     * update re-applies the progress layout to it.
     */
    public final void finishNotification(Context context) {
        notificationActive = true;
        NotificationManagerCompat.from(context).cancel(10);
    }

    /**
     * Chooses the new-content warning only when the state is a new-content sync and SchemaFlags
     * reports isBirdSeed false; otherwise it uses the content-update warning. A null or empty
     * language name becomes "" in either text.
     */
    public final String buildWarningMessage(Context context, UserContentSyncState userContentSyncState) {
        CharSequence currentLanguageName = LanguageSwitcher.getCurrentLanguageName(context, userContentSyncState.getLanguageCode());
        final String warningMessage;
        if (userContentSyncState.isNewContentSync() && !new SchemaFlags(context).isBirdSeed()) {
            if (currentLanguageName == null || currentLanguageName.length() == 0) {
                currentLanguageName = "";
            }
            // The buffer-days integer resource is passed as a string, followed by the language
            // name.
            final String newContentWarning = context.getString(R.string.sync_dialog_warning_new_content, String.valueOf(context.getResources().getInteger(R.integer.required_days_of_future_content_buffer)), currentLanguageName.toString());
            Intrinsics.checkNotNullExpressionValue(newContentWarning, "getString(...)");
            warningMessage = newContentWarning;
        } else {
            final String contentUpdateWarning = context.getString(R.string.sync_dialog_warning_content_update, TextUtils.isEmpty(currentLanguageName) ? "" : currentLanguageName);
            Intrinsics.checkNotNullExpressionValue(contentUpdateWarning, "getString(...)");
            warningMessage = contentUpdateWarning;
        }
        return warningMessage;
    }

    /**
     * Posts progress out of 100, e.g. percentageDone 40 shows a bar at 40 of 100. With no shared
     * builder, as in a fresh process, it first builds one that has only a cancel action.
     */
    public final void updateNotification(Context context, int percentageDone, UserContentSyncState userContentSyncState) {
        Logger.tag("SyncReceiver").log("SyncReceiver::updateNotification::percentageDone::" + percentageDone);
        if (notificationBuilder == null) {
            buildNotification(context, userContentSyncState);
            Intent intent = new Intent(context, SyncReceiver.class);
            intent.setAction("org.meldafen.ecdc.data.sync.worker.RECEIVE_CANCEL_SYNC_REQUEST");
            intent.putExtra("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncState.toJson());
            // Same action and request code 16 as the cancel in createNotification. This one
            // carries the state as received rather than an adjusted copy.
            PendingIntent cancelSyncPendingIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, 16, intent, 67108864) : PendingIntent.getBroadcast(context, 16, intent, 134217728);
            Intrinsics.checkNotNull(cancelSyncPendingIntent);
            addActions(context, null, cancelSyncPendingIntent, notificationBuilder);
            notificationActive = true;
        }
        // Runs once per fresh build: drops accept if both actions exist, shows the language
        // description and clears the big-text style so the short text and the bar are shown.
        if (notificationActive) {
            notificationActive = false;
            Intrinsics.checkNotNull(notificationBuilder);
            // Once the sync is running, only the cancel action is kept
            if (notificationBuilder.mActions.size() == 2) {
                Intrinsics.checkNotNull(notificationBuilder);
                notificationBuilder.mActions.remove(0);
            }
            String description = context.getString(R.string.push_message_download_content_description, LanguageSwitcher.getCurrentLanguageName(context, userContentSyncState.getLanguageCode()));
            Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
            NotificationCompat.Builder builder = notificationBuilder;
            if (builder != null) {
                NotificationCompat.Builder contentText = builder.setContentText(description);
                if (contentText != null) {
                    contentText.setStyle(null);
                }
            }
        }
        Intrinsics.checkNotNull(notificationBuilder);
        // A false last argument keeps the bar determinate.
        notificationBuilder.setProgress(100, percentageDone, false);
        NotificationManagerCompat.from(context).notify(10, notificationBuilder.build());
    }


    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Dispatches on the action string; a null or empty action, or one not listed, does nothing.
     * The branches reading the state extra throw if it is absent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Logger.tag("SyncReceiver").log("SyncReceiver::onReceive::action::" + intent.getAction());
        final CharSequence actionText = intent.getAction();
        if (actionText == null || actionText.length() == 0) {
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "org.meldafen.ecdc.data.sync.worker.CREATE_NOTIFICATION":
                    String jsonUserContentSyncState = intent.getStringExtra("PARAM_USER_CONTENT_SYNC_SATE");
                    Intrinsics.checkNotNull(jsonUserContentSyncState);
                    createNotification(context,UserContentSyncState.Companion.fromJson(jsonUserContentSyncState));
                    return;
                case "org.meldafen.ecdc.data.sync.worker.RECEIVE_CANCEL_SYNC_REQUEST":
                    String jsonUserContentSyncState2 = intent.getStringExtra("PARAM_USER_CONTENT_SYNC_SATE");
                    Intrinsics.checkNotNull(jsonUserContentSyncState2);
                    // With no sync running, one cancel log is written per user language. For
                    // example, [eng, fra] gives two calls: eng with the English day range, fra
                    // with the other range.
                    if (!SyncServiceManager.INSTANCE.isSyncing()) {
                        UserContentSyncState syncState = UserContentSyncState.Companion.fromJson(jsonUserContentSyncState2);
                        for (String languageCode : syncState.getUserLanguages()) {
                            NotificationLogger.logSyncDownloadCancelled(languageCode,syncState,DayCalculator.getCurrentDay(context),
                                    Intrinsics.areEqual(languageCode, "eng") ? syncState.getMinDayEnglish() : syncState.getMinDayOther(), 0, Intrinsics.areEqual(languageCode, "eng") ? syncState.getMaxDayEnglish() : syncState.getMaxDayOther(),context
                            );
                        }
                    } else {
                        // a running sync stops at its next step and logs the cancel per language itself
                        SyncServiceManager.INSTANCE.setSyncing(false);
                    }
                    // Sent in both branches, so a cancel always ends with the finish notification.
                    SyncNotificationSender.INSTANCE.sendFinishNotification(context, true);
                    return;
                case "org.meldafen.ecdc.data.sync.worker.FINISH_NOTIFICATION":
                    finishNotification(context);
                    return;
                case "org.meldafen.ecdc.data.sync.worker.RECEIVE_START_SYNC_REQUEST":
                    // The worker gets the user-initiated once-off type id and the state JSON
                    // exactly as it arrived in the start intent.
                    Data inputData = new Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.USER_INITIATED_ONCE_OFF.getId()).putString("PARAM_USER_CONTENT_SYNC_SATE", intent.getStringExtra("PARAM_USER_CONTENT_SYNC_SATE")).build();
                    Intrinsics.checkNotNullExpressionValue(inputData, "build(...)");
                    WorkRequest request = new OneTimeWorkRequest.Builder(DataSyncWorker.class).setInputData(inputData).build();
                    Intrinsics.checkNotNullExpressionValue(request, "build(...)");
                    OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) request;
                    // KEEP drops this request while work under the same unique name is still
                    // pending or running, so a repeated accept tap does not start a second sync.
                    WorkManager.getInstance(context).enqueueUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF", ExistingWorkPolicy.KEEP, oneTimeWorkRequest);
                    return;
                case "org.meldafen.ecdc.data.sync.worker.UPDATE_NOTIFICATION":
                    String stringExtra = intent.getStringExtra("PARAM_USER_CONTENT_SYNC_SATE");
                    Intrinsics.checkNotNull(stringExtra);
                    // Progress falls back to 0 when the intent carries no progress extra.
                    updateNotification(context, intent.getIntExtra("org.meldafen.ecdc.data.sync.progress.PUBLISH_PROGRESS", 0), UserContentSyncState.Companion.fromJson(stringExtra));
                    return;
                default:
                    return;
            }
        }
    }
}
