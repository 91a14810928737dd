/*
 * Groups content pages into one progress row per day. Each row holds one activity per page, marked
 * done when the page has a saved state.
 */
package progressdetails;

import android.content.Context;

import app.resources2.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;

public class ProgressViewModelMapper {

    private final Context context;

    public ProgressViewModelMapper(Context context) {
        this.context = context;
    }

    /**
     * One row per day number, in day order; pages of the same day keep their order.
     */
    public List<ProgressDetailsItem> buildProgressItems(List<ContentPage> pages, HashMap<Integer, SavedState> savedStates) {
        // Sorts a copy, so the caller's list keeps its order.
        List<ContentPage> sorted = new ArrayList<>(pages);
        sorted.sort((a, b) -> Integer.compare(a.getDayNumber(), b.getDayNumber()));
        List<ProgressDetailsItem> items = new ArrayList<>();
        ProgressDetailsItem day = null;
        for (ContentPage page : sorted) {
            // After sorting, equal days are adjacent, so each day gets one row; e.g. days 2, 1, 2
            // give row 1 with one activity and row 2 with two.
            if (day == null || day.getDayNumber() != page.getDayNumber()) {
                day = new ProgressDetailsItem(page.getDayNumber(), context.getString(StringResources.day_number, page.getDayNumber()));
                items.add(day);
            }
            day.getActivities().add(new ProgressDetailsItem.Activity(page.getId(), savedStates.get(page.getId()) != null));
        }
        return items;
    }
}
