/*
 * Shows a unit's "week at a glance" as a ViewPager2 of week pages, with a header title, back and
 * menu buttons, and previous/next week buttons. createPresenter builds the WeekPresenter, looks up
 * the selected unit from the "PARAM_ITEM_ID" argument and attaches a WeekPagerAdapter for that
 * unit and the user's current module. onCreateView loads the user profile and home groups and
 * paints the background for the current module. The page-change callback keeps the header title
 * and button visibility in step with the visible week. While started, the fragment is registered
 * on EventBus and repaints the background when a ModuleChangedEvent names a different module.
 */
package org.meldafen.ecdc.ui.content.week

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.databinding.WeeklyGlanceListBinding
import app.device.HomeGroups
import app.device.HomeModule
import app.util.StringUtils
import app.base.BasePresenter
import app.resources2.DrawableRes
import app.resources2.StringResources
import app.week.WeekPresenter
import menu.ModuleMenuItem
import logging.Logger
import model.ModuleChangedEvent
import navigation.NavigationItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import app.files.UserProfileHelper
import unnamed.AnalyticsTracker
import java.util.Locale

class WeeklyGlanceFragment : MvpBaseFragment() {

    /**
     * Unit chosen by the route id. Its id is sent with the navigation analytics, falling back to 0
     * when it is null, and its cleaned, upper-cased theme title becomes unitName for the header.
     */
    private var currentUnit: ContentPage? = null
    private var unitName: String = ""
    private var adapter: WeekPagerAdapter? = null
    private lateinit var binding: WeeklyGlanceListBinding
    private var userProfile: UserProfile? = null
    private var presenter: WeekPresenter? = null
    private lateinit var mainActivity: MainActivity
    private lateinit var dropdownItems: List<ModuleMenuItem>
    /**
     * Index of the week page last reported by onPageSelected.
     */
    private var fragmentPosition: Int = 0

    private fun getSelectedUnitTitle() {
        // Bundle.getInt returns 0 for a missing key, so routeId is null only when the fragment has
        // no arguments at all.
        var routeId: Int? = arguments?.getInt("PARAM_ITEM_ID")
        Logger.tag("units").log("unitId::$routeId")
        routeId?.let {
            // Uses presenter!!, so this must run after the presenter is assigned in
            // createPresenter.
            this.currentUnit = presenter!!.getPageAt(it)
            unitName =
                StringUtils.removeTextInBrackets(currentUnit?.theme?.title.toString()).uppercase(Locale.ROOT)
        }
    }

    private fun getModuleTitle(moduleId: Int, itemList: List<ModuleMenuItem>): ModuleMenuItem {
        val currentItem = itemList.find { item ->
            item.id == moduleId
        }
        // When the profile's module is not among the items, a placeholder with id 0 is returned
        // rather than null.
        return currentItem ?: ModuleMenuItem("SELECT MODULE", 0)
    }

    private fun initModuleDropDown() {
        // userProfile and dropdownItems must both be loaded first, which onCreateView does just
        // before calling this.
        val currentModule = userProfile!!.currentModule
        onModuleItemClicked(getModuleTitle(currentModule, dropdownItems))
    }

    private fun initNav() {
        binding.header.backButtonLayout.visibility = View.VISIBLE
        binding.header.backButton.setOnClickListener {
            (requireActivity() as MainActivity).goBack()
        }
    }

