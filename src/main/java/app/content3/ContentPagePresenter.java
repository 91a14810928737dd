/*
 * Drives one content page screen: finds the page for a group id in the user's current language,
 * builds and binds its view model, parses the page text into displayables off the main thread,
 * loads the header image and an optional child-page sheet, and handles share, zoom, back and
 * font-size events. The fragment is revealed only once both headerReady and displayablesReady are
 * true; each setter rechecks that pair. refresh is the entry point and runs again after sync
 * events; it also refreshes the audio navigator, parent presenter and content presenter, which
 * stop stops in turn.
 */
package app.content3;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import host.HostActivity;

import app.analytics.ContentPageActionAnalytics;
import app.analytics.ContentPageAnalytics;

import app.content2.AudioContentPresenter;

import contentpage.ViewedTimerPresenter;

import db.ContentPageQueries;
import db.SavedStateDb;

import app.device.ColorResolver;
import app.util.StringUtils;

import app.files.ContentPageUtils;

import java.util.List;

import logging.Logger;

import model.CountHolder;
import model.EnabledFlag;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;

import app.page.PageViewModel;
import app.page.PageViewModelMapper;

import audio.PageAudioPresenter;

import parser.PageTextParser;

import app.prefs.AppPreferences;

import app.resources2.BoolRes;
import app.resources2.DimenRes;
import app.resources2.StringResources;

import share.ShareHelper;

import ui.messages.SyncEvent;

import app.today.TodayPagePresenter;

import translation.TranslationContext;
import translation.TranslationService;

public class ContentPagePresenter extends ViewedTimerPresenter {


    public ContentPageView view;
    /**
     * Parsed displayables; null means the text must be parsed again, which resetPageState forces
     * when the page changes.
     */
    public List contentDisplayables;
    public PageViewModel pageModel;
    public PageViewModelMapper modelBuilder;
    public int startIndex;
    public boolean showsSheet;
    public PageAudioPresenter navigator;
    public TodayPagePresenter parentPresenter;
    public AudioContentPresenter contentPresenter;
    /**
     * Scroll offset still to restore; reset to 0 once the view accepts it, so it is applied at
     * most once.
     */
    public int scrollY;
    public boolean compactLayout;
    /**
     * The page is looked up by this group id in the current language, so a language switch swaps
     * the page while keeping the group.
     */
    public int groupId;

    /**
     * Set from separate async paths; only when both are true does showFragmentIfReady animate the
     * fragment in.
     */
    public boolean headerReady;
    public boolean displayablesReady;

    public ContentPagePresenter(HostActivity activity,
                                ContentPageView pageView, PageViewModel pageModel,
                                int startIndex, int groupId,boolean showsSheet,
                                PageAudioPresenter navigator, TodayPagePresenter parentPresenter,
                                AudioContentPresenter contentPresenter, int scrollY, int gravity) {
        super(activity, pageView);
        this.startIndex = startIndex;
        this.groupId = groupId;
        view = pageView;

        this.pageModel = pageModel;
        modelBuilder =new PageViewModelMapper(activity,getUserProfile());
        this.showsSheet = showsSheet;
        this.navigator = navigator;
        this.parentPresenter = parentPresenter;
        this.contentPresenter = contentPresenter;
        this.scrollY = scrollY;
        // Compact layout is used only when the caller passes Gravity.BOTTOM; it feeds
        // createPageViewModel.
        this.compactLayout = gravity== Gravity.BOTTOM;
    }


    /**
     * Maps the saved rating at index 0 to a rotation: GOOD gives 180 degrees, any other rating 0.
     */
    public static int getRatingDegrees(SavedState savedState) {
        switch (savedState.getUserRating(0))
        {
            case GOOD:
                return 180;
            default:
                return 0;
        }
    }

    /**
     * Main-thread result of parsing; dropped if the view is no longer active. Applies the current
     * font size, retries the pending scroll, then marks displayables ready.
     */
    private void onDisplayablesLoaded(List displayables) {

        if(!view.isActive())
            return;

        contentDisplayables = displayables;
        int fontSize = AppPreferences.FontSizePrefs.getFontSizeSp(getContext());
        view.setContentDisplayablesOnView(displayables, fontSize);
        scrollToSavedPosition();
        setDisplayablesReady(true);
    }

    /**
     * Called by the view once the header image is set. If it did not come from cache a download
     * starts, but the header counts as ready at once so the page is not held back by it.
     */
    private void onHeaderReady(boolean loadedFromCache) {
        if(!view.isActive())
            return;

        if (!loadedFromCache)
            loadHeaderImageAsync();

        setHeaderReady(true);
        scrollToSavedPosition();
    }

    /**
     * On success re-sets the image from the local path with no callback, so onHeaderReady does not
     * fire again; on failure shows the placeholder.
     */
    private void onHeaderImageLoaded(boolean success) {
        if(!view.isActive())
            return;

        if (success && page != null) {
            final String url = ContentPageUtils.getImageUrl(getContext().getFilesDir().toString(), page.getId(), page.getHeaderImageUrl());
            view.setHeaderImageOnView(url,null);
        }
        else
        {
            view.setPlaceHolderHeaderImageOnView();
        }
    }

