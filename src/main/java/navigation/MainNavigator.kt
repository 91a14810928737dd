/*
 * Drives the main screen's fragment navigation: drawer taps, bottom bar taps, launch intents and
 * back stack changes all end up as NavigationRequest objects that navigateToFragment turns into a
 * tagged fragment replacement in main_content. setupDrawer fills navItems, which maps a
 * NavigationItem's index to a fragment class, and currentNavIndex records the item last shown.
 * setupDrawer must run before any navigation because navItems and drawerToggle are dereferenced
 * with !!. Once the new fragment is attached, onFragmentReady and updateForFragment adjust the
 * content margin, the bottom bar and the toolbar's up or drawer icon. Launch requests wait in
 * pendingNavigation until flushPendingNavigation, and while HOME is current an idle timer
 * repeatedly shows a peeking animal image.
 */
package navigation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

import app.analytics.NotificationLogger
import app.base.BaseActivity
import app.device.SchemaFlags
import app.util.StringUtils
import app.files.ContentPageUtils
import app.main.ToolbarColors
import app.R
import contentpage.DisplayedPageProvider

import io.realm.Realm

import model.ContentHolder
import model.EnabledFlag

import unnamed.AnalyticsTracker

import org.meldafen.ecdc.data.model.content.ContentPageDisplayType
import org.meldafen.ecdc.data.model.content.ContentPageType
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.agenda.AgendaDialogFragment
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.bookmark.BookmarkFragment
import org.meldafen.ecdc.ui.content.activities.ActivitiesFragment
import org.meldafen.ecdc.ui.content.activitySelection.ActivitySelectionFragment
import org.meldafen.ecdc.ui.content.contentpage.ContentPageMultiFragment
import org.meldafen.ecdc.ui.content.contentpage.item.basic.ContentPageItemButtonsFragment
import org.meldafen.ecdc.ui.content.contentpage.item.img.ContentPageImageFragment
import org.meldafen.ecdc.ui.content.contentpage.item.web.ContentPageWebFragment
import org.meldafen.ecdc.ui.content.lessonRating.LessonRatingFragment
import org.meldafen.ecdc.ui.content.message.MessageMainFragment
import org.meldafen.ecdc.ui.content.message.single.MessageSingleFragment
import org.meldafen.ecdc.ui.content.overview.ContentOverviewFragment
import org.meldafen.ecdc.ui.content.resources.ResourcesMainFragment
import org.meldafen.ecdc.ui.content.resources.ResourcesTocFragment
import org.meldafen.ecdc.ui.content.week.WeeklyGlanceFragment
import org.meldafen.ecdc.ui.help.HelpFragment
import org.meldafen.ecdc.ui.main.home.HomeDefaultFragment
import org.meldafen.ecdc.ui.main.home.birdseed.BirdSeedHomeListFragment
import org.meldafen.ecdc.ui.main.home.list.HomeListFragment
import org.meldafen.ecdc.ui.main.home.themelist.HomeThemeListFragment
import org.meldafen.ecdc.ui.main.progress.details.ProgressDetailsFragment
import org.meldafen.ecdc.ui.main.progress.overview.ProgressOverviewFragment
import org.meldafen.ecdc.ui.main.search.details.SearchDetailsFragment
import org.meldafen.ecdc.ui.main.search.overview.SearchOverviewFragment
import org.meldafen.ecdc.ui.settings.SettingsFragment
import org.meldafen.ecdc.ui.settings.su.SuperUserSettingsFragment
import org.meldafen.ecdc.ui.settings.userprofile.UserProfileFragment

import java.util.Random

import kotlin.math.abs

/**
 * Receives the drawer, toolbar, bottom bar and content container views from the activity. It
 * implements the drawer's item listener, which setupDrawer registers, and the back stack listener,
 * which this class does not register itself, so the owner must add it to the fragment manager for
 * onBackStackChanged to run.
 */
