/*
 * Runs the content sync end to end against a Backend fixture that is started before and stopped
 * after each test. The first test checks that the empty store asks for a full sync in the
 * profile's language. It then sends a saved state and a bookmark through the JSON API client,
 * requests a user-started sync, polls the one-off unique work until it finishes, and checks Realm,
 * preferences and downloaded files. The second test schedules the periodic work and runs the same
 * worker by hand with the periodic sync type, expecting a prompt rather than stored pages. The
 * third checks the Last-Modified comparison on its own.
 */
package org.meldafen.ecdc.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.di.AppModule;
import app.prefs.AppPreferences;
import app.sync.SyncServiceManager;
import app.sync.SyncType;
import app.sync2.CheckSyncHelper;

import com.google.gson.Gson;

import fixtures.Backend;

import io.realm.Realm;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.Bookmark;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Content sync and new-content check: the new-content check sees the empty store as out of date; a
 * user-started sync run by DataSyncWorker stores themes, categories, pages, messages and media
 * files for the profile's language; the 12-hourly run only prompts for the download.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {

    /**
     * A new Backend for each test instance; setUp and tearDown bracket its lifetime, so the
     * context, work manager and Realm it supplies last for one test only.
     */
    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void userSyncStoresContentMessagesAndFiles() throws Exception {
        // Read before anything has synced, so a full sync is expected, and the language comes from
        // the profile the backend set up.
        UserContentSyncState outdated = new CheckSyncHelper(backend.context).getUserContentSyncState();
        assertTrue(outdated.isFullSync());
        assertEquals("eng", outdated.getLanguageCode());

        ApiClientJson api = new AppModule((EcdcApplication) backend.context).provideApiClientJson(backend.context);
        // The saved state and bookmark go to the server before the sync, so finding them in Realm
        // afterwards shows the sync also pulls user data down. Gson's lenient parse accepts the
        // unquoted keys and single quotes.
        api.saveStates(Collections.singletonList(new Gson().fromJson("{id:1011, comment:'Lovely'}", SavedState.class))).execute();
        api.saveBookmark(101).execute();
        WorkManager work = backend.workManager();
        // Going through SyncServiceManager, not enqueueing DataSyncWorker directly, also covers
        // the unique work name the manager uses.
        SyncServiceManager.INSTANCE.requestSync(backend.context, UserContentSyncState.Companion.createUserInitiated());
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF").get();
        // Up to 300 rounds of 100 ms, about 30 seconds, idling the backend each round so the
        // worker's queued steps can advance.
        for (int i = 0; i < 300 && !infos.get(0).getState().isFinished(); i++) {
            Thread.sleep(100);
            Backend.idle();
            // Re-read each round because a fetched WorkInfo list is a snapshot and does not update
            // itself.
            infos = work.getWorkInfosForUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF").get();
        }
        // On a timeout the work is still unfinished, so the test fails here instead of hanging.
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());

        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(ContentPage.class).count() > 0);
            assertTrue(realm.where(ContentPageTheme.class).count() > 0);
            assertTrue(realm.where(ContentPageCategory.class).count() > 0);
            assertTrue(realm.where(Message.class).equalTo(Message.FIELD_LANGUAGE, "eng").count() > 0);
            // The comment sent before the sync comes back on the stored saved state with id 1011.
            assertEquals("Lovely", realm.where(SavedState.class).equalTo(SavedState.FIELD_ID, 1011).findFirst().getUserComment());
            assertEquals(1, realm.where(Bookmark.class).count());
        }
        // A last-modified value is kept for the "eng" content once it has been fetched.
        assertNotNull(AppPreferences.ContentSyncPrefs.getLastModified(backend.context, "eng", 1));
        // Media for page 1011 land in per-page audio and img folders under the app's files
        // directory.
        assertTrue(new File(backend.context.getFilesDir(), "contentPages/1011/audio").list().length > 0);
        assertTrue(new File(backend.context.getFilesDir(), "contentPages/1011/img").list().length > 0);
        // After the run the syncing flag is cleared, and the new-content check no longer asks for
        // a full sync.
        assertFalse(SyncServiceManager.INSTANCE.isSyncing());
        assertFalse(new CheckSyncHelper(backend.context).getUserContentSyncState().isFullSync());
    }

    @Test
    public void periodicRunPromptsToDownloadNewContent() throws Exception {
        WorkManager work = backend.workManager();
        // Scheduling registers exactly one periodic work item under its unique name.
        SyncServiceManager.INSTANCE.schedulePeriodicSync(backend.context);
        assertEquals(1, work.getWorkInfosForUniqueWork("ECD_UNIQUE_SYNC_CONTENT_PERIODIC").get().size());
        // its constraints are not tracked here, so the 12-hourly run is started once with the same input
        OneTimeWorkRequest run = new OneTimeWorkRequest.Builder(DataSyncWorker.class)
                .setInputData(new Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.AUTO_PERIODIC_DAILY.getId()).build()).build();
        // The work manager does not start the periodic work here, so this one-off request with the
        // same sync type id stands in for the 12-hourly run.
        work.enqueue(run);
        List<WorkInfo> requested = Collections.emptyList();
        // Waits for both the hand-started run and the one-off sync it queues. The list starts
        // empty, so the loop keeps going until the queued work appears, for at most 100 rounds of
        // 100 ms.
        for (int i = 0; i < 100 && (!work.getWorkInfoById(run.getId()).get().getState().isFinished()
                || requested.isEmpty() || !requested.get(0).getState().isFinished()); i++) {
            Thread.sleep(100);
            Backend.idle();
            requested = work.getWorkInfosForUniqueWork("ECD_UNIQUE_SYNC_CONTENT_ONCE_OFF").get();
        }
        // One more idle so the notification posted at the end of the work is processed before it
        // is read.
        Backend.idle();
        assertEquals(WorkInfo.State.SUCCEEDED, requested.get(0).getState());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) backend.context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Two actions mean the prompt still offers accept and cancel, not the progress form.
        assertEquals(2, notifications.getNotification(10).actions.length);
        try (Realm realm = Realm.getDefaultInstance()) {
            // The periodic run only prompts, so no pages are stored.
            assertEquals(0, realm.where(ContentPage.class).count());
        }
    }

    @Test
    public void lastModifiedDecidesWhetherDataIsOutOfSync() throws Exception {
        CheckSyncHelper helper = new CheckSyncHelper(backend.context);
        ApiClientJson api = new AppModule((EcdcApplication) backend.context).provideApiClientJson(backend.context);
        // The server's Last-Modified header is compared with a stored value: an empty one and an
        // old date both count as out of sync, and a date far in the future does not.
        assertTrue(helper.isLastModifiedOutOfSync(api.headUnTimedContentPages("", "eng", "3"), ""));
        assertTrue(helper.isLastModifiedOutOfSync(api.headUnTimedContentPages("", "eng", "3"), "Sat, 01 Jan 2000 00:00:00 GMT"));
        assertFalse(helper.isLastModifiedOutOfSync(api.headUnTimedContentPages("", "eng", "3"), "Fri, 01 Jan 2100 00:00:00 GMT"));
    }
}
