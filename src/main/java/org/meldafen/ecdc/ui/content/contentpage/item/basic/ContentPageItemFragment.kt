/*
 * Shows one content page: onCreateView reads the launch arguments, inflates one of four data-bound
 * layouts in a theme chosen by the page type, looks up the views and wires the audio buttons and
 * the optional bottom sheet. createPresenter builds an AudioContentPresenter, hands it to both a
 * PageAudioPresenter and a ContentPagePresenter, and the page presenter then drives the view
 * through the interface methods lower down (content items, header image, audio button placement,
 * fade-in). Visibility callbacks forward to the audio presenter and write analytics events. The
 * scroll offset is kept across stops and state saves and given to the presenter when it is built.
 */
package org.meldafen.ecdc.ui.content.contentpage.item.basic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.R

import androidx.core.content.ContextCompat

import host.HostActivity

import audio.AudioProgressable

import audio.PageAudioPresenter
import audio.PageAudioView

import app.analytics.ContentPageAnalytics

import app.base.BasePresenter

import app.common.Callback2

import display.ContentDisplayer

import app.content.ContentItem2

import app.content2.AudioContentPresenter
import app.content2.ContentView

import app.content3.ContentPagePresenter
import app.content3.ContentPageView

import app.databinding.BottomSheetBaseBinding
import app.databinding.ContentPageFragmentBaseBinding

import app.main.ToolbarColors
import app.main.ToolbarTitles

import navigation.NavigationItem

import formatting.PageFormatter

import app.page.PageViewModel

import db.ContentPageQueries

import app.today.TodayPagePresenter

import contentpage.DisplayedPageProvider
import contentpage.HeaderImageLoader

import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton
import org.meldafen.ecdc.ui.main.MainActivity

/**
Fragment showing content page details
 */
abstract class ContentPageItemFragment: MvpBaseFragment(), ContentPageView, ToolbarTitles, ToolbarColors, PageAudioView, ContentView, DisplayedPageProvider {

    /**
     * Root of the inflated binding, assigned in onCreateView before initViews looks up every child
     * view from it.
     */
    private lateinit var rootView: ViewGroup
    /**
     * Holds the views built by ContentDisplayer; it is cleared on each new display, and font-size
     * updates walk its direct children.
     */
    private lateinit var contentContainer: ViewGroup
    /**
     * Nullable because the lookup may find nothing, yet onStop, showBottomSheet and
     * scrollToPositionY dereference it with !!.
     */
    var scrollView: ScrollView? = null
        private set

    /**
     * Assigned from outside this class and passed into ContentPagePresenter, so it only reaches
     * that presenter if set before createPresenter runs; the menu actions read it at click time.
     */
    var buttonsPresenter: TodayPagePresenter? = null
    var buttonContainer: ConstraintLayout? = null
        private set

    /**
     * Stays null until createPresenter runs, which is why most view callbacks check it first.
     */
    private var presenter: ContentPagePresenter? = null

    private var pageAudioPresenter: PageAudioPresenter? = null
    /**
     * One instance is shared by the audio presenter and the page presenter, both built in
     * createPresenter.
     */
    private lateinit var downloadMediaPresenter: AudioContentPresenter

    /**
     * Both stay null when the inflated layout has no such ids, which makes initBottomSheet and
     * showBottomSheet do nothing.
     */
    private var bottomSheet: ViewGroup? = null
    private var bottomSheetPeekBar: ViewGroup? = null
    var imagePeek: ImageView? = null
        private set
    private var textPeek: TextView? = null

    /**
     * Fallback day number for analytics when the page's own dayNumber is 0.
     */
    private var dayNumberOfParent: Int = 0

    /**
     * Restored from saved state, overwritten in onStop, and passed to ContentPagePresenter as the
     * scroll offset to restore.
     */
    private var savedScrollPositionY: Int = 0

    /**
     * -1 marks an id that was not supplied in the arguments.
     */
    private var pageItemId: Int = -1
    var pageGroupId: Int = -1
        private set
    private var pageTypeId: Int = -1
    /**
     * Applied to titleTv as its shared-element transition name on API 21 and above.
     */
    private var sharedElementTransitionName: String? = null

    /**
     * Picks the layout and the binding class cast in bind, and decides whether initBottomSheet
     * runs.
     */
    private var supportBottomSheet: Boolean = false