class MainNavigator(
    activity: BaseActivity,
    private val drawerLayout: DrawerLayout,
    private val navView: NavigationView,
    private val toolbar: Toolbar,
    private val navTitle: TextView,
    private val idleAnimal: ImageView?,
    private val bottomNav: BottomNavigationView,
    private val mainContent: FrameLayout
) : NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener {
    private val activity: BaseActivity
    private val layoutHelper: SchemaFlags
    /**
     * Every listener is told the new NavigationItem, in the order it was added, after each
     * navigateToFragment and after each back stack change whose top fragment is a
     * NavigationItemProvider.
     */
    private val navigationListeners: MutableList<NavigationListener>
    /**
     * Null until setupDrawer runs. navigateToFragment looks entries up by position using
     * NavigationItem.getIndex(), so the order of the adds in setupDrawer decides which NavItem
     * each item resolves to.
     */
    private var navItems: ArrayList<NavItem>? = null
    private var drawerToggle: DrawerToggle? = null
    private val random: Random
    private var currentUserProfile: UserProfile? = null
    /**
     * A single request that is held until flushPendingNavigation runs it. Each set replaces the
     * previous one.
     */
    private var pendingNavigation: NavigationRequest? = null
    /**
     * Starts at -1, meaning nothing has been shown yet. It is set from the request in
     * navigateToFragment, from the top fragment in onBackStackChanged, or from saved state. The
     * idle timer compares it with HOME's index.
     */
    var currentNavIndex = -1
        private set
    /**
     * Runs on the main looper, so idle callbacks and the view work they do stay on the UI thread.
     * cancelIdleCallbacks clears everything posted to it.
     */
    private val idleHandler: Handler
    /**
     * Read once from resources. When false, isBottomNavItem is false for every item and
     * updateBottomNavVisibility does nothing, so the bar stays as init left it.
     */
    private val bottomNavEnabled: Boolean
    private val homeOnActivitiesItem: Boolean
    private val uiHandler: Handler

    /**
     * Bottom nav bar hide
     * updateBottomNavVisibility() is used to hide/show when the screen changes
     */
    private fun hideBottomNav() {
        // A height of 0 means the bar has not been laid out yet, so there is no distance to
        // animate and it is hidden at once. Otherwise it is reset to its resting position, slid
        // down by its own height, and set to GONE only when the slide ends.
        val height: Int = bottomNav.getHeight()

        if (height != 0) {
            bottomNav.setVisibility(View.VISIBLE)
            bottomNav.setTranslationY(0f)
            bottomNav.animate().translationY(height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        bottomNav.setVisibility(View.GONE)
                    }
                })
        } else {
            bottomNav.setVisibility(View.GONE)
        }
    }

    private fun setupBottomNavListener() {
        bottomNav.setOnNavigationItemSelectedListener({ item: MenuItem ->
            this.onBottomNavItemSelected(item)
        })
    }

    /**
     * The stories action builds the same request as the drawer's nav_stories item, so both mark
     * the same drawer entry as checked. The method returns true for every id, which lets the bar
     * show the tapped item as selected; ids other than the three listed do not navigate.
     */
    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        val itemId: Int = item.getItemId()

        if (itemId == R.id.action_home) {
            navigateTo(NavigationItem.HOME)
        } else if (itemId == R.id.action_messages) {
            navigateTo(NavigationItem.MESSAGES)
        } else if (itemId == R.id.action_stories) {
            navigateToFragment(
                NavigationRequest(NavigationItem.RESOURCES_TOC, true, 3, -1)
            )
        }
        return true
    }

    /**
     * Only records where to go; nothing is shown until flushPendingNavigation is called. A fresh
     * launch (no saved state) stores either the intent's request or HOME. A recreated activity
     * restores only the nav index, because the fragment manager brings back the fragments
     * themselves.
     */
    fun handleLaunchIntent(
        savedInstanceState: Bundle?, intent: Intent,
        calledFromRecentActivity: Boolean, userProfile: UserProfile
    ) {
        this.currentUserProfile = userProfile

        if (savedInstanceState == null) {
            // If the content is opened from the notification there will be a flag on the
            // intent. If the user opens the app from the launcher then there won't be a flag and
            // we'll default to opening the HOME fragment.
            val openAppNavigationRequest: NavigationRequest?

            if (((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 && !calledFromRecentActivity)
                || !intent.hasExtra("PARAM_OPEN_APP_NAV_REQUEST")
            ) {
                // The NavigationRequest of the notification would be a leftover if the app is
                // revisited from the "recent apps" menu.
                openAppNavigationRequest = null
            } else {
                openAppNavigationRequest =
                    intent.getParcelableExtra<NavigationRequest?>("PARAM_OPEN_APP_NAV_REQUEST")
            }
            if (openAppNavigationRequest != null) {
                val notificationId: Int = intent.getIntExtra(
                    "PARAM_OPEN_APP_FROM_NOTIFICATION_MESSAGE_ID",
                    -1
                )
                val actionIdForLogging: Int = intent.getIntExtra(
                    "PARAM_OPEN_APP_FROM_NOTIFICATION_ACTION_TYPE_FOR_LOGGING",
                    0
                )

                // Logging needs either a positive notification id or a positive item id. For
                // example, an intent with no notification id (default -1) and a request itemId of
                // 0 opens the request without logging.
                if (notificationId > 0 || openAppNavigationRequest.itemId > 0) {
                    NotificationLogger.logNotificationOpened(
                        actionIdForLogging,
                        notificationId,
                        openAppNavigationRequest,
                        userProfile.getCurrentLanguage(),
                        this.activity.baseContext
                    )
                }

                val notificationManager =
                    this.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationId)

                // openAppNavigation changes the request in place, possibly turning it into HOME or
                // filling in groupId, pageType and displayType, so it has to run before the
                // request is stored as pending.
                openAppNavigation(openAppNavigationRequest, userProfile)
                replacePendingNavigation(openAppNavigationRequest)
            } else {
                // A launch from the launcher, or an intent whose request was dropped above, ends
                // on HOME, created with false as the request's second argument.
                setPendingNavigation(NavigationItem.HOME, false)
            }
        } else {
            // The index is restored right away so that code reading currentNavIndex before the
            // post runs sees the saved item.
            currentNavIndex = savedInstanceState.getInt("SAVED_CURRENT_NAV_INDEX")
            // deliver the nav state AFTER fragments have been restored
            navView.post({ this.restoreNavIndex() })
        }
    }

    /**
     * Skipped while the activity is finishing, so no toolbar or bottom bar updates are made on a
     * closing screen.
     */
    private fun restoreNavIndex() {
        if (!activity.isFinishing()) {
            onFragmentReady(this.getCurrentFragment())
        }
    }

    /**
     * Must run before any navigation or toolbar update, since navigateToFragment indexes navItems
     * and updateToolbarNavigation and releaseDrawerToggle use drawerToggle with !!. It also
     * registers this class as the drawer's item listener and refreshes the super user menu entry.
     */
    fun setupDrawer(userProfile: UserProfile) {
        // Create the Drawer Toggle Button.
        this.drawerToggle = DrawerToggle(
            activity, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )

        // Set the Drawer Toggle Button as Listener.
        drawerLayout.addDrawerListener(drawerToggle!!)
        drawerToggle!!.syncState()

        // Handle Navigation View item Clicks.
        navView.setNavigationItemSelectedListener(this)
        // Tapping the drawer header goes to HOME and closes the drawer.
        navView.getHeaderView(0).findViewById<View>(R.id.navBarHeaderContainer)!!
            .setOnClickListener({ view: View? ->
                this.onNavHeaderClick(view)
            })

        // The list is rebuilt from scratch on each call. The home class is read from configuration
        // only at this point, so changing config_home_screen has no effect until setupDrawer runs
        // again.
        this.navItems = ArrayList<NavItem>()
        navItems!!.add(NavItem(NavigationItem.HOME, this.getHomeFragmentClass()))
        // No class is given here because createFragment always builds content-page fragments
        // itself from the request. SEARCH_DETAILS below is handled the same way.
        navItems!!.add(NavItem(NavigationItem.CONTENT_PAGE_SINGLE, null))
        navItems!!.add(NavItem(NavigationItem.RESOURCES, ResourcesMainFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.MESSAGES, MessageMainFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.SETTINGS, SettingsFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.USER_PROFILE, UserProfileFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.RESOURCES_TOC, ResourcesTocFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.HELP, HelpFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.BOOKMARKS, BookmarkFragment::class.java))
        navItems!!.add(NavItem(NavigationItem.SU_SETTINGS, SuperUserSettingsFragment::class.java))
        navItems!!.add(
            NavItem(
                NavigationItem.CONTENT_PAGE_MULTI,
                ContentPageMultiFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.CONTENT_OVERVIEW,
                ContentOverviewFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.PROGRESS,
                ProgressOverviewFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.MESSAGE_SINGLE,
                MessageSingleFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.PROGRESS_DETAILS,
                ProgressDetailsFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.SEARCH_OVERVIEW,
                SearchOverviewFragment::class.java
            )
        )
        navItems!!.add(NavItem(NavigationItem.SEARCH_DETAILS, null))
        navItems!!.add(
            NavItem(
                NavigationItem.BIRD_SEED_HOME,
                BirdSeedHomeListFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.THEME_HOME,
                HomeThemeListFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.ACTIVITY_SELECTION,
                ActivitySelectionFragment::class.java
            )
        )
        // Uses the same class as ACTIVITY_SELECTION, but only ACTIVITY_SELECTION has its own
        // branch in createFragment. This item is created through navItem.getFragment().
        navItems!!.add(
            NavItem(
                NavigationItem.BIRDSEED_FAVORITES,
                ActivitySelectionFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.WEEK_AT_GLANCE,
                WeeklyGlanceFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.ACTIVITIES,
                ActivitiesFragment::class.java
            )
        )
        navItems!!.add(
            NavItem(
                NavigationItem.BIRDSEED_LESSON_RATING,
                LessonRatingFragment::class.java
            )
        )

        updateSuperUserMenu(userProfile)
    }

    /**
     * Builds a request with true as its second argument and no page, item or group values.
     */
    fun navigateTo(item: NavigationItem) {
        navigateToFragment(NavigationRequest(item, true))
    }

    fun navigateToFragment(request: NavigationRequest) {
        // Committing a fragment transaction after the activity has saved its state throws, so
        // while the activity reports it is saving state the request is dropped with a warning and
        // nothing changes.
        if (activity.isSavingState()) {
            timber.log.Timber.w("navigateToFragment after saved instance state: ignoring call.")
            return
        }

        // Captured before the replace so the log and analytics event can name the fragment being
        // left.
        val currentFragment: Fragment? = this.getCurrentFragment()

        // The index is set before refreshIdleState below, which decides from it whether to start
        // or cancel the idle timer.
        currentNavIndex = request.navigationItem.getIndex()
        val navItem: NavItem = navItems!!.get(currentNavIndex)

        // For resource lists, the request's pageType picks the drawer entry. For example, a
        // pageType of 3 checks nav_stories, and a value getMenuIdForContentType does not list
        // falls back to nav_home.
        navView.setCheckedItem(getMenuIdForContentType(navItem.navigationItem, request.pageType))

        refreshIdleState()

        // The same three names (navigation item, new fragment class, previous fragment class or
        // "none") go to the debug log and to an analytics event named "navigation".
        val newFragment = this.createFragment(navItem, request)
        val newFragmentName: String = newFragment.javaClass.getSimpleName()
        val currentFramentName = if (currentFragment != null) currentFragment.javaClass.getSimpleName() else "none"
        timber.log.Timber.tag("navigation")
            .d("Navigation starting... \n With: %s \n To: %s \n From: %s \n ...Finished", navItem.navigationItem.toString(), newFragmentName, currentFramentName)
        val params = Bundle()
        params.putString("with", navItem.navigationItem.toString())
        params.putString("To", newFragmentName)
        params.putString("from", currentFramentName)
        AnalyticsTracker.logEvent("navigation", params, activity)

        // Makes sure the fragment has a bundle, so applyRequestParams and the requireArguments
        // calls after it write into the fragment's own arguments.
        if (newFragment.getArguments() == null) {
            newFragment.setArguments(Bundle())
        }

        applyRequestParams(newFragment, request)
        // This runs after applyRequestParams and adds request.bundle's keys to the same bundle, so
        // the PARAM_ keys written just before are kept. PARAM_BOTTOM_PADDING is added afterwards.
        applyRequestArguments(newFragment, request)
        // Only HOME, RESOURCES_TOC and MESSAGES get PARAM_BOTTOM_PADDING, and only when the bottom
        // bar is enabled. The value is the bar's measured height, or the fallback dimension when
        // the bar has not been measured yet, for example on the first screen after launch.
        if (this.isBottomNavItem(navItem.navigationItem)) {
            var bottomPadding: Int = bottomNav.getHeight()

            // Bottom nav height is 0 until it has been measured; fall back to a fixed height.
            if (bottomPadding == 0) {
                bottomPadding = activity.getResources()
                    .getDimension(R.dimen.bottom_navigation_fallback_height).toInt()
            }

            newFragment.requireArguments().putInt(
                "PARAM_BOTTOM_PADDING", bottomPadding
            )
        }
        // With transitions, the fragment's own enter, return and exit transitions are set; without
        // them the transaction uses TRANSIT_NONE.
        val transaction: FragmentTransaction = activity.getSupportFragmentManager().beginTransaction()

        if (request.withTransitions) {
            applyEnterTransitions(newFragment, navItem, transaction)
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        }

        // When a request does not ask for the back stack, the replace cannot be undone with back
        // and the previous fragment is gone.
        if (request.addToBackStack) {
            transaction.addToBackStack(null)
        }

        // The fixed tag is how getCurrentFragment and onBackStackChanged find the fragment
        // currently in main_content.
        transaction
            .replace(R.id.main_content, newFragment, CURRENT_NAV_FRAGMENT_TAG)
            .commit()

        // Makes the activity rebuild its options menu for the new fragment.
        activity.invalidateOptionsMenu()

        for (listener in navigationListeners) {
            listener.onNavigationChanged(navItem.navigationItem)
        }

        // commit() is asynchronous, so the new fragment is usually not yet added here.
        // onFragmentReady then waits for the BaseFragment added callback before updating the
        // toolbar, margins and bottom bar.
        this.onFragmentReady(newFragment)
    }

    /**
     * Opens the activity page, as the drawer's activities item does.
     */
    fun goToActivity() {
        // Opens a single content page with no item, group or page type set on the request, so
        // createFragment picks the button-list fragment unless those defaults say otherwise.
        this.navigateToFragment(NavigationRequest(NavigationItem.CONTENT_PAGE_SINGLE, true))
    }

    /**
     * Unlike navigateTo(HOME), the request gets false as its second argument.
     */
    fun navigateHome() {
        val request = NavigationRequest(NavigationItem.HOME, false)
        this.navigateToFragment(request)
    }

    fun goHomeAndCloseDrawer() {
        this.navigateTo(NavigationItem.HOME)
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Only stores the request; flushPendingNavigation performs it.
     */
    fun setPendingNavigation(navigationItem: NavigationItem, addToBackStack: Boolean) {
        this.pendingNavigation = NavigationRequest(navigationItem, addToBackStack)
    }

    fun replacePendingNavigation(request: NavigationRequest) {
        this.pendingNavigation = request
    }

    /**
     * A fragment that is already added is updated at once. A BaseFragment that is not yet added
     * gets a one-shot added listener. Any other fragment that is not yet added gets no update
     * here.
     */
    fun onFragmentReady(fragment: Fragment?) {
        if (fragment == null) return

        if (fragment.isAdded()) {
            updateForFragment(fragment)
        } else if (fragment is BaseFragment) {
            fragment.setOnAddedListener({ f: BaseFragment -> this.onFragmentAdded(f) })
        }
    }

    /**
     * Update which items are displayed, if any, in the bottom navigation menu. Optionally
     * perform a hide/show animation.
     *
     * @param navItem the navigation item of the fragment that is loading
     * @param animate whether to perform a hide/show animation
     */
    fun updateBottomNavVisibility(navItem: NavigationItem, animate: Boolean) {
        // When the bar is disabled in config, its visibility was already set to GONE in init, and
        // nothing here changes it.
        if (!bottomNavEnabled) return

        // The visibility checks make sure a show or hide animation starts only when the bar is not
        // already in the target state. This avoids replaying the slide when moving between two
        // bottom bar screens.
        if (animate) {
            if (this.isBottomNavItem(navItem)) {
                if (bottomNav.getVisibility() != View.VISIBLE) {
                    this.showBottomNav()
                }
            } else {
                if (bottomNav.getVisibility() != View.GONE) {
                    this.hideBottomNav()
                }
            }
            // -1 means the item has no bottom bar entry, so the previously checked entry stays
            // checked.
            val footerItemId = getMenuIdForItem(navItem)
            if (footerItemId != -1) {
                bottomNav.getMenu().findItem(footerItemId).setChecked(true)
            }
        } else {
            // Without animation the bar jumps straight to visible or gone and its checked entry is
            // left unchanged.
            bottomNav.setVisibility(if (this.isBottomNavItem(navItem)) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Sets the top margin of main_content so the fragment sits below the toolbar, except when the
     * fragment reports a transparent toolbar color. A fragment that is not ToolbarColors counts as
     * color -1, that is not transparent.
     */
    fun refreshLayoutMargins(fragment: Fragment?) {
        if (fragment != null) {
            var logString = StringBuilder()
            logString = logString.append("refreshLayoutMargins::")
            logString = logString.append("to::" + fragment.javaClass.getSimpleName() + "::")
            val currentFragment: Fragment? = this.getCurrentFragment()
            val fromFragment: String? =
                if (currentFragment != null) currentFragment.javaClass.getSimpleName() else null
            timber.log.Timber.tag("navigation").i(
                logString.append("from::" + fromFragment).toString()
            )
        }
        val params = mainContent.getLayoutParams() as RelativeLayout.LayoutParams
        val toolbarColor =
            if (fragment is ToolbarColors) fragment.getToolbarColor() else -1

        // A transparent toolbar lets the content run under the toolbar, so the margin is removed
        // and none of the rules below are applied.
        if (toolbarColor == R.color.transparent) {
            if (params.topMargin != 0) {
                params.topMargin = 0
                mainContent.setLayoutParams(params)
            }
            return
        }

        // Add a top margin for bird seed fragments
        if (layoutHelper.isBirdSeed) {
            val fragmentsThatNeedTopMargin = arrayOf<String?>(
                SettingsFragment::class.java.getSimpleName(),
                UserProfileFragment::class.java.getSimpleName(),
                HelpFragment::class.java.getSimpleName(),
                ContentPageWebFragment::class.java.getSimpleName(),
                ContentPageItemButtonsFragment::class.java.getSimpleName()
            )
            // The match is by simple class name, so only these five fragment classes get the 110
            // margin; every other fragment gets 0.
            if (fragmentsThatNeedTopMargin.contains(
                    fragment!!.javaClass.getSimpleName()
                )
            ) {
                params.topMargin = 110
                mainContent.setLayoutParams(params)
            } else {
                params.topMargin = 0
                mainContent.setLayoutParams(params)
            }
        }

        // Once the toolbar has been measured, its height replaces whatever margin was set above.
        // For example, with a toolbar height of 168 the bird-seed value of 110 or 0 becomes 168,
        // so the bird-seed margins only stay in effect while the toolbar height is still 0.
        if (toolbar.getHeight() != 0 && params.topMargin != toolbar.getHeight()) {
            params.topMargin = toolbar.getHeight()
            mainContent.setLayoutParams(params)
        }
    }

    /**
     * The fragment's own NavigationItem, not currentNavIndex, drives the bottom bar and toolbar.
     * Fragments that are not NavigationItemProvider only get their margins updated.
     */
    private fun updateForFragment(fragment: Fragment) {
        this.refreshLayoutMargins(fragment)
        if (fragment is NavigationItemProvider) {
            updateBottomNavVisibility(fragment.getNavigationItem(), true)
            updateToolbarNavigation(fragment.getNavigationItem(), fragment)
        }
    }

    /**
     * Either shows the up arrow wired to the activity's back handling, or hides it and hands the
     * toolbar icon back to the drawer. syncState restores the drawer icon after the up arrow is
     * turned off.
     */
    private fun updateToolbarNavigation(navItem: NavigationItem, fragment: Fragment?) {
        if (shouldShowBackButton(navItem, fragment)) {
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
                toolbar.setNavigationOnClickListener({ view: View? ->
                    this.onToolbarBackPressed(view)
                })
            }
        } else {
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
                drawerToggle!!.syncState()
                toolbar.setNavigationOnClickListener({ view: View? ->
                    this.onToolbarMenuPressed(view)
                })
            }
        }
    }

    /**
     * Shows the drawer's super user entry only when the profile says the user is a super user. It
     * runs from setupDrawer and can be called again when the profile changes.
     */
    fun updateSuperUserMenu(userProfile: UserProfile) {
        if (navView == null) {
            return
        }

        val menu = navView.getMenu()
        val superUserItem = menu.findItem(R.id.nav_super_use)

        superUserItem.setVisible(userProfile.isSuperUser)
    }

    /**
     * Runs after applyRequestParams, so any key in request.bundle that has the same name as a
     * PARAM_ key overwrites the value written there.
     */
    private fun applyRequestArguments(fragment: Fragment, request: NavigationRequest) {
        if (request.bundle != null) {
            fragment.requireArguments().putAll(request.bundle)
        }
    }

    /**
     * Copies request fields into the fragment's arguments, but only when each field holds a usable
     * value. navigateToFragment has already made sure the arguments exist, so args is the
     * fragment's own bundle.
     */
    private fun applyRequestParams(fragment: Fragment?, request: NavigationRequest) {
        var args: Bundle? = fragment!!.getArguments()

        if (args == null) {
            args = Bundle()
        }

        // pageType and itemId are written when 0 or more, so the -1 the drawer passes is left out.
        // groupId and contentPageTheme must be above 0, and dayNumber and dayNumberTo must be
        // non-zero. For example, the HELP request (-1, 1) yields only PARAM_ITEM_ID = 1.
        if (0 <= request.pageType) {
            args.putInt("PARAM_ITEM_TYPE", request.pageType)
        }

        if (0 <= request.itemId) {
            args.putInt("PARAM_ITEM_ID", request.itemId)
        }

        if (0 < request.groupId) {
            args.putInt("PARAM_ITEM_GROUP_ID", request.groupId)
        }

        if (request.groupIds != null) {
            args.putIntegerArrayList("PARAM_ITEM_GROUP_IDS", request.groupIds)
        }

        if (request.displayTabBar) {
            args.putBoolean("PARAM_DISPLAY_TAB_BAR", true)
        }

        if (request.title != null) {
            args.putString("PARAM_STATIC_TITLE", request.title)
        }

        if (request.subtitle != null) {
            args.putString("PARAM_STATIC_SUB_TITLE", request.subtitle)
        }

        if (request.reference != null) {
            args.putString("PARAM_REFERENCE", request.reference)
        }

        if (request.dayNumber != 0) {
            args.putInt("PARAM_DAY_NUMBER", request.dayNumber)
        }

        if (request.dayNumberTo != 0) {
            fragment.requireArguments().putInt("PARAM_DAY_NUMBER_TO", request.dayNumberTo)
        }

        if (request.contentPageTheme > 0) {
            fragment.requireArguments().putInt("PARAM_CONTENT_PAGE_THEME", request.contentPageTheme)
        }

        // Only the source view's transition name is passed on, not the view itself, so the new
        // fragment can look it up by that name.
        if (request.sourceView != null) {
            args.putString(
                "PARAM_TRANSITION_NAME",
                ViewCompat.getTransitionName(request.sourceView!!)
            )
        }


        // Only a SettingsNavigationRequest can ask for the language download dialog.
        if (request is SettingsNavigationRequest && request.showLanguageDownloadDialog()) {
            args.putBoolean("PARAM_SETTINGS_SHOW_LANGUAGE_DOWNLOAD_DIALOG", true)
        }
    }

    /**
     * Fills the nav_header_title format string with the given title and formats it with
     * StringUtils.formatTitle.
     */
    fun setNavHeaderTitle(title: String) {
        val navHeaderTitle: String = navTitle.getContext().getString(R.string.nav_header_title, title)
        navTitle.setText(StringUtils.formatTitle(navHeaderTitle))
    }

    /**
     * Each drawer tap first clears the whole back stack, so drawer screens always start from the
     * root. Most branches then navigate with a request that is added to the back stack, and the
     * drawer is closed. Returning true marks the tapped item as selected; the activities branch
     * returns false before closing the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (activity.isSavingState()) {
            timber.log.Timber.w("navigateToFragment after saved instance state: ignoring call.")
            return false
        }

        val id: Int = item.getItemId()
        val fm: FragmentManager = activity.getSupportFragmentManager()
        // POP_BACK_STACK_INCLUSIVE with a null name pops every entry, not just the top one.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        timber.log.Timber.tag("drawer").i(
            "itemId::" + item.getItemId() + "::itemTitle::" + item.getTitle()
        )


        if (id == R.id.nav_home) {
            // In the bird-seed module the home entry opens activity selection with 2000 and 0 as
            // the request's page values instead of the home fragment.
            if (activity.getResources().getBoolean(R.bool.is_current_module_bird_seed)) {
                val request = NavigationRequest(
                    NavigationItem.ACTIVITY_SELECTION, true,
                    2000, 0
                )
                this.navigateToFragment(request)
            } else {
                navigateHome()
            }
        } else if (id == R.id.nav_stories) {
            this.navigateToFragment(
                NavigationRequest(NavigationItem.RESOURCES_TOC, true, 3, -1)
            )
        } else if (id == R.id.nav_theory) {
            // The theory entry asks for different resource lists per module: 1000 in bird seed, 15
            // otherwise. getMenuIdForContentType maps both values back to nav_theory.
            if (activity.getResources().getBoolean(R.bool.is_current_module_bird_seed)) {
                this.navigateToFragment(
                    NavigationRequest(
                        NavigationItem.RESOURCES_TOC, true, 1000, -1
                    )
                )
            } else {
                this.navigateToFragment(
                    NavigationRequest(
                        NavigationItem.RESOURCES_TOC, true, 15, -1
                    )
                )
            }
        } else if (id == R.id.nav_training) {
            this.navigateToFragment(
                NavigationRequest(
                    NavigationItem.RESOURCES_TOC, true,
                    18, -1
                )
            )
        } else if (id == R.id.nav_posters) {
            this.navigateToFragment(
                NavigationRequest(
                    NavigationItem.RESOURCES_TOC, true, 8, -1
                )
            )
        } else if (id == R.id.nav_music) {
            this.navigateToFragment(
                NavigationRequest(
                    NavigationItem.RESOURCES_TOC, true, 16, -1
                )
            )
        } else if (id == R.id.nav_rhymes) {
            this.navigateToFragment(
                NavigationRequest(
                    NavigationItem.RESOURCES_TOC, true, 9, -1
                )
            )
        } else if (id == R.id.nav_activities) {
            // Depending on config this goes home or to a single content page. Returning false here
            // skips the drawer close at the end of the method and does not mark the item as
            // selected.
            if (homeOnActivitiesItem) {
                navigateHome()
            } else {
                goToActivity()
            }
            return false
        } else if (id == R.id.nav_messages) {
            this.navigateToFragment(NavigationRequest(NavigationItem.MESSAGES, true))
        } else if (id == R.id.nav_settings) {
            this.navigateToFragment(NavigationRequest(NavigationItem.SETTINGS, true))
        } else if (id == R.id.nav_progress) {
            this.navigateToFragment(NavigationRequest(NavigationItem.PROGRESS, true))
        } else if (id == R.id.nav_user_profile) {
            this.navigateToFragment(NavigationRequest(NavigationItem.USER_PROFILE, true))
        } else if (id == R.id.nav_super_use) {
            // The super user entry opens the agenda dialog, not the SU_SETTINGS screen.
            this.showAgendaDialog()
        } else if (id == R.id.nav_help) {
            this.navigateToFragment(
                NavigationRequest(NavigationItem.HELP, true, -1, 1)
            )
        } else if (id == R.id.nav_bookmarks) {
            // Bird seed swaps bookmarks for the favorites list, opened with 1000 and 0.
            if (!activity.getResources().getBoolean(R.bool.is_current_module_bird_seed)) {
                this.navigateToFragment(NavigationRequest(NavigationItem.BOOKMARKS, true))
            } else {
                this.navigateToFragment(
                    NavigationRequest(
                        NavigationItem.BIRDSEED_FAVORITES, true,
                        1000, 0
                    )
                )
            }
        } else if (id == R.id.nav_about) {
            activity.showAboutDialog()
        }

        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The bar is made visible before the slide so it can be seen while moving. An unmeasured bar
     * (height 0) is simply shown in place.
     */
    private fun showBottomNav() {
        bottomNav.setVisibility(View.VISIBLE)

        if (bottomNav.getHeight() != 0) {
            bottomNav.setTranslationY(bottomNav.getHeight().toFloat())
            // The hide's end listener is cleared, or this slide would end by hiding the bar.
            bottomNav.animate().translationY(0f).setListener(null)
        }
    }

    /**
     * Runs after both pushes and pops. It rebuilds the navigation state from whichever fragment
     * now holds the fixed tag, so pressing back restores the checked drawer entry, the listeners'
     * item and the toolbar for that fragment.
     */
    override fun onBackStackChanged() {
        val currentFragment = activity.getSupportFragmentManager()
            .findFragmentByTag(MainNavigator.CURRENT_NAV_FRAGMENT_TAG)
        val navProvider = currentFragment as NavigationItemProvider?

        if (navProvider != null) {
            currentNavIndex = navProvider.getNavigationItem().getIndex()

            navView.setCheckedItem(
                getMenuIdForContentType(
                    navProvider.getNavigationItem(),
                    navProvider.getContentPageType()
                )
            )

            for (listener in navigationListeners) {
                listener.onNavigationChanged(navProvider.getNavigationItem())
            }
            this.onFragmentReady(currentFragment)
        }

        // Runs even when no tagged fragment is found, so the idle timer and options menu still
        // follow currentNavIndex.
        refreshIdleState()
        activity.invalidateOptionsMenu()
    }

    /**
     * Only CONTENT_PAGE_SINGLE and CONTENT_PAGE_MULTI can get a back button; every other item
     * keeps the drawer icon. A content page shows one if config enables it for all content pages.
     * Failing that, it shows one if the more-info config is on and the displayed page has type 10.
     */
    private fun shouldShowBackButton(navItem: NavigationItem, fragment: Fragment?): Boolean {
        if (fragment == null) {
            return false
        }

        var shouldShowBackButton = false
        val contentPageTypes: MutableList<NavigationItem?> =
            mutableListOf<NavigationItem?>(NavigationItem.CONTENT_PAGE_SINGLE,
                NavigationItem.CONTENT_PAGE_MULTI)

        if (contentPageTypes.contains(navItem)) {
            shouldShowBackButton =
                activity.getResources().getBoolean(R.bool.config_show_back_button_on_all_content_pages)
            if (!shouldShowBackButton && fragment is DisplayedPageProvider) {
                if (activity.getResources()
                        .getBoolean(R.bool.config_show_back_button_on_content_page_type_more_info)
                ) {
                    val page = fragment.getDisplayedContentPage()
                    shouldShowBackButton =
                        page != null && page.type == 10
                }
            }
        }

        return shouldShowBackButton
    }

    /**
     * The dialog is shown through a new transaction on the activity's fragment manager under a
     * fixed tag.
     */
    private fun showAgendaDialog() {
        val descriptionFragment: DialogFragment? =
            AgendaDialogFragment.Companion.newInstance()
        val ft = activity.getSupportFragmentManager().beginTransaction()
        descriptionFragment!!.show(ft, "AgendaDialogFragment")
    }

    /**
     * The toolbar up arrow goes through the activity's normal back handling, so it pops the back
     * stack like the system back button.
     */
    fun onToolbarBackPressed(view: View?) {
        activity.onBackPressed()
    }

    /**
     * Opens the drawer and, when config_go_to_activity_on_app_start is set, also posts an
     * EnabledFlag(true) event on the default EventBus.
     */
    private fun onToolbarMenuPressed(view: View?) {
        drawerLayout.openDrawer(GravityCompat.START)
        if (this.activity.getBaseContext().getResources()
                .getBoolean(R.bool.config_go_to_activity_on_app_start)
        ) {
            org.greenrobot.eventbus.EventBus.getDefault().post(EnabledFlag(true))
        }
    }

    private fun onNavHeaderClick(view: View?) {
        this.goHomeAndCloseDrawer()
    }

    /**
     * Clears the listener after the first call, so each fragment triggers one update when it is
     * added.
     */
    private fun onFragmentAdded(f: BaseFragment) {
        updateForFragment(f)
        f.setOnAddedListener(null)
    }

    /**
     * The index is checked again when the timer fires, in case navigation left HOME without the
     * timer being cancelled.
     */
    private fun onIdleTimeout() {
        // do the idle animal animation
        if (currentNavIndex == NavigationItem.HOME.index) {
            this.showIdleAnimal()
        }
    }

    /**
     * Returns null before any fragment has been committed under the tag. Because commit() is
     * asynchronous, right after navigateToFragment this can still return the previous fragment.
     */
    fun getCurrentFragment(): Fragment? {
        val fm: FragmentManager = activity.getSupportFragmentManager()
        return fm.findFragmentByTag(MainNavigator.CURRENT_NAV_FRAGMENT_TAG)
    }

    /**
     * The config_home_screen value picks the class. For example, 2 gives HomeListFragment; 3 gives
     * BirdSeedHomeListFragment in the bird-seed module and HomeThemeListFragment otherwise; any
     * other value gives HomeDefaultFragment.
     */
    fun getHomeFragmentClass(): Class<out Fragment?> {
        val context: Context = activity.getBaseContext()
        val homeScreenSetting: Int = activity.getResources().getInteger(R.integer.config_home_screen)

        when (homeScreenSetting) {
            2 -> return HomeListFragment::class.java
            3 -> if (context.getResources()
                    .getBoolean(R.bool.is_current_module_bird_seed)
            ) {
                return BirdSeedHomeListFragment::class.java
            } else {
                return HomeThemeListFragment::class.java
            }
        }


        return HomeDefaultFragment::class.java
    }

    /**
     * Maps a navigation item, and for resource lists its page type, to the drawer entry to check.
     * Anything not listed, including a null item, falls back to nav_home.
     */
    fun getMenuIdForContentType(navigationItem: NavigationItem?, contentPageType: Int): Int {
        timber.log.Timber.tag("mainNav").i(
            "contentPageType::" + contentPageType + "::navigationItem::" + navigationItem
        )
        when (navigationItem) {
            NavigationItem.HOME, NavigationItem.BIRD_SEED_HOME -> return R.id.nav_home
            // Both resource items share this table. 15 and 1000 both lead to nav_theory, matching
            // the two values the drawer's theory entry requests.
            NavigationItem.RESOURCES, NavigationItem.RESOURCES_TOC -> return when (contentPageType) {
                3 -> R.id.nav_stories
                15 -> R.id.nav_theory
                18 -> R.id.nav_training
                8 -> R.id.nav_posters
                16 -> R.id.nav_music
                9 -> R.id.nav_rhymes
                1000 -> R.id.nav_theory
                else -> R.id.nav_home
            }

            NavigationItem.CONTENT_PAGE_SINGLE -> return R.id.nav_activities
            NavigationItem.MESSAGES -> return R.id.nav_messages
            NavigationItem.SETTINGS -> return R.id.nav_settings
            NavigationItem.SU_SETTINGS -> return R.id.nav_super_use
            NavigationItem.USER_PROFILE -> return R.id.nav_user_profile
            NavigationItem.BOOKMARKS -> return R.id.nav_bookmarks
            NavigationItem.HELP -> return R.id.nav_help
            NavigationItem.PROGRESS -> return R.id.nav_progress
            NavigationItem.ACTIVITY_SELECTION -> return R.id.nav_activities
            NavigationItem.BIRDSEED_FAVORITES -> return R.id.nav_bookmarks
            else -> return R.id.nav_home
        }
    }

    /**
     * Three items are built from the request, and every other item comes from its NavItem class.
     * For that reason CONTENT_PAGE_SINGLE and SEARCH_DETAILS can have no class in navItems.
     */
    fun createFragment(navItem: NavItem, request: NavigationRequest): Fragment {
        when (navItem.navigationItem) {
            // The web display type wins over the page type. Next, any page type in the image-page
            // set gives the image fragment. Anything else gets the button-list fragment, built
            // with the request's item, group and day values and the bottom sheet config flag.
            NavigationItem.CONTENT_PAGE_SINGLE -> {
                return if (request.displayType == ContentPageDisplayType.WEB) {
                    ContentPageWebFragment()
                } else if (ContentPageType.INSTANCE.getIMG_PAGES().contains(request.pageType)) {
                    ContentPageImageFragment()
                } else {
                    ContentPageItemButtonsFragment.newInstance()
                        .initArguments(
                            request.itemId,
                            request.groupId,
                            mainContent.getContext().getResources()
                                .getBoolean(R.bool.config_today_screen_support_bottom_sheet),
                            -1,
                            request.dayNumber
                        )
                }
            }
            NavigationItem.ACTIVITY_SELECTION -> return ActivitySelectionFragment()
            // The search details fragment receives the request's contentPageTheme when it is
            // created.
            NavigationItem.SEARCH_DETAILS -> return SearchDetailsFragment.newInstance(
                request.contentPageTheme
            )
            else -> return navItem.getFragment()
        }
    }

    /**
     * Every item except SETTINGS uses the fade transition, including items not listed; SETTINGS
     * uses no transition.
     */
    fun getTransitionTypeFor(navItem: NavItem): Int {
        return when (navItem.navigationItem) {
            NavigationItem.RESOURCES,
            NavigationItem.CONTENT_PAGE_SINGLE,
            NavigationItem.MESSAGES -> android.R.transition.fade

            NavigationItem.SETTINGS -> android.R.transition.no_transition
            else -> android.R.transition.fade
        }
    }

    /**
     * Exactly HOME, RESOURCES_TOC and MESSAGES, and only when the bar is enabled. These are also
     * the three items that getMenuIdForItem maps to bar entries.
     */
    fun isBottomNavItem(navigationItem: NavigationItem): Boolean {
        return bottomNavEnabled && (navigationItem == NavigationItem.RESOURCES_TOC || navigationItem == NavigationItem.HOME || navigationItem == NavigationItem.MESSAGES)
    }

    /**
     * Returns the bottom nav menu ID for the navigation item.
     *
     * @param navigationItem
     * @return the menu ID, or -1 if the item has none
     */
    fun getMenuIdForItem(navigationItem: NavigationItem): Int {
        when (navigationItem) {
            NavigationItem.HOME -> return R.id.action_home
            NavigationItem.RESOURCES_TOC -> return R.id.action_stories
            NavigationItem.MESSAGES -> return R.id.action_messages
            else -> {}
        }
        return -1
    }

    /**
     * Does nothing when the layout has no idle animal view. Otherwise it places the view at a
     * random height, starts it off the parent's left edge, plays the peek animation, and schedules
     * the next run when the animation ends.
     */
    fun showIdleAnimal() {
        if (idleAnimal == null) return

        val animalWidth =
            idleAnimal.getResources().getDimensionPixelOffset(R.dimen.idle_animal_size)
        val parent = idleAnimal.getParent() as ViewGroup
        val parentHeight = parent.getHeight()
        // Keeps the top margin at least one animal size away from both parent edges. For example,
        // with parentHeight 1000 and animalWidth 100, nextInt() % 800 lies in -799..799, abs gives
        // 0..799, and adding 100 gives a top margin of 100..899.
        var randomTop = abs(random.nextInt() % (parentHeight - animalWidth * 2))
        randomTop += animalWidth

        val lp = idleAnimal.getLayoutParams() as FrameLayout.LayoutParams
        lp.topMargin = randomTop
        // A negative left margin of one animal size puts the view to the left of the parent's left
        // edge when it starts.
        lp.leftMargin = 0 - animalWidth

        idleAnimal.setLayoutParams(lp)
        idleAnimal.setVisibility(View.VISIBLE)

        val animation: Animation =
            AnimationUtils.loadAnimation(idleAnimal.getContext(), R.anim.animal_peek)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // Hides the view and restarts the timer, so the animal keeps reappearing every timeout
            // for as long as HOME stays current.
            override fun onAnimationEnd(animation: Animation) {
                idleAnimal.setVisibility(View.GONE)
                scheduleIdleAnimal()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        idleAnimal.startAnimation(animation)
    }

    /**
     * Existing callbacks are cleared first, so repeated calls leave a single pending timeout
     * rather than several.
     */
    fun scheduleIdleAnimal() {
        cancelIdleCallbacks()
        idleHandler.postDelayed(
            { this.onIdleTimeout() },
            MainNavigator.Companion.IDLE_ANIMAL_TIMEOUT_MILLIS
        )
    }

    /**
     * Called on each navigation and back stack change. Reaching HOME restarts the 20 second
     * countdown, and any other screen cancels it.
     */
    fun refreshIdleState() {
        if (currentNavIndex == NavigationItem.HOME.index) {
            this.scheduleIdleAnimal()
        } else {
            cancelIdleCallbacks()
        }
    }

    fun addNavigationListener(listener: NavigationListener) {
        navigationListeners.add(listener)
    }

    /**
     * Depends on setupDrawer having created the toggle.
     */
    fun releaseDrawerToggle() {
        drawerToggle!!.release()
    }

    /**
     * On API 21 and above, the fragment enters and returns with its item's transition, re-enters
     * with fade, and exits with none. Older versions get TRANSIT_NONE on the transaction.
     */
    fun applyEnterTransitions(
        fragment: Fragment, navItem: NavItem,
        transaction: FragmentTransaction
    ) {
        if (Build.VERSION.SDK_INT >= 21) {
            val inflater: TransitionInflater = TransitionInflater.from(activity)
            val noneTransition: Transition? = inflater.inflateTransition(android.R.transition.no_transition)
            val fadeTransition: Transition? =
                inflater.inflateTransition(android.R.transition.fade)
            val moveTransition: Transition? =
                inflater.inflateTransition(getTransitionTypeFor(navItem))

            fragment.setEnterTransition(moveTransition)
            fragment.setReenterTransition(fadeTransition)
            fragment.setReturnTransition(moveTransition)
            fragment.setExitTransition(noneTransition)
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        }
    }

    /**
     * A null token removes every callback and message posted to idleHandler, which here means the
     * pending idle timeout.
     */
    fun cancelIdleCallbacks() {
        idleHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs the stored request once and then clears it, so a second call does nothing until a new
     * request is stored.
     */
    fun flushPendingNavigation() {
        if (pendingNavigation != null) {
            this.navigateToFragment(pendingNavigation!!)
            pendingNavigation = null
        }
    }

    /**
     * The bottom bar's visibility is fixed from config here, before any navigation. The nav view's
     * icon tint is cleared so the menu icons keep their own colors.
     */
    init {
        layoutHelper = SchemaFlags(activity)
        this.navigationListeners = mutableListOf<NavigationListener>()
        this.random = Random()
        this.currentNavIndex = -1
        this.idleHandler = Handler(Looper.getMainLooper())
        // Both flags are read once at construction, so resource changes only take effect for a new
        // navigator.
        this.bottomNavEnabled =
            activity.getResources().getBoolean(R.bool.config_home_screen_show_bottom_navigation)
        this.homeOnActivitiesItem = activity
            .getResources()
            .getBoolean(R.bool.config_drawer_activies_item_navigates_to_home)
        this.uiHandler = Handler(Looper.getMainLooper())
        // set up bottom navigation
        bottomNav.setVisibility(if (bottomNavEnabled) View.VISIBLE else View.GONE)
        // avoid theming the nav icons
        navView.setItemIconTintList(null)
        // Only registers the listener; the activity field it later relies on is assigned on the
        // next line, before any tap can arrive.
        this.setupBottomNavListener()
        this.activity = activity
    }

    companion object {
        /**
         * The single tag under which navigateToFragment commits each screen and from which
         * getCurrentFragment and onBackStackChanged read it back.
         */
        private const val CURRENT_NAV_FRAGMENT_TAG = "CU_NAV_FRAGMENT"
        /**
         * 20000 ms, so the idle animal first appears 20 seconds after reaching HOME, then 20
         * seconds after each peek ends.
         */
        private const val IDLE_ANIMAL_TIMEOUT_MILLIS: Long = 20000

        /**
         * Static, so it can prepare a request without a navigator instance. Only content-page
         * requests are touched, and they are changed in place: an unknown page turns the request
         * into HOME, and a known page copies its group, type and display type into the request.
         */
        @JvmStatic
        fun openAppNavigation(
            openAppNavigationRequest: NavigationRequest,
            userProfile: UserProfile?
        ) {
            if (openAppNavigationRequest.navigationItem == NavigationItem.CONTENT_PAGE_SINGLE
                || openAppNavigationRequest.navigationItem == NavigationItem.CONTENT_PAGE_MULTI
            ) {
                // use() closes the default Realm instance after the page is resolved, whether or
                // not the lookup succeeds.
                Realm.getDefaultInstance().use { realm ->
                    val page = ContentPageUtils.resolvePage(
                        realm,
                        openAppNavigationRequest,
                        userProfile
                    )
                    if (page == null) {
                        timber.log.Timber.w(
                            "Falling back on HOME. Open activity intent from message with unknown pageId ${openAppNavigationRequest.itemId}"
                        )
                        // Only navigationItem changes in this branch; itemId and the other fields
                        // keep their old values on the HOME request.
                        openAppNavigationRequest.navigationItem = NavigationItem.HOME
                    } else {
                        openAppNavigationRequest.groupId = page.groupId
                        openAppNavigationRequest.pageType = page.type
                        openAppNavigationRequest.displayType = page.displayType
                    }
                }
            }
        }

        /**
         * Wraps the request, which may be null, in a ContentHolder and posts it on the default
         * EventBus instead of navigating directly.
         */
        @JvmStatic
        fun postNavigationRequest(request: NavigationRequest?) {
            org.greenrobot.eventbus.EventBus.getDefault().post(ContentHolder(request))
        }
    }
}