    private fun initViewPagerAdapter() {
        val routeId: Int? = arguments?.getInt("PARAM_ITEM_ID")
        routeId?.let {
            // The pager adapter is bound to the routed unit and to the profile's current module as
            // it stands now; a later ModuleChangedEvent changes only the background, not this
            // adapter.
            adapter = WeekPagerAdapter(this, it, userProfile!!.currentModule)
            binding.viewPager.adapter = adapter

            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    fragmentPosition = position

                    // With two weeks, itemCount is 2: position 1 is the last page, so the next
                    // button hides, and position 0 hides the previous button. The buttons use
                    // INVISIBLE rather than GONE, so the layout keeps their space.
                    val isLastPage =
                        binding.viewPager.adapter?.itemCount?.minus(1) == position
                    setPageHeaderTitle(position)
                    binding.weekButton2.visibility = if (isLastPage) View.INVISIBLE else View.VISIBLE
                    binding.weekButton1.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                }
            })
        }
    }

    /**
     * Picks the background for the module id; an id matching none of the five HomeModule entries
     * leaves the current background in place.
     */
    private fun onModuleItemClicked(item: ModuleMenuItem) {
        when (item.id) {
            HomeModule.BLUE_HOME.id -> {
                setBackground(DrawableRes.bg_blue_home)
            }
            HomeModule.GREEN_HOME.id -> {
                setBackground(DrawableRes.bg_green_home)
            }
            HomeModule.YELLOW_HOME.id -> {
                setBackground(DrawableRes.bg_yellow_home)
            }
            HomeModule.RED_HOME.id -> {
                setBackground(DrawableRes.bg_red_home)
            }
            HomeModule.ORANGE_HOME.id -> {
                setBackground(DrawableRes.bg_orange_home)
            }
        }
    }

    private fun setBackground(campaignResId: Int) {
        binding.contentLayout.background =
            ContextCompat.getDrawable(requireContext(), campaignResId)
    }

    private fun setButtonsClickListeners() {
        binding.weekButton1.setOnClickListener {
            // Steps back one page with animation. The first page hides this button, so the index
            // does not go below 0 through it.
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)

            AnalyticsTracker.logEvent(
                "item_clicked_event",
                Bundle().apply {
                    putString("button_title", requireContext().getString(StringResources.btn_week_1))
                    putString("button_type", "navigation")
                    putInt("content_page_id", currentUnit?.id ?: 0)
                },
                requireContext()
            )
        }

        binding.weekButton2.setOnClickListener {
            // Steps forward one page. The last page hides this button, so it is only shown when a
            // next page exists.
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)

            AnalyticsTracker.logEvent(
                "item_clicked_event",
                Bundle().apply {
                    putString("button_title", requireContext().getString(StringResources.btn_week_2))
                    putString("button_type", "navigation")
                    putInt("content_page_id", currentUnit?.id ?: 0)
                },
                requireContext()
            )
        }
    }

    private fun setMenuItemClickListener() {
        binding.header.menuButton.setOnClickListener { mainActivity.openDrawer() }
    }

    private fun setPageHeaderTitle(position: Int) {
        // Builds a title such as "UNITNAME > " followed by the week-one text for position 0 and
        // the week-two text for any other position, then passes it to the week_at_glance format
        // string.
        binding.header.headerTitle.text =
            getString(
                StringResources.week_at_glance,
                "$unitName > ${if (position == 0) getString(StringResources.week_one) else getString(StringResources.week_two)}"
            )
    }

    override fun createPresenter(savedInstanceState: Bundle?) {
        // The adapter field is still null here, because initViewPagerAdapter runs after this line.
        presenter = WeekPresenter(requireContext(), this, adapter)

        // Needs the presenter just created; initViewPagerAdapter then needs userProfile, which
        // onCreateView sets.
        getSelectedUnitTitle()
        initViewPagerAdapter()
    }

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.WEEK_AT_GLANCE
    }

    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // realm comes from the base class and is used right below, so the super call comes first.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WeeklyGlanceListBinding.inflate(inflater, container, false)
        userProfile = UserProfileHelper.getUserProfile(realm)
        mainActivity = requireActivity() as MainActivity
        dropdownItems = HomeGroups.createHomeGroups(requireContext())

        // These calls need binding, userProfile, mainActivity and dropdownItems, so they stay
        // after the assignments above.
        initModuleDropDown()
        setButtonsClickListeners()
        initNav()
        setMenuItemClickListener()

        return binding.root
    }

    /**
     * Runs on the main thread because it changes views. The view's tag remembers the last module
     * id applied, so a repeated event for the same module does not reload the drawable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChangedEvent(event: ModuleChangedEvent) {
        if (binding.contentLayout.tag != event.moduleId) {
            binding.contentLayout.tag = event.moduleId

            when (event.moduleId) {
                HomeModule.BLUE_HOME.id -> {
                    setBackground(DrawableRes.bg_blue_home)
                }
                HomeModule.GREEN_HOME.id -> {
                    setBackground(DrawableRes.bg_green_home)
                }
                HomeModule.YELLOW_HOME.id -> {
                    setBackground(DrawableRes.bg_yellow_home)
                }
                HomeModule.RED_HOME.id -> {
                    setBackground(DrawableRes.bg_red_home)
                }
                HomeModule.ORANGE_HOME.id -> {
                    setBackground(DrawableRes.bg_orange_home)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop, so the handler never runs while the
        // fragment is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before super.onStop, so no event is delivered once the fragment starts
        // stopping.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
