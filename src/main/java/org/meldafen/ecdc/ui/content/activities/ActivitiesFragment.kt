/*
 * Shows a content page and its child pages as swipeable tabs, with next/previous arrows, a header
 * (home, rate, like and menu buttons), a background chosen by module, and a bottom image taken
 * from the page theme. onCreateView inflates the views and wires the listeners. createPresenter
 * then loads the page from the "pageId" argument, builds the pager adapter and sets the header
 * state, so it relies on binding and mainActivity already being set. Between onStart and onStop
 * the fragment is registered on EventBus and reacts to module changes and finished ratings.
 * isRating links the rate button to the analytics logged when the fragment becomes invisible.
 */
package org.meldafen.ecdc.ui.content.activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ContentPageAnalytics
import app.databinding.ActivitiesBinding
import app.base.BasePresenter
import app.device.HomeModule
import app.util.StringUtils
import app.files.BookmarkHelpers
import app.files.PageThemeUtils
import app.files.SavedStateHelpers
import app.R.drawable
import app.R.string
import model.ModuleChangedEvent
import model.RatingFinishEvent
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.content.SavedState
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import presenter.ContentPagePresenter
import java.io.File
import app.files.UserProfileHelper
import logging.Logger
import unnamed.AnalyticsTracker

class ActivitiesFragment : MvpBaseFragment() {

    /**
     * Root view whose background is recoloured; onProfileChangedEvent keeps the last applied
     * module id in its tag.
     */
    private var container: View? = null
    private var presenter: ContentPagePresenter? = null
    private lateinit var binding: ActivitiesBinding
    private var viewPager: ViewPager2? = null
    private var adapter: ContentPageStateAdapter? = null
    /**
     * Set when the rate button opens the rating dialog, so the next onBecameInvisible skips the
     * page-closed analytics; that call always resets it.
     */
    private var isRating: Boolean = false

    /**
     * Assigned only in initPage; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var page: ContentPage
    private var userProfile: UserProfile? = null
    private lateinit var mainActivity: MainActivity

    private fun analyticsLogPageClosed() {
        Logger.tag("analytics").log("analyticsLogPageClosed::presenterNotNull::${presenter != null}")

        ContentPageAnalytics.logClosedTimedByDay(requireContext(), page)
    }

    private fun analyticsLogPageOpened() {
        Logger.tag("analytics").log("analyticsLogPageOpened::presenterNotNull::${presenter != null}")

        ContentPageAnalytics.logOpenedTimedByDay(requireContext(), page)
    }

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.ACTIVITIES
    }

    /**
     * Order matters: page must be loaded before the adapter, title, background and buttons read
     * it. The rate icon shows as selected when the saved state holds a non-empty user comment.
     */
    override fun createPresenter(args: Bundle?) {
        presenter = ContentPagePresenter(requireContext(), this, adapter)
        initPage()
        initViewPagerAdapter()
        setPageHeaderTitle()
        onModuleItemClicked(page.moduleId)
        val savedState =
            SavedStateHelpers.findOrCreateSavedState(realm, page.id)
        val userComment = savedState.userComment
        updateVectorRateButton(!userComment.isNullOrEmpty())
        updateVectorLikeButton()
        setActivityBottomImage()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ActivitiesBinding.inflate(inflater, container, false)
        userProfile = UserProfileHelper.getUserProfile(realm)
        this.container = binding.container
        viewPager = binding.pager
        mainActivity = requireActivity() as MainActivity
        setButtonsClickListeners()
        initNav()
        setMenuItemClickListener()

        return binding.root
    }

    override fun getPresenter(): BasePresenter {
        // Throws NullPointerException if called before createPresenter has run.
        return presenter!!
    }

