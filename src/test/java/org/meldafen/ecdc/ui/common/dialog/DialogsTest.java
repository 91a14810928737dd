/*
 * Checks the dialogs shown over MainActivity: the rating chain, its comments dialog, the font and
 * volume sliders, and the image zoom dialog with no image. Each test saves page 1 and starts the
 * main screen. Rating dialogs write to the SavedState with id 1, which stored() reads back as a
 * detached copy. shown() idles first, so a pending fragment transaction has run before the lookup.
 */
package org.meldafen.ecdc.ui.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static screens.Screens.page;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.prefs.AppPreferences;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserRating;
import org.meldafen.ecdc.ui.common.dialog.rating.RatingCommentsDialogFragment;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.R;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private MainActivity activity;

    @Before
    public void start() {
        Screens.saveAll(page(1, 1, 1, "Leaves", null));
        activity = Screens.startMain(1);
    }

    /**
     * Returns null when no fragment with the tag is added, which the zoom test relies on.
     */
    private DialogFragment shown(String tag) {
        Screens.idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The copy stays readable after the try block closes the Realm; a managed object would not.
     */
    private static SavedState stored() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(realm.where(SavedState.class).equalTo("id", 1).findFirst());
        }
    }

    /**
     * Opens question index 0 of 3 for page 1 with its own message text.
     */
    private void rate() {
        SavedState ratable = new SavedState();
        ratable.setPageId(1);
        activity.showRatingDialog(ratable, "Did the children enjoy this activity?", Color.BLUE, 0, 3);
    }

    @Test
    public void goodRatingIsSavedAndClosesTheDialog() {
        rate();
        DialogFragment first = shown("RatingDialogFragment");
        // A good answer closes this dialog and stores GOOD as rating 0; the next question then
        // opens with message 1 from the array.
        first.requireDialog().findViewById(R.id.rating_good).performClick();
        Screens.idle();
        assertFalse(first.isAdded());
        assertEquals(UserRating.GOOD, stored().getUserRating(0));
        // the chain goes on with the next question
        assertEquals(activity.getResources().getStringArray(R.array.activity_rating_dialog_messages)[1],
                ((TextView) shown("RatingDialogFragment").requireDialog().findViewById(R.id.text_message)).getText().toString());
    }

    /**
     * The comments dialog is found by its type among the fragments, not by tag; the last match
     * wins, and if none is shown the dereference below throws.
     */
    private void comment(String text) {
        RatingCommentsDialogFragment comments = null;
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingCommentsDialogFragment) comments = (RatingCommentsDialogFragment) fragment;
        }
        ((EditText) comments.requireDialog().findViewById(R.id.message)).setText(text);
        comments.requireDialog().findViewById(R.id.button_send).performClick();
        Screens.idle();
    }

    @Test
    public void feedbackButtonOpensCommentsWhichAreSaved() {
        rate();
        // The main button asks for feedback instead of a rating and opens the comments dialog.
        shown("RatingDialogFragment").requireDialog().findViewById(R.id.button_main).performClick();
        Screens.idle();
        comment("They loved it");
        assertEquals("They loved it", stored().getUserComment());
    }

    @Test
    public void lastQuestionAsksForACommentAndEndsWithFireworks() throws Exception {
        SavedState ratable = new SavedState();
        ratable.setPageId(1);
        // Index 2 of 3 is the last question, which asks for a comment. The loop gives about half a
        // second of real time, with idling, for the comments dialog to appear.
        activity.showRatingDialog(ratable, "Anything you would like to tell us?", Color.BLUE, 2, 3);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        comment("Easy to do");
        assertEquals("Easy to do", stored().getUserComment());
        // The fireworks view in the latest dialog shows that the chain has ended.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.graffityView));
    }

    @Test
    public void fontSliderStoresTheSize() {
        FontSettingsDialogFragment.Companion.newInstance().show(activity.getSupportFragmentManager(), "font");
        SeekBar slider = shown("font").requireDialog().findViewById(R.id.font_size_slider);
        // Setting the progress does not save anything; the stop-tracking callback is called by
        // hand because no touch happens. Progress 8 is stored as 46 sp.
        slider.setProgress(8);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(46, AppPreferences.FontSizePrefs.getFontSizeSp(activity));
    }

    @Test
    public void volumeSliderSetsMusicVolume() {
        AudioSettingsDialogFragment.Companion.newInstance().show(activity.getSupportFragmentManager(), "volume");
        SeekBar slider = shown("volume").requireDialog().findViewById(R.id.volume_slider);
        // The volume slider's progress is applied directly as the music stream volume: 3 becomes
        // 3.
        slider.setProgress(3);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(3, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void zoomWithoutImageShowsErrorAndCloses() {
        // With a null image and index -1 the dialog dismisses itself and shows the image error
        // toast.
        ImageZoomScrollDialogFragment.newInstance(null, -1).show(activity.getSupportFragmentManager(), ImageZoomScrollDialogFragment.DIALOG_TAG);
        assertNull(shown(ImageZoomScrollDialogFragment.DIALOG_TAG));
        assertEquals(activity.getString(R.string.error_loading_image), ShadowToast.getTextOfLatestToast());
    }
}
