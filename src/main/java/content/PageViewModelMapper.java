/*
 * Turns content pages into bindable page view models, one per page in input order, using the held
 * Context to resolve localized group-size text.
 */
package content;

import android.content.Context;

import formatting.PageFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageViewModelMapper  {

    public Context context;

    public PageViewModelMapper(Context context) {
        this.context = context;
    }

    /**
     * A null list throws NullPointerException from the loop; an empty list gives an empty result.
     */
    public List<PageViewModel> mapPages(List<org.meldafen.ecdc.data.model.content.ContentPage> pages, Date currentDate) {
        List<PageViewModel> models = new ArrayList<>();

        for (org.meldafen.ecdc.data.model.content.ContentPage page : pages) {
            models.add(toPageViewModel(page));
        }
        return models;
    }


    public PageViewModel toPageViewModel(org.meldafen.ecdc.data.model.content.ContentPage page) {
        PageViewModel pageViewModel = new PageViewModel();
        pageViewModel.setTitle(page.getTitle());
        // The duration below uses integer math in this order: 5430 seconds gives 90 minutes, then
        // 9000, then 150; leftover seconds are dropped.
        pageViewModel.setDayNumber(page.getDayNumber());
        // whole minutes expressed in hundredths of an hour
        pageViewModel.setDuration(page.getDurationSeconds() / 60 * 100 / 60);
        pageViewModel.setPageId(page.getId());
        pageViewModel.setGroupSizeText(
                context.getString(PageFormatter.groupSizeRes(page.getGroupSize())));
        pageViewModel.setActivityLocation(PageFormatter.locationIconRes(page.getActivityLocation()));
        pageViewModel.setTools(page.getTools());
        return pageViewModel;
    }

}
