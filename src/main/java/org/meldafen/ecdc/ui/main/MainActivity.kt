/*
 * Hosts the main screen. It wires the drawer, the bottom navigation and the toolbar through a
 * MainNavigator, and rebuilds the options menu from the current navigation index and fragment. It
 * also runs the sync, rating, tutorial and notification-permission dialogs. Input arrives in three
 * ways: EventBus subscriptions, registered only between onStart and onStop; LiveData observers set
 * up in onCreate; and a local broadcast receiver for sync progress, registered only between
 * onResume and onPause. MainViewModel supplies the user profile and carries out sync, bookmark and
 * module changes, while ActionTimerPrefs timestamps decide first-run behaviour. The order in
 * onCreate matters: injection comes first, views must be bound before the navigator is built, and
 * permissionHelper must exist before the tutorial step.
 */
package org.meldafen.ecdc.ui.main

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import app.databinding.ActivityMainBinding
import app.ui.dialog.ProgressDialog
import app.ui.dialog.DialogBuilder
import model.EnabledFlag
import model.ContentHolder
import events.OpenTutorialRequestEvent
import events.RefreshNavigationMenuEvent
import model.RatingResult
import app.viewmodel.AppViewModelFactory
import app.files.IdLabelMap
import app.files.LanguageSwitcher
import app.files.OrphanPageCleaner
import app.files.UserDeviceHelper
import app.files.UserProfileHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messages.SyncMessages
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationListener
import navigation.NavigationRequest
import navigation.SettingsNavigationRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.R
import org.meldafen.ecdc.data.model.Ratable
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.data.model.user.UserRating
import org.meldafen.ecdc.data.sync.UserContentSyncState
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.common.EcdcToolbar
import org.meldafen.ecdc.ui.common.dialog.AudioSettingsDialogFragment
import org.meldafen.ecdc.ui.common.dialog.FontSettingsDialogFragment
import org.meldafen.ecdc.ui.common.dialog.rating.RatingDialogFragment
import org.meldafen.ecdc.ui.content.contentpage.ContentPageMultiFragment
import org.meldafen.ecdc.ui.content.contentpage.item.basic.ContentPageItemFragment
import org.meldafen.ecdc.ui.content.resources.ResourcesTocFragment
import app.di.InjectorProvider
import org.meldafen.ecdc.ui.main.home.list.HomeListFragment
import contentpage.DisplayedPageProvider
import app.prefs.AppPreferences
import registration.RegistrationCallbacks
import app.sync.SyncServiceManager
import share.ShareRules
import app.common.TouchListener
import ui.messages.MessageDialogData
import messages.SyncInitialProgressDoneEvent
import unnamed.AnalyticsTracker
import ui.messages.SyncEvent
import app.prefs2.ActionLabel
import app.prefs2.ActionTimerPrefs
import toast.IconToast
import onboarding.pager.PagerDialogBuilder
import app.device.DeviceInfo
import app.device.PermissionHelper
import app.device.SchemaFlags
import app.files.SnackbarHelper
import app.main.MainViewModel

/**
 * Registers itself as the navigator's listener in setupTimedToolbar, but its NavigationListener
 * callbacks near the end are empty.
 */
class MainActivity : BaseActivity(), RegistrationCallbacks, NavigationListener {

    /**
     * Maps module ids to labels and weights. Its id set also decides which otherwise unknown menu
     * item ids onOptionsItemSelected treats as module choices.
     */
    @Inject
    lateinit var moduleController: IdLabelMap

    /**
     * Per-action timestamps. A missing SYNC_GENERAL timestamp marks that no general sync has
     * happened yet, which switches the sync dialogs to first-run text with rotating quotes.
     */
    @Inject
    lateinit var timerPrefs: ActionTimerPrefs

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    /**
     * isBirdSeed() true swaps the standard toolbar for the custom toolbar container. The menu
     * resource and several menu rules read the is_current_module_bird_seed resource instead.
     */
    @Inject
    lateinit var appModuleUtils: SchemaFlags

    /**
     * Created in setupTimedPermissions during onCreate. It must exist before setupTimedTutorial
     * runs, because that step can reach it through openTutorialWalkthrough or
     * checkAndShowRequestPermissionsDialog.
     */
    private lateinit var permissionHelper: PermissionHelper

    /**
     * Assigned in injectComponents. ViewModelProvider hands back the same instance for this
     * activity across configuration changes.
     */
    lateinit var mainViewModel: MainViewModel

    /**
     * These views are set by initViews from the binding. The !! accesses elsewhere assume onCreate
     * has already run it.
     */
    private var toolbar: EcdcToolbar? = null
    private var navigationView: NavigationView? = null
    private var drawerLayout: DrawerLayout? = null
    private var bottomNavigationView: BottomNavigationView? = null
    private var contentFrame: FrameLayout? = null
    private var navTitle: TextView? = null

    /**
     * Owns fragment switching and the current navigation index that most menu rules compare with
     * NavigationItem indexes.
     */
    private var navigator: MainNavigator? = null
    /**
     * Receives every touch from dispatchTouchEvent, but only while shouldDisplayFontSettings() is
     * true.
     */
    private var swipeListener: TouchListener? = null

    /**
     * Prompt built by showSyncDialog, readable from outside but assigned only in this class. The
     * progress receiver dismisses it once progress for a user-initiated sync in the current
     * language arrives.
     */
    var syncRequestDialog: ProgressDialog? = null
        private set
    /**
     * Content update prompt from showContentUpdateDialog. onStop leaves it open;
     * onSyncFinishedEvent dismisses it and sets it to null.
     */
    private var syncWarningDialog: ProgressDialog? = null
    /**
     * Fullscreen, non-cancelable progress dialog. The receiver sets it back to null after
     * completion so the next sync builds a fresh one.
     */
    private var syncProgressDialog: ProgressDialog? = null
    private var pendingSyncDialog: ProgressDialog? = null
    /**
     * Created once in onStart through the view model and dismissed in onStop; nothing else in this
     * class shows it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Uptime at which the receiver last built a progress dialog, used to keep that dialog visible
     * for at least 2000 ms.
     */
    private var syncStartTime: Long = 0

    /**
     * Built only when config_go_to_activity_on_app_start is true. The EnabledFlag handler checks
     * the same flag before using it, so it is non-null there.
     */
    private var startupObservable: Observable<*>? = null
    private var startupDisposable: Disposable? = null
    /**
     * App start count including this launch. Above 10, onPrepareOptionsMenu moves the help tips
     * action into the overflow.
     */
    private var launchCount: Long = 0
    private var exitToast: Toast? = null
    /**
     * Tracks whether the exit toast is on screen, for the double back press on home. It is kept by
     * Toast callbacks on API 30+ and read from the toast view on older versions.
     */
    private var toastShown: Boolean = false

    private var binding: ActivityMainBinding? = null

    /**
     * A new instance is created and registered in each onResume and unregistered in onPause.
     */
    var syncProgressReceiver: SyncProgressReceiver? = null

    private fun setupTimedMain() {
        AnalyticsTracker.INSTANCE.setCurrentActivity(MainActivity::class.java.simpleName)
        val user = mainViewModel.getUser()
        // serverUserId is read from a nullable user, so a missing user still sets an identifier
        // string built from a null argument.
        AnalyticsTracker.INSTANCE.setUserId(getString(R.string.crashlytics_user_identifier, user?.serverUserId))
    }

    private fun injectComponents() {
        (applicationContext as InjectorProvider).injector.injectMainActivity(this)
        mainViewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
    }

    private fun initViews() {
        binding = ActivityMainBinding.inflate(this.layoutInflater)
        setContentView(binding!!.root)
        toolbar = binding!!.toolbar
        navigationView = binding!!.navView
        drawerLayout = binding!!.drawerLayout
        bottomNavigationView = binding!!.bottomNavigation
        contentFrame = binding!!.contentFrame
    }

