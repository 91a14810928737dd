/*
 * Drives the today screen for one page group. refresh loads the current page for the user's
 * language from Realm, along with its child pages in their listed order, then builds, shows and
 * marks the content buttons. A button click is routed by type to a dialog, a navigation request, a
 * share or a video prompt. Afterwards the button is recorded as consumed in the page's saved state
 * and every marker is redrawn. Dialog items are parsed from page text on an IO thread, translated
 * on the main thread and handed to a callback that builds the dialog, while openedPage tracks
 * which page's timed analytics event is running.
 */
package app.today;


import app.analytics.ContentPageActionAnalytics;
import app.analytics.ContentPageAnalytics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import app.base.BasePresenterImpl;

import app.common.CloseCallback;

import app.device.ColorResolver;

import db.ContentPageQueries;
import db.SavedStateDb;

import ui.dialog.DialogBuilder;

import formatting.PageFormatter;

import app.help.HelpTipsView;

import app.files.ContentPageUtils;
import app.files.SavedStateHelpers;

import io.realm.Realm;

import app.content3.ContentPagePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageButtonType;
import org.meldafen.ecdc.data.model.content.SavedState;

import io.reactivex.Maybe;

import parser.PageTextParser;

import app.resources2.BoolRes;
import app.resources2.ModuleIds;
import app.resources2.StringResources;

import share.ShareHelper;

import io.reactivex.disposables.Disposable;

import translation.TranslationContext;
import translation.TranslationService;

import app.device.ListConverters;
import app.util.StringUtils;
import app.device.YoutubeLinks;

import io.reactivex.schedulers.Schedulers;

public class TodayPagePresenter extends BasePresenterImpl {
    /**
     * Turns page text into the items shown in dialogs; loadItemsAndShow calls it on an IO thread.
     */
    public PageTextParser repository;
    /**
     * Button type ids, in display order, read from an integer array resource and fed to
     * buildButtonList.
     */
    public List<Integer> buttonTypes = new ArrayList<>();
    public TodayPageView todayView;
    /**
     * Rebuilt by updateButtons. An index here is the same index the view uses for that button and
     * that onButtonClick receives.
     */
    public List<ContentButton> buttons;
    /**
     * Child pages of currentPage in the order of its child id list; replaced only when refresh
     * reloads currentPage and it has child ids.
     */
    public List<ContentPage> pages = new ArrayList<>();
    /**
     * Group id that refresh uses to look up currentPage; a RATE click passes it to the rating
     * dialog.
     */
    public int pageId;
    public ContentPage currentPage;
    public HelpTipsView helpTipsView;
    /**
     * Page whose timed analytics event is running. logPageClosed sets it and logPageOpened clears
     * it; null when none.
     */
    public ContentPage openedPage;

    /**
     * currentPage stays null and no buttons exist until refresh runs.
     */
    public TodayPagePresenter(Context context, TodayPageView v, int pageId, HelpTipsView helpTipsView) {
        super(context, v);
        buttons = new ArrayList<>();
        this.pageId = pageId;
        this.todayView = v;
        buttonTypes = ListConverters.intArrayToList(getContext().getResources().getIntArray(ModuleIds.today_screen_button_types_array));
        this.helpTipsView = helpTipsView;
        repository = new PageTextParser();
    }

    /**
     * Close callback of the page-text dialog; ends the timed event for currentPage.
     */
    private void reopenCurrentPage() {
        logPageOpened(currentPage);
    }

    /**
     * No content page is passed, so showDialog applies no style mode.
     */
    private void showButtonContentDialog(ContentPageButtonType pageButtonType, int color, List appItems) {
        showDialog(PageFormatter.buttonIcon(pageButtonType), color, currentPage.getTitle(), appItems, () -> reopenCurrentPage(), null);
    }

    private void onVideoDeclined() {
        ContentPageActionAnalytics.logYoutubePlayedOrCancelled(currentPage, false, getContext());
    }

