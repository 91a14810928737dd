/*
 * Drives the sync prompt (notification 10) and its two actions in the Robolectric application
 * context. Only acceptQueuesTheSync builds a Backend, and it uses it just for its work manager.
 * prompt() idles first, so posted notification changes apply before the notification is read. The
 * syncing flag on the SyncServiceManager singleton is shared by all tests, so tearDown clears it
 * after each one.
 */
package org.meldafen.ecdc.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.sync.SyncNotificationSender;
import app.sync.SyncServiceManager;

import fixtures.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import progress.ProgressStep;
import progress.SyncProgress;

/**
 * Sync prompt and progress: the sync prompt (notification 10 with accept and cancel) turns into a
 * progress bar while the sync runs, in-app progress goes out as a local broadcast, and accepting
 * queues the sync work.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPromptTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The flag lives on a singleton and outlives the test, so leaving it set would change how
        // the next test's prompt behaves.
        SyncServiceManager.INSTANCE.setSyncing(false);
    }

    /**
     * Returns null once notification 10 has been cancelled, which the reset and cancel checks rely
     * on.
     */
    private Notification prompt() {
        Backend.idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
    }

    @Test
    public void promptShowsProgressAndFinishes() {
        List<Intent> local = new ArrayList<>();
        // Collects every local progress broadcast, so both the first update and the final one can
        // be checked.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS"));
        UserContentSyncState state = UserContentSyncState.Companion.createFullSync();
        state.setLanguageCode("eng");

        SyncNotificationSender.INSTANCE.sendCreateNotification(context, state);
        assertEquals(2, prompt().actions.length);

        // Set as a running sync would set it before progress starts.
        SyncServiceManager.INSTANCE.setSyncing(true);
        SyncProgress progress = new SyncProgress();
        progress.init(context, state);
        progress.completeStep(ProgressStep.STEP_THEMES.getId());
        // Completing the themes step turns the prompt into a progress bar at 10 with one action
        // left, and the same value goes out in the first local broadcast.
        assertEquals(1, prompt().actions.length);
        assertEquals(10, prompt().extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(10, local.get(0).getIntExtra("org.meldafen.ecdc.data.sync.progress.PUBLISH_PROGRESS", -1));

        // Resetting removes the notification, and the last broadcast carries the done flag.
        progress.reset();
        assertNull(prompt());
        assertTrue(local.get(local.size() - 1).getBooleanExtra("LOCAL_BROADCAST_PROGRESS_DONE", false));
    }

    @Test
    public void cancelStopsTheRunningSync() throws Exception {
        SyncNotificationSender.INSTANCE.sendCreateNotification(context, UserContentSyncState.Companion.createFullSync());
        SyncServiceManager.INSTANCE.setSyncing(true);
        // The second action is cancel; sending its PendingIntent removes the prompt and clears the
        // syncing flag.
        prompt().actions[1].actionIntent.send();
        assertNull(prompt());
        assertFalse(SyncServiceManager.INSTANCE.isSyncing());
    }

    @Test
    public void acceptQueuesTheSync() throws Exception {
        WorkManager work = new Backend().workManager();
        UserContentSyncState state = UserContentSyncState.Companion.createFullSync();
        SyncNotificationSender.INSTANCE.sendCreateNotification(context, state);
        // The first action is accept; it should queue exactly one one-off sync under the unique
        // name.
        prompt().actions[0].actionIntent.send();
        Backend.idle();
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF").get();
        assertEquals(1, infos.size());
        // Waits up to about 10 seconds for the queued work to finish without asserting its result.
        for (int i = 0; i < 100 && !work.getWorkInfoById(infos.get(0).getId()).get().getState().isFinished(); i++) {
            Thread.sleep(100);
            Backend.idle();
        }
    }
}
