/*
 * Runs LoginActivity against a local backend fixture served fresh for each test and feeds it the
 * result of the account chooser it starts. signIn builds the activity, idles the main looper so
 * the chooser is started, then delivers the chosen result. awaitNext keeps idling while server
 * replies come back on other threads, until the activity starts its next screen. The success test
 * then reads the stored user and profile from Realm and counts the requests the backend recorded.
 */
package org.meldafen.ecdc.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.files.UserHelper;
import app.files.UserProfileHelper;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import fixtures.Backend;

import org.meldafen.ecdc.ui.register.RegisterActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login: the chosen Google account signs in at the stand-in server (POST register, GET profile)
 * and a new user goes on to registration; a cancelled sign-in shows the error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Backend backend = new Backend();

    @Before
    public void startServer() throws Exception {
        backend.serve();
    }

    @After
    public void stopServer() throws Exception {
        backend.stop();
    }

    /** Starts login and answers the account chooser it opens. */
    private static LoginActivity signIn(int resultCode, Intent account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling first lets the activity start the chooser, so getNextStartedActivity below
        // returns that intent to answer.
        shadowOf(Looper.getMainLooper()).idle();
        // receiveResult matches the given intent to the request code the activity used when it
        // started it, so onActivityResult gets that code.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), resultCode, account);
        return login;
    }

    /** Runs the main looper until the activity starts another one (the server answers meanwhile). */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            // Idling each round runs callbacks posted back to the main thread by the network work.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void signInRegistersAtServerAndOpensRegistration() throws Exception {
        // The account name extra is the address the stored profile's e-mail is expected to equal.
        LoginActivity login = signIn(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "thandi@example.org"));

        assertEquals(RegisterActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(UserHelper.getUser(realm).isAuthenticatedAtServer());
            assertEquals("thandi@example.org", UserProfileHelper.getUserProfile(realm).getEmail());
        }
        // Exactly one registration request reaches the backend.
        assertEquals(1, backend.requests("POST", "/register").size());
    }

    @Test
    public void cancelledSignInShowsTheError() {
        // A cancelled chooser returns no data intent.
        LoginActivity login = signIn(Activity.RESULT_CANCELED, null);
        // One more idle lets the error dialog be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(login.getString(R.string.login_error_google), ((TextView) error.findViewById(R.id.text_message_primary)).getText().toString());
        // After the error the login button is still visible for another attempt.
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_login).getVisibility());
    }
}
