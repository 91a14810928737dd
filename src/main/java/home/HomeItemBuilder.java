/*
 * Converts content items into home rows, adding a title row each time an item's day number differs
 * from the item before it. Today's day number comes from the content start date, and a boolean
 * resource decides whether today's group opens with a TodayHeaderItem or a text title. Each item
 * then becomes a HomeListItem flagged with whether it belongs to today.
 */
package home;

import android.content.Context;
import android.text.TextUtils;

import app.device.ColorResolver;
import app.files.ContentPageUtils;
import app.files.ContentStartDateSync;
import app.resources2.BoolRes;
import app.resources2.StringResources;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.meldafen.ecdc.data.model.ContentItem;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import textitem.TextItemViewModel;

/**
 * Turns pages and messages, already in display order, into rows: a title before each day's rows
 * ("Today", "Yesterday", "Day n"), or the today header before today's rows when that is enabled.
 */
public class HomeItemBuilder {

    private final Context context;

    public HomeItemBuilder(Context context) {
        this.context = context;
    }

    public List<HomeItem> buildItems(List<ContentItem> items, Date contentStartDate) {
        // This is on the same day scale as item.getDayNumber(), which the comparisons below rely
        // on.
        int today = ContentStartDateSync.daysSinceDate(contentStartDate);
        boolean todayHeader = context.getResources().getBoolean(BoolRes.config_home_screen_list_show_today_header);
        List<HomeItem> rows = new ArrayList<>();
        // Null, so the first item always starts a group.
        Integer day = null;
        for (ContentItem item : items) {
            int dayNumber = item.getDayNumber();
            // An item is compared only with the one before it, so unsorted days 3, 4, 3 produce
            // three title rows, and day 3 gets two of them. Short-circuiting means day is never
            // null when it is unboxed in the second test.
            if (day == null || day != dayNumber) {
                day = dayNumber;
                if (dayNumber == today && todayHeader) {
                    rows.add(new TodayHeaderItem(dayNumber));
                } else {
                    // The title row carries its day number, like every other HomeItem.
                    rows.add(new TextItemViewModel(StringUtils.fromHtml(dayTitle(dayNumber, today)), dayNumber));
                }
            }
            rows.add(toRow(item, dayNumber == today));
        }
        return rows;
    }

    /**
     * With today set to 5: day 5 gives "today", day 4 gives "yesterday", and day 3 gives the
     * day_number text with 3. Later days such as 6 also fall through to day_number.
     */
    private String dayTitle(int dayNumber, int today) {
        if (dayNumber == today) {
            return context.getString(StringResources.today);
        }
        if (dayNumber == today - 1) {
            return context.getString(StringResources.yesterday);
        }
        return context.getString(StringResources.day_number, dayNumber);
    }

    private HomeListItem toRow(ContentItem item, boolean isToday) {
        ContentPageTheme theme = item.getTheme();
        String image = null;
        // Only a ContentPage with a header image gets an image path; messages and pages without
        // one get null.
        if (item instanceof ContentPage && ((ContentPage) item).getHeaderImageUrl() != null) {
            image = ContentPageUtils.getImageUrl(context.getFilesDir().toString(), item.getId(), ((ContentPage) item).getHeaderImageUrl());
        }
        // Type 2 is used for a ContentPage and 1 for anything else. A missing theme gives a null
        // header and background, and a theme with an empty colour hex gives a null background.
        return new HomeListItem(item.getId(), item instanceof ContentPage ? 2 : 1, item.getDayNumber(), isToday,
                item.getTitle(), StringUtils.fromHtml(item.getContent()),
                theme == null ? null : theme.getTitle(), image,
                theme == null || TextUtils.isEmpty(theme.getColorHex()) ? null : ColorResolver.drawableFromHex(context, theme.getColorHex()));
    }
}
