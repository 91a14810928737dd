/*
 * Checks how a content start date from the server is handled: it is stored in the profile, the
 * language's stored last-modified value is cleared so the content is downloaded again, and a
 * download prompt is posted on the EventBus. A second test checks the day arithmetic: day numbers,
 * day start times and relative day text. The test registers itself as a subscriber so that posted
 * prompts collect in a list.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.format.DateUtils;

import app.device.DateFormatter;
import app.prefs.AppPreferences;

import fixtures.Backend;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.messages.MessageDialogData;

/**
 * Content start date: a content start date changed on the server is stored, the language's content
 * is marked for a fresh download, and the download prompt is posted. Also the day maths every
 * screen relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentStartDateTest {

    private final Backend backend = new Backend();
    /**
     * Filled by the EventBus subscriber method and read by the test thread after polling.
     */
    private final List<MessageDialogData> prompts = new ArrayList<>();

    @Subscribe
    public void onPrompt(MessageDialogData prompt) {
        prompts.add(prompt);
    }

    @Before
    public void setUp() throws Exception {
        backend.start();
        // Registered after the backend is up and unregistered before it stops, so prompts are
        // collected only while a test runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Test
    public void changedStartDateIsStoredAndContentFetchedAgain() throws Exception {
        // An old last-modified value for eng, module 1, is stored first, so its removal can be
        // seen.
        AppPreferences.ContentSyncPrefs.updateLastModifiedIfLater(backend.context, "eng", 1, "Sat, 01 Jan 2000 00:00:00 GMT");
        backend.serverProfile("{\"startdate\":\"" + LocalDate.now(ZoneOffset.UTC) + "\"}");
        new ContentStartDateSync(backend.context).fetchContentStartDate(backend.context);
        // Polls for up to about five seconds, idling the main looper, until the prompt arrives.
        for (int i = 0; i < 50 && prompts.isEmpty(); i++) {
            Thread.sleep(100);
            Backend.idle();
        }
        assertEquals(1, prompts.size());
        // The cleared last-modified value is what makes the next sync download that content again.
        assertNull(AppPreferences.ContentSyncPrefs.getLastModified(backend.context, "eng", 1));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(DateFormatter.parseDate(LocalDate.now(ZoneOffset.UTC).toString()), Backend.profile(realm).getContentStartDate());
        }
    }

    @Test
    public void dayNumbersCountFromTheStartDate() {
        Date start = DateFormatter.parseDate("2024-03-01");
        // Days count inclusively from 1: the start day itself is day 1, and 1 to 3 March is day 3.
        // A null start gives 1.
        assertEquals(1, ContentStartDateSync.daysBetween(start, start));
        assertEquals(3, ContentStartDateSync.daysBetween(start, DateFormatter.parseDate("2024-03-03")));
        assertEquals(1, ContentStartDateSync.daysBetween(null, start));
        // Day 3 begins two whole days after the start, since day 1 is the start itself.
        assertEquals(start.getTime() + 2 * DateUtils.DAY_IN_MILLIS, ContentStartDateSync.dayToMillis(start, 3));
        // Day 4 shown on day 5, one day apart, gives the yesterday text.
        assertEquals(backend.context.getString(app.resources2.StringResources.yesterday),
                ContentStartDateSync.formatRelativeDay(backend.context, new DateFormatter(), 4, start, 5));
    }
}
