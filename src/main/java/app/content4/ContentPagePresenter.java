/*
 * Presents one content page, chosen by group id and the profile's current language. refresh() is
 * the main path. It reloads the page when none is held or the language has changed, then builds
 * the page state model once and binds it. Next it parses the page text off the main thread,
 * translates the result and hands it to the view. It also updates the image pager and the
 * navigation flags, and refreshes the audio and download presenters. Sync events re-run refresh,
 * while font size events only resize text. When the page is missing, it shows a toast and
 * navigates home.
 */
package app.content4;

import android.text.TextUtils;
import android.widget.Toast;

import app.analytics.ContentPageActionAnalytics;
import app.common.Callback2;
import app.content.item.ContentItemMapper;
import app.content.item.ContentItemModel;
import app.content2.AudioContentPresenter;
import app.device.ColorResolver;
import app.device.ListConverters;
import app.files.ContentPageUtils;
import app.prefs.AppPreferences;
import app.resources2.DimenRes;
import app.resources2.StringResources;

import audio.PageAudioPresenter;

import contentpage.ViewedTimerPresenter;

import db.ContentPageQueries;
import db.SavedStateDb;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

import formatting.PageFormatter;

import host.HostActivity;

import java.util.ArrayList;
import java.util.List;

import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;

import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;

import model.CountHolder;

import parser.PageTextParser;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.scheduling.Schedulers;

import translation.TranslationContext;
import translation.TranslationService;

import ui.messages.SyncEvent;

public class ContentPagePresenter extends ViewedTimerPresenter implements ContentPresenter {

	/**
	 * Set by loadContentPage to the first child page of type 15. openReference navigates to it,
	 * and the page model receives it when it is built.
	 */
	public ContentPage relatedPages;

	public ContentItemModel pageState;
	public PageAudioPresenter mediaPresenter;
	public AudioContentPresenter downloader;
	public int groupId;
	public ContentItemMapper contentBuilder;
	public ContentView contentView;

	public ContentPagePresenter(HostActivity activity, ContentView contentView, ContentItemModel pageState, int groupId, PageAudioPresenter mediaPresenter, AudioContentPresenter imageDownloader) {
		super(activity, contentView);
		this.groupId = groupId;
		this.contentView = contentView;
		this.pageState = pageState;
		contentBuilder = new ContentItemMapper(activity, getUserProfile());
		this.mediaPresenter = mediaPresenter;
		this.downloader = imageDownloader;
	}

	/**
	 * Reports the result to the caller first, then redraws that pager page only on success.
	 */
	private void updateImageDownloadState(Callback2 callback, int position, boolean success) {
		callback.onResult(success);
		if (success) {
			contentView.refreshViewPagerItemImageView(position);
		}
	}

	/**
	 * Does nothing once the view is inactive. Body text uses the font size preference minus
	 * FONT_SIZE_OFFSET, e.g. 16 sp becomes 14 sp.
	 */
	private void setDisplayables(List contentDisplayables) {

		if (!contentView.isActive()) return;

		int textSizeSp = AppPreferences.FontSizePrefs.getFontSizeSp(getContext()) - FONT_SIZE_OFFSET;

		contentView.setContentDisplayablesOnView(contentDisplayables, textSizeSp);

	}

	/**
	 * Runs on the main thread after parsing. It drops the result if the view became inactive or
	 * parsing produced null. Otherwise translateAll processes the list for the current language
	 * before the callback receives it.
	 */
	private void prepareDisplayables(DisplayablesCallback callback, List contentDisplayables) {

		if (!contentView.isActive()) return;

		// TODO improve flow of logic
		if (contentDisplayables == null) {
			return;
		}

		TranslationService translationService = new TranslationService(new TranslationContext(getContext()), getUserProfile().getCurrentLanguage());
		translationService.translateAll(getContext(), contentDisplayables, getUserProfile());

		callback.onDisplayablesLoaded(contentDisplayables);
	}

	public final void bindPageState(ContentItemModel model) {
		contentView.bind(model);
	}

	public final int getTitleTextSize() {
		return (int) ColorResolver.getDimension(getContext(), DimenRes.content_page_title_text_size);
	}

