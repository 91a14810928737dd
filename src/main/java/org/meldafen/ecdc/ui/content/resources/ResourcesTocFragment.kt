/*
 * Shows a list of content pages of one type, taken from the PARAM_ITEM_TYPE argument. Pages appear
 * either as a two-column grid of resource tiles or, for types listed in an array resource, as an
 * expandable list of titles with HTML bodies. onCreateView picks one of two layouts (by
 * isBirdSeedModule) and builds the matching adapter; onStart loads the user profile, registers on
 * the EventBus and queries Realm, and onStop removes those registrations. The query reruns when
 * the profile changes or a SyncEvent arrives, and doPopulateAdapter maps the results into adapter
 * items. When the schema flag is set, a popup module menu swaps the container background and tells
 * MainActivity which module was chosen.
 */
package org.meldafen.ecdc.ui.content.resources

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics.ExpandableResourcesTocLogger
import formatting.PageFormatter
import app.databinding.BirdseedBinding
import app.databinding.MainBinding
import db.ContentPageQueries
import org.meldafen.ecdc.data.model.Language
import app.files.UserProfileHelper
import app.device.ColorResolver
import app.device.HomeGroups
import app.device.HomeModule
import app.device.ListConverters
import app.device.SchemaFlags
import app.util.StringUtils
import expandable.ExpandableAdapter
import expandable.ExpandableChildItem
import expandable.ExpandableItem
import app.help.HelpTipsView
import itemlist.PageList
import app.main.ToolbarColors
import menu.ModuleMenuItem
import res.ArrayRes
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.resources2.DrawableRes
import app.resources2.IdRes
import app.resources2.StringResources
import showcase.ShowCase
import helptips.HelpTipsFactory
import io.realm.RealmChangeListener
import io.realm.RealmResults
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.content.ContentPageDisplayType
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import ui.messages.SyncEvent
import model.CountHolder

class ResourcesTocFragment : BaseFragment(), ResourcesAdapter.ResourceClickListener, HelpTipsView, ToolbarColors {

    companion object {
        /**
         * displayType value that selects the expandable list; any other value, including the
         * default 0, selects the grid.
         */
        private const val TOC_TYPE_EXPANDABLE = 201
    }

    private lateinit var mainBinding: MainBinding
    private lateinit var birdseedBinding: BirdseedBinding

    /**
     * Root layout of whichever binding was inflated; setBackground replaces its background when a
     * module is chosen.
     */
    private var container : LinearLayout? = null


    /**
     * Set from the PARAM_ITEM_TYPE argument in onCreateView and stays 0 without arguments; it
     * drives the theme, header, colors, query and navigation.
     */
    private var contentPageType: Int = 0
    override fun getContentPageType(): Int = contentPageType
    /**
     * Kept so its change listeners can be removed before a new query replaces it, and again in
     * onStop.
     */
    private var getPagesResult: RealmResults<ContentPage>? = null
    /**
     * Holds a ResourcesAdapter or an ExpandableAdapter, matching displayType; initAdapter sets it
     * once per view.
     */
    private var adapter: PageList? = null
    var displayType: Int = 0
        private set
    private var emptyListTv: TextView? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var mainActivity: MainActivity
    private var showCase: ShowCase? = null

    private var userProfile: UserProfile? = null
    /**
     * Fires when the stored profile changes, so the list is queried again with the profile's
     * current language and module.
     */
    private val userProfileChangeListener = RealmChangeListener<UserProfile> {
        onUserProfileUpdated(it)
    }


    /**
     * Assigned in onStart only when the schema flag is on, right before initModuleDropDown reads
     * it.
     */
    private lateinit var dropdownItems: List<ModuleMenuItem>

    private fun createAdapterDefault(): ResourcesAdapter {
        // The row background comes from the page type, unless config asks for no item background.
        // In that case it becomes transparent, and the third adapter argument turns false.
        var rowId = PageFormatter.backgroundRes(contentPageType)
        if (resources.getBoolean(BoolRes.config_resource_toc_show_no_item_background)) {
            rowId = ColorRes.transparent
        }
        val adapter = ResourcesAdapter(this, rowId, rowId != ColorRes.transparent,
            context?.resources?.getBoolean(BoolRes.config_resources_list_center_crop_images) == true)

        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(activity, 2)

        recyclerView.setLayoutManager(gridLayoutManager)

        recyclerView.adapter = adapter
        return adapter
    }

