/*
 * Stores four content pages in two themes plus one saved state, opens the progress screen and
 * checks the theme cards and then the per-day details of the first theme. Screens.laidOut is
 * applied to each RecyclerView so its view holders exist before they are read by adapter position.
 */
package org.meldafen.ecdc.ui.main.progress;

import static org.junit.Assert.assertEquals;
import static screens.Screens.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.progress.details.ProgressDetailsFragment;
import org.robolectric.RobolectricTestRunner;

import app.R;
import screens.Screens;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * One card per theme, its pages taken by day whatever order they were stored in; a page with a
     * saved state counts as done; the details list one row per day with its activities.
     */
    @Test
    public void countsDonePagesPerThemeAndDay() {
        ContentPageTheme seasons = new ContentPageTheme(10, "eng", "Seasons", "#336699");
        SavedState done = new SavedState();
        done.setPageId(2);
        // Seasons gets three pages (Leaves, Seeds, Rain) and Water one (Splash), stored out of
        // order; the saved state names page id 2, so Seasons counts 1 of 3 done and Water 0 of 1.
        Screens.saveAll(page(1, 1, 1, "Leaves", seasons), page(4, 1, 3, "Splash", new ContentPageTheme(20, "eng", "Water", "#993366")),
                page(2, 1, 1, "Seeds", seasons), page(3, 1, 2, "Rain", seasons), done);
        MainActivity activity = Screens.startMain(3);
        RecyclerView themes = Screens.laidOut(Screens.open(activity, new NavigationRequest(NavigationItem.PROGRESS, true))
                .requireView().findViewById(R.id.recyclerView));

        // Two cards, one per theme, with Seasons at position 0.
        assertEquals(2, themes.getAdapter().getItemCount());
        View seasonsCard = themes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1 of 3 done", text(seasonsCard, R.id.text_subtitle));
        assertEquals("0 of 1 done", text(themes.findViewHolderForAdapterPosition(1).itemView, R.id.text_subtitle));

        // Tapping a theme card opens that theme's progress details.
        seasonsCard.performClick();
        Screens.idle();
        ProgressDetailsFragment details = (ProgressDetailsFragment) Screens.current(activity);
        RecyclerView days = Screens.laidOut(details.requireView().findViewById(R.id.recyclerView));
        // Seasons spans two days: day 1 holds two activity chips, the second labelled Activity 2,
        // and day 2 holds one.
        assertEquals(2, days.getAdapter().getItemCount());
        View day1 = days.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Day 1", text(day1, R.id.text_title));
        ViewGroup chips = day1.findViewById(R.id.flex_activities);
        assertEquals(2, chips.getChildCount());
        assertEquals("Activity 2", ((TextView) chips.getChildAt(1)).getText().toString());
        assertEquals(1, ((ViewGroup) days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flex_activities)).getChildCount());
    }
}
