/*
 * Shows a list of content pages, either the pages sharing a given page's day, type and theme, or a
 * filtered set chosen by a numeric filter argument when no page is resolved. onCreateView builds
 * everything in a fixed order: inflate the layout, load the user profile and repository, resolve
 * the page, look up views, fill the list, then set the header, navigation, menu and module
 * background. Tapping a list item posts a navigation request, while tapping an item's action
 * button finds a matching child page and shows it in a single reused info dialog. The weekly
 * glance fragment is notified when this view is created and again in onDestroy.
 */
package org.meldafen.ecdc.ui.content.activitySelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.activitylist.ActivityListAdapter
import app.activitylist.ContentPageRepository
import app.analytics.ContentPageAnalytics
import app.device.HomeGroups
import app.device.HomeModule
import app.util.StringUtils
import app.resources2.DrawableRes
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.StringResources
import formatting.PageFormatter
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.content.week.WeeklyGlanceFragment
import org.meldafen.ecdc.ui.main.MainActivity
import menu.ModuleMenuItem
import app.files.UserProfileHelper
import unnamed.ActivityType
import unnamed.AnalyticsTracker
import unnamed.InfoDialog
import logging.Logger

class ActivitySelectionFragment : BaseFragment(){

    /// Fields ///

    //region Fields
    private lateinit var infoPopUpDialog: InfoDialog
    /**
     * Assigned by initViews and read by initAdapter, so initViews must run first or the adapter
     * has nowhere to go.
     */
    private var recyclerView: RecyclerView? = null
    private var containerView: ViewGroup? = null
    /**
     * Bundle.getInt gives 0 when the key is absent, so a missing argument falls to the empty-list
     * and blank-header branches.
     */
    private var filterType: Int? = null
    private var adapter: ActivityListAdapter? = null
    private lateinit var mainActivity: MainActivity
    private var presenter: ContentPageRepository? = null
    private var userProfile: UserProfile? = null
    private var dropdownItems: List<ModuleMenuItem>? = null

    /**
     * When null, the list and header are chosen by filterType instead of by this page.
     */
    private var page: ContentPage? = null
    /**
     * Shown only when the chosen page list is empty.
     */
    private var tvEmptyList: TextView? = null
    //endregion


    /// State management ///

    //region State management
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        containerView =  inflater.inflate(LayoutRes.birdseed_activity_selection_list, container, false) as ViewGroup
        // Passes false to the weekly glance fragment while this screen is open; onDestroy passes
        // true.
        showWeeklyGlanceNavButtons(false)
        mainActivity = (requireActivity() as MainActivity)
        userProfile = UserProfileHelper.getUserProfile(mainActivity.realm)
        dropdownItems = HomeGroups.createHomeGroups(requireContext())
        // The profile is force-unwrapped, so a missing profile throws here before any view is set
        // up.
        presenter = ContentPageRepository(mainActivity.realm, userProfile!!, mainActivity)
        infoPopUpDialog = InfoDialog(requireContext())