    /**
     * Null unless initBottomSheet found both sheet views; closeBottomSheet then returns false.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var titleTv: TextView? = null
        private set

    private var contentPageMain: ConstraintLayout? = null
    private var headerImage: ImageView? = null

    private lateinit var containerAudio: ViewGroup
    /**
     * The three buttons map to indexes 0, 1 and 2 both in the click listeners and in playButtons,
     * so their order must match.
     */
    private lateinit var buttonPlayAudio1: ProgressableFloatingActionButton
    private lateinit var buttonPlayAudio2: ProgressableFloatingActionButton
    private lateinit var buttonPlayAudio3: ProgressableFloatingActionButton
    /**
     * A Gravity constant; Gravity.TOP when the argument is missing, and only Gravity.BOTTOM gets
     * special placement in setAudioButtonsPositionOnLayout.
     */
    private var audioButtonsPosition: Int = 0

    private lateinit var playButtons: List<AudioProgressable>

    /**
     * Milliseconds. The text fades over the full 400 while the peek icon fades out and back in
     * over 200 each, so both finish together.
     */
    private val peekBarAnimationTime = 400

    /**
     * Cast in onCreateView, which throws ClassCastException if the host activity is another type.
     */
    private lateinit var mainActivity: MainActivity

    /**
     * Its concrete class depends on which layout was inflated; bind casts it back.
     */
    private lateinit var dataBinding: ViewDataBinding

    private lateinit var contentPageContainer: RelativeLayout

    override fun getNavigationItem(): NavigationItem =
        NavigationItem.CONTENT_PAGE_SINGLE

    /**
     * Four-way choice from the module flag and supportBottomSheet; for example, outside the
     * birdseed module and with a bottom sheet this gives content_page_item_fragment_bottom_sheet.
     * It must be read after supportBottomSheet is set from the arguments.
     */
    val layout: Int
        get() {
            return if(isBirdSeedModule){
                if (supportBottomSheet) R.layout.birdseed_content_page_item_fragment_bottom_sheet else R.layout.birdseed_content_page_item_fragment_basic
            }else{
                if (supportBottomSheet) R.layout.content_page_item_fragment_bottom_sheet else R.layout.content_page_item_fragment_basic
            }
        }

    /**
     * Throws NullPointerException if called before createPresenter.
     */
    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    /**
     * Null both before createPresenter and while the presenter holds no page.
     */
    override fun getDisplayedContentPage(): ContentPage? = if (presenter != null) {
            presenter!!.contentPage
        } else null

    /**
     * playButtons is only assigned in onCreateView, so reading this earlier throws
     * UninitializedPropertyAccessException.
     */
    override val audioProgressables: List<AudioProgressable>
        get() = playButtons

    override fun getStatusbarColor(): Int = PageFormatter.statusbarColor(pageTypeId)

    @ColorRes
    override fun getToolbarColor(): Int {
            // Type 16 with the music flag, or type 3 with the stories flag, gives transparent.
            // Otherwise, with the many-screens flag set, types 16 and 3 get PageFormatter's color
            // and every other type is transparent; with that flag unset, every type gets
            // PageFormatter's color. For example, type 1 with the many-screens flag set is
            // transparent.
            return if ((pageTypeId == 16 && getResources().getBoolean(R.bool.config_page_type_music_transparent_toolbar))
                    || pageTypeId == 3 && getResources().getBoolean(R.bool.config_page_type_stories_transparent_toolbar)
            ) {
                R.color.transparent
            } else if (getResources().getBoolean(R.bool.config_many_screens_transparent_toolbar) && (pageTypeId == 16 || pageTypeId == 3)) {
                PageFormatter.toolbarColor(pageTypeId)
            } else if (!getResources().getBoolean(R.bool.config_many_screens_transparent_toolbar)) {
                PageFormatter.toolbarColor(pageTypeId)
            } else {
                R.color.transparent
            }

        }

