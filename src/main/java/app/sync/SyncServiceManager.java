package app.sync;

import android.content.Context;

import util.m_2;

import i2.a0_2;
import i2.b0_2;
import i2.f_2;
import i2.g_2;
import i2.q_2;
import i2.r_2;
import i2.u_2;

import java.util.concurrent.TimeUnit;

import org.meldafen.ecdc.data.sync.DataSyncWorker;
import org.meldafen.ecdc.data.sync.UserContentSyncState;

/**
 * Queues DataSyncWorker runs under fixed unique names, one for user-triggered syncs and one for
 * periodic syncs.
 */
public final class SyncServiceManager {

	/* Sync period in the unit */
	public static final long PERIOD = 12L;
	/* Sync period unit */
	public static final TimeUnit PERIOD_UNIT = TimeUnit.HOURS;

	public static final SyncServiceManager INSTANCE = new SyncServiceManager();
	/**
	 * volatile so a value written on a worker thread is seen by other threads without locking.
	 */
	public volatile static boolean syncing = false;

	public final boolean isSyncing() {
		return syncing;
	}

	public final void setSyncing(boolean syncing) {
		SyncServiceManager.syncing = syncing;
	}

	public final void requestSync(Context context, UserContentSyncState userContentSyncState) {
		m_2.e(context, "context");
		m_2.e(userContentSyncState, "userContentSyncState");

		xi.a_2.b_2 logEntry = xi.a_2.a.h("SyncReceiver");
		StringBuilder sb = new StringBuilder();
		sb.append("SyncServiceManager::requestSync::");
		m_2.d(sb, "append(...)");
		sb.append('\n');
		m_2.d(sb, "append(...)");
		sb.append(userContentSyncState);
		String sb2 = sb.toString();
		m_2.d(sb2, "toString(...)");
		logEntry.f(sb2);

		// The "PARAM_USER_CONTENT_SYNC_SATE" key is spelled as the readers expect;
		// SyncNotificationSender uses the same spelling.
		androidx.work.Data build = new androidx.work.Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.USER_INITIATED_ONCE_OFF.getId()).putString("PARAM_USER_CONTENT_SYNC_SATE", userContentSyncState.serialize()).build();
		m_2.d(build, "build(...)");

		b0_2 storageBuiltRequest = ((r_2.a_2) new r_2.a_2(DataSyncWorker.class).f(build)).b();
		m_2.d(storageBuiltRequest, "build(...)");

		r_2 syncWork = (r_2) storageBuiltRequest;

		// Queued under a fixed unique name with KEEP, so all user-triggered requests share one
		// name.
		a0_2.g(context).e("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF", g_2.KEEP, syncWork);
	}

	public final void schedulePeriodicSync(Context context) {
		m_2.e(context, "context");

		// The run is held until the network state is CONNECTED.
		i2.b_2 constraints = new i2.b_2.a_2().c(true).b(q_2.CONNECTED).a();
		m_2.d(constraints, "build(...)");

		androidx.work.Data build = new androidx.work.Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.AUTO_PERIODIC_DAILY.getId()).build();
		m_2.d(build, "build(...)");

		// Repeats every PERIOD PERIOD_UNIT, which is 12 hours.
		u_2.a_2 builder = (u_2.a_2) ((u_2.a_2) new u_2.a_2(DataSyncWorker.class, PERIOD, PERIOD_UNIT).e(constraints)).f(build);

		b0_2 storageBuiltRequest = builder.b();
		m_2.d(storageBuiltRequest, "build(...)");

		u_2 dailySyncRequest = (u_2) storageBuiltRequest;

		// Uses a different unique name from requestSync, so periodic and user-triggered work are
		// kept apart.
		a0_2.g(context).d("ECD_UNIQUE_SYNC_CONTENT_PERIODIC", f_2.KEEP, dailySyncRequest);
	}
}