    private fun createAdapterExpandable(): ExpandableAdapter {
        // Starts with no items; doPopulateAdapterExpandable fills it later.
        val adapter = ExpandableAdapter(context, ArrayList())
        recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Both branches need non-null pages. Afterwards, the empty-list text is shown only when the
     * adapter holds zero items: a query with no matches shows it, and one match hides it.
     */
    private fun doPopulateAdapter(pages: List<ContentPage>?) {
        if (displayType == TOC_TYPE_EXPANDABLE) {
            doPopulateAdapterExpandable(pages!!)
        } else {
            doPopulateAdapterDefault(pages!!)
        }

        emptyListTv!!.visibility = if (adapter!!.itemCount > 0) View.GONE else View.VISIBLE
    }

    private fun doPopulateAdapterDefault(pages: List<ContentPage>) {
        val items = mutableListOf<ResourcesAdapter.ResourceItem>()

        for (page in pages) {
            items.add(ResourcesAdapter.ResourceItem(page))
        }
        adapter!!.setItems(items)
    }

    private fun doPopulateAdapterExpandable(pages: List<ContentPage>) {
        val items = mutableListOf<ExpandableItem>()
        val subitems = mutableListOf<ExpandableChildItem>()

        // Each page becomes one expandable item whose child carries the page's HTML text,
        // converted for display, plus its id, language and type.
        for (i in pages.indices) {
            subitems.clear()

            val item = ExpandableItem()
            item.setTitle(pages[i].title)
            item.setTitleSize(ColorResolver.getDimension(context, DimenRes.title_text_size))

            val subItem = ExpandableChildItem()
            subItem.setContent(StringUtils.fromHtml(pages[i].text))
            subItem.setId(pages[i].id)
            subItem.setLanguage(pages[i].language)
            subItem.setType(pages[i].type)
            subItem.setFontSize(ColorResolver.getDimension(context, DimenRes.font_size_default))

            subitems.add(subItem)

            item.setChildren(subitems)
            items.add(item)

        }
        adapter!!.setItems(items)
    }

    private fun getBirdSeedPageTitle(): String {
        // Maps the page type to a header string. 1000 and 15 share the same string, and any
        // unlisted type gives an empty header.
        return when (contentPageType) {
            3 -> getString(StringResources.header_stories)
            18 -> getString(StringResources.header_recipes)
            1000 -> getString(StringResources.header_odl)
            15 -> getString(StringResources.header_odl)
            16 -> getString(StringResources.header_music)
            else -> ""
        }
    }

    private fun getModuleTitle(module: Int, dropdownItems: List<ModuleMenuItem>): ModuleMenuItem {
        // If the module id is not among the menu items, it falls back to a blue-group item with
        // the BLUE_HOME id.
        return dropdownItems.firstOrNull { it.id == module } ?: ModuleMenuItem(
            requireContext().getString(StringResources.blue_group), HomeModule.BLUE_HOME.id)
    }

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.RESOURCES_TOC
    }

    override fun dismissHelpTips() {
        showCase?.dismiss()
    }

    private fun initAdapter() {
        // Adds bottomPadding to the layout's own bottom padding; skipped when it is 0.
        // recyclerView must already be set by initBindings.
        if (bottomPadding != 0) {
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                recyclerView.paddingBottom + bottomPadding
            )
        }

