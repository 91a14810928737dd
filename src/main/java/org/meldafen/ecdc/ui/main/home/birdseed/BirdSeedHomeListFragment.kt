/*
 * This home screen shows a two-column grid of theme items, a module dropdown, a sync button and a
 * drawer button. onCreateView inflates the binding, loads the user profile, takes the host
 * MainActivity and builds the dropdown entries before any init step reads them. Choosing a module
 * sets a background drawable for that module id and forwards the id to MainActivity. The
 * background view's tag records the module id last drawn. onStart seeds that tag and registers
 * with EventBus, ModuleChangedEvent handling compares against the tag, and onStop unregisters.
 */
package org.meldafen.ecdc.ui.main.home.birdseed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.AnalyticsTracker
import app.base.BasePresenter
import app.databinding.BirdSeedHomeListBinding
import app.device.HomeGroups
import app.device.HomeModule
import home.BirdSeedHomeAdapter
import app.home.BirdSeedHomePresenter
import app.main.ToolbarColors
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringResources
import model.ModuleChangedEvent
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import menu.ModuleMenuItem
import app.files.UserProfileHelper
import ui.messages.MessageDialogData
import logging.Logger

class BirdSeedHomeListFragment : MvpBaseFragment(), ToolbarColors {
    /**
     * These are the module menu entries; they are lateinit and are assigned in onCreateView before
     * initModuleDropDown reads them.
     */
    private lateinit var dropdownItems: List<ModuleMenuItem>
    private var adapter: BirdSeedHomeAdapter? = null
    private var mainBinding: BirdSeedHomeListBinding? = null
    private var presenter: BirdSeedHomePresenter? = null
    /**
     * This is assigned in onCreateView by casting the host activity, and the cast throws if the
     * host is not a MainActivity.
     */
    private lateinit var mainActivity: MainActivity
    private var userProfile: UserProfile? = null
    /**
     * Returns the entry whose id equals moduleId. If none matches, it builds a fallback item with
     * the blue group title and BLUE_HOME's id, so callers always get an item. For example, an id
     * missing from dropdownItems yields the blue entry.
     */
    private fun getModuleTitle(moduleId: Int, dropdownItems: List<ModuleMenuItem>): ModuleMenuItem {
        var item = dropdownItems.find { it.getId() == moduleId };
        if (item != null) {
            return item;
        } else {
            return ModuleMenuItem(
                requireContext().getString(StringResources.blue_group),
                HomeModule.BLUE_HOME.id
            )
        }
    }

    /**
     * Sets a two-column grid; the adapter created here is the one that setAdapterClickListeners
     * and createPresenter work with.
     */
    private fun initAdapter() {
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(requireContext(), 2)
        mainBinding!!.recyclerView.layoutManager = layoutManager
        adapter = BirdSeedHomeAdapter(requireContext())
        mainBinding!!.recyclerView.adapter = adapter
    }

    private fun initModuleDropDown() {
        val menuButton = mainBinding?.navigation?.moduleMenuButton;
        menuButton?.visibility = View.VISIBLE
        // Reads currentModule from the activity's view model profile, not from the userProfile
        // field; the !! throws if that profile is null.
        var initCatId = mainActivity.mainViewModel.userProfile!!.currentModule
        var item = getModuleTitle(
            initCatId,
            dropdownItems
        )
        // Applies the saved module at once, so the background and MainActivity agree with the
        // button label before any click.
        onModuleItemClicked(item);

        menuButton?.text = item.title
        //Setup the module menu
        val popup = PopupMenu(requireContext(), menuButton)
        // Each menu item's id is its module id, which the click listener reads back as itemId.
        for (i in dropdownItems) {
            popup.menu.add(0, i.getId(), 0, i.getTitle()).setIcon(null)
        }
        //Setup click listener
        popup.setOnMenuItemClickListener { menuItem ->
            val title = menuItem.title.toString()
            val catId = menuItem.itemId
            menuButton?.text = title
            // Builds a new ModuleMenuItem from the clicked title and id rather than looking it up
            // in dropdownItems.
            onModuleItemClicked((ModuleMenuItem(title, catId)))
            true
        }

        //Show the dropdown when we click the button
        menuButton?.setOnClickListener { popup.show() }
    }

    private fun initSyncButton() {
        val btnSync = mainBinding!!.navigation.syncButton

        btnSync.setOnClickListener {
            Logger.tag("btnSync").log("btnSync::clicked")
            // The sync dialog itself is shown and handled by MainActivity.
            mainActivity.showAdHocSyncDialog()
        }
    }

    /**
     * Only the five known module ids change the background; any other id leaves it as it was, yet
     * is still forwarded to MainActivity.
     */
    private fun onModuleItemClicked(item: ModuleMenuItem) {
        val menuItemID = item.getId()
        if (menuItemID == HomeModule.BLUE_HOME.id) {
            setBackground(DrawableRes.bg_blue_home)
        } else if (menuItemID == HomeModule.GREEN_HOME.id) {
            setBackground(DrawableRes.bg_green_home)
        } else if (menuItemID == HomeModule.YELLOW_HOME.id) {
            setBackground(DrawableRes.bg_yellow_home)
        } else if (menuItemID == HomeModule.RED_HOME.id) {
            setBackground(DrawableRes.bg_red_home)
        } else if (menuItemID == HomeModule.ORANGE_HOME.id) {
            setBackground(DrawableRes.bg_orange_home)
        }
        mainActivity.onModuleSelected(item.getId())
    }

