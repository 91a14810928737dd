/*
 * Schedules DataSyncWorker runs through WorkManager in two ways. A one-off user-initiated sync
 * carries the caller's state as JSON. A periodic sync runs every PERIOD PERIOD_UNIT (12 hours) and
 * needs a connected network and a battery that is not low. Each uses its own unique work name with
 * a KEEP policy, so a second request under the same name is dropped while the earlier work is
 * still held. Neither scheduling method touches the syncing flag.
 */
package app.sync;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

import org.meldafen.ecdc.data.sync.DataSyncWorker;
import org.meldafen.ecdc.data.sync.UserContentSyncState;

public final class SyncServiceManager {

	/* Sync period in the unit */
	public static final long PERIOD = 12L;
	/* Sync period unit */
	public static final TimeUnit PERIOD_UNIT = TimeUnit.HOURS;

	public static final SyncServiceManager INSTANCE = new SyncServiceManager();
	/**
	 * Volatile, so a value written on one thread is seen by reads on another without locking;
	 * static, so every accessor call shares this one flag.
	 */
	public volatile static boolean syncing = false;

	public final boolean isSyncing() {
		return syncing;
	}

	public final void setSyncing(boolean syncing) {
		SyncServiceManager.syncing = syncing;
	}

	public final void requestSync(Context context, UserContentSyncState userContentSyncState) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(userContentSyncState, "userContentSyncState");

		timber.log.Timber.Tree logEntry = timber.log.Timber.tag("SyncReceiver");
		StringBuilder sb = new StringBuilder();
		sb.append("SyncServiceManager::requestSync::");
		Intrinsics.checkNotNullExpressionValue(sb, "append(...)");
		sb.append('\n');
		Intrinsics.checkNotNullExpressionValue(sb, "append(...)");
		sb.append(userContentSyncState);
		String sb2 = sb.toString();
		Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
		// The log line reads "SyncServiceManager::requestSync::", then a newline, then the state's
		// toString.
		logEntry.i(sb2);

		androidx.work.Data build = new androidx.work.Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.USER_INITIATED_ONCE_OFF.getId()).putString("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncState.toJson()).build();
		Intrinsics.checkNotNullExpressionValue(build, "build(...)");

		WorkRequest storageBuiltRequest = ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(DataSyncWorker.class).setInputData(build)).build();
		Intrinsics.checkNotNullExpressionValue(storageBuiltRequest, "build(...)");

		OneTimeWorkRequest syncWork = (OneTimeWorkRequest) storageBuiltRequest;

		// With KEEP, a one-off sync that is still pending or running makes this call a no-op, so
		// repeated requests do not stack up.
		WorkManager.getInstance(context).enqueueUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF", ExistingWorkPolicy.KEEP, syncWork);
	}

	public final void schedulePeriodicSync(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");

		androidx.work.Constraints constraints = new androidx.work.Constraints.Builder().setRequiresBatteryNotLow(true).setRequiredNetworkType(NetworkType.CONNECTED).build();
		Intrinsics.checkNotNullExpressionValue(constraints, "build(...)");

		// The periodic run carries only the sync type id, with no user content state.
		androidx.work.Data build = new androidx.work.Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.AUTO_PERIODIC_DAILY.getId()).build();
		Intrinsics.checkNotNullExpressionValue(build, "build(...)");

		PeriodicWorkRequest.Builder builder = (PeriodicWorkRequest.Builder) ((PeriodicWorkRequest.Builder) new PeriodicWorkRequest.Builder(DataSyncWorker.class, PERIOD, PERIOD_UNIT).setConstraints(constraints)).setInputData(build);

		WorkRequest storageBuiltRequest = builder.build();
		Intrinsics.checkNotNullExpressionValue(storageBuiltRequest, "build(...)");

		PeriodicWorkRequest dailySyncRequest = (PeriodicWorkRequest) storageBuiltRequest;

		// KEEP leaves an already enqueued periodic request and its schedule untouched, so repeated
		// calls neither duplicate it nor restart its 12-hour period.
		WorkManager.getInstance(context).enqueueUniquePeriodicWork("ECD_UNIQUE_SYNC_CONTENT_PERIODIC", ExistingPeriodicWorkPolicy.KEEP, dailySyncRequest);
	}
}
