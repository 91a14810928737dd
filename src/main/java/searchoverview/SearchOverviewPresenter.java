/*
 * Queries the themes of the user's current language and turns each into a header card with title,
 * server id, colour and image. The cards are redrawn whenever the query results change. refresh
 * must run before showThemes, since it sets themes, and stop removes the change listeners.
 * onVisible and onHidden log the opening and closing of the overview.
 */
package searchoverview;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.SearchLogger;
import app.base.BasePresenterImpl;
import app.database.MediaQueries;
import app.device.ColorResolver;
import app.files.PageThemeUtils;

import header.HeaderViewModel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPageTheme;

/**
 * Lists the themes of the current language as cards to search in, and logs when the overview is
 * open.
 */
public class SearchOverviewPresenter extends BasePresenterImpl {

    public SearchOverviewView view;
    public RealmResults<ContentPageTheme> themes;

    public SearchOverviewPresenter(Context context, SearchOverviewView view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void refresh(boolean force) {
        if (isDisposed()) {
            return;
        }
        // Listeners on the old results are removed first, so only the new query redraws the list.
        if (themes != null) {
            themes.removeAllChangeListeners();
        }
        themes = MediaQueries.queryThemes(getRealm(), getUserProfile().getCurrentLanguage());
        themes.addChangeListener(results -> showThemes());
        showThemes();
    }

    public final void showThemes() {
        List<HeaderViewModel> items = new ArrayList<>();
        for (ContentPageTheme theme : themes) {
            HeaderViewModel item = new HeaderViewModel();
            item.setText(theme.getTitle());
            item.setMessage(theme.getServerId());
            // A card keeps its default background when the theme has no colour, and has no image
            // when the theme has no image address.
            if (!TextUtils.isEmpty(theme.getColorHex())) {
                item.setBackground(ColorResolver.drawableFromHex(getContext(), theme.getColorHex()));
            }
            if (!TextUtils.isEmpty(theme.getImageUrl())) {
                // Builds the image path from the app's files folder, the theme id and the theme's
                // image address.
                item.setImageUrl(PageThemeUtils.getThemeImageUrl(getContext().getFilesDir().toString(), theme.getId(), theme.getImageUrl()));
            }
            items.add(item);
        }
        view.setAdapterItems(items);
        // With no themes, the placeholder shows and the header title hides.
        view.showEmptyPlaceHolder(items.isEmpty());
        view.showHeaderTitle(!items.isEmpty());
    }

    public void onVisible() {
        SearchLogger.onOpenedSearchOverview(getContext(), getUserProfile().getCurrentLanguage());
    }

    public void onHidden() {
        SearchLogger.onClosedSearchOverview(getContext(), getUserProfile().getCurrentLanguage());
    }

    @Override
    public void stop() {
        super.stop();
        if (themes != null) {
            themes.removeAllChangeListeners();
        }
    }
}
