/*
 * Opens the help and info screens in the main activity and compares the content text view with the
 * English help or info string after turning its HTML into plain text. The info case then clears
 * the text, posts a SyncEvent on the default EventBus and checks the screen fills it in again once
 * the looper idles.
 */
package org.meldafen.ecdc.ui.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import screens.Screens;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;

import app.R;
import ui.messages.SyncEvent;

/**
 * Help shows the help text without the header image; info (toolbar) shows the image and its text,
 * which is set again when a sync finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    private static TextView text(View view) {
        return view.findViewById(R.id.content_text);
    }

    private static String html(MainActivity activity, int res) {
        // Html.fromHtml drops the markup, so the expected value is the plain text the TextView
        // shows.
        return Html.fromHtml(activity.getString(res)).toString();
    }

    @Test
    public void helpShowsTheHelpTextWithoutHeaderImage() {
        MainActivity activity = Screens.startMain(1);
        View view = Screens.open(activity, new NavigationRequest(NavigationItem.HELP, true, -1, 1)).requireView();
        assertEquals(View.GONE, view.findViewById(R.id.content_image).getVisibility());
        assertEquals(html(activity, R.string.help_text_en), text(view).getText().toString());
    }

    @Test
    public void infoShowsHeaderImageAndIsShownAgainAfterASync() {
        MainActivity activity = Screens.startMain(1);
        // clickMenuItem runs the toolbar's info action as a tap would.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        Screens.idle();
        View view = Screens.current(activity).requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_image).getVisibility());
        assertEquals(html(activity, R.string.info_text_en), text(view).getText().toString());

        // Clearing first makes the final assert prove the text was set again rather than left over
        // from before.
        text(view).setText("");
        EventBus.getDefault().post(new SyncEvent(1));
        Screens.idle();
        assertEquals(html(activity, R.string.info_text_en), text(view).getText().toString());
    }
}
