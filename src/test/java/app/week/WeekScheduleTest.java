/*
 * Tests WeekSchedule.getDayPages by saving pages at various days, modules and types, then building
 * the intro week and the recap week from the same first page. It checks each week's day names,
 * focus texts and which pages land on which day.
 */
package app.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.List;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.plan.DayPlan;
import app.resources2.StringResources;
import fixtures.Pages;

/**
 * The test runs under a plain Application rather than the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeekScheduleTest {

    @Test
    public void daysOneToFiveFormTheIntroWeekAndSixToTenTheRecapWeek() {
        Context context = RuntimeEnvironment.getApplication();
        try (Realm realm = Pages.realm()) {
            // The first page is day 1, module 1; its id is the anchor passed to getDayPages for
            // both weeks.
            ContentPage monday = Pages.save(realm, 1, "id:11, group:11, type:21, day:1, module:1");
            Pages.save(realm, 1, "id:12, group:12, type:12, day:2, module:1");
            Pages.save(realm, 1, "id:17, group:17, type:22, day:7, module:1");
            // Day 11 falls outside both weeks, so page 18 appears in neither of them.
            Pages.save(realm, 1, "id:18, group:18, type:13, day:11, module:1");
            // Page 19 is on day 3 but in module 2, and intro day 3 must stay empty.
            Pages.save(realm, 1, "id:19, group:19, type:14, day:3, module:2");
            // Page 20 is on day 4 and module 1 but saved with 2 rather than 1, and intro day 4
            // must stay empty.
            Pages.save(realm, 2, "id:20, group:20, type:14, day:4, module:1");

            List<DayPlan> intro = new WeekSchedule(context, realm).getDayPages(monday.getId(), 0, 1);
            // The second argument selects the week: 0 gives days 1 to 5 and 1 gives days 6 to 10.
            List<DayPlan> recap = new WeekSchedule(context, realm).getDayPages(monday.getId(), 1, 1);

            assertEquals(5, intro.size());
            assertEquals(context.getString(StringResources.monday), intro.get(0).getDayName());
            assertEquals(context.getString(StringResources.unit_intro_focus), intro.get(0).getFocus());
            assertEquals(11, intro.get(0).getPages().get(0).getId());
            assertEquals(12, intro.get(1).getPages().get(0).getId());
            assertTrue(intro.get(2).getPages().isEmpty());
            assertTrue(intro.get(3).getPages().isEmpty());
            assertEquals(context.getString(StringResources.unit_recap_focus), recap.get(0).getFocus());
            // Recap index 1 is day 7 (day 6 plus one), which holds page 17.
            assertEquals(17, recap.get(1).getPages().get(0).getId());
            // The fifth recap day, day 10, takes the content_cfu focus instead of the recap focus.
            assertEquals(context.getString(StringResources.content_cfu), recap.get(4).getFocus());
        }
    }
}