    /**
     * While hidden, the arrows are recomputed from the pager position: with 3 items at position 2,
     * next is invisible and prev is visible. With no adapter, the comparison is against null, so
     * next stays visible. When shown again, both arrows are hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            binding.next.isInvisible = viewPager?.currentItem == viewPager?.adapter?.let { it.itemCount - 1 }
            binding.prev.isInvisible = viewPager?.currentItem == 0
        } else {
            binding.next.isVisible = false
            binding.prev.isVisible = false
        }
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        analyticsLogPageOpened()
    }

    override fun onBecameInvisible() {
        super.onBecameInvisible()
        // Leaving for the rating dialog does not count as closing the page.
        if (!isRating) {
            analyticsLogPageClosed()
        }
        isRating = false
    }

    /**
     * Acts only when isBirdSeedModule is true. Comparing with the container tag skips events for a
     * module that is already applied. An id outside the five home modules still updates the tag
     * but keeps the old background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChangedEvent(event: ModuleChangedEvent) {
        if (isBirdSeedModule) {
            val currentProfile = container!!.tag
            if (currentProfile != event.moduleId) {
                container!!.tag = event.moduleId
                when (event.moduleId) {
                    HomeModule.BLUE_HOME.id -> setBackground(drawable.bg_blue_home)
                    HomeModule.GREEN_HOME.id -> setBackground(drawable.bg_green_home)
                    HomeModule.YELLOW_HOME.id -> setBackground(drawable.bg_yellow_home)
                    HomeModule.RED_HOME.id -> setBackground(drawable.bg_red_home)
                    HomeModule.ORANGE_HOME.id -> setBackground(drawable.bg_orange_home)
                }
            }
        }
    }

    /**
     * Each header button first logs an "item_clicked_event" with the button title, type
     * "navigation" and the page id, then does its action.
     */
    private fun initNav() {
        binding.header.rateButton.isVisible = true
        binding.header.likeButton.isVisible = true
        binding.header.navContainer.isVisible = true

        binding.header.homeButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("button_title", requireContext().getString(string.main_title_home))
            bundle.putString("button_type", "navigation")
            bundle.putInt("content_page_id", page.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, requireContext())
            mainActivity.goBack()
        }

