/*
 * Checks the survey message dialog: a type 11 message with an end date and a link template is
 * saved, and the dialog built from it is driven by pressing its OK button. OK opens the link with
 * the user's e-mail and server id filled in and marks the message shown. The main activity shows
 * the survey in a dialog of its own, and a survey past its end date yields no dialog.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.database.MessageRepository;

import com.google.gson.Gson;

import fixtures.Backend;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.message.Message;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import screens.Screens;

/**
 * Survey dialog: a survey message opens a dialog (main shows it on its own window); OK opens the
 * survey link with the user's e-mail and ids filled in and marks the survey done. An expired survey
 * is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyDialogTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        new Backend().start().stop();
        // A plain activity hosts the dialog, so the tests can see which activity it starts.
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * Builds a survey message ending at the given time and returns its dialog, or null when none
     * is offered.
     */
    private Dialog survey(String end) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The message text is itself JSON encoded as a string; toJson quotes and escapes it.
            // Its url holds the e-mail and id placeholders.
            MessageRepository.saveMessage(realm, new Gson().fromJson("{\"id\":9,\"type\":11,\"title\":\"Survey\",\"text\":"
                    + new Gson().toJson("{\"text\":\"Tell us\",\"ok\":\"Go\",\"end\":\"" + end + "\","
                    + "\"url\":\"https://survey.example/s?m=ecdc.user.email&i=ecdc.user.id\"}") + "}", Message.class));
            return MessageHelper.getSurveyDialog(realm, activity, realm.where(User.class).findFirst(), Backend.profile(realm), "eng");
        }
    }

    @Test
    public void okOpensTheSurveyLinkForThisUser() {
        Dialog dialog = survey("2999-01-01 00:00:00");
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its label "Go" from the message text.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "Go", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        Backend.idle();
        int user;
        try (Realm realm = Realm.getDefaultInstance()) {
            user = realm.where(User.class).findFirst().getServerUserId();
            assertTrue(MessageRepository.findById(realm, 9).isShown());
        }
        // The placeholders are replaced by the e-mail and server user id, and language and user
        // parameters are appended.
        assertEquals("https://survey.example/s?m=thandi@example.org&i=" + user + "&l=eng&u=" + user,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mainShowsTheSurveyOnItselfAndOkOpensTheLinkFromThere() {
        // The first dialog is dismissed, so the dialog found later is the one the main activity
        // showed.
        survey("2999-01-01 00:00:00").dismiss();
        MainActivity main = Screens.startMain(3);
        ArrayList<View> ok = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched, which skips the dismissed one.
            if (dialog.isShowing()) dialog.getWindow().getDecorView().findViewsWithText(ok, "Go", View.FIND_VIEWS_WITH_TEXT);
        }
        ok.get(0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://survey.example/s?"));
    }

    @Test
    public void expiredSurveyIsNotOffered() {
        // An end date in the past yields no dialog.
        assertNull(survey("2000-01-01 00:00:00"));
    }
}