        // getInt returns 0 when "pageId" is absent.
        val pageId = requireArguments().getInt("pageId")
        filterType = requireArguments().getInt("PARAM_ITEM_TYPE")
        page = presenter?.getPageById(pageId)
        initViews()
        initAdapter()
        setPageHeaderTitle()
        initNav()
        setMenuItemClickListener()
        // The profile's current module id picks the background and is also reported back to the
        // activity.
        onModuleItemClicked(userProfile!!.currentModule) // this sets module color ( blue, red ...)
        return containerView
    }

    /**
     * Passes true to the weekly glance fragment before the base teardown runs.
     */
    override fun onDestroy() {
        showWeeklyGlanceNavButtons(true)
        super.onDestroy()
    }
    //endregion


    /// Commands ///

    //region Commands
    private fun getTypeName(type: Int?): String {
            // Null or any value outside the nine listed types yields "", which makes the header
            // and title end in an empty segment. Example: STORY_AND_FUN gives "STORY_AND_FUN",
            // which callers show as "STORY AND FUN".
            var typeName = ""
            when(type){
                ActivityType.CREATIVE.value -> typeName = "CREATIVE"
                ActivityType.MOVEMENT.value -> typeName = "MOVEMENT"
                ActivityType.SENSORY.value -> typeName = "SENSORY"
                ActivityType.PREPARATION.value -> typeName = "PREPARATION"
                ActivityType.MATERIALS.value -> typeName = "MATERIALS"
                ActivityType.UNDERSTANDING.value -> typeName = "UNDERSTANDING"
                ActivityType.STORY_AND_FUN.value -> typeName = "STORY_AND_FUN"
                ActivityType.EXPRESSION_SESSION.value -> typeName = "EXPRESSION_SESSION"
                ActivityType.HANDS_ON_STEM.value -> typeName = "HANDS_ON_STEM"
            }


        return typeName
    }
    private fun initAdapter(){
        try {
            var selectedPages: List<ContentPage>
            if (page!=null) {
                Logger.tag("activity")
                    .log("selectedDayPage::pageId::" + page?.id + "::" + page?.title + "::day::" + page?.dayNumber + "::type::" + page?.type + "::children::" + page?.childPageIdsAsList)
                // Selects the sibling pages that share the resolved page's day number, type and
                // theme id.
                val daySelectedItemsUp =
                    presenter!!.getPagesByDayAndType(page!!.dayNumber, page!!.type, page!!.theme.id)

                selectedPages = daySelectedItemsUp
            } else {
                // 2000: activity selection filter, 1000: bookmarks filter
                selectedPages = when (filterType) {
                    2000 -> {
                        presenter!!.getPagesWithChildPages()
                    }
                    1000 -> {
                        // A null result from the repository becomes an empty list, so the empty
                        // label is shown instead of failing.
                        presenter!!.getPagesForLanguage() ?: emptyList()
                    }
                    else -> {
                        emptyList()
                    }
                }
            }
                // With no pages, no adapter is created, so setAdapterClickListeners is skipped and
                // the list stays hidden.
                if (selectedPages.isNotEmpty()) {
                    adapter = ActivityListAdapter(requireContext(), selectedPages)
                    recyclerView!!.adapter = adapter
                    setAdapterClickListeners()
                } else {
                    tvEmptyList?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                }
        }
        catch(ex: Exception){
            // Any exception here, including a null presenter or recyclerView hitting !!, is only
            // logged, and the list is left as inflated.
            Logger.tag("activity").log("error::"+ex.message)
        }

    }
    private fun initNav(){
        val btnNav = containerView?.findViewById<LinearLayout>(IdRes.birdseed_nav_container)
        val btnHome = containerView?.findViewById<Button>(IdRes.btn_home)
        // Both views are force-unwrapped, so a layout without them throws.
        btnNav!!.visibility = View.VISIBLE
        btnHome!!.setOnClickListener{
            (requireActivity() as MainActivity).goBack()
        }
    }
    private fun initViews() {

        val btnNext = containerView?.findViewById<RelativeLayout>(IdRes.btnNext)
        btnNext?.visibility = View.GONE
        val btnPrevious = containerView?.findViewById<RelativeLayout>(IdRes.btnPrevious)
        btnPrevious?.visibility = View.GONE
        recyclerView = containerView?.findViewById<RecyclerView>(IdRes.activity_selection_recycler_view)
        tvEmptyList = containerView?.findViewById<TextView>(IdRes.empty_list_tv)
    }
    private fun onModuleItemClicked(selectedItemPosition: Int) {
        // An id that matches none of the five modules leaves the background unchanged, but the
        // activity is still told about it.
        when (selectedItemPosition) {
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

        mainActivity.onModuleSelected(selectedItemPosition)
    }
    private fun openSelectedActivity(item: ContentPage) {
        // Builds "<activity string> > <formatted theme title> > <type name>" with underscores
        // turned into spaces; it is uppercased before being passed on as the header.
        val title = getString(StringResources.activity) +" > "+StringUtils.formatTitle(item.theme.title)+" > "+getTypeName(item.type).replace("_"," ", false)
        val navRequest = NavigationRequest(NavigationItem.ACTIVITIES, true)
        val bundle = Bundle()
        bundle.putString("header", title.uppercase())
        bundle.putInt("pageId", item.id)
        navRequest.bundle = bundle

            // Logged with a fixed button_type, unlike updateInfoDialog which logs the page's type
            // name.
            AnalyticsTracker.logEvent(
                "item_clicked_event",
                Bundle().apply {
                    putString("title", item.title)
                    putString("button_type", "activity_selection_button")
                    putInt("content_page_type", item.type)
                    putInt("content_page_id", item.id)
                },
                requireContext()
            )

        MainNavigator.postNavigationRequest(navRequest)
    }
    private fun setAdapterClickListeners(){
        // Items delivered as null are ignored.
        adapter?.setActivityListener { item ->
            item?.let { openSelectedActivity(it) }
        }
        // Searches every activity page for the first one whose id is among the tapped item's child
        // ids and whose type equals pageType. If none matches, updateInfoDialog shows the
        // no-content text. A null child list on the tapped item throws.
        adapter?.setActionListener { pageType, item ->
            val  item :ContentPage? = presenter?.getActivityPages()?.firstOrNull { pg-> item?.childPageIdsAsList!!.contains(pg.id) &&  pg.type ==  pageType }
            // The opened-untimed analytics event is logged only when a matching page was found.
            item?.let { ContentPageAnalytics.logOpenedUntimed(requireContext(), it) }
            updateInfoDialog(item)
        }
    }
    private fun setBackground(background: Int) {
        val birdseedContainer =  containerView?.findViewById<RelativeLayout>(IdRes.birdseed_activity_container)
        // Throws if the layout has no container with this id.
        birdseedContainer!!.background = ContextCompat.getDrawable(requireContext(), background)
    }
    private fun setMenuItemClickListener(){
        val menuLauncher = containerView?.findViewById<Button>(IdRes.btn_menu)
        menuLauncher?.setOnClickListener{
            mainActivity.openDrawer()
        }
    }
    private fun setPageHeaderTitle() {
        var  headerTitle = ""
        if (page != null){
            // Example: a page of type HANDS_ON_STEM in unit "Spring" gives "<selection string>  >
            // SPRING > HANDS ON STEM", with the double space kept.
            headerTitle = (getString(StringResources.activity_selection)+"  > " +
                    requireArguments().getString("unitName") +" > "+
                    getTypeName(page?.type)).replace("_"," ", false)
            headerTitle = headerTitle.uppercase()
        } else {
            // Without a page, 1000 shows the bookmarks title, 2000 the selection title, and any
            // other value leaves the header blank.
            headerTitle = if(filterType == 1000){
                getString(StringResources.main_title_bookmarks).uppercase()
            }
            else if(filterType == 2000){
                getString(StringResources.activity_selection).uppercase()
            }
            else {
                ""
            }
        }
        val dropDownTxt = containerView?.findViewById<TextView>(IdRes.birdseedHeaderTitle)
        dropDownTxt?.text = headerTitle
    }
    private fun showWeeklyGlanceNavButtons(show: Boolean) {
        // Looks the fragment up by its "weeklyGlance" tag; if it is not present, nothing happens.
        val fragment =
            (requireActivity().supportFragmentManager.findFragmentByTag("weeklyGlance") as WeeklyGlanceFragment?)
        fragment?.onHiddenChanged(show)
    }

    /**
     * The dialog is created once in onCreateView and reconfigured on each call before being shown.
     */
    private fun updateInfoDialog(selectedItem: ContentPage?){
        if (selectedItem != null) {
            AnalyticsTracker.logEvent(
                "item_clicked_event",
                Bundle().apply {
                    putString("title", selectedItem.title)
                    // Logs the page's type name as button_type, which is "" for an unmapped type.
                    putString("button_type", getTypeName(selectedItem.type))
                    putInt("content_page_type", selectedItem.type)
                    putInt("content_page_id", selectedItem.id)
                },
                requireContext()
            )
            var icon = PageFormatter.iconRes(selectedItem.type)
            // Title and text are force-unwrapped, so a page without either throws before the
            // dialog is shown.
            infoPopUpDialog.setTitleText(selectedItem.title!!)
            infoPopUpDialog.loadHtml(selectedItem.text!!)
            infoPopUpDialog.showIcon(icon)
        } else {
            // In the no-content branch, no icon is set for the dialog.
            infoPopUpDialog.setTitleText(requireContext().getString(StringResources.no_content_title))
            infoPopUpDialog.loadHtml(requireContext().getString(StringResources.no_content_message))
        }

        infoPopUpDialog.show()
    }

    //endregion

    override fun getNavigationItem(): NavigationItem =
        NavigationItem.ACTIVITY_SELECTION

    companion object {

    }
}