        binding.header.rateButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("button_title", requireContext().getString(string.btn_rate))
            bundle.putString("button_type", "navigation")
            bundle.putInt("content_page_id", page.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, requireContext())
            // Must be set before navigating, so the following onBecameInvisible sees it.
            isRating = true
            openLessonRatingDialog()
        }

        binding.header.likeButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("button_title", requireContext().getString(string.btn_like))
            bundle.putString("button_type", "navigation")
            bundle.putInt("content_page_id", page.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, requireContext())
            mainActivity.showFavouriteToast(page)
            // The icon is re-read from the stored bookmark state after the activity has handled
            // the like.
            updateVectorLikeButton()
        }
    }

    private fun initPage() {
        // getInt yields a non-null Int, so the lookup runs whenever arguments exist; a null result
        // from getPage throws through !!.
        arguments?.getInt("pageId")?.let {
            page = presenter?.getPage(it)!!
        }
    }

    /**
     * The parent page comes first, then its children: page 10 with children [11, 12] gives ids
     * [10, 11, 12] and three tabs.
     */
    private fun initViewPagerAdapter() {
        val ids: MutableList<Int> = ArrayList()
        ids.add(page.id)
        ids.addAll(page.getChildPageIdsAsList())
        val pages = presenter!!.getPagesForIds(ids)
        adapter = ContentPageStateAdapter(this, pages)
        viewPager?.adapter = adapter

        viewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With no adapter, the page is not treated as last; in the example above, position
                // 0 hides prev and position 2 hides next.
                val isLastPage = viewPager?.adapter?.let { position == it.itemCount-1 } ?: false
                binding.next.isInvisible = isLastPage
                binding.prev.isInvisible = position == 0
            }
        })
    }

    /**
     * Returns null when the theme has no image URL; otherwise the URL is mapped under the app's
     * files directory and the path is normalised.
     */
    private fun getLocalImagePath(page: ContentPage): String? {
        val oldUrl: String? = page.theme.imageUrl
        if (oldUrl != null) {
            // Theme images are looked up under the app's files directory
            val newUrl = PageThemeUtils.getThemeImageUrl(requireContext().filesDir.path, page.theme.id, oldUrl)
            return StringUtils.cleanPath(newUrl)
        }

        return null
    }

    /**
     * The image view is hidden when there is no URL or the file is missing. If the file exists but
     * cannot be decoded, decodeFile returns null and the view is left empty but visible.
     */
    private fun setActivityBottomImage() {
        val imgPath = getLocalImagePath(page)
        if (imgPath != null) {
            val imageFile = File(imgPath)

            if (imageFile.exists()) {
                val bitmap = BitmapFactory.decodeFile(imgPath)
                binding.bottomImage.setImageBitmap(bitmap)
            } else {
                binding.bottomImage.isVisible = false
            }
        } else {
            binding.bottomImage.isVisible = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are delivered only between onStart and onStop, while the views exist.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Without a threadMode, EventBus runs this on the thread that posted the event. The rate icon
     * is refreshed from the stored comment, the same way as in createPresenter.
     */
    @Subscribe
    fun onRatingFinishEvent(event: RatingFinishEvent) {
        Logger.tag("activities").log("onRatingFinishedListener")
        val savedState = SavedStateHelpers.findOrCreateSavedState(realm, page.id)
        val userComment = savedState.userComment
        updateVectorRateButton(!userComment.isNullOrEmpty())
    }

    /**
     * Selected or unselected rate icon, set as the button background.
     */
    private fun updateVectorRateButton(isRated: Boolean) {
        if (isRated) {
            binding.header.rateButton.setBackgroundResource(drawable.ic_ratings_selected)
        } else {
            binding.header.rateButton.setBackgroundResource(drawable.ic_ratings_unselected)
        }
    }

    /**
     * Like icon reflects whether the page is stored as a bookmark.
     */
    private fun updateVectorLikeButton() {
        if (BookmarkHelpers.isBookmarked(realm, page)) {
            binding.header.likeButton.setBackgroundResource(drawable.ic_like_selected)
        } else {
            binding.header.likeButton.setBackgroundResource(drawable.ic_like_unselected)
        }
    }

    private fun setPageHeaderTitle() {
        val title: String? = arguments?.getString("header")
        // A missing "header" argument leaves the title empty.
        binding.header.headerTitle.text = title ?: ""
    }

    /**
     * Arrows move the pager by one item with smooth scrolling. The analytics carry the parent
     * page's title, type and id, not those of the child being shown, with the localized button
     * text as button_type.
     */
    private fun setButtonsClickListeners() {
        binding.next.setOnClickListener {
            viewPager?.setCurrentItem(viewPager!!.currentItem+1, true)
            val bundle = Bundle()
            bundle.putString("title", page.title)
            bundle.putString("button_type", requireContext().getString(string.next))
            bundle.putInt("content_page_type", page.type)
            bundle.putInt("content_page_id", page.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, requireContext())
        }
        binding.prev.setOnClickListener {
            viewPager?.setCurrentItem(viewPager!!.currentItem-1, true)
            val bundle = Bundle()
            bundle.putString("title", page.title)
            bundle.putString("button_type", requireContext().getString(string.back))
            bundle.putInt("content_page_type", page.type)
            bundle.putInt("content_page_id", page.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, requireContext())
        }
    }

    /**
     * Unlike onProfileChangedEvent, this does not write the container tag, so a later event with
     * the same module id still re-applies the background. The main activity is told of the module
     * even when the id matches no home module.
     */
    private fun onModuleItemClicked(moduleId: Int) {
        when (moduleId) {
            HomeModule.BLUE_HOME.id -> setBackground(drawable.bg_blue_home)
            HomeModule.GREEN_HOME.id -> setBackground(drawable.bg_green_home)
            HomeModule.YELLOW_HOME.id -> setBackground(drawable.bg_yellow_home)
            HomeModule.RED_HOME.id -> setBackground(drawable.bg_red_home)
            HomeModule.ORANGE_HOME.id -> setBackground(drawable.bg_orange_home)
        }

        mainActivity.onModuleSelected(moduleId)
    }

    private fun openLessonRatingDialog() {
        val req = NavigationRequest(NavigationItem.BIRDSEED_LESSON_RATING, true)
        val args = Bundle()
        // The header and page id are passed along so the rating screen can show the same title and
        // rate the same page.
        args.putString("header", arguments?.getString("header"))
        args.putInt("pageId", page.id)
        req.bundle = args
        MainNavigator.postNavigationRequest(req)
    }

    private fun setBackground(drawable: Int) {
        // Does nothing before onCreateView has set container.
        container?.background = ContextCompat.getDrawable(requireContext(), drawable)
    }

    private fun setMenuItemClickListener() {
        binding.header.menuButton.setOnClickListener {
            // The menu button only asks the main activity to open its drawer; nothing is logged.
            mainActivity.openDrawer()
        }
    }
}
