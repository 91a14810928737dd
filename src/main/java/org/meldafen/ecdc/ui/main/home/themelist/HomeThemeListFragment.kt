/*
 * Shows the home theme list in a RecyclerView, using one of two layouts picked by
 * isBirdSeedModule. onCreateView inflates the layout, initViews copies view references from it,
 * and then the adapter is built; the birdseed layout also gets a header with a module dropdown
 * that changes the container background and tells MainActivity. UnitsPresenter drives the screen
 * through the UnitsView callbacks, and item clicks post NavigationRequests through MainNavigator.
 * Between onStart and onStop the fragment listens on EventBus, and the container's tag records the
 * shown module so ModuleChangedEvent redraws only when the module differs.
 */
package org.meldafen.ecdc.ui.main.home.themelist

import app.analytics.ContentPageAnalytics
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BasePresenter
import app.databinding.BirdseedMainHomeThemeListBinding
import app.databinding.MainThemeListBinding
import app.device.HomeGroups
import app.device.HomeModule
import app.main.ToolbarColors
import ui.messages.MessageDialogData
import model.ModuleChangedEvent
import menu.ModuleMenuItem
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import app.files.UserProfileHelper
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringResources
import app.units.UnitsPresenter
import app.units.UnitsView
import app.home.themelist.HomeThemeItem
import app.home.themelist.HomeThemeItemViewModel

