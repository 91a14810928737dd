/*
 * Checks account data sync against the local backend: the user profile is fetched from the server
 * into the store, and a saved state changed by a comment is sent up and is then no longer dirty.
 * Both calls may finish on other threads, so the test polls for completion with a bounded wait.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fixtures.Backend;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.connect.receiver.UserProfileReceiver;
import org.meldafen.ecdc.data.connect.sender.SavedStateSender;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.robolectric.RobolectricTestRunner;

import db.SavedStateDb;

/**
 * Profile download and saved states: the profile comes down from the server into the store; a
 * changed saved state (a comment) goes up and is then clean.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDataTest {

    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Polls at most 50 times, 100 ms apart, so it waits about five seconds and idles the main
     * looper between checks. On timeout it returns without failing and leaves the failure to the
     * assertions.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Backend.idle();
        }
    }

    @Test
    public void profileAndSavedStatesAreSynced() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Clearing the stored e-mail means the later e-mail can only come from the download.
            realm.executeTransaction(r -> Backend.profile(r).setEmail(null));
        }
        boolean[] fetched = {false};
        // The flag is set to the callback's result, so a failed fetch keeps it false and the wait
        // runs out.
        new UserProfileReceiver(backend.context).getUserProfileFromServer(backend.context, false, ok -> fetched[0] = ok);
        waitFor(() -> fetched[0]);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("thandi@example.org", Backend.profile(realm).getEmail());

            SavedState state = SavedStateHelpers.findOrCreateSavedState(realm, 5);
            // Adding a comment marks the saved state for page 5 dirty.
            realm.executeTransaction(r -> SavedStateHelpers.applyUserComment(state, "Lovely", r));
            assertTrue(new SavedStateSender(backend.context).sendDirtySavedStatesToServer(backend.context, realm));
            // A successful send leaves no dirty saved states.
            assertEquals(0, SavedStateDb.findDirty(realm).size());
        }
        assertTrue(backend.requests("PUT", "/state/content").get(0).getBody().readUtf8().contains("Lovely"));
    }
}