    private fun setAdapterClickListeners() {
        // Each theme click opens THEME_HOME for the clicked item id and logs an analytics event
        // that carries the same id under PARAM_ITEM_ID.
        adapter?.setOnThemeItemClickListener { itemId ->
            val request = NavigationRequest(NavigationItem.THEME_HOME, true)
            request.setItemId(itemId)
            MainNavigator.postNavigationRequest(request)
            val bundle = Bundle()
            bundle.putInt("PARAM_ITEM_ID", itemId)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, requireContext())
        }
    }

    /**
     * Does nothing when the binding is null.
     */
    private fun setBackground(drawableId: Int) {
        val rl = mainBinding?.backgroundView;
        if(rl != null)
           rl.background = ContextCompat.getDrawable(requireContext(), drawableId)
    }

    private fun setMenuItemClickListener() {
        mainBinding?.navigation?.menuButton?.setOnClickListener { mainActivity.openDrawer() }
    }

    private fun setPageHeaderTitle() {
        mainBinding?.navigation?.headerTitle?.text = getString(StringResources.blocks)
    }

    /**
     * The presenter receives whatever adapter reference this fragment holds at the moment of the
     * call.
     */
    public override fun createPresenter(savedInstanceState: Bundle?) {
        presenter = BirdSeedHomePresenter(requireContext(), this, adapter)
    }

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.HOME
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun getStatusbarColor(): Int {
        return ColorRes.colorAppThemeBlueDark
    }

    override fun getToolbarColor(): Int {
        return if (resources.getBoolean(BoolRes.config_home_screen_transparent_toolbar)) ColorRes.transparent else ColorRes.colorAppThemeBlue
    }

    /**
     * INVISIBLE keeps the sync button's layout space while hiding it; nothing happens before the
     * binding exists.
     */
    override fun onBecameInvisible() {
        super.onBecameInvisible()
        if(mainBinding !=null)
            mainBinding!!.navigation.syncButton.visibility = View.INVISIBLE
    }

    /**
     * Brings the sync button back when the fragment becomes visible again, if the binding exists.
     */
    override fun onBecameVisible() {
        super.onBecameVisible()
        if(mainBinding != null)
           mainBinding!!.navigation.syncButton.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is created first because every init step below reads it.
        mainBinding = BirdSeedHomeListBinding.inflate(inflater, container, false)
        userProfile = UserProfileHelper.getUserProfile(realm)
        mainActivity = requireActivity() as MainActivity
        dropdownItems = HomeGroups.createHomeGroups(requireContext())
        setPageHeaderTitle()
        initAdapter()
        initModuleDropDown()
        initSyncButton()
        setMenuItemClickListener()
        setAdapterClickListeners()
        mainBinding?.navigation?.syncButton?.visibility = View.VISIBLE
        return mainBinding?.root
    }

    /**
     * The tag holds the module id last drawn, so an event for the same id is skipped. For example,
     * with tag 3, an event with id 3 does nothing, while an event with id 4 updates the tag and
     * sets background 4 if it is one of the five modules. The !! throws if the binding is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileChangedEvent(event: ModuleChangedEvent) {
        val rlView: View? = mainBinding?.backgroundView
        if (rlView!!.tag != event.moduleId) {
            rlView!!.tag = event.moduleId
            if (event.moduleId == HomeModule.BLUE_HOME.id) {
                setBackground(DrawableRes.bg_blue_home)
            } else if (event.moduleId == HomeModule.GREEN_HOME.id) {
                setBackground(DrawableRes.bg_green_home)
            } else if (event.moduleId == HomeModule.YELLOW_HOME.id) {
                setBackground(DrawableRes.bg_yellow_home)
            } else if (event.moduleId == HomeModule.RED_HOME.id) {
                setBackground(DrawableRes.bg_red_home)
            } else if (event.moduleId == HomeModule.ORANGE_HOME.id) {
                setBackground(DrawableRes.bg_orange_home)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val rlView: View? = mainBinding?.backgroundView
        if(rlView != null) {
            // Seeds the tag from the presenter's profile, so the first event for the module
            // already on screen causes no redraw; the tag stays null if the presenter or profile
            // is missing.
            val moduleId = getPresenter()?.userProfile?.currentModule
            rlView.tag = moduleId
        }
        // Registering comes after the tag is seeded, so an event cannot arrive before the tag
        // holds the current module.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before super to pair with the registration in onStart, so no events are
        // handled while the fragment is stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * When shown, tapping the placeholder posts a MessageDialogData on EventBus, with a title
     * built from the app name and a message built from the user's display name and the app name.
     * When hidden, the click listener is removed.
     */
    override fun showEmptyPlaceHolder(show: Boolean) {
        val emptyPlaceholder = mainBinding!!.emptyPlaceholder

        emptyPlaceholder.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            emptyPlaceholder.setOnClickListener {
                val dialogTitle = getString(
                    StringResources.push_message_download_content_title_default,
                    getString(StringResources.app_long_name)
                )
                val displayName = getPresenter()?.userProfile?.firstNameOrDisplayName
                val dialogMsg = getString(
                    StringResources.sync_dialog_warning_first_app_start_message,
                    displayName,
                    getString(StringResources.app_long_name)
                )
                EventBus.getDefault().post(MessageDialogData(
                    false, false,
                    dialogTitle, dialogMsg)
                )
            }
        } else {
            mainBinding!!.emptyPlaceholder.setOnClickListener(null)
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hiding the progress bar keeps its layout space; it does
     * nothing if the progress bar is absent.
     */
    override fun showProgressBar(show: Boolean) {
        val pb = mainBinding?.progressBarBinding?.progressBar;
        if (pb != null)
            pb.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
