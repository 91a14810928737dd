package fallback;

import android.content.Context;

import androidx.work.ListenableWorker;

import app.sync.SyncServiceManager;
import app.sync2.CheckSyncHelper;

import org.meldafen.ecdc.data.sync.UserContentSyncState;

/**
 * The periodic sync's check: when the server holds newer content for a profile language, a once-off
 * sync is requested with that state, and that run prompts the user or syncs.
 */
public final class FallbackSync {

    private final Context context;

    public FallbackSync(Context context) {
        this.context = context;
    }

    public ListenableWorker.Result run() {
        UserContentSyncState state = new CheckSyncHelper(context).getUserContentSyncState();
        if (state != null && state.isFullSync()) {
            SyncServiceManager.INSTANCE.requestSync(context, state);
        }
        return ListenableWorker.Result.success();
    }
}
