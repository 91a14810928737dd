/*
 * Presents one content page, chosen by group id, on a ContentView and falls back to the home
 * screen when no page exists. refresh first looks the page up by group id alone. A type-1000 page
 * found while the is_current_module_bird_seed flag is true goes straight to showPage; every other
 * case goes to loadPage. loadPage reuses the inherited page field when its language matches the
 * user's current language, and otherwise queries by id and language. When that query fails,
 * loadPage shows a toast and posts a HOME navigation request.
 */
package contentpage2;

import android.text.TextUtils;
import android.widget.Toast;

import contentpage.ViewedTimerPresenter;
import db.ContentPageQueries;
import host.HostActivity;
import logging.Logger;
import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;
import app.resources2.BoolRes;
import app.resources2.StringResources;

import org.meldafen.ecdc.data.model.content.ContentPage;

public final class ContentPagePresenterImpl extends ViewedTimerPresenter implements ContentPagePresenter
{
    public final int pageId;
    public final String languageCode;
    public final ContentView contentView;

    /**
     * Content page presenter constructor
     *
     * @param view   content view to be attached to the presenter
     */
    public ContentPagePresenterImpl(HostActivity activity,
                             ContentView view,
                             int pageId,
                             String languageCode)
    {
        super(activity, view);

        // Kept typed as ContentView so loadDataOnView can be called on it without a cast.
        this.contentView = view;
        this.pageId = pageId;
        this.languageCode = languageCode;
    }

    @Override
    public void refresh(boolean b)
    {
        // This lookup uses the group id only and ignores language.
        ContentPage contentPage = ContentPageQueries.findByGroupId(getRealm(), this.pageId);

        if (contentPage != null)
        {
            if (contentPage.getType() == 1000 &&
                getContext().getResources().getBoolean(BoolRes.is_current_module_bird_seed))
                this.showPage(contentPage);
            else
                this.loadPage();
        }
        else
        {
            this.loadPage();
        }
    }


    public final void loadPage()
    {
        // Short-circuit: the query and the assignment to page run only when the held page is null
        // or in another language, and TextUtils.equals counts two nulls as equal. Example: a held
        // page in "en" with current language "de" gives a query for "de"; if that finds nothing,
        // page is now null and the else branch runs.
        if ((page != null &&
             TextUtils.equals(page != null ? page.getLanguage() : null, getUserProfile().getCurrentLanguage())) ||
            (this.page = ContentPageQueries.findByGroupId(getRealm(), this.pageId, getUserProfile().getCurrentLanguage())) != null)
        {
            if (this.page != null)
                contentView.loadDataOnView(page.getText());
        }
        else
        {
            Logger.info("Error: cannot find content page for id " + this.pageId + " and language " + getUserProfile().getCurrentLanguage() + ", navigating HOME instead");
            Toast.makeText(getContext(), StringResources.page_not_found, Toast.LENGTH_SHORT).show();
            this.navigateHome();
        }
    }

    /**
     * Stores the page, so getContentPage() returns it.
     */
    public final void showPage(ContentPage page)
    {
        // Assigned before the text is loaded; a null page throws NullPointerException at getText.
        this.page = page;
        contentView.loadDataOnView(page.getText());
    }

    public final void navigateHome()
    {
        NavigationRequest request = new NavigationRequest(NavigationItem.HOME, true);

        MainNavigator.postNavigationRequest(request);
    }

    @Override
    public ContentPage getContentPage()
    {
        // Returns whatever showPage or loadPage last stored; after a failed loadPage lookup this
        // is null.
        return this.page;
    }

}
