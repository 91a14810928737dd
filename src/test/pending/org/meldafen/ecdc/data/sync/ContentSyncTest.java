package org.meldafen.ecdc.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import app.prefs.AppPreferences;
import app.sync.SyncServiceManager;
import app.sync.SyncType;
import app.sync2.CheckSyncHelper;

import fixtures.Backend;

import io.realm.Realm;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.message.Message;
import org.robolectric.RobolectricTestRunner;

import app.di.AppModule;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;

import progress.ProgressStep;

/**
 * H1/H3: a user-started sync run by DataSyncWorker fetches themes, pages, messages and media files
 * for the profile's language; the new-content check sees the empty store as out of date first.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {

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
        UserContentSyncState outdated = new CheckSyncHelper(backend.context).getUserContentSyncState();
        assertTrue(outdated.isFullSync());
        assertEquals("eng", outdated.getLanguageCode());

        Data input = new Data.Builder().putInt("PARAM_SYNC_TYPE_ID", SyncType.USER_INITIATED_ONCE_OFF.getId())
                .putString("PARAM_USER_CONTENT_SYNC_SATE", UserContentSyncState.Companion.createUserInitiated().toJson()).build();
        DataSyncWorker worker = TestListenableWorkerBuilder.from(backend.context, DataSyncWorker.class).setInputData(input).build();
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());

        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(ContentPage.class).count() > 0);
            assertTrue(realm.where(ContentPageTheme.class).count() > 0);
            assertTrue(realm.where(Message.class).equalTo(Message.FIELD_LANGUAGE, "eng").count() > 0);
        }
        assertNotNull(AppPreferences.ContentSyncPrefs.getLastModified(backend.context, "eng", 1));
        assertTrue(new File(backend.context.getFilesDir(), "contentPages").list().length > 0);
        assertFalse(SyncServiceManager.INSTANCE.isSyncing());
    }

    @Test
    public void lastModifiedDecidesWhetherDataIsOutOfSync() throws Exception {
        CheckSyncHelper helper = new CheckSyncHelper(backend.context);
        ApiClientJson api = new AppModule((EcdcApplication) backend.context).provideApiClientJson(backend.context);
        assertTrue(helper.isLastModifiedOutOfSync(api.headUnTimedContentPages("", "eng", "3"), ""));
        assertTrue(helper.isLastModifiedOutOfSync(api.headUnTimedContentPages("", "eng", "3"), "Sat, 01 Jan 2000 00:00:00 GMT"));
        assertFalse(helper.isLastModifiedOutOfSync(api.headUnTimedContentPages("", "eng", "3"), "Fri, 01 Jan 2100 00:00:00 GMT"));
    }

    @Test
    public void textStepsFillSeventyPercentAndAllStepsAHundred() {
        int texts = 0, all = 0;
        for (ProgressStep step : ProgressStep.values()) {
            all += step.getWeight();
            if (step.getId() < ProgressStep.STEP_IMAGES.getId()) texts += step.getWeight();
        }
        assertEquals(70, texts);
        assertEquals(100, all);
        progress.SyncStep images = new progress.SyncStep(ProgressStep.STEP_IMAGES);
        images.setTotal(3, false);
        images.incrementCompleted();
        assertEquals(5, images.getWeightedProgress());
    }
}