    private void onVideoAccepted(String url) {
        ContentPageActionAnalytics.logYoutubePlayedOrCancelled(currentPage, true, getContext());
        todayView.startYoutubeVideo(url);
    }

    private void reopenPage(ContentPage openPage) {
        logPageOpened(openPage);
    }

    /**
     * Passing openPage lets showDialog attach the page and its style mode.
     */
    private void showPageButtonDialog(ContentPageButtonType pageButtonType, int color, ContentPage openPage, List appItems) {
        showDialog(PageFormatter.buttonIcon(pageButtonType), color, openPage.getTitle(), appItems, () -> reopenPage(openPage), openPage);
    }

    private void reopenDialogPage(ContentPage openPage) {
        logPageOpened(openPage);
    }

    /**
     * OK is labelled share and leaves the dialog open, so sharing can be repeated. Cancel is
     * labelled okay, and closing ends the timed event for openPage.
     */
    private void showIdeasDialog(ContentPage openPage, List appItems) {
        new DialogBuilder(getContext(), appItems, this)
                .setTitle(openPage.getTitle())
                .setIconRes(PageFormatter.buttonIcon(ContentPageButtonType.IDEAS_FOR_PARENTS))
                .setOkTextRes(StringResources.share)
                .setShowCancelButton(true)
                .setDismissOnOk(false)
                .setCancelTextRes(StringResources.okay)
                .setOkCallback(() -> sharePage())
                .setCloseCallback(() -> reopenDialogPage(openPage))
                .build();
    }

    public void onButtonClick(int position) {
        // position indexes buttons as last built by updateButtons.
        ContentButton button = buttons.get(position);
        handleButtonClick(button);
    }

    public final void handleButtonClick(ContentButton button) {
        ContentPageButtonType pageButtonType = ContentPageButtonType.getForId(button.getTypeId());
        // Types without a case do nothing here.
        switch (pageButtonType) {
            case THEORY:
            case TRAINING:
            case VOCAB:
            case BONUS_ACTIVITY:
            case HEALTH:
            case QUESTIONS_TO_ASK:
                showPageDialog(button.getPageId(), pageButtonType);
                break;
            case IDEAS_FOR_PARENTS:
                showIdeasForParents();
                break;
            case MORE_INFO:
                showMoreInfo();
                break;
            case RATE:
                showRatingDialog(pageId);
                break;
            case SHOW_PAGE_TEXT:
                showPageTextDialog(pageButtonType);
                break;
            case LETS_GO:
                onLetsGoClicked();
                break;
            case SHARE:
                shareContent();
                break;
            case VIDEO:
                playVideo();
                break;
            case RHYME:
            case MUSIC:
                playAudio();
                break;
        }
        // Runs after every click, even when the chosen action found no page and showed nothing, so
        // the button is marked consumed either way.
        markButtonConsumedAndRefresh(pageButtonType);
    }

    public void showHelpTips() {
        String name = getUserProfile().getFirstNameOrDisplayName();
        ContentPage page = findActivePage();
        // pageTypeName stays null when no active page exists.
        String pageTypeName = null;
        if (page != null) {
            pageTypeName = getString(PageFormatter.typeNameRes(page.getType()));
        }
        helpTipsView.showHelpTips(name, pageTypeName);
    }

    public void onLetsGoClicked() {
        ContentPage activePage = findActivePage();
        // Logged with both pages before navigating; logPageView does nothing when activePage is
        // null.
        ContentPageActionAnalytics.logLetsGoClicked(currentPage, activePage, getContext());
        logPageView(activePage);
    }

    public final void shareContent() {
        ShareHelper.share(getContext(), getString(StringResources.share_default_subject), buildShareText());
        ContentPageAnalytics.logPageShared(currentPage, getContext());
    }

