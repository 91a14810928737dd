/*
 * Builds two fixed five-day plans, an intro week and a recap week, with localised day names and
 * focus texts. It then fills their page lists from Realm for one theme and week. loadWeeks empties
 * both plans, finds the theme through the page whose id is themePosition, and queries that theme's
 * pages for the week. Each page is filed under a day by its day number. The same two WeekPlan
 * objects are reused and returned on every call, so lists returned earlier change with later
 * loads.
 */
package app.week;

import android.content.Context;

import app.plan.DayPlan;
import app.plan.WeekPlan;

import db.ContentPageQueries;

import app.resources2.StringResources;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import kotlin.collections.CollectionsKt;

public final class WeekSchedule {

    public final WeekPlan introWeek;
    public final WeekPlan recapWeek;
    /**
     * Realm used for every page lookup in loadWeeks.
     */
    public Realm realm;

    /**
     * Day names and focus texts are read from context once, here, so they stay in the language
     * active at construction.
     */
    public WeekSchedule(Context context, Realm realm) {
        this.realm = realm;
        introWeek = new WeekPlan(
                new DayPlan(context.getString(StringResources.monday), context.getString(StringResources.unit_intro_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.tuesday), context.getString(StringResources.fundamental_colour_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.wednesday), context.getString(StringResources.unit_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.thursday), context.getString(StringResources.fundamental_number_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.friday), context.getString(StringResources.unit_focus), new ArrayList<>())
        );
        recapWeek = new WeekPlan(
                new DayPlan(context.getString(StringResources.monday), context.getString(StringResources.unit_recap_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.tuesday), context.getString(StringResources.fundamental_shape_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.wednesday), context.getString(StringResources.unit_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.thursday), context.getString(StringResources.fundamental_sound_focus), new ArrayList<>()),
                new DayPlan(context.getString(StringResources.friday), context.getString(StringResources.content_cfu), new ArrayList<>())
        );
    }

    // Day numbers 1-5 belong to the intro week, 6-10 to the recap week.
    public final List loadWeeks(int themePosition, int weekInt) {
        // Clearing first stops repeated calls from adding the same pages twice. It also means both
        // weeks come back empty when the lookup below fails.
        clearPages(introWeek);
        clearPages(recapWeek);
        ContentPage page = ContentPageQueries.findById(realm, themePosition);
        ContentPageTheme theme;
        String themeId;
        RealmQuery query;
        // A missing page, theme or theme id leaves query null, so both weeks are returned with no
        // pages.
        if (page == null || (theme = page.getTheme()) == null || (themeId = theme.getId()) == null) {
            query = null;
        } else {
            query = ContentPageQueries.queryThemePages(realm, themeId, weekInt);
        }
        if (query != null) {
            Iterable itr = query.findAll();
            if(itr != null) {
                for (ContentPage contentPage : (Iterable<ContentPage>) itr) {
                    // Example: a page with day number 7 goes to the recap week's Tuesday. Day
                    // numbers outside 1 to 10 match no case, and the page is dropped.
                    switch (contentPage.getDayNumber()) {
                        case 1:
                            DayPlan dayPlan1 = introWeek.getMonday();
                            if(dayPlan1 != null) {
                                List dayZ = dayPlan1.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 2:
                            DayPlan dayPlan2 = introWeek.getTuesday();
                            if(dayPlan2 != null) {
                                List dayZ = dayPlan2.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }

                            break;
                        case 3:
                            DayPlan dayPlan3 = introWeek.getWednesday();
                            if(dayPlan3 != null) {
                                List dayZ = dayPlan3.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 4:
                            DayPlan dayPlan4 = introWeek.getThursday();
                            if (dayPlan4 != null) {
                                List dayZ = dayPlan4.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 5:
                            DayPlan dayPlan5 = introWeek.getFriday();
                            if (dayPlan5 != null) {
                                List dayZ = dayPlan5.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 6:
                            DayPlan dayPlan6 = recapWeek.getMonday();
                            if (dayPlan6 != null) {
                                List dayZ = dayPlan6.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 7:
                            DayPlan dayPlan7 = recapWeek.getTuesday();
                            if (dayPlan7 != null) {
                                List dayZ = dayPlan7.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 8:
                            DayPlan dayPlan8 = recapWeek.getWednesday();
                            if (dayPlan8 != null) {
                                List dayZ = dayPlan8.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 9:
                            DayPlan dayPlan9 = recapWeek.getThursday();
                            if (dayPlan9 != null) {
                                List dayZ = dayPlan9.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);
                                }
                            }
                            break;
                        case 10:
                            DayPlan dayPlan10 = recapWeek.getFriday();
                            if (dayPlan10 != null) {
                                List dayZ = dayPlan10.getPages();
                                if (dayZ != null) {
                                    dayZ.add(contentPage);

                                }
                            }
                    }

                }

            }
        }
        // Index 0 is the intro week and 1 the recap week; getDayPages relies on this order.
        return CollectionsKt.listOf(new WeekPlan[]{introWeek, recapWeek});
    }

    /**
     * Reloads both weeks on each call and returns the days of the week at weekPosition, 0 for
     * intro and 1 for recap. Any other index throws from List.get.
     */
    public final List getDayPages(int themePosition, int weekPosition, int week) {
        List listOfRealmWeeks = loadWeeks(themePosition, week);
        WeekPlan dayPages1 = (WeekPlan) listOfRealmWeeks.get(weekPosition);
        return dayPages1.getDays();
    }

    /**
     * Empties the page list of each weekday that has a day plan and a non-null list. The DayPlan
     * objects themselves are kept.
     */
    private static void clearPages(WeekPlan week) {
        for (DayPlan day : new DayPlan[]{week.getMonday(), week.getTuesday(), week.getWednesday(), week.getThursday(), week.getFriday()}) {
            List pages = day == null ? null : day.getPages();
            if (pages != null) {
                pages.clear();
            }
        }
    }

}