	/**
	 * Does nothing without a page; otherwise parses the page's text asynchronously and ends in
	 * setDisplayables.
	 */
	public final void loadDisplayables() {
		if (page == null) {
			return;
		}
		loadPageDisplayables(page.getText(), page.getId(), withDisplayables -> {
			setDisplayables(withDisplayables);
		});
	}

	@Override
	public ContentPage getContentPage() {
		return page;
	}

	public final void goHome() {
		// We've happen to hit a page that doesn't exist... show the home menu instead
		MainNavigator.postNavigationRequest(new NavigationRequest(NavigationItem.HOME, true));
	}

	@Override
	public String getTitle() {
		// Returns null while no valid page is held. Otherwise returns a breadcrumb of the
		// selection label, the theme title and the type name, joined by " > ".
		if (page == null || !page.isValid()) return null;

		return getString(StringResources.activity_selection) + " > " + page.getTheme().getTitle() + " > " + getString(PageFormatter.typeNameRes(page.getType()));
	}

	/**
	 * Parsing runs on the io scheduler and the result is delivered on the main thread. The
	 * subscription is added to disposables, so stop() cancels a pending delivery.
	 */
	public void loadPageDisplayables(String text, int pageId, DisplayablesCallback callback) {
		Disposable subscription =
				Observable
						.fromCallable(() -> new PageTextParser().parse(text, pageId, getContext()))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(withDisplayables ->
								prepareDisplayables(callback, (List) withDisplayables)
						);
		disposables.add(subscription);
	}

	@Override
	public ContentItemModel getPageState() {
		return pageState;
	}

	public final void updateImages() {
		if (page == null) {
			return;
		}

		// With images, the pager is shown and given their URLs resolved for this page; without
		// images, it is hidden. The navigation flags are updated in both cases.
		if (page.getImagesAsList().size() > 0) {
			contentView.showViewPager(true);
			List<String> urls = ContentPageUtils.getImageUrls(getContext(), page.getId(), page.getImagesAsList());
			contentView.setImagesOnView(urls);
		} else {
			contentView.showViewPager(false);
		}

		updateNavigationButtons(); // TODO maybe move to fragment?
	}

	@Override
	public void goToPreviousPage() {
		contentView.scrollToPreviousPage();
	}

	/**
	 * highlighted is set when a later image exists and expanded when an earlier one exists. E.g.
	 * with 3 images showing index 0, highlighted is true and expanded false; at index 2,
	 * highlighted is false and expanded true.
	 */
	public void updateNavigationButtons() {
		int lastIndex = contentView.getImageCount() - 1;
		int shownIndex = contentView.getShownImagePosition();
		pageState.setHighlighted(shownIndex < lastIndex);
		pageState.setExpanded(shownIndex > 0);
	}

	/**
	 * With no match it shows a toast, posts a HOME navigation request and leaves page null, so
	 * refresh stops early. Otherwise relatedPages is looked up among the page's child pages by
	 * type 15.
	 */
	public final void loadContentPage() {
		page = ContentPageQueries.findByGroupId(getRealm(), groupId, getUserProfile().getCurrentLanguage());

		if (page == null) {
			new StringBuilder().append("Error: cannot find content page for groupId ").append(groupId).append(" and language").append(getUserProfile().getCurrentLanguage()).append(", navigating HOME instead");
			Toast.makeText(getContext(), StringResources.page_not_found, Toast.LENGTH_SHORT).show();
			goHome();
			return;
		}

		Integer[] childPageIds = ListConverters.listToIntegerArray(page.getChildPageIdsAsList());
		relatedPages = ContentPageUtils.findFirstPageOfType(new ArrayList<>(ContentPageQueries.findByIds(getRealm(), childPageIds)), 15);

	}

	/**
	 * Passes the preference size to the view unchanged and updates the title size held in the page
	 * state.
	 */
	public final void refreshFontSize() {
		int fontSize = AppPreferences.FontSizePrefs.getFontSizeSp(getContext());
		contentView.updateFontSizeOnDisplayables(fontSize);
		if (pageState != null) {
			pageState.setPosition(getTitleTextSize());
		}
	}