    public void showPageTextDialog(ContentPageButtonType pageButtonType) {
        // Starts the timed event for currentPage and records it as openedPage before the items
        // load.
        logPageClosed(currentPage);

        // White when the fixed-colour flag is set; otherwise the colour tied to the button type.
        int color = getContext().getResources().getBoolean(BoolRes.config_today_content_page_button_content_dialog_fixed_colour) ? Color.WHITE : PageFormatter.buttonColor(pageButtonType);

        loadItemsAndShow(currentPage.getText(), currentPage.getId(), (items) -> showButtonContentDialog(pageButtonType, color, items));
    }

    public final void playVideo() {
        // Uses the first URL only; updateButtons shows VIDEO only when hasVideoUrl finds a video
        // link there.
        String urlVideo = YoutubeLinks.extractVideoId(currentPage.getUrlsAsList().get(0));
        ContentPageActionAnalytics.logYoutubeClicked(currentPage, getContext());
        // Asks for consent first. Only the yes branch starts the video, and both branches log
        // analytics.
        new app.ui.dialog.DialogBuilder(getContext(), StringResources.youtube_data_message)
                .setShowCancelButton(true)
                .setOkayTextRes(StringResources.yes)
                .setCancelTextRes(StringResources.no)
                .setOkayListener(() -> onVideoAccepted(urlVideo))
                .setCancelListener(() -> onVideoDeclined())
                .show();
    }

    public final void showPageDialog(int page_id, ContentPageButtonType pageButtonType) {
        ContentPage page = findPageById(page_id);
        // A page id missing from pages shows nothing.
        if (page == null) {
            return;
        }

        logPageClosed(page);

        int color = getContext().getResources().getBoolean(BoolRes.config_today_content_page_button_content_dialog_fixed_colour)
                ? Color.WHITE
                : PageFormatter.buttonColor(pageButtonType);

        loadItemsAndShow(page.getText(), page.getId(), (items) -> showPageButtonDialog(pageButtonType, color, page, items));
    }

    public final void showIdeasForParents() {
        ContentPage page = ContentPageUtils.findFirstPageOfType(pages, 7);
        if (page == null) {
            return;
        }

        logPageClosed(page);

        loadItemsAndShow(page.getText(), page.getId(), (items) -> showIdeasDialog(page, items));
    }

    public final void showMoreInfo() {
        // Pages of type 10, ordered by currentPage's child id list.
        List<ContentPage> morePages = ContentPageUtils.sortPagesByOrder(ContentPageUtils.filterPagesByType(pages, 10), currentPage.getChildPageIdsAsList());

        // Group ids keep that order, so the tabs follow the child list.
        List<Integer> groupIds = new ArrayList<>(morePages.size());
        for (ContentPage page : morePages) {
            groupIds.add(page.getGroupId());
        }

        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_MULTI, true);
        request.setGroupIds(groupIds);
        // The first group is the one selected at first.
        request.setGroupId(morePages.get(0).getGroupId());
        request.setDayNumber(currentPage.getDayNumber());
        request.setDisplayTabBar(true);
        request.setPageType(10);
        request.setDisplayType(currentPage.getDisplayType());
        request.setTitle(getString(StringResources.activities));
        request.setSubtitle(currentPage.getTitle());