    /**
     * A static title wins; with no presenter the result is null; otherwise the page type decides.
     */
    override fun getTitleString(): String? {
            if (staticTitle != null){
                return staticTitle

            }else{
                if(presenter == null){
                    return null

                }else{
                    // The returns inside let leave the whole method, so the generic activities
                    // title is only reached when the presenter holds no page.
                    presenter!!.getContentPage()?.let {
                        // For example, a type 1 page on day 4 with this flag set shows the
                        // day_number string formatted with 4 instead of the type's title.
                        if(it.type == 1 && getResources().getBoolean(R.bool.config_show_day_number_as_toolbar_title_on_general_page_type) ){
                            return getString(R.string.day_number, it.dayNumber)
                        }else{
                            return getString(PageFormatter.titleRes(it.type))
                        }
                    }
                    return getString(R.string.activities)

                }
            }

        }

    /**
     * A static subtitle wins; otherwise the config flag picks the page theme's title over the
     * page's own title, and null comes back while there is no page.
     */
    override fun getSubTitleString(): String? {
            if (staticSubTitle != null){
                return staticSubTitle

            }else{
                if(presenter == null || presenter!!.getContentPage() == null){
                    return null

                }else if(requireContext().resources.getBoolean(R.bool.config_today_show_custom_message_in_content)){
                    return presenter!!.getContentPage()!!.theme.title

                }else{
                    return presenter!!.getContentPage()!!.title

                }
            }

        }

    /**
     * Returns early if the child container already holds a ContentPageItemFragment; otherwise it
     * adds a ContentPageItemButtonsFragment built from the child ids, this fragment's bottom-sheet
     * flag, Gravity.TOP and 0. commit() schedules the transaction rather than running it at once.
     */
    override fun addChildContentPage(childItemId: Int, childGroupId: Int) {
        val childFragmentManager = childFragmentManager

        val containerId = R.id.child_content_page_container
        val currentFragmentInContainer = childFragmentManager.findFragmentById(containerId)
        if (currentFragmentInContainer is ContentPageItemFragment) {
            return
        }

        val fragmentTransaction = childFragmentManager.beginTransaction()

        val childButtons = ContentPageItemButtonsFragment.newInstance().initArguments(childItemId, childGroupId, supportBottomSheet, Gravity.TOP, 0)
        fragmentTransaction.add(containerId, childButtons)

        fragmentTransaction.commit()
    }

    /**
     * No event is logged without a valid page, or when the consume-on-audio-or-text flag is set
     * and the page has a day number of 1 or more; such pages are logged by onBecameVisible
     * instead.
     */
    open fun analyticsLogPageClosed() {
        if (this.presenter == null) {
            return
        }

        if(this.presenter!!.getContentPage() == null || !this.presenter!!.getContentPage()!!.isValid()
                || (this.getResources().getBoolean(R.bool.anal_activity_page_only_consume_on_audio_consumed_or_text_read) && this.presenter!!.getContentPage()!!.dayNumber >= 1)){
            return
        }

        // For example, a page with dayNumber 0 under a parent on day 5 is logged as day 5.
        val dayNumber = if (this.presenter!!.getContentPage()!!.dayNumber == 0) this.dayNumberOfParent else this.presenter!!.getContentPage()!!.dayNumber
        ContentPageAnalytics.logClosedTimed(this.requireContext(), this.presenter!!.getContentPage(), dayNumber)
    }

    /**
     * Applies the same page checks as the closed event, and also requires an attached,
     * non-finishing activity and an active fragment.
     */
    open fun analyticsLogPageOpened() {
        if (this.activity == null || this.requireActivity().isFinishing() || !this.isActive) {
            return;
        }

        if (this.presenter == null) {
            return
        }

        if(this.presenter!!.getContentPage() == null || !this.presenter!!.getContentPage()!!.isValid()
                || (this.getResources().getBoolean(R.bool.anal_activity_page_only_consume_on_audio_consumed_or_text_read) && this.presenter!!.getContentPage()!!.dayNumber >= 1)) {
            return
        }

        val dayNumber = if (this.presenter!!.getContentPage()!!.dayNumber == 0) this.dayNumberOfParent else this.presenter!!.getContentPage()!!.dayNumber
        ContentPageAnalytics.logOpenedTimed(this.requireContext(), this.presenter!!.getContentPage(), dayNumber)
    }

