/*
 * Shows a content page built around a swipeable image pager, a title, three audio play buttons and
 * a container of rendered content items. onCreateView reads the page ids from the fragment
 * arguments, inflates a layout themed by the page type, collects the bound views, wires the click
 * listeners and attaches an ImagePagerAdapter. createPresenter builds three presenters that share
 * the page item and group ids: the download presenter is passed into the audio presenter, and both
 * are passed into the page presenter. The presenter drives the screen back through view callbacks
 * such as setImagesOnView, setContentDisplayablesOnView and the scroll requests. The adapter
 * routes image taps and failed image loads back to the presenter through this fragment, and
 * visibility changes log page-opened and page-closed analytics.
 */
package org.meldafen.ecdc.ui.content.contentpage.item.img;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ContentPageAnalytics;
import audio.PageAudioView;
import audio.PageAudioPresenter;
import app.base.BasePresenter;
import app.common.Callback2;
import contentpage.DisplayedPageProvider;
import app.databinding.ContentPageItemImgBinding;
import display.ContentDisplayer;
import app.content.ContentItem2;
import formatting.PageFormatter;
import host.HostActivity;
import app.content2.AudioContentPresenter;
import navigation.MainNavigator;
import navigation.NavigationItem;
import navigation.NavigationRequest;
import app.content4.ContentPagePresenter;
import app.content4.ContentPresenter;
import app.content4.ContentView;
import app.content.item.ContentItemModel;
import audio.AudioProgressable;
import app.resources2.BoolRes;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.main.ToolbarColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.ui.base.MvpBaseFragment;
import org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton;

/**
 * Passed to ImagePagerAdapter as its presenter, click listener and load listener at once, so every
 * adapter callback arrives here.
 */
public class ContentPageImageFragment extends MvpBaseFragment implements ContentView, ToolbarColors, PageAudioView, app.content2.ContentView, DisplayedPageProvider, ImagePagerAdapter.OnImageClickListener, ImagePagerAdapter.OnLoadImageListener {

    protected ViewGroup rootView;
    private ContentPageItemImgBinding viewBinding;
    ImageView imageLinkedTheory;
    ImageView imageBackButton;
    ImageView buttonYoutube;
    ImageView buttonMusic;
    ViewPager imagesViewPager;
    TextView titleTv;
    ProgressableFloatingActionButton buttonPlayAudio1;
    ProgressableFloatingActionButton buttonPlayAudio2;
    ProgressableFloatingActionButton buttonPlayAudio3;
    /**
     * Order matches the indices 0, 1 and 2 that the play buttons send to onPlayButtonClicked, and
     * this list is what getAudioProgressables hands to the audio presenter side.
     */
    private List<AudioProgressable> playButtons;
    ImageView lastImage;
    ImageView nextImage;
    ViewGroup contentContainer;
    private ContentPresenter presenter;
    private PageAudioPresenter pageAudioPresenter;
    private AudioContentPresenter downloadMediaPresenter;
    private ViewDataBinding dataBinding;
    private ImagePagerAdapter adapter;
    /**
     * -1 stands for an id that was not supplied in the arguments; these three are read in
     * onCreateView and passed into the presenters.
     */
    private int pageItemId = -1;
    private int pageGroupId = -1;
    private int pageTypeId = -1;
    /**
     * Defaults to 0 when the argument is absent, and serves as the analytics fallback when the
     * page itself reports day number 0.
     */
    private int dayNumberOfParent;
    private String sharedElementTransitionName;

    public ContentPageImageFragment() {
    }