    /**
     * Translates the parsed items into the user's current language before handing them on. An
     * inactive view or null result drops the callback, leaving displayablesReady false.
     */
    private void notifyCallbackWithList(Callback2 callback2, List displayables) {

        if(!view.isActive())
            return;

        if (displayables == null)
            return;

        TranslationService translationLoader = new TranslationService(new TranslationContext(getContext()),getUserProfile().getCurrentLanguage());
        translationLoader.translateAll(getContext(),displayables,getUserProfile());
        callback2.onResult(displayables);
    }


    public final void bindPageModel(PageViewModel pageModel)
    {
        view.bind(pageModel);
    }


    public final void showFragmentIfReady()
    {
        if(displayablesReady && headerReady)
            view.showFragmentAnimated();
    }

    public final void scrollToSavedPosition()
    {
        // If scrollToPositionY returns false the offset is kept, so a later call after the header
        // or displayables arrive can retry.
        if(scrollY!=0 && view.scrollToPositionY(scrollY))
            scrollY =0;
    }

    /**
     * Returns null rather than a Realm object that was deleted or whose Realm was closed, as
     * isValid is then false.
     */
    public ContentPage getContentPage()
    {
        if(page!=null && page.isValid())
            return page;

        return null;
    }

    public String buildShareText() {
        TranslationService translationLoader = new TranslationService(new TranslationContext(getContext()),getUserProfile().getCurrentLanguage());
        translationLoader.setCacheEnabled(false);
        // Fills the share template with the page text (empty when the page is missing or invalid)
        // and the display name, translates it, then strips the HTML to plain text.
        String pageText = StringUtils.fromHtml(translationLoader.translate(getFormattedString(StringResources.share_activity,(page==null || !page.isValid())?"":page.getText(),getUserProfile().getDisplayName()),null)).toString();
        return pageText;
    }

    public final int getTitleTextSize()
    {
        return (int) ColorResolver.getDimension(getContext(), DimenRes.content_page_title_text_size);
    }


    public PageViewModel getPageModel() {
        return pageModel;
    }

    /**
     * With displayables already held, both parts are done, so only the flags are set and the
     * header is not reloaded.
     */
    public final void loadPageContent() {

        if(page ==null)
            return;

        if(showsSheet)
            showChildPageSheet();

        if (contentDisplayables == null) {
            // Text is parsed only when the model shows no text button and the text is non-empty;
            // otherwise displayables count as ready at once.
            if (!pageModel.isShowTextButton() && !TextUtils.isEmpty(page.getText())) {
                fetchPageDisplayables(page.getText(), page.getId(), this::onDisplayablesLoaded);
            } else {
                setDisplayablesReady(true);
            }
            loadHeaderImage();
        } else {
            setDisplayablesReady(true);
            setHeaderReady(true);
        }
    }

    public final void loadHeaderImage() {


        // With no header image the image area is hidden and the header marked ready, so the
        // fragment can still appear.
        if (page == null || page.getHeaderImageUrl() == null) {
            view.showContentImage(false);
            setHeaderReady(true);
            return;
        }

        final String url = ContentPageUtils.getImageUrl(getContext().getFilesDir().toString(), page.getId(), page.getHeaderImageUrl());
        // Readiness is set later in onHeaderReady, when the view reports back.
        view.setHeaderImageOnView(url,this::onHeaderReady);
    }

    public final void navigateHome() {
        MainNavigator.postNavigationRequest(new NavigationRequest(NavigationItem.HOME, true));
    }

    /**
     * Returns true only when the bottom sheet consumed the back press; the back-arrow flag is set
     * and posted first either way.
     */
    public boolean onBackPressed()
    {
        if (getContext().getResources().getBoolean(BoolRes.config_go_to_activity_on_app_start))
        {
            AppPreferences.AppStatePrefs.setBackArrowAnimationEnabled(getContext(), true);
            EventBus.getDefault().post(new EnabledFlag(true));
        }

        if (showsSheet)
        {
            return view.closeBottomSheet();
        }

        if (parentPresenter != null)
        {
            parentPresenter.dismissHelpTips();
        }
        return false;
    }

    public void openHeaderImageZoom() {

        if(page==null)
            return;

        if (page.getHeaderImageUrl() != null) {
            final String url = ContentPageUtils.getImageUrl(getContext().getFilesDir().toString(), page.getId(), page.getHeaderImageUrl());
            int statusbarColor= view.getStatusbarColor();
            view.openImageZoomDialog(url,statusbarColor);
            // Analytics are logged only for pages with a positive day number.
            if (page.getDayNumber() > 0) {
                ContentPageActionAnalytics.logHeaderImageOpened(page, getContext());
            }
        }
    }