    /**
     * A click before createPresenter throws, since pageAudioPresenter is dereferenced with !!.
     */
    private fun initAudioClickListeners() {
        buttonPlayAudio1.setOnClickListener({ pageAudioPresenter!!.onPlayButtonClicked(0) })
        buttonPlayAudio2.setOnClickListener({ pageAudioPresenter!!.onPlayButtonClicked(1) })
        buttonPlayAudio3.setOnClickListener({ pageAudioPresenter!!.onPlayButtonClicked(2) })
    }

    /**
     * Runs only when the layout has both the sheet and its peek bar.
     */
    private fun initBottomSheet() {
        if (bottomSheet == null || bottomSheetPeekBar == null)
            return

        bottomSheetBehavior = BottomSheetBehavior.from((bottomSheet)!!)

        // Tapping the peek bar collapses an expanded sheet; any other state, including dragging or
        // settling, is sent to expanded.
        bottomSheetPeekBar!!.setOnClickListener(View.OnClickListener {
            bottomSheetBehavior!!.setState(
                    if (bottomSheetBehavior!!.getState() == BottomSheetBehavior.STATE_EXPANDED)
                        BottomSheetBehavior.STATE_COLLAPSED
                    else
                        BottomSheetBehavior.STATE_EXPANDED)
        })

        bottomSheetBehavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            /**
             * Called when the bottom sheet is in the process of sliding upwards or downwards.
             *
             * @param bottomSheet The bottom sheet view.
             * @param slideOffset A float value between -1.0 and 1.0.
             * A value of 0.0 indicates that the bottom sheet is in a fully collapsed state.
             * A value of 1.0 indicates that the bottom sheet is in an expanded state.
             * Values between 0.0 and 1.0 indicate that the bottom sheet is in transition between fully collapsed and expanded state.
             * Values between -1.0 and 0.0 indicate that the bottom sheet is in transition between a hidden and fully collapsed state.
             */
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            /**
             * Called when the bottom sheet changes its state.
             *
             * @param bottomSheet The bottom sheet view.
             * @param newState One of [BottomSheetBehavior.STATE_DRAGGING], [BottomSheetBehavior.STATE_SETTLING], [BottomSheetBehavior.STATE_EXPANDED], [BottomSheetBehavior.STATE_COLLAPSED], [BottomSheetBehavior.STATE_HIDDEN].
             */
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the settled expanded and collapsed states swap the peek icon; intermediate
                // states are ignored, so each finished move animates once.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    onBottomSheetOpened()
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    onBottomSheetClosed()
                }
            }
        })
    }

    private fun initPlayButtons() {
        // Array order fixes which button answers to which index in audioProgressables.
        val viewButtonPlayAudio: Array<ProgressableFloatingActionButton> = arrayOf(buttonPlayAudio1, buttonPlayAudio2, buttonPlayAudio3)
        playButtons = listOf(*viewButtonPlayAudio)
    }

    private fun initViews() {
        // The lookups without !! may return null when the chosen layout lacks the view; the ones
        // with !! require the view in every layout.
        headerImage = rootView.findViewById<ImageView>(R.id.content_image)
        titleTv = rootView.findViewById<TextView>(R.id.text_title)
        bottomSheet = rootView.findViewById<ViewGroup>(R.id.bottom_sheet)
        bottomSheetPeekBar = rootView.findViewById<ViewGroup>(R.id.bottom_sheet_peek_bar)
        imagePeek = rootView.findViewById<ImageView>(R.id.image_peek)
        textPeek = rootView.findViewById<TextView>(R.id.text_peek)
        containerAudio = rootView.findViewById<ViewGroup>(R.id.container_audio)!!
        buttonPlayAudio1 = rootView.findViewById<ProgressableFloatingActionButton>(R.id.button_audio_1)!!
        buttonPlayAudio2 = rootView.findViewById<ProgressableFloatingActionButton>(R.id.button_audio_2)!!
        buttonPlayAudio3 = rootView.findViewById<ProgressableFloatingActionButton>(R.id.button_audio_3)!!
        contentPageMain = rootView.findViewById<ConstraintLayout>(R.id.content_page_main)
        scrollView = rootView.findViewById<ScrollView>(R.id.scrollView)
        contentContainer = rootView.findViewById<ViewGroup>(R.id.content_container)!!
        buttonContainer = rootView.findViewById<ConstraintLayout>(R.id.button_container)
        contentPageContainer = rootView.findViewById<RelativeLayout>(R.id.content_page_container)!!
    }

    /**
     * The icon fades out, switches to the up arrow, then fades back in, while the peek text fades
     * in over the whole duration.
     */
    private fun onBottomSheetClosed() {
        if (!isAdded || imagePeek == null || textPeek == null) {
            return
        }

        imagePeek!!.animate().alpha(0f).setDuration((peekBarAnimationTime / 2).toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // The fragment can be detached during the 200 ms fade, and setting the image then
                // is skipped.
                if (!isAdded) {
                    return
                }

                imagePeek!!.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp)
                // A view's animator keeps its listener for later animations, so clearing it here
                // stops this end callback from firing again after the fade-in.
                imagePeek!!.animate().alpha(1f).setDuration((peekBarAnimationTime / 2).toLong()).setListener(null)
            }
        })
        textPeek!!.animate().alpha(1f).setDuration(peekBarAnimationTime.toLong())
    }

    /**
     * Mirrors onBottomSheetClosed: the icon changes to the down arrow and the peek text fades out
     * instead of in.
     */
    private fun onBottomSheetOpened() {
        if (!isAdded || imagePeek == null || textPeek == null) {
            return
        }

        imagePeek!!.animate().alpha(0f).setDuration((peekBarAnimationTime / 2).toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if (!isAdded) {
                    return
                }

                imagePeek!!.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp)
                imagePeek!!.animate().alpha(1f).setDuration((peekBarAnimationTime / 2).toLong()).setListener(null)
            }
        })
        textPeek!!.animate().alpha(0f).setDuration(peekBarAnimationTime.toLong())
    }

    private fun onHeaderImageClicked() {
        if (presenter == null){
            return
        }

        presenter!!.openHeaderImageZoom()
    }

    /**
     * Starts from the current constraints of contentPageMain, drops the audio container's bottom
     * anchor, and hangs its top from the bottom of bottom_button_container_1; applyTo writes the
     * whole set back.
     */
    private fun positionPlayButtonsAtBottom() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentPageMain)
        constraintSet.clear(containerAudio.id, ConstraintSet.BOTTOM)

        constraintSet.connect(containerAudio.id, ConstraintSet.TOP,
                R.id.bottom_button_container_1, ConstraintSet.BOTTOM,
                resources.getDimensionPixelOffset(R.dimen.button_audio_at_bottom_margin_top))

        constraintSet.applyTo(contentPageMain)
    }

    /**
     * Anchors the title under the header image with the margin used when the audio buttons sit at
     * the bottom.
     */
    private fun positionTitleTvBelowContentImage() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentPageMain)
        constraintSet.connect(titleTv!!.id, ConstraintSet.TOP,
                headerImage!!.id, ConstraintSet.BOTTOM,
                resources.getDimensionPixelOffset(R.dimen.content_page_text_margin_top_with_audio_at_bottom))
        constraintSet.applyTo(contentPageMain)
    }

    private fun setContentPageContainerBackGround() {
        contentPageContainer.background = ContextCompat.getDrawable(contentPageContainer.context, R.drawable.bg_content_page)
    }

    /**
     * Only the birdseed module sets the toolbar title here; findByGroupId must return a page for
     * pageGroupId, or the !! throws.
     */
    private fun setPageHeaderTitle() {
        if(isBirdSeedModule){
            val contentPage = ContentPageQueries.findByGroupId(this.getRealm(), pageGroupId)
            if(contentPage!!.title != null){
                mainActivity.setToolbarTitle(contentPage.title!!)
            }else{
                mainActivity.setToolbarTitle(getString(R.string.header_odl))
            }
        }
    }

    /**
     * The binding class must match the layout picked by layout. Both bottom-sheet layouts share
     * BottomSheetBaseBinding, and a mismatch throws ClassCastException at the cast.
     */
    override fun bind(userViewModel: PageViewModel) {
        // Both branches of the module flag cast the same way; only supportBottomSheet changes the
        // binding class.
        if(isBirdSeedModule){
            if (supportBottomSheet) {
                val dataBindingContentPageSingle = dataBinding as BottomSheetBaseBinding
                dataBindingContentPageSingle.setData(userViewModel)
            } else {
                val dataBindingContentPageSingle = dataBinding as ContentPageFragmentBaseBinding
                dataBindingContentPageSingle.setData(userViewModel)
            }
        }else{
            if (supportBottomSheet) {
                val dataBindingContentPageSingle = dataBinding as BottomSheetBaseBinding
                dataBindingContentPageSingle.setData(userViewModel)
            } else {
                val dataBindingContentPageSingle = dataBinding as ContentPageFragmentBaseBinding
                dataBindingContentPageSingle.setData(userViewModel)
            }
        }

        // Applies the new data right away instead of on the next frame.
        this.dataBinding.executePendingBindings()
    }

    /**
     * Returns true only when it actually collapsed an expanded sheet; a missing or already
     * collapsed sheet gives false.
     */
    override fun closeBottomSheet(): Boolean {
        if (bottomSheetBehavior == null){
            return false

        }

        if (bottomSheetBehavior!!.getState() == BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
            return true
        }

        return false
    }

    /**
     * The view model is read back from the key written in onSaveInstanceState and is null on a
     * fresh start. The ids, flags and scroll offset passed on come from fields set in
     * onCreateView, so they hold their defaults unless that has already run.
     */
    override fun createPresenter(savedInstanceState: Bundle?) {
        var pageViewModel: PageViewModel? = null
        if (savedInstanceState != null) {
            pageViewModel = savedInstanceState.getParcelable("PARAM_VIEW_MODEL")
        }
        // A cast to a nullable type turns a missing activity into null, but an activity of another
        // type still throws.
        val hostActivity = activity as HostActivity?

        this.downloadMediaPresenter = AudioContentPresenter(hostActivity, this, pageItemId, pageGroupId)
        this.pageAudioPresenter = PageAudioPresenter(hostActivity, this, this.downloadMediaPresenter, pageItemId, pageGroupId, dayNumberOfParent, audioButtonsPosition)
        this.presenter = ContentPagePresenter(hostActivity, this, pageViewModel, pageItemId, pageGroupId, supportBottomSheet, pageAudioPresenter, buttonsPresenter, downloadMediaPresenter, savedScrollPositionY, audioButtonsPosition)
    }

    /**
     * Returns -1 when no page is displayed, matching the fields' "not set" value.
     */
    open fun getDisplayedContentPageGroupId(): Int {
        val contentPage = displayedContentPage
        return if(contentPage != null) contentPage.groupId else -1
    }

    /**
     * Replaces any existing arguments with a new bundle under the keys onCreateView reads, and
     * returns this for chaining. The static titles, page type and transition name are not written
     * here, so onCreateView reads them as null or -1.
     */
    fun initArguments(itemId: Int, groupId: Int, withBottomSheet: Boolean, audioButtonsPosition: Int, dayNumberOfParent: Int): ContentPageItemFragment{
        val arguments = Bundle()
        arguments.putInt("PARAM_ITEM_ID", itemId)
        arguments.putInt("PARAM_ITEM_GROUP_ID", groupId)
        arguments.putBoolean("PARAM_SUPPORT_BOTTOM_SHEET", withBottomSheet)
        arguments.putInt("PARAM_AUDIO_BUTTONS_POSITION", audioButtonsPosition)
        arguments.putInt("PARAM_DAY_NUMBER", dayNumberOfParent)

        this.arguments = arguments
        return this
    }

    override fun onBackPressedCustom(): Boolean {
        if (presenter != null && presenter!!.onBackPressed())
            return true
        return false
    }

    /**
     * The audio presenter is told before the closed event is logged; the analytics call does its
     * own presenter checks.
     */
    override fun onBecameInvisible() {
        super.onBecameInvisible()
        if (pageAudioPresenter != null) {
            pageAudioPresenter!!.onVisibilityChanged()
        }
        analyticsLogPageClosed()
    }

    /**
     * Returns early without a valid page, so neither the audio presenter nor analytics hear about
     * it.
     */
    override fun onBecameVisible() {
        super.onBecameVisible()

        if (this.presenter == null) {
            return
        }

        if(this.presenter!!.getContentPage() == null || !this.presenter!!.getContentPage()!!.isValid()){
            return
        }

        if (pageAudioPresenter != null) {
            pageAudioPresenter!!.onVisibilityChanged()
        }

        // Pages with a day number above 0 under the consume-on-audio-or-text flag get their opened
        // event here, the same pages the timed analytics methods skip.
        if(this.presenter!!.getContentPage()!!.dayNumber > 0 && this.context != null && this.requireContext().resources.getBoolean(R.bool.anal_activity_page_only_consume_on_audio_consumed_or_text_read)){
            val isAnalOpenedTrue = getResources().getBoolean(R.bool.anal_activity_opened)
            val contentPage = this.presenter!!.getContentPage()

            ContentPageAnalytics.logOpened(contentPage, this.requireContext(), isAnalOpenedTrue)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // requireArguments throws when no bundle was set; an empty bundle leaves every field at
        // its default.
        if (!this.requireArguments().isEmpty) {
            supportBottomSheet = this.requireArguments().getBoolean("PARAM_SUPPORT_BOTTOM_SHEET")
            audioButtonsPosition = this.requireArguments().getInt("PARAM_AUDIO_BUTTONS_POSITION", Gravity.TOP)
            staticTitle = this.requireArguments().getString("PARAM_STATIC_TITLE")
            staticSubTitle = this.requireArguments().getString("PARAM_STATIC_SUB_TITLE")
            pageItemId = this.requireArguments().getInt("PARAM_ITEM_ID", -1)
            pageGroupId = this.requireArguments().getInt("PARAM_ITEM_GROUP_ID", -1)
            pageTypeId = this.requireArguments().getInt("PARAM_ITEM_TYPE", -1)
            dayNumberOfParent = this.requireArguments().getInt("PARAM_DAY_NUMBER", 0)
            sharedElementTransitionName = this.requireArguments().getString("PARAM_TRANSITION_NAME")
        }

        if (savedInstanceState != null) {
            // A saved offset replaces the default 0 before the presenter receives it.
            savedScrollPositionY = savedInstanceState.getInt("SAVED_SCROLL_POSITION_Y")
        }

        // Read only after the arguments set supportBottomSheet, because layout depends on it.
        val layoutId = layout
        // The inflater is cloned in a theme from pageTypeId, so a missing type (-1) still gets
        // whatever theme PageFormatter returns for it.
        val contextThemeWrapper = ContextThemeWrapper(activity, PageFormatter.themeRes(pageTypeId))
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        // Not attached to the container, since the fragment manager adds the returned root itself.
        dataBinding = DataBindingUtil.inflate<ViewDataBinding>(localInflater, layoutId, container, false)
        rootView = dataBinding.root as ViewGroup

        initViews()
        initAudioClickListeners()

        // Stays hidden until the presenter calls showFragmentAnimated.
        contentPageMain!!.visibility = View.INVISIBLE
        setContentPageContainerBackGround()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleTv!!.transitionName = sharedElementTransitionName
        }

        setHasOptionsMenu(true)

        initPlayButtons()
        // Must follow initViews, which fills bottomSheet and bottomSheetPeekBar.
        if (supportBottomSheet) {
            initBottomSheet()
        }

        mainActivity = requireActivity() as MainActivity
        // The click forwards to the presenter only once it exists, via onHeaderImageClicked.
        headerImage!!.setOnClickListener({ this.onHeaderImageClicked() })

        setPageHeaderTitle()

        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both menu actions report the event as handled even when buttonsPresenter is null and
        // nothing happens.
        if (item.itemId == R.id.action_help_tips) {
            if(buttonsPresenter != null){
                buttonsPresenter!!.showHelpTips()
            }

            return true

        } else if (item.itemId == R.id.action_rating) {
            buttonsPresenter?.showRatingDialog(this.getDisplayedContentPageGroupId())
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The view model is stored under the key createPresenter reads; the scroll offset goes under
     * the key onCreateView reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (this.presenter != null && this.presenter!!.getPageModel() != null) {
            outState.putParcelable("PARAM_VIEW_MODEL", this.presenter!!.getPageModel())
        }

        if(this.scrollView != null){
            outState.putInt("SAVED_SCROLL_POSITION_Y", scrollView!!.scrollY)
        }
    }

    override fun onStop() {
        super.onStop()
        // Keeps the offset for a later createPresenter without a saved bundle; throws if the
        // layout has no scrollView.
        savedScrollPositionY = scrollView!!.scrollY
    }

    /**
     * Anchors the audio container to the top of contentPageMain with the no-audio top margin,
     * after dropping its bottom anchor.
     */
    fun positionPlayButtonsAtTopNoHeaderImage() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentPageMain)
        constraintSet.clear(containerAudio.id, ConstraintSet.BOTTOM)
        constraintSet.connect(containerAudio.id, ConstraintSet.TOP,
                contentPageMain!!.id, ConstraintSet.TOP,
                resources.getDimensionPixelOffset(R.dimen.content_page_audio_margin_top_without_audio))
        constraintSet.applyTo(contentPageMain)
    }

    override fun scrollToPositionY(y: Int): Boolean {
        // Posted so it runs after the pending layout pass, when heights are known; the fragment
        // may have become inactive by then.
        contentContainer.post {
            if (!isActive) {
                return@post
            }
            // Scrolls only when the content is tall enough: with content 2000, viewport 800 and y
            // 1000, 2000 >= 1800 scrolls; with y 1300, 2000 < 2100 does not.
            if (contentPageMain!!.height >= scrollView!!.height + y) {
                scrollView!!.scrollTo(scrollView!!.scrollX, y)
            }
        }

        // The scroll happens later, so the result never says whether it took place.
        return false
    }

    override fun sendShareSocialRequest() {
        if(presenter == null){
            return
        }

        presenter!!.sharePage()
    }

    /**
     * Gravity.BOTTOM moves both the title and the buttons; any other position changes only a page
     * without a header image, and a page with one keeps the inflated layout.
     */
    override fun setAudioButtonsPositionOnLayout(position: Int, hasHeaderImage: Boolean) {
        if (position == Gravity.BOTTOM) {
            positionTitleTvBelowContentImage()
            positionPlayButtonsAtBottom()

        } else if (!hasHeaderImage) {
            positionPlayButtonsAtTopNoHeaderImage()
        }
    }

    override fun setContentDisplayablesOnView(displayables: List<out ContentItem2>, fontSize: Int) {
        // Cleared first so that repeated calls replace the content instead of stacking it.
        contentContainer.removeAllViews()
        ContentDisplayer(context, presenter).display<ContentItem2>(contentContainer, displayables, fontSize)
    }

    override fun setHeaderImageOnView(url: String, callback: Callback2?) {
        HeaderImageLoader(context, this, callback).setImage(headerImage, url)
    }

    override fun setPlaceHolderHeaderImageOnView() {
        headerImage!!.setImageResource(R.drawable.ic_placeholder_error_grey_48dp)
    }

    override fun showBookmarkIcon(): Boolean {
        // False while there is no presenter or page; otherwise follows isTimedPage.
        return (presenter!= null && presenter!!.getContentPage()!= null && presenter!!.getContentPage()!!.isTimedPage)
    }

    override fun showBottomSheet(show: Boolean) {
        if(bottomSheet == null){
            return
        }

        // The scroll view's bottom margin reserves the peek height while the sheet shows and goes
        // back to 0 when hidden; the cast requires its parent to be a CoordinatorLayout.
        bottomSheet!!.visibility = if (show) View.VISIBLE else View.GONE
        val layoutParams = scrollView!!.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.bottomMargin = if (show) resources.getDimensionPixelOffset(R.dimen.activity_peek_height_closed) else 0
    }

    override fun showContentImage(show: Boolean) {
        headerImage!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showEmptyPlaceHolder(show: Boolean) {

    }

    override fun showFragmentAnimated() {
        // Only the first call while still INVISIBLE fades in; alpha is set to 0 before the view
        // becomes visible so it doesn't flash at full opacity.
        if (contentPageMain!!.visibility == View.INVISIBLE) {
            contentPageMain!!.alpha = 0f
            contentPageMain!!.animate().alpha(1f).start()
            contentPageMain!!.visibility = View.VISIBLE
        }
    }

    override fun showProgressBar(show: Boolean) {

    }

    override fun updateFontSizeOnDisplayables(fontSize: Int) {
        // Only direct TextView children are resized, in sp; text inside nested groups keeps its
        // size.
        for (i in 0 until contentContainer.childCount) {
            val view = contentContainer.getChildAt(i)
            if (view is TextView) {
                view.setTextSize(fontSize.toFloat())
            }
        }
    }

    companion object

}