    /**
     * Needs initViews and a non-null user profile, since the !! calls throw otherwise. The
     * navigator is built first, then the toolbar, drawer and back stack listener are wired.
     * Finally handleLaunchIntent gets the saved state, which can carry the index stored by
     * onSaveInstanceState.
     */
    private fun setupTimedToolbar(savedInstanceState: Bundle?) {
        // The drawer title sits in the first header view, at index 0.
        navTitle = navigationView!!.getHeaderView(0).findViewById<TextView>(R.id.navTitle)

        navigator = MainNavigator(this, drawerLayout!!, navigationView!!, toolbar!!, navTitle!!,
                null, bottomNavigationView!!, contentFrame!!)
        navigator!!.addNavigationListener(this)
        setupToolbar()
        navigator!!.setupDrawer(mainViewModel.getUserProfile()!!)
        // Lets the navigator react when the fragment back stack changes.
        supportFragmentManager.addOnBackStackChangedListener(navigator!!)
        navigator!!.handleLaunchIntent(savedInstanceState, intent, false, mainViewModel.getUserProfile()!!)

        updateNavHeaderUserName()
    }

    /**
     * Chooses the menu resource by the bird seed boolean; onCreateOptionsMenu inflates whichever
     * one this returns.
     */
    private val optionsMenu: Int
        get() = when {
            resources.getBoolean(R.bool.is_current_module_bird_seed) -> R.menu.birdseed_menu
            else -> R.menu.main
        }


    /**
     * Sticky: EventBus delivers the last posted AppForegroundEvent as soon as register runs in
     * onStart. onStart and onStop also call this directly with no event, so startSync can run
     * several times per start.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAppOpenedStickyEvent(event: events.AppForegroundEvent? = null) {
        mainViewModel.startSync()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationRequestEvent(event: ContentHolder) {
        // Ignored while the navigator is null. content!! throws if the event carries no content.
        if (navigator != null) {
            navigator!!.navigateToFragment(event.content!!)
        }
    }

    /**
     * If a startup subscription already exists and the flag is enabled, the pending timer is
     * disposed. Otherwise a new subscription calls goToActivity after 5000 ms. Example: a disabled
     * flag at start schedules the jump, and an enabled flag within 5 s cancels it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationRequestEvent(event: EnabledFlag) {
        if (navigator != null && resources.getBoolean(R.bool.config_go_to_activity_on_app_start)) {
            if (startupDisposable != null && event.isEnabled) {
                startupDisposable!!.dispose()
                return
            }
            startupDisposable = startupObservable!!.subscribe { navigator!!.goToActivity() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshNavigationMenuEvent(event: RefreshNavigationMenuEvent) {
        if (navigator != null) {
            // Rebuilds the super user entries of the drawer from the current profile.
            navigator!!.updateSuperUserMenu(mainViewModel.getUserProfile()!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponents()
        setupTimedMain()
        setupTimedPermissions()
        setupTimedAppLaunch()
        // With readAgain false, defaults from R.xml.settings are written only if they were never
        // applied before.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false)
        initViews()
        setupTimedToolbar(savedInstanceState)
        // May open the tutorial. The next step may then also prompt for the first sync, and the
        // tutorial's finish handler checks for that again.
        setupTimedTutorial()
        checkFirstTimeSync()
        setupTimedSwipeListener()
        setupTimedGoToActivityOnStart()
        // Written into the app state prefs on every creation of this activity.
        AppPreferences.AppStatePrefs.setBackArrowAnimationEnabled(baseContext, false)
        exitToast = Toast.makeText(this, R.string.toast_exit_app, Toast.LENGTH_SHORT)
        // Toast.Callback exists only from API 30. Older versions fall back to
        // updateToastShownState reading the toast view.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            if (null != exitToast) {
                exitToast?.addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        toastShown = false
                    }

                    override fun onToastShown() {
                        toastShown = true
                    }
                })
            }
        }
        setupTimedCustomToolbarButtons()

        setupTimedFontObserver()

        setupTimedShowSyncDialogFromWorker()
        setupTimedShowNoContentLeftNotice()
        setupTimedShowSyncDialogIfUserHasNewLanguagesAvailable()
        setupUserProfileListener()
    }


    /**
     * When the observed work info's progress carries SHOW_SYNC_DIALOG = true, the content update
     * prompt is shown. That prompt does nothing before the first sync and never shows twice at
     * once.
     */
    private fun setupTimedShowSyncDialogFromWorker() {
        mainViewModel.getComments().observe(this) { workInfo ->
            if (workInfo != null) {
                if (workInfo.progress.getBoolean("SHOW_SYNC_DIALOG", false)) {
                    val content = getString(R.string.push_message_download_content_title_default, getString(R.string.app_long_name))
                    val message = getString(R.string.sync_dialog_warning_content_update, getString(R.string.app_long_name))
                    showContentUpdateDialog(MessageDialogData(false, false, content, message))
                }
            }
        }
    }

    /**
     * noContentLeft!! throws if the LiveData emits null.
     */
    private fun setupTimedShowNoContentLeftNotice() {
        mainViewModel.getUpgradeNotice().observe(this) { noContentLeft ->
            if (noContentLeft!!) {
                DialogBuilder(this, getString(R.string.message_no_content_left))
                    .setTitleRes(R.string.notice)
                    .show()
            }
        }
    }


    /**
     * Unlike showContentUpdateDialog, this prompt is not stored in syncWarningDialog, so neither
     * onStop nor onSyncFinishedEvent dismisses it. Yes shows the progress dialog and asks for an
     * immediate sync; No goes through onContentUpdateDeclined.
     */
    private fun setupTimedShowSyncDialogIfUserHasNewLanguagesAvailable() {
        mainViewModel.getSyncWarning().observe(this) { hasNewLanguages ->
            if (hasNewLanguages!!) {
                val content = getString(R.string.push_message_download_content_title_default, getString(R.string.app_long_name))
                val message = getString(R.string.sync_dialog_warning_content_update, getString(R.string.app_long_name))
                // Both flags are false, so getLabel gives 1 for the SyncEvent posted when the user
                // declines.
                val userContentSyncState = MessageDialogData(false, false, content, message)
                DialogBuilder(this, userContentSyncState.message)
                    .setTitle(userContentSyncState.title)
                    .setOkayTextRes(R.string.yes)
                    .setCancelTextRes(R.string.no)
                    .setCancelColor(R.color.md_red_800)
                    .setOkayColor(R.color.md_green_600)
                    .setOkayListener {
                        showLoadingDataDialog()
                        mainViewModel.requestSyncNow()
                    }
                    .setCancelListener {
                        onContentUpdateDeclined(userContentSyncState)
                    }
                    .show()
            }
        }
    }


