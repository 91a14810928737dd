/*
 * Singleton INSTANCE whose methods build one or two intents per call, keeping no state between
 * calls. Every notification intent and every progress intent carries the sync state, serialised
 * with toJson under the same extra key. The percentage also travels under one shared key in both
 * the notification intent and the local intent.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.meldafen.ecdc.data.sync.SyncReceiver;
import org.meldafen.ecdc.data.sync.UserContentSyncState;

/**
 * Notification changes go to SyncReceiver as broadcasts. In-app progress goes out as separate
 * intents through LocalBroadcastManager.
 */
public final class SyncNotificationSender {
	public static final SyncNotificationSender INSTANCE = new SyncNotificationSender();

	public final void sendCreateNotification(Context context, UserContentSyncState userContentSyncState) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(userContentSyncState, "userContentSyncState");

		// Naming SyncReceiver as the component makes the intent explicit, so only that receiver
		// gets it.
		Intent createNotificationIntent = new Intent(context, SyncReceiver.class);
		createNotificationIntent.setAction("org.meldafen.ecdc.data.sync.worker.CREATE_NOTIFICATION");
		createNotificationIntent.putExtra("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncState.toJson());
		context.sendBroadcast(createNotificationIntent);
	}

	public final void sendUpdateNotification(Context context, int progressPercentage, UserContentSyncState userContentSyncState) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(userContentSyncState, "userContentSyncState");

		Intent finishNotificationIntent = new Intent(context, SyncReceiver.class);
		finishNotificationIntent.setAction("org.meldafen.ecdc.data.sync.worker.UPDATE_NOTIFICATION");
		finishNotificationIntent.putExtra("org.meldafen.ecdc.data.sync.progress.PUBLISH_PROGRESS", progressPercentage);
		finishNotificationIntent.putExtra("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncState.toJson());
		context.sendBroadcast(finishNotificationIntent);

		// Only full syncs echo their progress in-app; other sync types update the notification
		// alone.
		if (userContentSyncState.isFullSync()) {
			publishLocalProgress(context, progressPercentage, userContentSyncState);
		}
	}

	public final void publishLocalProgress(Context context, int progressPercentage, UserContentSyncState userContentSyncState) {
		Intent in = new Intent("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS");
		in.setAction("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS");
		in.putExtra("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncState.toJson());
		in.putExtra("org.meldafen.ecdc.data.sync.progress.PUBLISH_PROGRESS", progressPercentage);
		// DONE turns true from 70 upward: 69 sends false, while 70 and above send true.
		in.putExtra("LOCAL_BROADCAST_PROGRESS_DONE", progressPercentage >= 70);

		// Sent through LocalBroadcastManager, not context.sendBroadcast like the notification intents.
		LocalBroadcastManager.getInstance(context).sendBroadcast(in);
	}

	public final void sendFinishNotification(Context context, boolean progressFinished) {
		Intrinsics.checkNotNullParameter(context, "context");

		Intent finishNotificationIntent = new Intent(context, SyncReceiver.class);
		finishNotificationIntent.setAction("org.meldafen.ecdc.data.sync.worker.FINISH_NOTIFICATION");
		context.sendBroadcast(finishNotificationIntent);

		// The finish notification carries no extras. When progressFinished is true, a local done
		// broadcast follows with error set to false.
		if (progressFinished) sendProgressFinished(context, false);
	}

	public final void sendProgressFinished(Context context, boolean error) {
		Intent in = new Intent("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS");
		in.setAction("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS");
		// The error flag travels under the FINISHED key while DONE is always true, and no state or
		// percentage is attached.
		in.putExtra("LOCAL_BROADCAST_PROGRESS_FINISHED", error);
		in.putExtra("LOCAL_BROADCAST_PROGRESS_DONE", true);
		LocalBroadcastManager.getInstance(context).sendBroadcast(in);
	}
}
