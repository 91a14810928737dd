/*
 * Tests UserProfileSender against the Backend fixture, which records the requests it receives.
 * setUp marks the stored profile clean, so only the edits made in each test can make it dirty. The
 * tests send the profile directly or by starting MainActivity, then wait on Backend.idle or poll.
 * They check the recorded PUT /profile bodies and the dirty flag afterwards.
 */
package org.meldafen.ecdc.data.connect.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.files.ChildHelpers;

import fixtures.Backend;

import io.realm.Realm;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Profile upload: an edit of the stored profile (here its children) marks it dirty, so it goes up
 * (PUT profile) and is clean after; a clean profile is not sent. Main's start sends a changed child
 * rather than fetching the profile over it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileUploadTest {

    /**
     * The fixture supplies the context the sender uses and the list of requests the server
     * received.
     */
    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.start();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Without this reset the profile could already be dirty, and the first check of no PUT
            // would not hold.
            realm.executeTransaction(r -> Backend.profile(r).setDirty(false));
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void editedChildrenAreSentOnceAndTheProfileIsCleanAfter() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The profile is still clean, so no PUT may be sent.
            new UserProfileSender(backend.context).saveUserProfileAtServerIfDirty(realm, backend.context);
            Backend.idle();
            assertEquals(0, backend.requests("PUT", "/profile").size());

            UserProfile profile = Backend.profile(realm);
            ChildHelpers.clearChildren(realm, profile);
            // Clearing the children and saving a child marks the profile dirty, so the next call
            // sends it.
            ChildHelpers.saveChild(realm, profile, new Child("Sipho", "Dlamini", 1, new Date(0), "1"));
            new UserProfileSender(backend.context).saveUserProfileAtServerIfDirty(realm, backend.context);
            Backend.idle();
            assertTrue(backend.requests("PUT", "/profile").get(0).getBody().readUtf8().contains("Sipho"));
            // A successful PUT leaves the stored profile clean.
            assertFalse(Backend.profile(realm).isDirty());
        }
    }

    @Test
    public void aChildAddedWhileTheSaveIsOnItsWayIsStillToBeSent() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            UserProfile profile = Backend.profile(realm);
            ChildHelpers.saveChild(realm, profile, new Child("Sipho", "Dlamini", 1, new Date(0), "1"));
            // A one-element array lets the callback lambda record the answer it receives.
            boolean[] answered = {false};
            new UserProfileSender(backend.context).saveUserProfileAtServer(realm, backend.context, ok -> answered[0] = ok, profile);
            // Lwazi is saved after the send starts but before it is answered.
            ChildHelpers.saveChild(realm, profile, new Child("Lwazi", null, 1, new Date(0), "1"));
            // The answer arrives in the background, so the test polls up to 50 times at 100 ms.
            for (int i = 0; i < 50 && !answered[0]; i++) {
                Thread.sleep(100);
                Backend.idle();
            }
            assertTrue(answered[0]);
            // The edit made during the send must keep the profile dirty after the answer.
            assertTrue(UserProfileSender.isDirty(Backend.profile(realm)));
        }
    }

    @Test
    public void mainStartSendsAChangedChildInsteadOfFetchingTheProfile() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The child is saved before MainActivity starts, so the profile is dirty at start.
            ChildHelpers.saveChild(realm, Backend.profile(realm), new Child("Lwazi", null, 1, new Date(0), "1"));
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test polls until MainActivity's start sends a PUT.
        for (int i = 0; i < 50 && backend.requests("PUT", "/profile").isEmpty(); i++) {
            Thread.sleep(100);
            Backend.idle();
        }
        assertTrue(backend.requests("PUT", "/profile").get(0).getBody().readUtf8().contains("Lwazi"));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The stored first child is still Lwazi, so no fetched profile replaced the local
            // edit.
            assertEquals("Lwazi", Backend.profile(realm).getChildren().get(0).getFirstName());
        }
    }
}