	@Override
	public void openImageZoom(int itemPosition) {
		// Does nothing without a page or images. itemPosition must be a valid index into the
		// page's image list. The open is logged before the path is built.
		if (page == null || page.getImagesAsList().isEmpty()) {
			return;
		}

		ContentPageActionAnalytics.logImageOpened(page, itemPosition, getContext());

		// Open image
		String fileName = (String) page.getImagesAsList().get(itemPosition);
		// The image is read from this page's folder under the app's files directory.
		String filePath = getContext().getFilesDir().toString();
		String fullFilePath = ContentPageUtils.getImageUrl(filePath, page.getId(), fileName);
		contentView.openImageZoomDialog(fullFilePath, contentView.getStatusbarColor());
	}

	@Override
	public void downloadImage(int position, Callback2 callback) {
		// Downloads into this page's image directory under the files directory. The callback gets
		// the outcome, and the pager page is redrawn on success.
		if (page == null || page.getImagesAsList().isEmpty()) {
			return;
		}

		String imageName = (String) page.getImagesAsList().get(position);
		String filesDir = getContext().getFilesDir().toString();
		String subDir = ContentPageUtils.getImageDirectory(filesDir, page.getId());
		downloader.download(subDir, imageName, null, false, success -> {
			updateImageDownloadState(callback, position, success);
		});
	}

	@Override
	public void openCurrentPage() {
		// Navigates to the first child page, with no reference id, only when the page is valid and
		// has one.
		if (page != null && page.isValid()) {
			ContentPage contentPage = ContentPageUtils.findFirstChildPage(getRealm(), page);

			if (contentPage != null){
				contentView.navigateToPage(contentPage, null);
			}
		}
	}

	@Override
	public void onImagePageChanged(int position) {
		updateNavigationButtons();
	}

	/**
	 * Updates the text sizes after a font size change.
	 */
	@Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onFontSizeChangedEvent(CountHolder countHolder) {
		refreshFontSize();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncFinishedEvent(SyncEvent syncMap) {
		// Each finished sync runs refresh(false).
		refresh(false);
	}

	/**
	 * Implementation of the {@link app.base.BasePresenter} interface
	 */
	@Override
	public void refresh(boolean delayProgressBar) {

		// Reloads when nothing is held or the profile language changed. Clearing pageState after
		// an old page forces a rebuild. On the first call page is null, so a pageState given to
		// the constructor is kept.
		if (page == null || !TextUtils.equals(page.getLanguage(), getUserProfile().getCurrentLanguage())) {
			if (page != null) {
				pageState = null;
			}
			loadContentPage(); // TODO maybe tell pager fragment to rebuild the entire thing from its presenter maybe also tell audioPresenter later
		}

		if (page == null) {
			return;
		}

		// The model is built only when absent, from the saved state, relatedPages, whether a child
		// page exists and the title size.
		if (pageState == null){

			SavedState savedState = SavedStateDb.findByPageId(getRealm(), page.getId());
			ContentPage relatedPage = ContentPageUtils.findFirstChildPage(getRealm(), page);
			pageState = contentBuilder.toItem(page, relatedPages, relatedPage != null, savedState, getTitleTextSize());
		}
		bindPageState(pageState);
		loadDisplayables();
		updateImages();

		// The flag is only forwarded to these two presenters.
		mediaPresenter.refresh(delayProgressBar);
		downloader.refresh(delayProgressBar);

		pageState.setPosition(getTitleTextSize());
	}

	@Override
	public void stop() {
		// The base releases the EventBus registration, the disposables and the profile listener;
		// then both child presenters are stopped.
		super.stop();

		mediaPresenter.stop();
		downloader.stop();
	}

	public interface DisplayablesCallback {

		void onDisplayablesLoaded(List contentDisplayables);

	}

	@Override
	public void openReference() {
		// The click is logged even when no referenced page exists. Then it either shows a toast or
		// navigates to relatedPages with the page's reference id.
		if (page == null){
			return;
		}
		ContentPageActionAnalytics.logActivityTheoryLinkClicked(page, getContext());

		ContentPage referencedPage = relatedPages;
		if (referencedPage == null) {
			contentView.showToast(StringResources.message_referenced_page_not_found);
			return;
		}

		contentView.navigateToPage(referencedPage, page.getReference());
	}

	/**
	 * Subtracted from the font size preference for body text in setDisplayables.
	 */
	private static final int FONT_SIZE_OFFSET = 2;

	@Override
	public void goToNextPage() {
		contentView.scrollToNextPage();
	}

}