        adapter = if (displayType == TOC_TYPE_EXPANDABLE) createAdapterExpandable() else createAdapterDefault()
    }

    private fun initBindings(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Sets recyclerView, emptyListTv and container from whichever layout is inflated, so this
        // must run before initHeader and initAdapter. Only the matching binding property is
        // assigned, and the other lateinit stays unset.
        return if (isBirdSeedModule) {
            val b = BirdseedBinding.inflate(inflater, container, false)
            birdseedBinding = b
            recyclerView = b.recyclerView
            emptyListTv = b.emptyListText
            this.container = b.container
            b
        } else {
            val b = MainBinding.inflate(inflater, container, false)
            mainBinding = b
            recyclerView = b.recyclerView
            emptyListTv = b.emptyListText
            this.container = b.container
            b
        }
    }

    private fun initHeader() {
        if (isBirdSeedModule) {
            birdseedBinding.navigation.headerTitle.text = getBirdSeedPageTitle().uppercase()
        } else {
            // The non-birdseed header shows the stories string for type 3 and the wordworks string
            // for every other type.
            mainBinding.headerTitle.setText(if (contentPageType == 3) StringResources.header_stories else StringResources.header_wordworks)
        }
    }

    private fun initModuleDropDown() {
        val moduleBtn = birdseedBinding.navigation.moduleMenuButton
        moduleBtn.visibility = View.VISIBLE

        // Needs userProfile loaded; onStart loads it before calling this.
        val currentModule = userProfile!!.currentModule
        val moduleItem = getModuleTitle(currentModule, dropdownItems)
        // Applies the current module's background and notifies MainActivity before the menu is
        // built, so the screen matches the profile on each start.
        onModuleItemClicked(moduleItem.id)

        moduleBtn.text = moduleItem.title

        val moduleMenu = PopupMenu(requireContext(), moduleBtn)

        for (item in dropdownItems) {
            // Menu item ids are the module ids, so the click handler can pass itemId straight to
            // onModuleItemClicked.
            moduleMenu.menu.add(0, item.id, 0, item.title).apply { icon = null }
        }

       moduleMenu.setOnMenuItemClickListener {
            val title = it.title.toString()
            val id = it.itemId
            moduleBtn.text = title

            onModuleItemClicked(ModuleMenuItem(title, id).id)
            true
        }

        moduleBtn.setOnClickListener {
            moduleMenu.show()
        }
    }

    /**
     * An id outside the five HomeModule values keeps the current background but is still passed to
     * MainActivity.
     */
    private fun onModuleItemClicked(id: Int) {
        if (id == HomeModule.BLUE_HOME.id) {
            setBackground(DrawableRes.bg_blue_home)
        } else if (id == HomeModule.GREEN_HOME.id) {
            setBackground(DrawableRes.bg_green_home)
        } else if (id == HomeModule.YELLOW_HOME.id) {
            setBackground(DrawableRes.bg_yellow_home)
        } else if (id == HomeModule.RED_HOME.id) {
            setBackground(DrawableRes.bg_red_home)
        } else if (id == HomeModule.ORANGE_HOME.id) {
            setBackground(DrawableRes.bg_orange_home)
        }
        mainActivity.onModuleSelected(id)
    }

    private fun populateAdapterAsync() {
        // Drops listeners on the previous result so that an old query stops updating the adapter.
        getPagesResult?.removeAllChangeListeners()

        // For birdseed with type 1000, the query ignores language (Language.ALL) and passes -1 as
        // the module. Otherwise it filters by the profile's current language and module, which
        // requires userProfile to be loaded.
        getPagesResult = if (isBirdSeedModule && contentPageType == 1000)  {
            ContentPageQueries.queryPagesByTypes(realm, arrayOf(contentPageType), Language.ALL, -1)
        } else {
            ContentPageQueries.queryPages(realm, arrayOf(contentPageType), arrayOf(userProfile!!.currentLanguage), userProfile!!.currentModule)
        }


        // That case fills the adapter once, directly from the result. Every other case fills it
        // only when the change listener reports results.
        if (isBirdSeedModule && contentPageType == 1000) {
            getPagesResult?.let { doPopulateAdapter(it) }
        }
        else {
            getPagesResult!!.addChangeListener { pages ->
                doPopulateAdapter(pages)
            }
        }
    }

    private fun setBackground(resId: Int) {
        container?.background = ContextCompat.getDrawable(requireActivity(), resId)
    }

    private fun setMenuItemClickListener() {
        if (isBirdSeedModule) {
            birdseedBinding.navigation.menuButton.setOnClickListener {
                mainActivity.openDrawer()
            }
        }
    }

    /**
     * Logs the close only for the expandable list, using the profile's current language.
     */
    override fun onBecameInvisible() {
        super.onBecameInvisible()
        if (displayType == TOC_TYPE_EXPANDABLE) {
            ExpandableResourcesTocLogger.INSTANCE.onClosed(context, contentPageType, userProfile!!.currentLanguage)
        }

    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        if (displayType == TOC_TYPE_EXPANDABLE) {
            ExpandableResourcesTocLogger.INSTANCE.onOpened(context, contentPageType, userProfile!!.currentLanguage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mainActivity = requireActivity() as MainActivity

        // Read first because the theme, header, adapter choice and layout choice below all depend
        // on it.
        arguments?.let { contentPageType = it.getInt("PARAM_ITEM_TYPE") }

        // If this array resource holds the current type, displayType becomes TOC_TYPE_EXPANDABLE;
        // otherwise it keeps its default.
        var resTocs = ListConverters.intArrayToList(resources.getIntArray(ArrayRes.resource_tocs_expandable_page_types))
        if (resTocs.contains(contentPageType)) displayType = TOC_TYPE_EXPANDABLE

        setHasOptionsMenu(true)

        // Inflates with a theme chosen by page type, so styled attributes in the layout follow the
        // type.
        val inflaterWrapper = inflater.cloneInContext(ContextThemeWrapper(activity, PageFormatter.themeRes(contentPageType)))
        val bindings = initBindings(inflaterWrapper, container)

        // Bindings must exist before the header, adapter and menu button are set up.
        initHeader()
        initAdapter()
        setMenuItemClickListener()

        rootView = bindings.root as ViewGroup

        return bindings.root
    }

    override fun getToolbarColor(): Int {
        return PageFormatter.toolbarColor(contentPageType)
    }

    override fun getStatusbarColor(): Int {
        return PageFormatter.statusbarColor(contentPageType)
    }

    override fun getTitleString(): String {
        return getString(PageFormatter.titleRes(contentPageType))
    }

    /**
     * Delivered on the main thread; only the expandable list reacts to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFontSizeChangedEvent(event: CountHolder) {
        adapter?.let {
            if (displayType == TOC_TYPE_EXPANDABLE) {
                it.refresh()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.action_help_tips -> {
                showHelpTips()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResourceItemClicked(
        pageId: Int,
        restOfTeaName: Int,
        vh: View,
        position: Int,
        targetDisplayType: ContentPageDisplayType
    ) {
        dismissHelpTips()
        val request = NavigationRequest(
            NavigationItem.CONTENT_PAGE_SINGLE,
            true,
            contentPageType,
            pageId,
            restOfTeaName
        )
        // Type 1000 always opens pages as WEB, overriding the display type the tapped item asked
        // for.
        request.setDisplayType(
            if (contentPageType == 1000)
                ContentPageDisplayType.WEB
            else
                targetDisplayType
        )
        MainNavigator.postNavigationRequest(request)
    }

    override fun onStart() {
        super.onStart()

        // Registered here and unregistered in onStop, so sync and font events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this)

        userProfile = UserProfileHelper.getUserProfile(realm)
        userProfile?.addChangeListener(userProfileChangeListener)

        // Runs after the profile is loaded, because the query reads its language and module.
        populateAdapterAsync()

        // The module menu is rebuilt on each start, so the current module's background is
        // reapplied each time.
        if (SchemaFlags(requireContext()).isBirdSeed) {
            dropdownItems = HomeGroups.createHomeGroups(requireContext())
            initModuleDropDown()
        }
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)

        getPagesResult?.removeAllChangeListeners()
        userProfile?.removeChangeListener(userProfileChangeListener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncFinishedEvent(event: SyncEvent) {
        populateAdapterAsync()
    }

    /**
     * Replaces the stored profile with the one the listener delivered, then reruns the query.
     */
    fun onUserProfileUpdated(userProfile: UserProfile) {
        this.userProfile = userProfile
        populateAdapterAsync()
    }

    override fun showHelpTips(vararg replacementStrings: String) {
        // Reads the profile from Realm again and asserts it exists; the tip text is chosen by page
        // type.
        showCase = HelpTipsFactory.create(
            this,
            UserProfileHelper.getUserProfile(realm)!!.firstNameOrDisplayName,
            getString(PageFormatter.helpTipsRes(contentPageType))
        )
        showCase?.show()
    }

    fun onUserProfileChanged() {}

}