    /**
     * Must run after initViews, because it uses imagesViewPager; onCreateView therefore calls it
     * last.
     */
    private void initAdapter() {
        adapter = new ImagePagerAdapter(getContext(), this, this, this);
        imagesViewPager.setAdapter(adapter);
        imagesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page-selected event can arrive before the presenter exists or after the
                // fragment is detached, so the guard keeps it from reaching a null or detached
                // presenter.
                if (isAdded() && presenter != null) {
                    presenter.onImagePageChanged(position);
                }
            }
        });
    }

    /**
     * The layout is inflated once through DataBindingUtil and then bound again as
     * ContentPageItemImgBinding over the same root, which gives the typed view fields; bind()
     * later casts dataBinding to that same type.
     */
    private void initBinding(ViewGroup container, LayoutInflater inflater) {
        dataBinding = DataBindingUtil.inflate(inflater, LayoutRes.content_page_item_fragment_item_img, container, false);
        viewBinding = ContentPageItemImgBinding.bind(dataBinding.getRoot());
    }

    /**
     * The lambdas read presenter and pageAudioPresenter only at click time, so a tap only works
     * once createPresenter has set them. Both the linked-theory image and the YouTube button call
     * openReference.
     */
    private void initButtonClickListeners() {
        buttonPlayAudio1.setOnClickListener(v -> pageAudioPresenter.onPlayButtonClicked(0));
        buttonPlayAudio2.setOnClickListener(v -> pageAudioPresenter.onPlayButtonClicked(1));
        buttonPlayAudio3.setOnClickListener(v -> pageAudioPresenter.onPlayButtonClicked(2));
        lastImage.setOnClickListener(v -> presenter.goToPreviousPage());
        nextImage.setOnClickListener(v -> presenter.goToNextPage());
        imageLinkedTheory.setOnClickListener(v -> presenter.openReference());
        imageBackButton.setOnClickListener(v -> onImageBackButtonClicked());
        buttonYoutube.setOnClickListener(v -> presenter.openReference());
        buttonMusic.setOnClickListener(v -> presenter.openCurrentPage());
    }

    private void initViews() {
        imageLinkedTheory = viewBinding.imageLinkedTheory;
        imageBackButton = viewBinding.imageBackButton;
        buttonYoutube = viewBinding.buttonYoutube;
        buttonMusic = viewBinding.buttonMusic;
        imagesViewPager = viewBinding.imagesViewPager;
        titleTv = viewBinding.titleTv;
        buttonPlayAudio1 = viewBinding.buttonPlayAudio1;
        buttonPlayAudio2 = viewBinding.buttonPlayAudio2;
        buttonPlayAudio3 = viewBinding.buttonPlayAudio3;
        lastImage = viewBinding.lastImage;
        nextImage = viewBinding.nextImage;
        // Looked up by id on the root rather than taken from the binding.
        contentContainer = rootView.findViewById(IdRes.content_container);
        playButtons = new ArrayList<>(Arrays.asList(buttonPlayAudio1, buttonPlayAudio2, buttonPlayAudio3));
    }

    /**
     * Logs only a non-null, valid page. The day number falls back to the parent's value when the
     * page reports 0: a page day of 0 with parent day 3 logs 3, while a page day of 5 logs 5.
     */
    public void analyticsLogPageClosed() {
        if (presenter != null && presenter.getContentPage() != null && presenter.getContentPage().isValid()) {
            int dayNumber;
            if (presenter.getContentPage().getDayNumber() == 0)
                dayNumber = dayNumberOfParent;
            else
                dayNumber = presenter.getContentPage().getDayNumber();
            ContentPageAnalytics.logClosedTimed(getContext(), presenter.getContentPage(), dayNumber);
        }
    }

    /**
     * Uses the same validity check and day fallback as analyticsLogPageClosed, so the opened and
     * closed events carry matching day numbers.
     */
    public void analyticsLogPageOpened() {
        if (presenter != null && presenter.getContentPage() != null && presenter.getContentPage().isValid()) {
            int dayNumber;
            if (presenter.getContentPage().getDayNumber() == 0)
                dayNumber = dayNumberOfParent;
            else
                dayNumber = presenter.getContentPage().getDayNumber();
            ContentPageAnalytics.logOpenedTimed(getContext(), presenter.getContentPage(), dayNumber);
        }
    }

    @Override
    public void bind(ContentItemModel items) {
        ((ContentPageItemImgBinding) dataBinding).setContentItemModel(items);
        // Applies the new model to the views immediately instead of waiting for the next frame.
        dataBinding.executePendingBindings();
    }

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        // On recreation this restores the model that onSaveInstanceState stored under
        // PARAM_VIEW_MODEL; on a first launch it stays null.
        ContentItemModel state = null;
        if (savedInstanceState != null)
            state = savedInstanceState.getParcelable("PARAM_VIEW_MODEL");
        // The host activity must be a HostActivity, otherwise this cast throws.
        HostActivity hostActivity = (HostActivity) getActivity();
        downloadMediaPresenter = new AudioContentPresenter(hostActivity, this, pageItemId, pageGroupId);
        pageAudioPresenter = new PageAudioPresenter(hostActivity, this, downloadMediaPresenter, pageItemId, pageGroupId, dayNumberOfParent, 48);
        presenter = new ContentPagePresenter(hostActivity, this, state, pageGroupId, pageAudioPresenter, downloadMediaPresenter);
    }

    @Override
    public List<AudioProgressable> getAudioProgressables() {
        return playButtons;
    }

    @Override
    public ContentPage getDisplayedContentPage() {
        // Returns null until createPresenter has run.
        if (presenter == null)
            return null;
        return presenter.getContentPage();
    }

    public int getDisplayedContentPageGroupId() {
        return pageGroupId;
    }

    @Override
    public int getImageCount() {
        // Depends on the adapter created in initAdapter.
        return adapter.getCount();
    }

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.CONTENT_PAGE_SINGLE;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getShownImagePosition() {
        return imagesViewPager.getCurrentItem();
    }

    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeBlueDark;
    }

    @Override
    public String getTitleString() {
        return presenter.getTitle();
    }

    @Override
    public int getToolbarColor() {
        // When the config flag is set, the toolbar is transparent; otherwise PageFormatter picks
        // its colour from the page type.
        return getResources().getBoolean(BoolRes.config_many_screens_transparent_toolbar) ? ColorRes.transparent : PageFormatter.toolbarColor(pageTypeId);
    }

    @Override
    public void navigateToPage(ContentPage nextPage, String referenceId) {
        // Builds a request for the next page from its group id, type and display type, with the
        // reference attached and addToBackStack set to false. It posts the request to
        // MainNavigator instead of replacing the fragment itself.
        NavigationRequest request = new NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true);
        request.setGroupId(nextPage.getGroupId());
        request.setPageType(nextPage.getType());
        request.setDisplayType(nextPage.getDisplayType());
        request.setAddToBackStack(false);
        request.setReference(referenceId);
        MainNavigator.postNavigationRequest(request);
    }

    @Override
    public void onBecameInvisible() {
        super.onBecameInvisible();
        analyticsLogPageClosed();
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        analyticsLogPageOpened();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments leave the ids at -1 and the parent day number at 0.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            staticTitle = getArguments().getString("PARAM_STATIC_TITLE");
            staticSubTitle = getArguments().getString("PARAM_STATIC_SUB_TITLE");
            pageItemId = getArguments().getInt("PARAM_ITEM_ID", -1);
            pageGroupId = getArguments().getInt("PARAM_ITEM_GROUP_ID", -1);
            pageTypeId = getArguments().getInt("PARAM_ITEM_TYPE", -1);
            dayNumberOfParent = getArguments().getInt("PARAM_DAY_NUMBER", 0);
            sharedElementTransitionName = getArguments().getString("PARAM_TRANSITION_NAME");
        }
        Context context = getActivity();
        // The inflater is cloned with a theme wrapper so the layout's attributes resolve against
        // the page type's theme; this needs pageTypeId to be read from the arguments first.
        LayoutInflater inflaterCustom = inflater.cloneInContext(new ContextThemeWrapper(context, PageFormatter.themeRes(pageTypeId)));
        initBinding(container, inflaterCustom);
        rootView = (ViewGroup) dataBinding.getRoot();
        initViews();
        // setTransitionName exists only on API 21 and above; the name links the title to a
        // shared-element transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            titleTv.setTransitionName(sharedElementTransitionName);
        // Without this call the menu would not be set up and onOptionsItemSelected would never
        // receive action_rating.
        setHasOptionsMenu(true);
        initButtonClickListeners();
        initAdapter();
        return rootView;
    }

    public void onImageBackButtonClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onImageClicked(int position) {
        presenter.openImageZoom(position);
    }

    @Override
    public void onLoadImageFromServer(int position, Callback2 result) {
        presenter.downloadImage(position, result);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rating item is reported as consumed even when no presenter exists yet.
        if (item.getItemId() == IdRes.action_rating) {
            if (presenter != null) {
                presenter.showRatingDialog(getDisplayedContentPageGroupId());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when there is no state, so createPresenter then restores null.
        if (presenter == null || presenter.getPageState() == null)
            return;
        outState.putParcelable("PARAM_VIEW_MODEL", presenter.getPageState());
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void refreshViewPagerItemImageView(int position) {
        // instantiateItem in the adapter tags each page view with its position, which is what
        // makes this lookup find the page.
        View view = imagesViewPager.findViewWithTag(position);
        adapter.refreshImage(view, position);
    }

    @Override
    public void scrollToNextPage() {
        // Moves forward only if a next page exists. With 3 images and current item 2, 3 > 3 is
        // false and nothing moves; with current item 1, it animates to item 2.
        if (adapter.getCount() > imagesViewPager.getCurrentItem() + 1) {
            imagesViewPager.setCurrentItem(imagesViewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void scrollToPreviousPage() {
        if (imagesViewPager.getCurrentItem() > 0) {
            imagesViewPager.setCurrentItem(imagesViewPager.getCurrentItem() - 1, true);
        }
    }

    @Override
    public void sendShareSocialRequest() {
        // Do nothing
    }

    @Override
    public void setAudioButtonsPositionOnLayout(int buttonCount, boolean buttonsHorizontal) {
        // Do nothing
    }

    @Override
    public void setContentDisplayablesOnView(List<ContentItem2> items, int pageColor) {
        // Clears the previous displayables so that ContentDisplayer does not add to the old ones.
        contentContainer.removeAllViews();
        ContentDisplayer displayer = new ContentDisplayer(getContext(), presenter);
        displayer.display(contentContainer, items, pageColor);
    }

    @Override
    public void setImagesOnView(List<String> imageUrls) {
        // The adapter keeps this list as its own, and notifyDataSetChanged makes the ViewPager
        // query the count again.
        adapter.setImages(imageUrls);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean showBookmarkIcon() {
        // Only timed pages show the bookmark; it stays hidden while there is no presenter or no
        // page.
        if (presenter == null || presenter.getContentPage() == null)
            return false;
        else
            return presenter.getContentPage().isTimedPage();
    }

    @Override
    public void showEmptyPlaceHolder(boolean isValid) {
        // Do nothing
    }

    @Override
    public void showProgressBar(boolean isLoading) {
        // Do nothing
    }

    @Override
    public void showViewPager(boolean isVisible) {
        imagesViewPager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateFontSizeOnDisplayables(int fontSize) {
        // Only direct TextView children are resized; text inside nested child groups keeps its
        // size. setTextSize(float) takes the value in sp.
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View childView = contentContainer.getChildAt(i);
            if (childView instanceof TextView)
                ((TextView) childView).setTextSize(fontSize);
        }
    }

    @Override
    public boolean onBackPressedCustom() {
        // Returning false leaves back handling to the default path.
        return false;
    }
}