    public final void loadHeaderImageAsync()
    {
        if(page==null)
            return;

        String imageUrl = page.getHeaderImageUrl();
        String imageDirectory = ContentPageUtils.getImageDirectory(getContext().getFilesDir().toString(), page.getId());

        // Downloads into the page's image directory; the outcome arrives in onHeaderImageLoaded.
        contentPresenter.download(imageDirectory,imageUrl,null,false,this::onHeaderImageLoaded);
    }


    public void fetchPageDisplayables(String pageText, int id, Callback2 callback2)
    {
        // parse runs on the io scheduler, and the callback receives its result on the main thread.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.fromCallable(() -> new PageTextParser().parse(pageText, id, getContext()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(displayables -> notifyCallbackWithList(callback2,displayables));
        disposables.add(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangedEvent(CountHolder event) {
        updateFontSize();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncFinishedEvent(SyncEvent event) {

        // A sync re-runs refresh with false, which re-resolves the page only if none is loaded or
        // its language changed.
        refresh(false);
    }


    /**
     * Shows the sheet only when sheets are enabled and the page's first child exists in the
     * database; every other path hides it.
     */
    public final void showChildPageSheet() {
        if(page==null || !showsSheet)
        {
            view.showBottomSheet(false);
            return;
        }

        if (page.hasChildPage())
        {
            int childId = page.getFirstChildId();
            ContentPage childPage = ContentPageQueries.findById(getRealm(), childId);
            if (childPage != null)
            {
                view.showBottomSheet(true);
                view.addChildContentPage(page.getFirstChildId(), childPage.getGroupId()
                );
            } else
            {
                // db inconsistency, link exists but cannot find target page model
                Logger.error("childPage is null, while we do have a linked id. Parent: " + page.getId() + ", child " + childId);
                view.showBottomSheet(false);
            }
        } else
        {
            view.showBottomSheet(false);
        }
    }

    /**
     * Makes refresh rebuild the model and re-parse the text for a newly found page.
     */
    public final void resetPageState() {
        pageModel = null;
        contentDisplayables = null;
    }

    /**
     * Re-resolves the page when none is loaded or its language differs from the user's, which
     * resets the cached model and displayables. It then builds a model if needed from the page and
     * its saved state, binds it, loads content and refreshes the collaborators.
     */
    @Override
    public void refresh(boolean isDataChange) {

        if (isDisposed()) {
            return;
        }

        if (page == null || !TextUtils.equals(page.getLanguage(), getUserProfile().getCurrentLanguage())) {
            page = ContentPageQueries.findByGroupId(getRealm(), groupId, getUserProfile().getCurrentLanguage());
            if (page == null) {
                // If we cannot find a page for some reason, navigate to home.
                new StringBuilder().append("Error: cannot find content page for groupId ").append(groupId)
                        .append(" and language ").append(getUserProfile().getCurrentLanguage())
                        .append(", navigating HOME instead.");
                // With no page for this group and language, the user sees a toast and is sent
                // home; nothing else in refresh runs.
                Toast.makeText(getContext(), StringResources.page_not_found, Toast.LENGTH_SHORT).show();
                navigateHome();
                return;
            }

            resetPageState();
        }

        if(pageModel==null)
        {
            SavedState savedState =SavedStateDb.findByPageId(getRealm(),page.getId());
            pageModel = modelBuilder.createPageViewModel(page,savedState,compactLayout,getTitleTextSize());
        }

        bindPageModel(pageModel);
        loadPageContent();
        navigator.refresh(isDataChange);

        if(parentPresenter !=null)
            parentPresenter.refresh(isDataChange);

        contentPresenter.refresh(isDataChange);
        // Recomputed from the title text size on every refresh, as updateFontSize also does.
        pageModel.setPosition(getTitleTextSize());

    }

    public void sharePage() {
        if(page==null)
            return;

        ShareHelper.share(getContext(), page.getTitle(), buildShareText());

        // ANALYTICS
        ContentPageAnalytics.logPageShared(page, getContext());
    }

    public final void setDisplayablesReady(boolean ready)
    {
        this.displayablesReady =ready;
        showFragmentIfReady();
    }

    public final void setHeaderReady(boolean headerReady) {
        this.headerReady =headerReady;
        showFragmentIfReady();
    }

    @Override
    public void stop() {
        // Stops its own work first, then each collaborator; the parent only when present.
        super.stop();
        navigator.stop();

        if(parentPresenter !=null)
            parentPresenter.stop();

        contentPresenter.stop();
    }

    /**
     * Resizes the displayables already shown; pageModel may be null before the first refresh,
     * hence the check.
     */
    public final void updateFontSize() {
        int fontSize = AppPreferences.FontSizePrefs.getFontSizeSp(getContext());
        view.updateFontSizeOnDisplayables(fontSize);
        if (pageModel != null) {
            pageModel.setPosition(getTitleTextSize());
        }
    }

    /**
     * Receives parsed, translated displayables on the main thread.
     */
    public interface Callback2
    {
        void onResult(List displayables);
    }

}
