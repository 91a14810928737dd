/*
 * Turns an ordered list of content pages into one ProgressItem for each run of consecutive pages
 * that share a theme id. groupByTheme walks the pages and hands each finished run to buildItem,
 * which counts the pages that have a saved state. buildItem takes the color, image, title and
 * server id from the run's first page's theme.
 */
package progressitem;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import app.files.PageThemeUtils;
import app.resources2.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageTheme;
import org.meldafen.ecdc.data.model.content.SavedState;

public class ProgressItemBuilder {
    public Context context;

    public ProgressItemBuilder(Context context) {
        this.context = context;
    }

    /**
     * Runs split only where adjacent theme ids differ, so themes A, A, B, A give three items, with
     * 2, 1 and 1 pages. Pages must already be ordered by theme to get one item per theme. Empty
     * input returns an empty list.
     */
    public List<ProgressItem> groupByTheme(List<ContentPage> pages, HashMap<Integer, SavedState> savedStates) {

        List<ContentPage> weekPages = new ArrayList<>();

        List<ProgressItem> progressList = new ArrayList<>();

        for (ContentPage page : pages) {

            if (weekPages.size() > 0) {
                String originalTheme = weekPages.get(weekPages.size() - 1).getTheme().getId();
                String nextTheme = page.getTheme().getId();

                // TextUtils.equals treats two null ids as equal, so such pages stay in one run.
                if (!TextUtils.equals(originalTheme, nextTheme)) {
                    progressList.add(buildItem(weekPages, savedStates));
                    weekPages.clear();
                }
            }

            weekPages.add(page);
        }

        // Adds the last run, which the loop never closes itself.
        if (weekPages.size() > 0) {
            progressList.add(buildItem(weekPages, savedStates));
        }

        return progressList;
    }

    /**
     * pages must not be empty, because the theme is read from the first page. Example: 5 pages, of
     * which the ids of 2 are keys in savedStatesIds, give pageCount 5 and completedCount 2.
     */
    public ProgressItem buildItem(List<ContentPage> pages, HashMap<Integer, SavedState> savedStatesIds) {

        final ContentPageTheme theme = pages.get(0).getTheme();
        int pageCount = pages.size();
        int doneCount = 0;

        for (ContentPage page : pages) {
            SavedState savedState = savedStatesIds.get(page.getId());

            if (savedState != null) {
                doneCount++;
            }
        }


        ProgressItem item = new ProgressItem();
        item.setPageCount(pageCount);
        item.setCompletedCount(doneCount);
        item.setServerId(theme.getServerId());
        // Color.parseColor throws IllegalArgumentException when the theme's hex string is
        // malformed.
        item.setColor(Color.parseColor(theme.getColorHex()));

        if (theme.getImageUrl() != null) {
            item.setImageUrl(PageThemeUtils.getThemeImageUrl(context.getFilesDir().toString(),
                    theme.getId(),
                    theme.getImageUrl()));
        }

        if (context != null) {
            item.setTitle(Html.fromHtml("<b>" + theme.getTitle() + "</b>"));
            // The subtitle format gets the done count and then the total, for example 2 and 5.
            item.setSubtitle(context.getString(StringResources.progress_overview_item_subtitle, doneCount, pageCount));
        }

        return item;
    }
}