        MainNavigator.postNavigationRequest(request);
    }

    public final void loadItemsAndShow(String pageText, int contentId, ContentPagePresenter.Callback2 onContentLoaded) {
        // Parsing runs on an IO thread and the result arrives on the main thread. A null parse
        // result completes the Maybe empty, so no dialog opens.
        Disposable subscription = Maybe.fromCallable(() -> repository.parse(pageText, contentId, getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> applyDialogSelection(onContentLoaded, (List) items));
        // Kept in disposables so it is disposed together with the presenter's other subscriptions.
        disposables.add(subscription);
    }

    public void refreshButtonStates() {
        SavedState savedState = SavedStateDb.findByPageId(getRealm(), currentPage.getId());
        // Without saved state, the consumed markers are left as they are.
        if (savedState == null) {
            return;
        }

        // Index i of buttons maps to view index i.
        for (int index = 0; index < buttons.size(); index++) {
            int buttonTypeId = buttons.get(index).getTypeId();
            ContentPageButtonType buttonType = ContentPageButtonType.getForId(buttonTypeId);
            boolean isConsumed = savedState.isButtonConsumed(buttonType);
            todayView.setContentButtonConsumedState(index, isConsumed);
        }

        // Handle lets go separately
        boolean letsGoConsumed = savedState.isButtonConsumed(ContentPageButtonType.LETS_GO);
        todayView.setLetsGoButtonConsumedState(letsGoConsumed);
    }

    public List<ContentPage> sortPages(List<Integer> childPageIds) {
        // Fetched by id, in whatever order the query returns them.
        List<ContentPage> filteredPages = new ArrayList<>(ContentPageQueries.findByIds(getRealm(), ListConverters.listToIntegerArray(childPageIds)));

        // Orders the pages by their index in childPageIds
        Collections.sort(filteredPages, (page1, page2) -> compareByListOrder(childPageIds, page1, page2));

        // The sorted list then goes through sortPagesByOrder with the same id list.
        return ContentPageUtils.sortPagesByOrder(filteredPages, childPageIds);
    }

    public static int compareByListOrder(List<Integer> childPageIds, ContentPage page1, ContentPage page2) {
        // indexOf gives -1 for an id not in the list, so such pages sort first. For the list [12,
        // 5, 9], page 9 (index 2) against page 12 (index 0) gives 2, so page 9 comes after page
        // 12. Indexes lie between -1 and the list size, so the subtraction cannot overflow.
        int index1 = childPageIds.indexOf(page1.getId());
        int index2 = childPageIds.indexOf(page2.getId());
        return index1 - index2;
    }

    public final void sharePage() {
        // Shares the same type of page that showIdeasForParents shows.
        ContentPage page = ContentPageUtils.findFirstPageOfType(pages, 7);
        if (page == null) {
            return;
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // HTML markup is stripped, so the extra holds plain text to match the text/plain type.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, StringUtils.fromHtml(page.getText()).toString());
        sharingIntent.setType("text/plain");

        Context context = getContext();
        // Launched with the presenter's context; the analytics event is logged after the launch.
        context.startActivity(sharingIntent);
        ContentPageActionAnalytics.logParentIdeasShared(currentPage, page, getContext());
    }

    public final void showDialog(int iconId, int accentColour, String title, List appItems, CloseCallback onCloseCallback, ContentPage page) {
        DialogBuilder dialog = new DialogBuilder(getContext(), appItems, this)
                .setTitle(title)
                .setIconRes(iconId)
                .setAccentColor(accentColour);

        // Only page dialogs get the page and a style mode taken from currentPage's day number.
        if (page != null) {
            dialog.setContentPage(page);
            dialog.setStyleMode(currentPage.getDayNumber());
        }

        // Wrapped in runCallback, so a null close callback is allowed.
        dialog.setCloseCallback(() -> runCallback(onCloseCallback))
                .build();
    }

    private void applyDialogSelection(ContentPagePresenter.Callback2 callback, List dialogItems) {
        // A null list means nothing is shown, and the callback is not called.
        if (dialogItems == null) {
            return;
        }

        // Items are translated into the user's current language before the callback builds the
        // dialog.
        TranslationService bindingService = new TranslationService(new TranslationContext(getContext()), getUserProfile().getCurrentLanguage());
        bindingService.translateAll(getContext(), dialogItems, getUserProfile());
        callback.onResult(dialogItems);
    }

    public static void runCallback(CloseCallback callback) {
        if (callback != null) {
            callback.onClose();
        }
    }

    public final boolean hasVideoUrl() {
        List<String> urls = currentPage.getUrlsAsList();
        // An empty URL list counts as no video; only the first URL is checked.
        String firstUrl = urls.size() > 0 ? urls.get(0) : null;
        return firstUrl != null && YoutubeLinks.isVideoUrl(firstUrl);
    }

    public final void markButtonConsumedAndRefresh(ContentPageButtonType pageButtonType) {
        Realm realm = getRealm();
        // Creating the saved state when it is missing means refreshButtonStates finds it
        // afterwards.
        SavedState savedState = SavedStateHelpers.findOrCreateSavedState(realm, currentPage.getId());
        // The change is written inside a Realm transaction; then every marker is redrawn from the
        // stored state.
        realm.executeTransaction(realm1 -> markButtonConsumed(savedState, pageButtonType, realm1));
        refreshButtonStates();
    }

    public static void markButtonConsumed(SavedState savedState, ContentPageButtonType pageButtonType, Realm realm) {
        savedState.setButtonConsumed(pageButtonType);
    }

    public void dismissHelpTips() {
        helpTipsView.dismissHelpTips();
    }

    public final void logPageView(ContentPage contentPage) {
        // A null page, or one no longer valid in Realm, is skipped.
        if (contentPage == null || !contentPage.isValid()) {
            return;
        }
        // Opens the page on its own screen, looked up by group id, type and display type.
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true);
        request.setGroupId(contentPage.getGroupId());
        request.setPageType(contentPage.getType());
        request.setDisplayType(contentPage.getDisplayType());
        MainNavigator.postNavigationRequest(request);
    }

    public final ContentPage findPageById(int pageId) {
        // Searches only the child pages, not currentPage.
        for (ContentPage page : pages) {
            if (page.getId() == pageId) {
                return page;
            }
        }
        return null;
    }

    public final ContentPage findActivePage() {
        // The same lookup decides the LETS_GO button's visibility and label and the help tips'
        // page type name.
        return ContentPageUtils.findFirstPageOfType(pages, 8, 9, 3);
    }

    public final String getButtonTitle(ContentButton button, ContentPageButtonType type) {
        // If using show-page-title, lookup the page for the button. Otherwise, apply
        // the usual ID lookup
        String result = null;
        if (getContext().getResources().getBoolean(BoolRes.config_show_page_title_as_page_button_title)) {
            ContentPage page = findPageById(button.getPageId());
            if (page != null) {
                result = page.getTitle();
            }
        } else {
            int resid = PageFormatter.buttonTitleRes(type);
            // -1 means the type has no title resource, so the title stays null.
            if (resid != -1) {
                result = getString(resid);
            }
        }
        return result;
    }

    /**
     * Build the content for sharing the activity
     *
     * @return The content for sharing the activity
     */
    public final String buildShareText() {
        TranslationService ts = new TranslationService(new TranslationContext(getContext()), getUserProfile().getCurrentLanguage());
        ts.setCacheEnabled(false);
        // The share_activity string is formatted with the page text (empty text when currentPage
        // is null or invalid) and the display name, then translated and stripped of HTML.
        return StringUtils.fromHtml(ts.translate(getFormattedString(
                StringResources.share_activity,
                (currentPage == null || !currentPage.isValid()) ? "" : currentPage.getText(),
                getUserProfile().getDisplayName()), null)).toString();
    }

    public final void updateButtons() {
        // The two-line layout is only switched on here, never back off.
        if (getContext().getResources().getBoolean(BoolRes.config_today_show_content_buttons_on_two_lines)) {
            todayView.showContentButtonsOnTwoLines();
        }
        buttons = ContentPageUtils.buildButtonList(buttonTypes, pages, 6);
        for (int index = 0; index < buttons.size(); index++) {
            ContentButton button = buttons.get(index);
            ContentPageButtonType pageButtonType = ContentPageButtonType.getForId(button.getTypeId());
            boolean showButton = false;
            ContentPage activePage = null;

            // Show the button conditionally
            if (pageButtonType == ContentPageButtonType.VIDEO) {
                // VIDEO appears only with a video link and LETS_GO only with an active page; any
                // other type appears only when currentPage has type 1.
                showButton = hasVideoUrl();
            } else if (pageButtonType == ContentPageButtonType.LETS_GO) {
                activePage = findActivePage();
                showButton = activePage != null;
            } else {
                showButton = currentPage.getType() == 1;
            }

            if (showButton) {
                // Set text and other properties
                String title = getButtonTitle(button, pageButtonType);
                if (title != null && title.contains("%1$s")) {
                    // Fills the %1$s placeholder in the title with the active page's type name.
                    title = String.format(title, getString(PageFormatter.typeNameRes(activePage.getType())));
                }
                todayView.setContentButtonText(index, title);
                todayView.setContentButtonIcon(index, PageFormatter.buttonIcon(pageButtonType));
                todayView.setContentButtonMainBackground(index, ColorResolver.getColor(getContext(), PageFormatter.buttonColor(pageButtonType)));
            }
            // Called for every index; hidden buttons keep whatever text and icon they had.
            todayView.showContentButton(index, showButton);
        }
    }

    public final void updateLetsGoButton() {
        ContentPage activePage = findActivePage();
        if (activePage != null) {
            todayView.setButtonLetsGoText(getFormattedString(StringResources.content_page_button_lets_go_label, getString(PageFormatter.typeNameRes(activePage.getType()))));
        }
        // The label is set only when an active page exists; otherwise the button is hidden.
        todayView.showButtonLetsGo(activePage != null);
    }

    public boolean hasOpenedPage() {
        return openedPage != null;
    }

    @Override
    public void refresh(boolean checkState) {
        // A disposed presenter ignores refreshes.
        if (isDisposed()) {
            return;
        }

        // currentPage is reloaded on the first refresh and whenever the user's language has
        // changed, since the lookup is by group id and language.
        if (currentPage == null || !TextUtils.equals(currentPage.getLanguage(), getUserProfile().getCurrentLanguage())) {
            currentPage = ContentPageQueries.findByGroupId(getRealm(), pageId, getUserProfile().getCurrentLanguage());
            // No page for this group and language leaves the screen unchanged.
            if (currentPage == null) {
                return;
            }

            List<Integer> childPageIds = currentPage.getChildPageIdsAsList();
            // With no child ids, pages keeps its previous content.
            if (childPageIds.size() > 0) {
                pages = sortPages(childPageIds);
            }
        }

        // Buttons, the lets-go button and consumed markers are redrawn on every refresh.
        updateButtons();

        if (getContext().getResources().getBoolean(BoolRes.config_today_show_letsgo_button)) {
            updateLetsGoButton();
        }

        refreshButtonStates();
    }

    public final void logPageOpened(ContentPage openPage) {
        // The view is notified even when currentPage is invalid.
        todayView.analyticsLogPageOpened();
        // Clears openedPage, then ends the timed event for openPage using currentPage's day
        // number.
        openedPage = null;
        if (currentPage != null && currentPage.isValid()) {
            ContentPageAnalytics.logClosedTimed(getContext(), openPage, currentPage.getDayNumber());
        }
    }

    public final void logPageClosed(ContentPage openPage) {
        todayView.analyticsLogPageClosed();
        // Records openPage as open and starts its timed event; currentPage must be non-null here.
        openedPage = openPage;
        ContentPageAnalytics.logOpenedTimed(getContext(), openPage, currentPage.getDayNumber());
    }

    public final void playAudio() {
        // First child page of type 16 or 9; when there is none, nothing happens.
        ContentPage page = ContentPageUtils.findFirstPageOfType(pages, 16, 9);
        logPageView(page);
    }

    public void logOpenedPage() {
        // Ends the timed event for openedPage but keeps it set, so closePage can start timing it
        // again.
        if (openedPage != null && currentPage != null && currentPage.isValid()) {
            ContentPageAnalytics.logClosedTimed(getContext(), openedPage, currentPage.getDayNumber());
        }
    }

    public void closePage() {
        // Restarts timing for the page still open, if there is one.
        if (openedPage != null) {
            logPageClosed(openedPage);
        }
    }
}