    private fun setupTimedGoToActivityOnStart() {
        if (baseContext.resources.getBoolean(R.bool.config_go_to_activity_on_app_start)) {
            // share() lets later subscriptions join a countdown that is already running. observeOn
            // moves the tick to the main thread before navigator.goToActivity runs.
            startupObservable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .share()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenTutorialRequestEvent(event: OpenTutorialRequestEvent) {
        openTutorialWalkthrough()
    }

    private fun setupTimedCustomToolbarButtons() {
        // In bird seed mode the standard toolbar is hidden and the custom one from the binding is
        // shown.
        if (appModuleUtils.isBirdSeed()) {
            toolbar!!.visibility = View.GONE
            binding!!.customToolbarContainer.visibility = View.VISIBLE
            binding!!.customToolbar.toolbarLayout.visibility = View.VISIBLE
        }
    }

    /**
     * In bird seed mode, wires the custom toolbar's menu button to the drawer and its action
     * button to the navigator's toolbar back handling.
     */
    private fun setupTimedFontObserver() {
        if (appModuleUtils.isBirdSeed()) {
            binding!!.customToolbar.btnMenu.setOnClickListener {
                openDrawer()
            }
            binding!!.customToolbar.btnAction.setOnClickListener {
                onCustomToolbarActionClicked()
            }
        }
    }

    /**
     * Has no effect outside bird seed mode, where the standard toolbar is updated through
     * updateForNavFragment instead.
     */
    fun setToolbarTitle(title: String) {
        if (appModuleUtils.isBirdSeed()) {
            binding!!.customToolbar.tvTitle.text = title
        }
    }

    fun openDrawer() {
        drawerLayout!!.openDrawer(Gravity.START)
    }

    private fun onCustomToolbarActionClicked() {
        navigator!!.onToolbarBackPressed(null)
    }

    /**
     * With no SYNC_GENERAL timestamp, asks the user to sync using a greeting built from the
     * profile's name. A null profile passes null into the string.
     */
    private fun checkFirstTimeSync() {
        if (!timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
            val title = getString(R.string.push_message_download_content_title_default, getString(R.string.app_long_name))
            val profile = mainViewModel.getUserProfile()
            val message = getString(R.string.sync_dialog_warning_first_app_start_message,
                    profile?.firstNameOrDisplayName, getString(R.string.app_long_name))
            // Both flags are false, so cancelling this prompt leads to showSyncReconfirmDialog
            // instead of cancelling straight away.
            showSyncDialog(MessageDialogData(false, false, title, message))
        }
    }

    /**
     * Makes the custom toolbar the action bar, so onCreateOptionsMenu and onPrepareOptionsMenu
     * fill it, and turns off the action bar's own title.
     */
    private fun setupToolbar() {
        toolbar!!.initViews()
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Does nothing without a profile. If the tutorial was never finished and the first start
     * tutorial is enabled, the tutorial opens; otherwise only the notification permission check
     * runs.
     */
    private fun setupTimedTutorial() {
        if (mainViewModel.getUserProfile() != null) {
            if (!timerPrefs.hasTimestamp(ActionLabel.TUTORIAL_WALKTHROUGH)) {
                if (resources.getBoolean(R.bool.config_enable_first_start_tutorial)) {
                    openTutorialWalkthrough()
                } else {
                    checkAndShowRequestPermissionsDialog()
                }

            } else {
                checkAndShowRequestPermissionsDialog()
            }
        }
    }

    private fun openTutorialWalkthrough(backShouldFinish: Boolean = false) {
        // Check that the tutorial dialog is not already present
        if (supportFragmentManager.findFragmentByTag("ECDPagerDialogFragment") != null) {
            timber.log.Timber.d("Not opening tutorial dialog: it is already shown.")
            return
        }
        val profile = mainViewModel.getUserProfile()
        // backShouldFinish is passed on to the builder. It is true only when
        // checkAndShowRequestPermissionsDialog opens the tutorial.
        val dialogBuilder = PagerDialogBuilder(this, profile, appModuleUtils, permissionHelper, backShouldFinish)
        // Hands the builder to onPermissionGranted so the dialog can close after the system
        // permission prompt returns.
        dialogBuilder.setOnPermissionRequest { onPermissionGranted(dialogBuilder) }
        dialogBuilder.setOnFinished {
            timber.log.Timber.d("TUTORIAL_WALKTHROUGH completed")
            // Saving the timestamp keeps setupTimedTutorial from opening the tutorial again on
            // later starts.
            timerPrefs.saveTimestamp(ActionLabel.TUTORIAL_WALKTHROUGH, System.currentTimeMillis())
            // The first-sync prompt is skipped if the activity is already closing.
            if (!isFinishing) {
                checkFirstTimeSync()
            }
        }
        // A builder with no pages only logs, and the finish handler never runs.
        if (dialogBuilder.hasPages()) {
            dialogBuilder.showDialog(supportFragmentManager)
        } else {
            timber.log.Timber.e("Not opening tutorial dialog: inconsistent arrays")
        }
    }


    /**
     * Opens the tutorial in its back-finishes mode only on API 33+ when notifications were never
     * requested and POST_NOTIFICATIONS is not held. Lower versions show nothing here.
     */
    private fun checkAndShowRequestPermissionsDialog() {
        if (!permissionHelper.hasRequestedNotifications(this)) {
            // Android 13
            if (!permissionHelper.hasPermission("android.permission.POST_NOTIFICATIONS") && Build.VERSION.SDK_INT >= 33) {
                openTutorialWalkthrough(true)
            }
        }
    }

    private fun setupTimedAppLaunch() {
        // The prefs increment the stored count and return the new value.
        launchCount = AppPreferences.AppStatePrefs.INSTANCE.incrementAppStartCount(this)
    }

    /**
     * Visibility and enabled state are set together, so a hidden item can't be triggered. A null
     * item, meaning the inflated menu lacks that id, is skipped.
     */
    private fun setMenuItemVisible(item: MenuItem?, visible: Boolean) {
        if (item == null) {
            return
        }
        item.isVisible = visible
        item.isEnabled = visible
    }

    private fun setupTimedSwipeListener() {
        swipeListener = TouchListener(this, null)
    }

    /**
     * Returns true for each handled id. Ids that are neither listed nor module ids fall through to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                navigator!!.navigateToFragment(NavigationRequest(NavigationItem.SEARCH_OVERVIEW, true))
            }
            R.id.action_audio_settings -> {
                showAudioSettingsDialog()
            }
            R.id.action_translate -> {
                changePageLanguage()
            }
            R.id.action_bookmark -> {
                handleBookmarkClicked(item)
            }
            R.id.action_share -> {
                shareCurrentFragment()
            }
            R.id.action_font_settings -> {
                showFontSettingsDialog()
            }
            R.id.action_home -> {
                val navView = navigationView!!
                // Checks the drawer's home entry so the drawer highlight matches the screen being
                // opened.
                navView.menu.findItem(R.id.nav_home).isChecked = true
                navigator!!.navigateToFragment(NavigationRequest(NavigationItem.HOME, true))
            }
            R.id.action_info -> {
                navigator!!.navigateToFragment(NavigationRequest(NavigationItem.HELP, true, -1, 2))
            }
            R.id.action_sync -> {
                showAdHocSyncDialog()
            }
            else -> {
                // check if it's a module selection
                if (!moduleController.getIds().contains(item.itemId)) {
                    return super.onOptionsItemSelected(item)
                }
                // Module submenu items use the module id as their item id (see
                // setupModuleSelector), so itemId is the chosen module.
                onModuleSelected(item.itemId)
            }
        }
        return true
    }

    private fun handleBookmarkClicked(item: MenuItem) {
        // Toggles first so that updateBookmarkIcon reflects the new state.
        showFavouriteToast(currentPage)
        updateBookmarkIcon(item)
    }


    /**
     * The result of toggleBookmark picks the text: true means the page is now bookmarked. A null
     * page does nothing.
     */
    fun showFavouriteToast(page: ContentPage?) {
        if (page != null) {
            if (mainViewModel.toggleBookmark(page)) {
                SnackbarHelper.showSnackbar(toolbar!!, getString(R.string.add_favourite))
            } else {
                SnackbarHelper.showSnackbar(toolbar!!, getString(R.string.delete_favourite))
            }
        }
    }

    /**
     * Only fragments implementing DisplayedPageProvider expose a page. Any other fragment, or
     * none, gives null.
     */
    private val currentPage: ContentPage?
        get() {
            val currentFragment = navigator!!.getCurrentFragment()
            if (currentFragment is DisplayedPageProvider) {
                return currentFragment.displayedContentPage
            }
            return null
        }

    /**
     * Without a current page the item keeps its existing icon and title.
     */
    private fun updateBookmarkIcon(bookmarkItem: MenuItem) {
        val contentPage = currentPage
        if (contentPage != null) {
            if (mainViewModel.isBookmarked(contentPage)) {
                bookmarkItem.setIcon(R.drawable.ic_favorite)
                bookmarkItem.setTitle(R.string.action_description_bookmarks_remove)
            } else {
                bookmarkItem.setIcon(R.drawable.ic_favorite_border)
                bookmarkItem.setTitle(R.string.action_description_bookmarks_add)
            }
        }
    }

    /**
     * With more than one downloaded language, the label from getLanguageLabel picks the snackbar
     * text and the toolbar is redrawn for the current screen and module weight. With one language,
     * the user is offered to open the language section of settings.
     */
    private fun changePageLanguage() {
        if (mainViewModel.getUserProfile()!!.languagesList.size > 1) {
            val newLanguage = mainViewModel.getLanguageLabel()

            SnackbarHelper.showSnackbar(toolbar!!, getString(LanguageSwitcher.getLanguageMessageRes(newLanguage)))
            val o = currentNavigationItem
            toolbar!!.updateForNavFragment(this, o, moduleController.getWeight(mainViewModel.getUserProfile()!!.currentModule))
        } else {
            DialogBuilder(this, R.string.settings_languages_not_downloaded_message)
                .setTitleRes(R.string.settings_languages_not_downloaded_title)
                .setOkayListener {
                    val request = SettingsNavigationRequest(NavigationItem.SETTINGS, true)
                    request.setOpenLanguages(true)
                    navigator!!.navigateToFragment(request)
                }
                .setOkayTextRes(R.string.yes)
                .setCancelTextRes(R.string.no)
                .show()
        }
    }

    fun goBack() {
        onBackPressed()
    }

    private fun shareCurrentFragment() {
        val current = navigator!!.getCurrentFragment()
        if (current is BaseFragment) {
            current.sendShareSocialRequest()
        }
    }

    /**
     * Any existing instance is removed in the same transaction before showing, so repeated taps
     * don't stack dialogs. addToBackStack lets back pop it.
     */
    private fun showAudioSettingsDialog() {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("AudioSettingsDialogFragment")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val dialogFragment = AudioSettingsDialogFragment.newInstance()
        dialogFragment.show(ft, "AudioSettingsDialogFragment")
    }

    /**
     * Same single-instance pattern as showAudioSettingsDialog, under its own tag.
     */
    private fun showFontSettingsDialog() {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("FontSettingsDialogFragment")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val dialogFragment = FontSettingsDialogFragment.Companion.newInstance()
        dialogFragment.show(ft, "FontSettingsDialogFragment")
    }

    /**
     * Shows rating dialog number ratingIndex of count. The transaction is created now, but the
     * dialog is shown from a posted runnable, which does nothing if the activity is finishing by
     * then.
     */
    fun showRatingDialog(ratable: Ratable, message: String, color: Int, ratingIndex: Int, count: Int) {
        val ft = supportFragmentManager.beginTransaction()
        ft.addToBackStack(null)
        Handler(Looper.getMainLooper()).post {
            if (isFinishing) {
                return@post
            }
            // The last slot (example: count 3, ratingIndex 2) with the feedback config on fetches
            // the user's saved comment, and RatingCommentsCallback shows the comments dialog
            // instead.
            if (count == ratingIndex + 1 && resources.getBoolean(R.bool.config_show_last_rating_as_feedback_dialog)) {
                mainViewModel.fetchUserComment(ratable.id).observe(this, RatingCommentsCallback(message, ratable, ft))
            } else {
                RatingDialogFragment.Companion.newInstance(getString(R.string.activity_rating_dialog_title), message, ratable,
                        ratingIndex, count, 2, color).show(ft, "RatingDialogFragment")
            }
        }
    }

    /**
     * Returns false, so no menu is displayed, while realm is closed or the profile is missing or
     * invalid. Otherwise each item's visibility is recomputed from the navigation index and
     * current fragment; this runs again after every invalidateOptionsMenu.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (!realm.isClosed && mainViewModel.getUserProfile() != null) {
            val profile = mainViewModel.getUserProfile()!!
            if (profile.isValid) {
                // An Int index, compared with NavigationItem.index values below.
                val menuNavigationItem = navigator!!.currentNavIndex
                val menuCurrentFragment = navigator!!.getCurrentFragment()
                val navigationItem = currentNavigationItem

                toolbar!!.updateForNavFragment(this, navigationItem, moduleController.getWeight(mainViewModel.getUserProfile()!!.currentModule))
                val isHomeList = menuCurrentFragment is HomeListFragment
                // Sync only appears on the home list screen.
                setMenuItemVisible(menu.findItem(R.id.action_sync), isHomeList)
                setMenuItemVisible(menu.findItem(R.id.action_audio_settings), false)
                setMenuItemVisible(menu.findItem(R.id.action_font_settings), shouldDisplayFontSettings())

                val bookmarkItem = menu.findItem(R.id.action_bookmark)
                var shouldAddOrRemoveBookMark = false
                // The fragment decides whether a bookmark applies; the icon is refreshed only
                // then, and other fragments hide the item.
                if (menuCurrentFragment is BaseFragment) {
                    shouldAddOrRemoveBookMark = menuCurrentFragment.showBookmarkIcon()
                    if (shouldAddOrRemoveBookMark) {
                        updateBookmarkIcon(bookmarkItem!!)
                    }
                }
                setMenuItemVisible(bookmarkItem, shouldAddOrRemoveBookMark)

                val shareItem = menu.findItem(R.id.action_share)
                // Sharing needs a known navigation item, a shareable one per ShareRules, and the
                // config flag.
                setMenuItemVisible(shareItem, navigationItem != null && ShareRules.isShareable(navigationItem)
                        && resources.getBoolean(R.bool.config_show_sharing_action_icon))

                setMenuItemVisible(menu.findItem(R.id.action_translate), shouldDisplayLanguageSelector(menuNavigationItem))

                setMenuItemVisible(menu.findItem(R.id.action_rating), shouldDisplayRateIcon(menuCurrentFragment))
                // getRateDrawableId returns null for fragments without a page, in which case the
                // icon stays as it is.
                val rateDrawable = getRateDrawableId(menuCurrentFragment)
                if (rateDrawable != null) {
                    menu.findItem(R.id.action_rating).icon = rateDrawable
                }

                setMenuItemVisible(menu.findItem(R.id.action_home), shouldDisplayHomeAction(menuCurrentFragment))

                // The sort order action belongs only to the bookmarks screen.
                val shouldHaveBookmarksSortOrder = menuNavigationItem == NavigationItem.BOOKMARKS.index
                setMenuItemVisible(menu.findItem(R.id.action_bookmarks_sort_order), shouldHaveBookmarksSortOrder)

                val moduleSelectorMenuItem = menu.findItem(R.id.action_module_selector)
                // Outside bird seed mode, the config can promote the module selector into the
                // toolbar.
                if (resources.getBoolean(R.bool.config_show_module_selector_as_action)
                        && !resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    moduleSelectorMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
                setMenuItemVisible(moduleSelectorMenuItem, shouldDisplayModuleSelector(menuNavigationItem))

                val shouldHaveHelpTipsAction = shouldDisplayHelpTipsAction(menuCurrentFragment)
                val helpTipsAction = menu.findItem(R.id.action_help_tips)
                // From the 11th app start on, a visible help tips action is placed in the overflow
                // instead of the toolbar.
                if (shouldHaveHelpTipsAction && launchCount > 10L && !resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    helpTipsAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                }
                setMenuItemVisible(helpTipsAction, shouldHaveHelpTipsAction)

                setMenuItemVisible(menu.findItem(R.id.action_jump_to_today),
                        isHomeList && resources.getBoolean(R.bool.config_show_jump_to_today_action_icon))
                setMenuItemVisible(menu.findItem(R.id.action_info), false)
                setMenuItemVisible(menu.findItem(R.id.action_search), shouldDisplaySearch())

                // The module submenu is built only outside bird seed mode (see
                // onCreateOptionsMenu), so check marks are refreshed only there.
                if (!resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    updateModuleSubmenuChecks(menu)
                }
                return super.onPrepareOptionsMenu(menu)
            }
        }
        return false
    }

    /**
     * Needs more than one supported language. It then appears on messages, home, resources,
     * multi-page content and progress screens, and on a single content page only when that page
     * belongs to a group (groupId > 0).
     */
    private fun shouldDisplayLanguageSelector(menuNavigationItem: Int): Boolean {
        val languages = resources.getStringArray(R.array.config_supported_languages)
        val moduleSupportsMultipleaLanguages = languages.size > 1

        if (moduleSupportsMultipleaLanguages) {
            if (menuNavigationItem == NavigationItem.MESSAGES.index) {
                return true
            }
            if (menuNavigationItem == NavigationItem.HOME.index) {
                return true
            }
            if (menuNavigationItem == NavigationItem.RESOURCES_TOC.index) {
                return true
            }
            if (menuNavigationItem == NavigationItem.CONTENT_PAGE_MULTI.index) {
                return true
            }
            if (menuNavigationItem == NavigationItem.CONTENT_PAGE_SINGLE.index && currentPage != null && currentPage!!.groupId > 0) {
                return true
            }
            if (menuNavigationItem == NavigationItem.PROGRESS.index) {
                return true
            }
            return menuNavigationItem == NavigationItem.PROGRESS_DETAILS.index
        } else {
            return false
        }
    }

    /**
     * Shown on single content pages, message lists and single messages, and on a
     * ResourcesTocFragment whose displayType is 201. Every case then also needs
     * config_enable_font_size_changing.
     */
    private fun shouldDisplayFontSettings(): Boolean {
        if (navigator!!.currentNavIndex != NavigationItem.CONTENT_PAGE_SINGLE.index
                && navigator!!.currentNavIndex != NavigationItem.MESSAGES.index
                && navigator!!.currentNavIndex != NavigationItem.MESSAGE_SINGLE.index) {
            if (navigator!!.getCurrentFragment() !is ResourcesTocFragment) {
                return false
            }
            val fragment = navigator!!.getCurrentFragment() as ResourcesTocFragment?
            if (fragment!!.displayType != 201) {
                return false
            }
        }
        return resources.getBoolean(R.bool.config_enable_font_size_changing)
    }

    /**
     * Hidden for a profile not registered with location; a null profile passes this check. It
     * needs the config flag, and appears on home or on a single content page whose page is timed.
     */
    private fun shouldDisplayHelpTipsAction(fragment: Fragment?): Boolean {
        val profile = mainViewModel.getUserProfile()
        if (profile != null && !mainViewModel.getUserProfile()!!.isRegisteredWithLocation) {
            return false
        }
        if (!resources.getBoolean(R.bool.config_show_help_tips_action_icon)) {
            return false
        }
        if (navigator!!.currentNavIndex == NavigationItem.HOME.index) {
            return true
        }
        var shouldDisplayHelpTipsAction = false
        if (navigator!!.currentNavIndex == NavigationItem.CONTENT_PAGE_SINGLE.index && fragment is ContentPageItemFragment) {
            val contentPage: ContentPage? = fragment.displayedContentPage
            if (contentPage != null && contentPage.isTimedPage) {
                shouldDisplayHelpTipsAction = true
            }
        }
        return shouldDisplayHelpTipsAction
    }

    /**
     * Hidden for profiles not registered with location, on missing or timed content pages, and on
     * home and messages. All other screens show it.
     */
    private fun shouldDisplayHomeAction(fragment: Fragment?): Boolean {
        val profile = mainViewModel.getUserProfile()
        if (profile != null && !mainViewModel.getUserProfile()!!.isRegisteredWithLocation) {
            return false
        }
        if (navigator!!.currentNavIndex == NavigationItem.CONTENT_PAGE_SINGLE.index && fragment is ContentPageItemFragment) {
            val contentPage: ContentPage? = fragment.displayedContentPage
            if (contentPage == null || contentPage.isTimedPage) {
                return false
            }
        } else if (navigator!!.currentNavIndex == NavigationItem.CONTENT_PAGE_MULTI.index && fragment is ContentPageMultiFragment) {
            val contentPage: ContentPage? = fragment.displayedContentPage
            if (contentPage == null || contentPage.isTimedPage) {
                return false
            }
        } else {
            if (navigator!!.currentNavIndex == NavigationItem.HOME.index) {
                return false
            }
            if (navigator!!.currentNavIndex == NavigationItem.MESSAGES.index) {
                return false
            }
        }
        return true
    }

    /**
     * Requires more than one module for the profile, and only on home, progress or resources.
     */
    private fun shouldDisplayModuleSelector(menuNavigationItem: Int): Boolean {
        return UserProfileHelper.getModulesForProfile(this, mainViewModel.getUserProfile()).size > 1 &&
                (menuNavigationItem == NavigationItem.HOME.index ||
                        menuNavigationItem == NavigationItem.PROGRESS.index ||
                        menuNavigationItem == NavigationItem.RESOURCES_TOC.index)
    }

    private fun shouldDisplayRateIcon(fragment: Fragment?): Boolean {
        var shouldDisplayRateIcon = false
        if (fragment is DisplayedPageProvider) {
            val page = fragment.displayedContentPage ?: return false
            // && binds tighter than ||, so this means: the rate config is on, and either the
            // day-number restriction is off or the page's dayNumber is above 0. Example: both
            // flags true and dayNumber 0 hides the icon.
            shouldDisplayRateIcon =
                    resources.getBoolean(R.bool.config_show_rate_action_icon_on_content_pages) &&
                            resources.getBoolean(R.bool.config_show_rate_action_icon_only_on_page_with_day_number).not() ||
                            resources.getBoolean(R.bool.config_show_rate_action_icon_on_content_pages) &&
                            resources.getBoolean(R.bool.config_show_rate_action_icon_only_on_page_with_day_number) &&
                            page.dayNumber > 0
        }
        return shouldDisplayRateIcon
    }

    private fun shouldDisplaySearch(): Boolean {
        return resources.getBoolean(R.bool.config_show_search_action_icon) && navigator!!.currentNavIndex == NavigationItem.HOME.index
    }

    private fun getRateDrawableId(fragment: Fragment?): Drawable? {
        var drawable: Drawable? = null
        if (fragment is DisplayedPageProvider) {
            val page = fragment.displayedContentPage ?: return null
            // A page with no saved state counts as not rated.
            val savedState = mainViewModel.getSavedState(page.id)
                ?: return ContextCompat.getDrawable(this, R.drawable.ic_rating_not_done_action_item)
            val items = resources.getStringArray(R.array.activity_rating_dialog_messages)
            val shouldUseLastDialogAsFeedback = resources.getBoolean(R.bool.config_show_last_rating_as_feedback_dialog)
            // Any slot still NONE gives the not-done icon, except the last slot when it serves as
            // the feedback dialog. Example: 3 messages, feedback on, ratings set, set, NONE gives
            // the done icon.
            for (i in items.indices) {
                if (savedState.getUserRating(i) === UserRating.NONE && (items.size != i + 1 || !shouldUseLastDialogAsFeedback)) {
                    return ContextCompat.getDrawable(this, R.drawable.ic_rating_not_done_action_item)
                }
            }
            drawable = ContextCompat.getDrawable(this, R.drawable.ic_rating_done_action_item)
        }
        return drawable
    }

    private val currentNavigationItem: NavigationItem?
        get() {
            var navigationItem: NavigationItem? = null
            // A negative index means no navigation item, so the result is null.
            if (navigator!!.currentNavIndex >= 0) {
                navigationItem = NavigationItem.fromIndex(navigator!!.currentNavIndex)
            }
            return navigationItem
        }

    public override fun onResume() {
        super.onResume()
        // register sync progress receiver using the local broadcast manager
        syncProgressReceiver = SyncProgressReceiver()
        LocalBroadcastManager.getInstance(this).registerReceiver(syncProgressReceiver!!,
                IntentFilter("org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS"))

        // Navigation requested while paused is applied before the menu is rebuilt for the
        // resulting screen.
        navigator!!.flushPendingNavigation()
        invalidateOptionsMenu()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncProgressReceiver!!)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back through the bundle passed to handleLaunchIntent in setupTimedToolbar.
        outState.putInt(SAVED_CURRENT_NAV_INDEX, navigator!!.currentNavIndex)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Swipe gestures are only passed on where font settings apply. The event always continues
        // to normal dispatch afterwards.
        if (shouldDisplayFontSettings()) {
            swipeListener!!.onTouch(null, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onStart() {
        super.onStart()
        timber.log.Timber.tag("onStart").i("onStart::called")
        if (loadingDialog == null) {
            loadingDialog = mainViewModel.createDialog(this)
        }

        // Registration delivers any sticky AppForegroundEvent at once, before the direct
        // onAppOpenedStickyEvent call below.
        EventBus.getDefault().register(this)
        if (navigator != null) {
            navigator!!.refreshIdleState()
        }
        onAppOpenedStickyEvent()
    }

    /**
     * Every sync-related dialog but the content update prompt is dismissed on stop. That prompt
     * waits for the user's return and is dismissed in onDestroy, so it never outlives the activity.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (syncProgressDialog != null) syncProgressDialog!!.dismiss()
        if (loadingDialog != null) loadingDialog!!.dismiss()
        if (syncRequestDialog != null) syncRequestDialog!!.dismiss()
        if (pendingSyncDialog != null) pendingSyncDialog!!.dismiss()
        // Idle callbacks stop while the activity is invisible and are resumed by refreshIdleState
        // in onStart.
        if (navigator != null) navigator!!.cancelIdleCallbacks()
        onAppOpenedStickyEvent()
    }

    override fun onDestroy() {
        if (syncWarningDialog != null) syncWarningDialog!!.dismiss()
        super.onDestroy()
    }

    /**
     * On API 30+ the callbacks from onCreate keep toastShown current, so nothing is read here.
     */
    private fun updateToastShownState() {
        if (Build.VERSION.SDK_INT < 30) {
            toastShown = exitToast!!.view!!.isShown
        }
    }

    /**
     * Yes checks for updates before syncing. No still asks for a full sync and posts SyncEvent(6),
     * which onSyncFinishedEvent also receives.
     */
    fun showAdHocSyncDialog() {
        timber.log.Timber.tag("btnSync").i("btnSync::clicked")
        val title = getString(R.string.ad_hoc_sync_dialog_title)
        val content = getString(R.string.ad_hoc_sync_dialog_message)
        DialogBuilder(this, content)
                .setTitle(title)
                .setOkayTextRes(R.string.yes)
                .setCancelTextRes(R.string.no)
                .setCancelColor(R.color.md_red_800)
                .setOkayColor(R.color.md_green_600)
                .setOkayListener {
                    checkForContentUpdates()
                }
                .setCancelListener {
                    mainViewModel.requestFullSync()
                    EventBus.getDefault().post(SyncEvent(6))
                }
                .show()
    }

    /**
     * Shows a notice and returns when offline. isConnectionReady runs on the IO dispatcher and its
     * result comes back on Main, where the dialogs are handled: true leads to the progress dialog
     * and an immediate sync, false to an up-to-date notice.
     */
    private fun checkForContentUpdates() {
        if (!DeviceInfo.isNetworkConnected(applicationContext)) {
            DialogBuilder(this, getString(R.string.no_internet_connection_message))
                .setTitle(getString(R.string.no_internet_connection_title))
                .show()
            return
        }
        // Blocks the screen until the check completes; dismissed first thing on the main thread.
        val checkingDialog = DialogBuilder(this, getString(R.string.checking_for_updates))
            .setTitle(getString(R.string.content_updates))
            .setFullscreen(true)
            .setShowProgress(true)
            .setCancelable(false)
            .setBackgroundColor(R.color.mainBackgroundBlue)
            .show()
        CoroutineScope(Dispatchers.IO).launch {
            val hasUpdates = mainViewModel.isConnectionReady()
            withContext(Dispatchers.Main) {
                checkingDialog.dismiss()
                if (hasUpdates) {
                    showLoadingDataDialog()
                    mainViewModel.requestSyncNow()
                } else {
                    DialogBuilder(this@MainActivity, getString(R.string.content_up_to_date_title))
                        .setTitle(getString(R.string.content_updates))
                        .show()
                }
            }
        }
    }

    /**
     * Adds one checkable item per module, with the module id as item id and the list position as
     * order. Children whose firstModule matches are appended: two matches give the label plus "
     * (first, second)", none gives the bare label.
     */
    private fun setupModuleSelector(menu: Menu, modules: List<Int>) {
        val moduleSubmenu = menu.findItem(R.id.action_module_selector).subMenu
        for (i in 0 until modules.size) {
            val `module` = modules[i]
            val profile = mainViewModel.getUserProfile()!!
            val childrenList = profile.children
            var childrenInfo = ""
            for (child in childrenList) {
                if (child.firstModule == `module`) {
                    if (childrenInfo.isEmpty()) {
                        childrenInfo = " (" + child.firstName
                    } else {
                        childrenInfo = childrenInfo + ", " + child.firstName
                    }
                }
            }
            if (childrenInfo.isNotEmpty()) {
                childrenInfo += ")"
            }
            val title = moduleController.getLabel(`module`) + childrenInfo
            moduleSubmenu!!.add(-1, `module`, i, title)
            moduleSubmenu.findItem(`module`).isCheckable = true
        }
    }

    private fun updateModuleSubmenuChecks(menu: Menu) {
        // Only the item whose id equals the profile's current module ends up checked.
        val subMenu = menu.findItem(R.id.action_module_selector).subMenu!!
        for (i in 0 until subMenu.size()) {
            val item = subMenu.getItem(i)
            item.isChecked = mainViewModel.getUserProfile()!!.currentModule == item.itemId
        }
    }

    fun onModuleSelected(module: Int) {
        mainViewModel.setCurrentModule(module)
        // Rebuilding the menu refreshes the check marks and the module-dependent items.
        invalidateOptionsMenu()
    }

    private fun updateNavHeaderUserName() {
        if (navigator != null && resources.getBoolean(R.bool.config_nav_header_show_user_name)) {
            val nav = navigator!!
            // Falls back to an empty title when there is no profile or its display name is empty.
            val displayName: String = if (mainViewModel.getUserProfile() != null) {
                if (!TextUtils.isEmpty(mainViewModel.getUserProfile()!!.displayName)) {
                    mainViewModel.getUserProfile()!!.displayName
                } else {
                    ""
                }
            } else {
                ""
            }
            nav.setNavHeaderTitle(displayName)
        }
    }

    private fun setupUserProfileListener() {
        val profile = mainViewModel.getUserProfile()
        // Keeps the drawer header name current when the profile object changes later.
        profile?.addChangeListener<UserProfile> { onUserProfileChanged() }
    }

    private fun onUserProfileChanged() {
        updateNavHeaderUserName()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent. handleLaunchIntent then gets no saved
        // state and true, unlike the call in setupTimedToolbar.
        setIntent(intent)
        navigator!!.handleLaunchIntent(null, intent, true, mainViewModel.getUserProfile()!!)
    }

    /**
     * Always returns true, so the inflated menu is shown. The module submenu is filled only for a
     * valid profile, an open realm, no bird seed mode and a screen where the selector applies.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(optionsMenu, menu)
        if (mainViewModel.getUserProfile() != null) {
            val profile = mainViewModel.getUserProfile()!!
            if (profile.isValid && !realm.isClosed) {
                val modules = mainViewModel.getActiveModules()
                if (!resources.getBoolean(R.bool.is_current_module_bird_seed)) {
                    if (shouldDisplayModuleSelector(navigator!!.currentNavIndex)) {
                        setupModuleSelector(menu, modules)
                    }
                } else {
                    super.onCreateOptionsMenu(menu)
                }
            }
        }
        return true
    }

    /**
     * An open drawer is closed first. On home, the first press shows the exit toast and a press
     * while it is still visible finishes. Elsewhere, a BaseFragment can take the press through
     * onBackPressedCustom before default handling.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else if (navigator!!.currentNavIndex == NavigationItem.HOME.index) {
            updateToastShownState()
            if (toastShown) {
                exitToast!!.cancel()
                this.finish()
            } else {
                exitToast!!.show()
            }
        } else {
            val currentFragment = navigator!!.getCurrentFragment()
            val handledByFragment = currentFragment is BaseFragment && currentFragment.onBackPressedCustom()
            if (!handledByFragment) {
                super.onBackPressed()
            }
        }
    }

    private fun setupTimedPermissions() {
        permissionHelper = PermissionHelper(this)
        UserDeviceHelper.sendDeviceInfo(this)
    }

    /**
     * Below API 33 nothing happens and the tutorial dialog stays open. On 33+, the request result
     * marks notifications as requested, aligns the setting and closes the tutorial.
     */
    private fun onPermissionGranted(dialogBuilder: PagerDialogBuilder) {
        if (Build.VERSION.SDK_INT >= 33) {
            permissionHelper.request("android.permission.POST_NOTIFICATIONS") {
                permissionHelper.markNotificationsRequested(this)
                validateNotificationPermissionOutcome()
                dialogBuilder.dismissDialog(supportFragmentManager)
            }
        }
    }

    /**
     * This and the other NavigationListener callbacks below are required by the interface and do
     * nothing here.
     */
    override fun onNavigationIndexChanged(index: Int) {
    }

    /**
     * A mismatch between the grant state and the notifications setting turns the setting off.
     * checkSelfPermission returns 0 for PERMISSION_GRANTED. Example: denied while the setting is
     * on switches it off; granted while it is off leaves it off.
     */
    private fun validateNotificationPermissionOutcome() {
        if (Build.VERSION.SDK_INT >= 33) {
            val isNotificationGranted =
                ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0
            val isFeatureEnabled = AppPreferences.SettingsPrefs.isNotificationsEnabled(this)
            if (isNotificationGranted != isFeatureEnabled) {
                AppPreferences.SettingsPrefs.setNotificationsEnabled(this, false)
            }
        }
    }

    /**
     * After the first general sync, shows the language-change text. Before it, shows the first-run
     * text chosen from the profile's languages, plus rotating quotes.
     */
    private fun showLoadingDataDialog() {
        var children = arrayOf<String>()
        val message: String
        if (timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
            timber.log.Timber.tag("showLoadingDataDialog").i("not first Time Sync")
            message = getString(R.string.sync_dialog_text_language_change)
        } else {
            timber.log.Timber.tag("showLoadingDataDialog").i("first Time Sync")
            children = resources.getStringArray(R.array.children_quotes)
            message = getString(SyncMessages.getSyncDialogTextRes(mainViewModel.getUserProfile()!!.languagesList),
                    getString(R.string.app_long_name))
        }

        syncProgressDialog = DialogBuilder(this, message)
                .setTitleRes(R.string.sync_dialog_title)
                .setDialog(syncProgressDialog)
                .setShowProgress(true)
                .setQuotesEnabled(true)
                .setFullscreen(true)
                .setCancelable(false)
                .setBackgroundColor(R.color.mainBackgroundBlue)
                .show()
        if (children.isNotEmpty()) {
            startLoadingDialogTextRotation(children)
        }
    }


    /**
     * Every 7000 ms the shown message rotates. Rescheduling stops once the dialog is null or no
     * longer showing.
     */
    private fun startLoadingDialogTextRotation(children: Array<String>) {
        syncProgressDialog?.setMessages(children)
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                if (syncProgressDialog != null && syncProgressDialog!!.isShowing) {
                    syncProgressDialog!!.rotateMessage()
                    handler.postDelayed(this, 7000)
                }
            }
        }
        handler.postDelayed(runnable, 7000)
    }

    /**
     * Second chance after declining a non-cancelable prompt. Download requests a sync with the
     * label from getLabel; Cancel goes to onCancelSyncClicked.
     */
    private fun showSyncReconfirmDialog(messageDialogData: MessageDialogData) {
        pendingSyncDialog = DialogBuilder(this, R.string.sync_download_warning_message)
            .setTitle(messageDialogData.title)
            .setOkayTextRes(R.string.download)
            .setCancelTextRes(R.string.cancel)
            .setStacked(true)
            .setCancelColor(R.color.md_red_800)
            .setOkayColor(R.color.md_green_600)
            .setOkayListener {
                val typeLabel = getLabel(messageDialogData)
                timber.log.Timber.tag("SyncReceiver").i("MainActivity::showSyncReconfirmDialog::onOkay")
                SyncServiceManager.INSTANCE.requestSync(this, UserContentSyncState(true, true, true, true, typeLabel))
            }
            .setCancelListener {
                onCancelSyncClicked(messageDialogData, null)
            }
            .show()
    }

    private fun getLabel(messageDialogData: MessageDialogData): Int {
        // isCancelable takes priority: cancelable gives 2, otherwise a shown cancel button gives
        // 3, and neither gives 1.
        return if (messageDialogData.isCancelable) 2 else if (messageDialogData.isShowCancelButton) 3 else 1
    }

    private fun showContentUpdateDialog(messageDialogData: MessageDialogData) {
        // Only after a first general sync, and never as a second copy while one is showing.
        if (timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
            if (syncWarningDialog != null) {
                if (syncWarningDialog!!.isShowing) {
                    return
                }
            }
            syncWarningDialog = DialogBuilder(this, messageDialogData.message)
                    .setTitle(messageDialogData.title)
                    .setOkayTextRes(R.string.yes)
                    .setCancelTextRes(R.string.no)
                    .setCancelColor(R.color.md_red_800)
                    .setOkayColor(R.color.md_green_600)
                    .setOkayListener {
                        showLoadingDataDialog()
                        timber.log.Timber.tag("SyncReceiver").i("MainActivity::showSyncDialog::onOkay")
                        SyncServiceManager.INSTANCE.requestSync(this, UserContentSyncState.Companion.createDefault())
                    }
                    .setCancelListener {
                        onContentUpdateDeclined(messageDialogData)
                    }
                    .show()
        }
    }

    private fun onContentUpdateDeclined(syncRequestEvent: MessageDialogData) {
        val typeLabel = getLabel(syncRequestEvent)
        // The posted SyncEvent also reaches onSyncFinishedEvent while this activity is registered.
        mainViewModel.declineContentUpdate()
        EventBus.getDefault().post(SyncEvent(typeLabel))
    }

    fun onCancelSyncClicked(syncRequestEvent: MessageDialogData, syncCallback: SyncCallback?) {
        val typeLabel = getLabel(syncRequestEvent)
        // The SyncCallback, when given, is told false after the download is cancelled.
        mainViewModel.cancelDownload()
        EventBus.getDefault().post(SyncEvent(typeLabel))
        syncCallback?.onResult(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncRequestEvent(event: MessageDialogData) {
        timber.log.Timber.tag("onSyncRequestEvent").i("onSyncRequestEvent::called")
        showSyncDialog(event)
    }

    /**
     * A prompt already on screen blocks a new one. Yes shows the progress dialog and starts the
     * sync through the view model; No cancels directly when cancelable, otherwise asks for
     * reconfirmation.
     */
    private fun showSyncDialog(messageDialogData: MessageDialogData) {
        if (syncRequestDialog != null) {
            if (syncRequestDialog!!.isShowing) {
                return
            }
        }
        syncRequestDialog = DialogBuilder(this, messageDialogData.message)
                .setTitle(messageDialogData.title)
                .setOkayTextRes(R.string.yes)
                .setCancelTextRes(R.string.no)
                .setCancelColor(R.color.md_red_800)
                .setOkayColor(R.color.md_green_600)
                .setOkayListener {
                    showLoadingDataDialog()
                    val typeLabel = getLabel(messageDialogData)
                    mainViewModel.showSyncDialog(typeLabel)
                }
                .setCancelListener {
                    timber.log.Timber.tag("SyncReceiver").i("MainActivity::showSyncDialog::onCancel")
                    if (messageDialogData.isCancelable) {
                        onCancelSyncClicked(messageDialogData, null)
                    } else {
                        showSyncReconfirmDialog(messageDialogData)
                    }
                }
                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncFinishedEvent(event: SyncEvent) {
        // Receives every SyncEvent, including those posted after a decline or a cancel. The orphan
        // cleaner runs the first time and then whenever shouldPerform reports it is due, and the
        // timestamp is saved right after starting it.
        if (!timerPrefs.hasTimestamp(ActionLabel.KILL_ORPHAN_CONTENT_PAGES) || timerPrefs.shouldPerform(ActionLabel.KILL_ORPHAN_CONTENT_PAGES)) {
            OrphanPageCleaner().start(this)
            timerPrefs.saveTimestamp(ActionLabel.KILL_ORPHAN_CONTENT_PAGES, System.currentTimeMillis())
        }

        // The content update prompt is obsolete once a sync event arrives, so it is closed and
        // cleared.
        if (syncWarningDialog != null) {
            if (syncWarningDialog!!.isShowing) {
                syncWarningDialog!!.dismiss()
            }
            syncWarningDialog = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRatingSelectedEvent(userRatingSelectedEvent: RatingResult) {
        // rating is the index of the dialog just answered; the next message, if any, opens the
        // following dialog.
        val ratingIndex = userRatingSelectedEvent.rating
        val messages = resources.getStringArray(R.array.activity_rating_dialog_messages)
        val nextIndex = ratingIndex + 1
        val hasNextRating = messages.size > nextIndex
        val colors = resources.getIntArray(R.array.activity_rating_dialog_colors)
        // A thank-you toast shows only after a real rating on the last dialog; clearing a rating
        // shows a snackbar instead.
        if (userRatingSelectedEvent.userRating != UserRating.NONE) {
            if (!hasNextRating) {
                IconToast(this).setIcon(R.drawable.ic_insert_emoticon_white_24dp)
                    .setMessage(R.string.activity_message_rating_thank_you)
                    .show()
            }
        } else {
            SnackbarHelper.showSnackbarResource(contentFrame, R.string.activity_message_rating_removed)
        }
        if (hasNextRating) {
            val ratable = userRatingSelectedEvent.ratable!!
            showRatingDialog(ratable, messages[nextIndex],
                    if (colors.isNotEmpty()) colors[(ratingIndex + 1) % colors.size] else -1,
                    nextIndex, messages.size)
        }
    }

    /**
     * Handles the sync service's progress broadcasts: finished, done and ongoing progress.
     */
    inner class SyncProgressReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            timber.log.Timber.tag("UIProgressUpdateReceiver").i("onReceive::" + intent.action)
            if (!TextUtils.isEmpty(intent.action)
                    && intent.action == "org.meldafen.ecdc.data.sync.progress.LOCAL_BROADCAST_PUBLISH_PROGRESS") {
                if (intent.getBooleanExtra("LOCAL_BROADCAST_PROGRESS_FINISHED", false)) {
                    // A finished broadcast posts SyncEvent(5), which onSyncFinishedEvent handles,
                    // and nothing else happens.
                    EventBus.getDefault().post(SyncEvent(5))
                    return
                }
                // Broadcasts without a sync state are not filtered. Those with one pass only for
                // the current language and a user-initiated sync.
                if (intent.hasExtra("PARAM_USER_CONTENT_SYNC_SATE")) {
                    val stringExtra = intent.getStringExtra("PARAM_USER_CONTENT_SYNC_SATE")
                    val syncState = UserContentSyncState.Companion.fromJson(stringExtra!!)
                    // only follow the progress of the current language
                    if (syncState.languageCode != mainViewModel.getUserProfile()!!.currentLanguage) {
                        return
                    }
                    if (!syncState.isUserInitiated) {
                        return
                    }
                }
                // Progress means the sync started, so the prompt that asked for it is closed.
                if (syncRequestDialog != null && syncRequestDialog!!.isShowing) {
                    syncRequestDialog!!.dismiss()
                }

                if (intent.getBooleanExtra("LOCAL_BROADCAST_PROGRESS_DONE", false)) {
                    if (syncProgressDialog == null) {
                        return
                    }
                    syncProgressDialog!!.setProgress(100)
                    // Example: done 500 ms after the dialog appeared, so it closes after a further
                    // 1500 ms; after 2500 ms it closes at once. syncStartTime is set only where
                    // this receiver builds the dialog.
                    val dif = SystemClock.uptimeMillis() - syncStartTime
                    if (dif > 2000L) {
                        syncProgressDialog!!.dismiss()
                        syncProgressDialog = null
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            if (syncProgressDialog != null) {
                                syncProgressDialog!!.dismiss()
                                syncProgressDialog = null
                            }
                        }, 2000L - dif)
                    }
                    EventBus.getDefault().post(SyncInitialProgressDoneEvent())
                } else {
                    // The first progress broadcast without a visible dialog builds one, matching
                    // showLoadingDataDialog, and records the start time.
                    if (syncProgressDialog == null || syncProgressDialog!!.isShowing.not()) {
                        var sub = arrayOf<String>()
                        val content: String
                        syncStartTime = SystemClock.uptimeMillis()
                        if (timerPrefs.hasTimestamp(ActionLabel.SYNC_GENERAL)) {
                            content = getString(R.string.sync_dialog_text_language_change)
                        } else {
                            content = getString(SyncMessages.getSyncDialogTextRes(mainViewModel.getUserProfile()!!.languagesList),
                                    getString(R.string.app_long_name))
                            sub = resources.getStringArray(R.array.children_quotes)
                        }

                        syncProgressDialog = DialogBuilder(this@MainActivity, content)
                            .setTitleRes(R.string.sync_dialog_title)
                            .setDialog(syncProgressDialog)
                            .setShowProgress(true)
                            .setQuotesEnabled(true)
                            .setFullscreen(true)
                            .setCancelable(false)
                            .setBackgroundColor(R.color.mainBackgroundBlue)
                            .show()
                        if (sub.isNotEmpty()) {
                            startLoadingDialogTextRotation(sub)
                        }
                    }

                    // the published progress is scaled so that 70 maps to 100 percent
                    val progress = intent.getIntExtra("org.meldafen.ecdc.data.sync.progress.PUBLISH_PROGRESS", 0)
                    // Example: published 35 gives 50 percent and 70 gives 100; 0 or less gives 0.
                    val percentage = if (progress > 0) progress * 100 / 70 else 0
                    syncProgressDialog!!.setProgress(percentage)
                }
            }
        }
    }

    /**
     * Result hook for onCancelSyncClicked, which passes false.
     */
    interface SyncCallback {
        fun onResult(success: Boolean)
    }

    override fun onNavigationChanged(navigationItem: NavigationItem) {
    }

    override fun onNavigationFinished() {
    }

    companion object {

        private const val SAVED_CURRENT_NAV_INDEX = "SAVED_CURRENT_NAV_INDEX"

        init {
            // Runs once when the class is first loaded, before any instance inflates views.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
