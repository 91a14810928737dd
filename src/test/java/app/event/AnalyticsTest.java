/*
 * Checks analytics: a timed page open and close become one stored event that is flushed, uploaded
 * as CSV and then removed from the store. The CSV writer's column layout, empty fields and quoting
 * are checked on hand-built events. Main activity start and menu navigation are checked against
 * the crash reporter's keys and the analytics events. Each test starts the local backend and stops
 * it afterwards.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.R;

import app.analytics.ContentPageAnalytics;
import app.realm.RealmAnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.navigation.NavigationView;

import fixtures.Backend;
import fixtures.Pages;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Usage events: a page view is stored as a timed event and uploaded as CSV (POST analytics);
 * screens and navigation reach the analytics service.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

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
    public void pageViewIsStoredThenUploaded() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Page id 5 with type 1; the id is what the stored event and the CSV must carry.
            ContentPage page = Pages.save(realm, 1, "id:5, group:50, type:1, day:3, module:1");
            ContentPageAnalytics.logOpenedTimed(backend.context, page, 3);
            ContentPageAnalytics.logClosedTimed(backend.context, page, 3);
            RealmAnalyticsEvent stored = realm.where(RealmAnalyticsEvent.class).findFirst();
            // The open and the close together leave one row, not two, with action 2 and the page
            // id as item id.
            assertEquals(1, realm.where(RealmAnalyticsEvent.class).count());
            assertEquals(2, stored.getAction());
            assertEquals(5, stored.getItemId());
        }
        EventDispatcher.Companion.getInstance(false).flush();
        // Queues a no-op on the uploader and waits for it; this covers the flushed upload only if
        // the uploader runs its tasks in submission order.
        EventDispatcher.uploader.submit(() -> { }).get();
        String csv = backend.requests("POST", "/analytics").get(0).getBody().readUtf8();
        // The limit -1 keeps trailing empty fields, so a row whose last columns are empty still
        // counts 11 fields.
        assertEquals(11, csv.split(",", -1).length);
        assertTrue(csv.contains(",5,eng,"));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The uploaded event has been removed from the store.
            assertEquals(0, realm.where(RealmAnalyticsEvent.class).count());
        }
    }

    /** An untimed open stores the page type's event code, as the timed open does: a story (3) gives 11. */
    @Test
    public void untimedOpenStoresTheEventCode() {
        try (Realm realm = Realm.getDefaultInstance()) {
            ContentPageAnalytics.logOpenedUntimed(backend.context, Pages.save(realm, 1, "id:6, group:60, type:3, day:3, module:1"));
            assertEquals(11, realm.where(RealmAnalyticsEvent.class).findFirst().getSubcategory());
        }
    }

    @Test
    public void csvLeavesZerosAndNullsEmpty() {
        // In the CSV the ints 7, 2, 2 come first, then 3 and 5, and then the language, after the
        // timestamp and session columns.
        RealmAnalyticsEvent first = new RealmAnalyticsEvent(7, 2, 2, "eng", 3, 5, backend.context);
        first.storeTimestamp(100);
        first.setSessionId(9);
        RealmAnalyticsEvent second = new RealmAnalyticsEvent(0, 0, 6, null, 0, 0, backend.context);
        String separator = System.getProperty("line.separator");
        // Zero and null become empty fields: the second row keeps only its 6. Rows are joined by
        // the platform line separator, with none after the last row.
        assertEquals("100,9,7,2,2,3,5,eng,,," + separator + ",,,,6,,,,,,", EventCsvWriter.toCsv(Arrays.asList(first, second), false));
        // With true the first row is dropped and only the second is written.
        assertEquals(",,,,6,,,,,,", EventCsvWriter.toCsv(Arrays.asList(first, second), true));
    }

    /** A search term with a comma stays one field, so the row keeps its columns. */
    @Test
    public void csvKeepsALabelWithACommaInOneField() {
        RealmAnalyticsEvent search = new RealmAnalyticsEvent(7, 2, 2, "eng", 3, 5, backend.context);
        search.setSecondaryLabel("red, blue");
        // The unset timestamp and session leave the first two columns empty, and the quoted label
        // sits in the tenth of eleven columns.
        assertEquals(",,7,2,2,3,5,eng,,\"red, blue\",", EventCsvWriter.toCsv(Arrays.asList(search), false));
    }

    @Test
    public void screensAndNavigationReachTheAnalyticsService() {
        Robolectric.buildActivity(MainActivity.class, new Intent(backend.context, MainActivity.class)).setup();
        Backend.idle();
        // Setting up the activity records its simple class name as a crash reporter key.
        assertEquals("MainActivity", FirebaseCrashlytics.getInstance().customKeys.get("android_activity_name"));
        assertTrue(FirebaseAnalytics.getInstance(backend.context).events.stream().anyMatch(e -> e.first.equals("navigation")));
    }

    @Test
    public void eachNavigationIsLoggedOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(backend.context, MainActivity.class)).setup().get();
        Backend.idle();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(backend.context);
        // Counting before the tap excludes the navigation events logged while the activity
        // started.
        long before = analytics.events.stream().filter(e -> e.first.equals("navigation")).count();

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_help, 0);
        Backend.idle();
        // One menu action must add exactly one navigation event, not one from the menu and another
        // from the screen it opens.
        assertEquals(before + 1, analytics.events.stream().filter(e -> e.first.equals("navigation")).count());
    }
}
