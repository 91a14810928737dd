package org.meldafen.ecdc.ui.help;

import static org.junit.Assert.assertEquals;
import static org.meldafen.ecdc.ui.settings.MainScreenHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.settings.MainScreenHost;
import org.robolectric.RobolectricTestRunner;

import app.R;
import ui.messages.SyncEvent;

/**
 * Help (drawer) shows the help text without the header image; info (toolbar) shows the image and
 * its text, which is set again when a sync finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.content_text)).getText().toString();
    }

    private static String html(MainActivity activity, int res) {
        return Html.fromHtml(activity.getString(res)).toString();
    }

    @Test
    public void helpShowsTheHelpTextWithoutHeaderImage() {
        MainActivity activity = MainScreenHost.start(p -> { });
        View view = MainScreenHost.open(activity, R.id.nav_help).requireView();
        assertEquals(View.GONE, view.findViewById(R.id.content_image).getVisibility());
        assertEquals(html(activity, R.string.help_text_en), text(view));
    }

    @Test
    public void infoShowsHeaderImageAndIsShownAgainAfterASync() {
        MainActivity activity = MainScreenHost.start(p -> { });
        shadowOf(activity).clickMenuItem(R.id.action_info);
        idle();
        View view = activity.getSupportFragmentManager().findFragmentByTag("CU_NAV_FRAGMENT").requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_image).getVisibility());
        assertEquals(html(activity, R.string.info_text_en), text(view));

        ((TextView) view.findViewById(R.id.content_text)).setText("");
        EventBus.getDefault().post(new SyncEvent(1));
        idle();
        assertEquals(html(activity, R.string.info_text_en), text(view));
    }
}