class HomeThemeListFragment : MvpBaseFragment(), UnitsView, ThemeListAdapter.OnThemeItemClickListener,
    ToolbarColors {

    /**
     * Only the binding matching isBirdSeedModule is set by initBindings; the other stays null, so
     * the safe calls on birdseedBinding do nothing in the main layout.
     */
    private var mainBinding: MainThemeListBinding? = null
    private var birdseedBinding: BirdseedMainHomeThemeListBinding? = null

    private var userProfile: UserProfile? = null
    private var adapter: ThemeListAdapter? = null
    /**
     * Set in onCreateView from HomeGroups before initModuleDropDown reads it, so that order must
     * be kept.
     */
    private lateinit var dropdownItems: List<ModuleMenuItem>

    /**
     * These references are copied from whichever binding was inflated; birdseedHeader is set only
     * for the birdseed layout and stays null otherwise.
     */
    private var recyclerView: RecyclerView? = null
    private var emptyListTv: TextView? = null
    private var progressBar: ProgressBar? = null
    private var presenter: UnitsPresenter? = null
    private var container: View? = null
    private var birdseedHeader: RelativeLayout? = null
    private lateinit var mainActivity: MainActivity

    override fun getNavigationItem(): NavigationItem {
        return if (isBirdSeedModule) {
            NavigationItem.BIRD_SEED_HOME
        } else {
            NavigationItem.HOME
        }
    }

    /**
     * A boolean config resource picks between a transparent toolbar and the blue theme colour.
     */
    override fun getToolbarColor(): Int {
        return if (resources.getBoolean(BoolRes.config_home_screen_transparent_toolbar)) {
            ColorRes.transparent
        } else {
            ColorRes.colorAppThemeBlue
        }
    }

    override fun getStatusbarColor(): Int {
        return ColorRes.colorAppThemeBlueDark
    }

    override fun getPresenter(): BasePresenter {
        // Throws if called before createPresenter has run.
        return presenter!!
    }

    override fun onStart() {
        super.onStart()
        // Resets the tag to the profile's module on every start, giving onProfileChangedEvent its
        // baseline; needs both onCreateView and createPresenter to have run already.
        container!!.tag = presenter!!.userProfile.currentModule
        // Paired with unregister in onStop, so ModuleChangedEvent is only delivered while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun createPresenter(savedInstanceState: Bundle?) {
        // The item id comes from the arguments, and is null when there are none. The adapter field
        // is passed as it stands at this moment, so it is null if initAdapter has not run yet.
        presenter =
            UnitsPresenter(requireContext(), this, adapter, arguments?.getInt("PARAM_ITEM_ID"))
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = initBindings(inflater, container)
        rootView = binding?.root as ViewGroup

        // Must follow initBindings, since it reads the bindings that call just set.
        initViews()

        // Loaded before initModuleDropDown, which dereferences userProfile with !!.
        userProfile = UserProfileHelper.getUserProfile(realm)
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = requireActivity() as MainActivity
        dropdownItems = HomeGroups.createHomeGroups(requireContext())
        initAdapter()

        // The header dropdown, title and drawer button exist only in the birdseed layout.
        if (isBirdSeedModule) {
            initModuleDropDown()
            setPageHeaderTitle()
            setMenuItemClickListener()
        }

        return binding!!.root
    }

    /**
     * When hidden is true the header buttons and title are set to GONE, and when the fragment is
     * shown they are made visible. Nothing changes unless the birdseed layout was inflated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            birdseedBinding?.header?.moduleMenuButton?.visibility = View.GONE
            birdseedBinding?.header?.syncButton?.visibility = View.GONE
            birdseedBinding?.header?.headerTitle?.visibility = View.GONE
        } else {
            birdseedBinding?.header?.moduleMenuButton?.visibility = View.VISIBLE
            birdseedBinding?.header?.syncButton?.visibility = View.VISIBLE
            birdseedBinding?.header?.headerTitle?.visibility = View.VISIBLE
        }
    }

    override fun openPageOverview(
        categoryId: Int,
        pageId: Int,
        displayPeriod: Pair<Int, Int>
    ) {
        // The category becomes the page theme and the period becomes a day range; for example a
        // period of (3, 7) asks for days 3 to 7.
        val navigationRequest = NavigationRequest(NavigationItem.CONTENT_OVERVIEW, true)
        navigationRequest.setContentPageTheme(categoryId)
        navigationRequest.setPageType(pageId)
        navigationRequest.setDayNumber(displayPeriod.first)
        navigationRequest.setDayNumberTo(displayPeriod.second)

        MainNavigator.postNavigationRequest(navigationRequest)
    }

    override fun showEmptyPlaceHolder(show: Boolean) {
        emptyListTv!!.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            // Tapping the empty placeholder posts a dialog whose title and message are formatted
            // with the app name and the user's name.
            emptyListTv!!.setOnClickListener {
                EventBus.getDefault().post(
                    MessageDialogData(
                        false,
                        false,
                        getString(
                            StringResources.push_message_download_content_title_default,
                            getString(StringResources.app_long_name)
                        ),
                        getString(
                            StringResources.sync_dialog_warning_first_app_start_message,
                            presenter!!.userProfile.firstNameOrDisplayName,
                            getString(StringResources.app_long_name)
                        )
                    )
                )
            }
        } else {
            // Dropping the listener when hidden stops the placeholder from reacting to taps while
            // gone.
            emptyListTv!!.setOnClickListener(null)
        }
    }

    override fun showProgressBar(show: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar!!.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onItemClicked(item: HomeThemeItem) {
        // The cast throws if the adapter passes any other HomeThemeItem type.
        val themeItem = item as HomeThemeItemViewModel
        val navigationRequest = NavigationRequest(NavigationItem.WEEK_AT_GLANCE, true)
        navigationRequest.setItemId(themeItem.id)
        MainNavigator.postNavigationRequest(navigationRequest)
    }

    override fun onLogThemeInfoButtonClicked(position: Int) {
        // With no presenter this yields null and hands null on to the analytics call.
        val contentPage = presenter?.getPage(position)
        ContentPageAnalytics.logOpenedUntimed(requireContext(), contentPage)
    }

    override fun onLogOdlButtonClicked(position: Int) {
        val page = presenter?.getPage(position)
        // A separate ContentPage copies the real page's id, language and day number but carries
        // type 29, so the event is logged under that type while the presenter's page stays
        // untouched. page?.id!! throws if the presenter or page is null.
        val dummyPage = ContentPage()
        dummyPage.id = page?.id!!
        dummyPage.type = 29
        dummyPage.language = page!!.language
        dummyPage.dayNumber = page.dayNumber
        ContentPageAnalytics.logOpenedUntimed(requireContext(), dummyPage)
    }

    override fun onHomeThemeItemClicked(homeTheme: Int, position: Int) {
        presenter!!.onItemClick(homeTheme, position)
    }

    private fun initAdapter() {
        // Auto-measure is turned off on the layout manager before the adapter is attached.
        recyclerView!!.layoutManager = LinearLayoutManager(activity).apply {
            isAutoMeasureEnabled = false
        }
        // A new adapter is created on every onCreateView, with this fragment as its click
        // listener.
        adapter = ThemeListAdapter(requireContext(), this)
        recyclerView!!.adapter = adapter
    }

    private fun initViews() {
        if (isBirdSeedModule) {
            container = birdseedBinding?.contentLayout
            recyclerView = birdseedBinding?.recyclerView
            progressBar = birdseedBinding?.progress?.progressBar
            birdseedHeader = birdseedBinding?.header?.rootLayoutCopy
            emptyListTv = birdseedBinding?.emptyText
        } else {
            container = mainBinding?.container
            recyclerView = mainBinding?.recyclerView
            progressBar = mainBinding?.progress?.progressBar
            emptyListTv = mainBinding?.emptyText
        }
    }

    /**
     * Inflates without attaching to the parent; onCreateView returns the root to the framework.
     */
    private fun initBindings(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        return if (isBirdSeedModule) {
            birdseedBinding =
                BirdseedMainHomeThemeListBinding.inflate(inflater, container, false)
            birdseedBinding
        } else {
            mainBinding = MainThemeListBinding.inflate(inflater, container, false)
            mainBinding
        }
    }

    private fun setMenuItemClickListener() {
        // The header menu button opens the navigation drawer in MainActivity.
        birdseedBinding?.header?.menuButton?.setOnClickListener { mainActivity.openDrawer() }
    }

    private fun setPageHeaderTitle() {
        birdseedBinding?.header?.headerTitle?.text = getString(StringResources.blocks_units)
    }

    private fun initModuleDropDown() {
        val moduleDropdown = birdseedBinding?.header?.moduleMenuButton
        moduleDropdown!!.visibility = View.VISIBLE

        // The profile's module is matched in the dropdown list and applied at once, so the
        // background and MainActivity match the profile before any selection is made.
        val module = getModuleTitle(userProfile!!.currentModule, dropdownItems)
        onModuleItemClicked(module)
        moduleDropdown.text = module.title

        val popupMenu = PopupMenu(requireContext(), moduleDropdown)
        for (item in dropdownItems) {
            // Menu item ids are the module ids, so menuItem.itemId maps straight back to a module
            // in the click handler.
            popupMenu.menu.add(Menu.NONE, item.id, Menu.NONE, item.title).icon = null
        }

        // A selection updates the label, rebuilds a ModuleMenuItem from the title and id, and
        // applies it; returning true consumes the click.
        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
            val selectedTitle = menuItem.title.toString()
            val selectedItemId = menuItem.itemId
            moduleDropdown.text = selectedTitle
            onModuleItemClicked(ModuleMenuItem(selectedTitle, selectedItemId))
            true
        }

        moduleDropdown.setOnClickListener { popupMenu.show() }
    }

    private fun onModuleItemClicked(module: ModuleMenuItem) {
        // An id outside these five leaves the background unchanged, but MainActivity is still
        // notified below.
        when (module.id) {
            HomeModule.BLUE_HOME.id -> setBackground(DrawableRes.bg_blue_home)
            HomeModule.GREEN_HOME.id -> setBackground(DrawableRes.bg_green_home)
            HomeModule.YELLOW_HOME.id -> setBackground(DrawableRes.bg_yellow_home)
            HomeModule.RED_HOME.id -> setBackground(DrawableRes.bg_red_home)
            HomeModule.ORANGE_HOME.id -> setBackground(DrawableRes.bg_orange_home)
        }

        mainActivity.onModuleSelected(module.id)
    }

    private fun setBackground(bg: Int) {
        // Needs container from initViews; throws if it is null.
        container!!.background = ContextCompat.getDrawable(requireContext(), bg)
    }

    private fun getModuleTitle(moduleId: Int, moduleMenuItems: List<ModuleMenuItem>): ModuleMenuItem {
        // If moduleId matches no item, for example an id missing from HomeGroups, the blue group
        // with its id is returned.
        return moduleMenuItems.firstOrNull { it.id == moduleId }
            ?: ModuleMenuItem(requireContext().getString(StringResources.blue_group), HomeModule.BLUE_HOME.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChangedEvent(event: ModuleChangedEvent) {
        // The plain layout has no per-module backgrounds, so events are ignored there.
        if (isBirdSeedModule) {
            // The container's tag holds the module whose background is currently shown
            if (container!!.tag != event.moduleId) {
                container!!.tag = event.moduleId

                // Same mapping as onModuleItemClicked, but MainActivity is not notified here, and
                // the tag is only written on this path, not when the dropdown is used.
                when (event.moduleId) {
                    HomeModule.BLUE_HOME.id -> setBackground(DrawableRes.bg_blue_home)
                    HomeModule.GREEN_HOME.id -> setBackground(DrawableRes.bg_green_home)
                    HomeModule.YELLOW_HOME.id -> setBackground(DrawableRes.bg_yellow_home)
                    HomeModule.RED_HOME.id -> setBackground(DrawableRes.bg_red_home)
                    HomeModule.ORANGE_HOME.id -> setBackground(DrawableRes.bg_orange_home)
                }
            }
        }
    }
}
