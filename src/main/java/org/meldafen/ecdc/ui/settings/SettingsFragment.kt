/*
 * Preference screen that hands most setting changes to a SettingsPresenter and hosts the
 * account-removal and notification-permission flows. onCreate opens a Realm, loads the user
 * profile and registers the activity-result launcher. onCreateView rebuilds the preference screen
 * and attaches change listeners. onResume and onPause register and unregister the
 * shared-preference listener, reopen dialogs the arguments ask for, and save whether account
 * removal is still running. onPreferenceChange routes five keys to dedicated presenter calls and
 * always returns false. Account removal runs through a progress dialog and a success dialog, and
 * it ends by wiping app data either when OK is tapped or when onStop runs.
 */
package org.meldafen.ecdc.ui.settings

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.work.WorkManager
import app.callbacks.CancelCallback
import app.callbacks.OkayCallback
import app.ui.dialog.DialogBuilder
import app.ui.dialog.ProgressDialog
import io.realm.Realm
import app.files.LanguageSwitcher
import logging.Logger
import ui.messages.MessageDialogData
import messages.SyncInitialProgressDoneEvent
import app.base.BasePresenter
import navigation.NavigationItem
import navigation.NavigationItemProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.R
import org.meldafen.ecdc.data.model.Ratable
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.data.sync.DataSyncWorker
import org.meldafen.ecdc.ui.base.MvpBasePreferenceFragment
import org.meldafen.ecdc.ui.main.MainActivity
import app.prefs.AppPreferences
import app.files.UserProfileHelper
import app.settings.SettingsPresenter
import settings.SettingsView
import app.main.ToolbarColors

class SettingsFragment : MvpBasePreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    NavigationItemProvider, Preference.OnPreferenceChangeListener, SettingsView, ToolbarColors {

    /**
     * Set by the presenter through setSyncServiceStartedFromSettings;
     * onSyncInitialProgressDoneEvent only pops the back stack while this is true.
     */
    private var isSyncServiceStartedFromSettings = false
    /**
     * Shared by the language-change and notifications-off dialogs; the current instance is handed
     * to setDialog before being replaced, and onStop dismisses it.
     */
    private var dialog: ProgressDialog? = null
    private var removeAccountProgressDialog: ProgressDialog? = null
    /**
     * Once true, onStop wipes app data even if the user never tapped OK on the success dialog.
     */
    private var hasSuccessfullyRemovedAllUserData = false
    /**
     * Assigned in onCreate by android13NotificationChangeCallback; openNotificationSettingsScreen
     * throws UninitializedPropertyAccessException if reached before that.
     */
    private lateinit var notificationSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Non-null only between onCreate and onDestroy; getRealm throws a NullPointerException outside
     * that window.
     */
    private var realmStore: Realm? = null
    private var userProfile: UserProfile? = null
    /**
     * When true, onResume opens the languages dialog and language changes are sent without syncing
     * language data.
     */
    private var showSettingsLanguageDownloadDialog = false
    private var presenterStore: SettingsPresenter? = null

    override fun getRealm(): Realm =
        realmStore!!

    /**
     * presenterStore is only set in createPresenter, so this throws if called earlier.
     */
    override fun getPresenter(): BasePresenter =
        presenterStore!!

    override fun getNavigationItem(): NavigationItem =
        NavigationItem.SETTINGS

    override fun getStatusbarColor(): Int =
        R.color.colorAppThemeSettingsAccent

    override fun getToolbarColor(): Int =
        R.color.colorAppThemeSettings

    override fun getContentPageType(): Int =
        -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Realm must be open before the next line, which reads the profile through getRealm.
        realmStore = Realm.getDefaultInstance()
        userProfile = UserProfileHelper.getUserProfile(realm)
        // Registration happens here because registerForActivityResult must be called before the
        // fragment reaches STARTED.
        android13NotificationChangeCallback()

        // requireArguments throws IllegalStateException when no arguments bundle was set; a
        // missing key reads as false.
        val arguments = requireArguments()
        showSettingsLanguageDownloadDialog =
            arguments.getBoolean("PARAM_SETTINGS_SHOW_LANGUAGE_DOWNLOAD_DIALOG")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        view?.setBackgroundResource(R.drawable.bg_main_settings)
        // Attaches listeners to the screen built in onCreatePreferences; initPreferences then
        // replaces that screen and attaches them again to the new preference objects.
        initChangeListeners()
        initPreferences()
        setBirdseedHeaderTitle()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (realmStore != null) {
            realmStore!!.close()
        }
    }

    override fun onPause() {
        super.onPause()
        cancelLanguageChange()
        // Saves whether the removal progress dialog is still on screen, so onResume can show it
        // again after the user returns.
        setIsRemovingAccountInProgress(
            removeAccountProgressDialog?.isShowing ?: false
        )
        // Pairs with the registration in onResume, so shared-preference callbacks only arrive
        // while the fragment is resumed.
        AppPreferences.getPreferences(activity).unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Returning false tells the preference framework not to store newValue, so the stored value
     * only changes if the presenter writes it.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        when (preference.key) {
            "PREF_REGISTER_USER_LANGUAGES" -> {
                // Example: opened with the download-dialog argument true, this gives
                // syncLanguageData false.
                val syncLanguageData = !showSettingsLanguageDownloadDialog
                presenterStore!!.onLanguagesChanged(newValue as String, syncLanguageData)
            }

            "PREF_REGISTER_USER_CURRENT_LANGUAGE" -> {
                presenterStore!!.onCurrentLanguageChanged(newValue)
            }

            "PREF_SETTING_NOTIFICATIONS" -> {
                presenterStore!!.onNotificationsChanged(newValue as Boolean)
            }

            "PREF_SETTING_SYNC_NOTIFICATIONS" -> {
                presenterStore!!.onSyncNotificationsChanged(newValue as Boolean)
            }

            "PREF_DEVELOPER_SETTINGS" -> {
                presenterStore!!.onDeveloperSettingsChanged(newValue as Boolean)
            }

            else -> {
                // Reached for PREF_SETTING_ACTIVITY_NOTIFICATION_TIME, whose change listener is
                // set in initChangeListeners.
                presenterStore!!.updateSettings(false)
            }
        }
        return false
    }

    override fun createPresenter(bundle: Bundle?) {
        // The cast throws ClassCastException if the host is not an AppCompatActivity; the
        // presenter must exist before initNotificationObserver runs.
        presenterStore = SettingsPresenter(requireActivity() as AppCompatActivity, this)
        initNotificationObserver()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(xmlPrefsResource)
    }

    override fun onResume() {
        super.onResume()
        AppPreferences.getPreferences(activity).registerOnSharedPreferenceChangeListener(this)
        // The removal flag is written back into arguments by setIsRemovingAccountInProgress, so it
        // survives leaving and returning to the screen.
        if (arguments != null) {
            val showRemoveAccountProgressDialog =
                requireArguments().getBoolean("PREF_PROFILE_REMOVE_ACCOUNT")
            if (showRemoveAccountProgressDialog) {
                showRemoveAccountProgressDialog(true)
            }
        }
        // The flag is only read in onCreate, so the languages dialog reopens on every resume for
        // this fragment instance.
        if (showSettingsLanguageDownloadDialog) {
            val preference = preferenceManager.findPreference<Preference>(
                "PREF_REGISTER_USER_LANGUAGES"
            )
            preferenceManager.showDialog(preference)
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        prefKey: String?
    ) {
        // Fires for any key written to the AppPreferences file, including values stored by the
        // presenter or the time picker; unlisted keys trigger updateSettings(false).
        when (prefKey) {
            "PREF_SETTING_ACTIVITY_NOTIFICATION_TIME" -> {
                presenterStore!!.onActivityNotificationTimeChanged()
            }

            "PREF_SETTING_CRECHE_MESSAGES" -> {
                presenterStore!!.onCrecheMessagesChanged()
            }

            "PREF_SETTINGS_NOTIFICATION_SNOOZE_TIME_MINUTES" -> {
                presenterStore!!.onNotificationSnoozeTimeChanged()
            }

            else -> {
                presenterStore!!.updateSettings(false)
            }
        }
    }

    private fun initChangeListeners() {
        val preferenceManager = preferenceManager
        // Only these five keys and the notification-time key route through onPreferenceChange;
        // other preferences reach the presenter only through onSharedPreferenceChanged.
        val preferenceKeys = listOf(
            "PREF_REGISTER_USER_LANGUAGES",
            "PREF_REGISTER_USER_CURRENT_LANGUAGE",
            "PREF_SETTING_NOTIFICATIONS",
            "PREF_SETTING_SYNC_NOTIFICATIONS",
            "PREF_DEVELOPER_SETTINGS"
        )
        for (s in preferenceKeys) {
            val preference = preferenceManager.findPreference<Preference>(s)
            preference?.onPreferenceChangeListener = this
        }
        val notificationTime =
            preferenceManager.findPreference<Preference>("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME")
        if (notificationTime != null) {
            // Returning true marks the click as consumed; the presenter then decides whether to
            // call showActivityNotificationTimePickerDialog.
            notificationTime.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    presenterStore!!.onActivityNotificationTimeClicked()
                    return true
                }
            })
            notificationTime.onPreferenceChangeListener = this
        }
    }

    private fun initPreferences() {
        // addPreferencesFromResource inflates into the existing screen when one is set, so
        // clearing it first avoids duplicate preferences.
        preferenceScreen = null
        addPreferencesFromResource(xmlPrefsResource)
        initChangeListeners()
    }

    private fun initNotificationObserver() {
        if (presenterStore == null) {
            return
        }
        val data: LiveData<Boolean>? = presenterStore!!.getOpenNotificationSettingsLiveData()
        // observeForever keeps the observer active regardless of the fragment's lifecycle state;
        // each emission opens the system screen, and the emitted Boolean is ignored.
        data?.observeForever { openNotificationSettingsScreen() }
    }

    private fun openNotificationSettingsScreen() {
        val intent = Intent()
        val sdkInt = Build.VERSION.SDK_INT
        // From API 26 the platform's app-notification settings action takes the package name as an
        // extra; API 21 to 25 build the action and extras from string resources; older versions
        // fall back to the app-details screen.
        if (sdkInt >= 26) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
        } else if (sdkInt >= 21) {
            intent.action = requireActivity().getString(R.string.android_settings_app_notification_settings)
            intent.putExtra(requireActivity().getString(R.string.app_package), requireActivity().packageName)
            intent.putExtra(requireActivity().getString(R.string.app_uid), requireActivity().applicationInfo.uid)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory("android.intent.category.DEFAULT")
            intent.data = Uri.parse("package:" + requireActivity().packageName)
        }
        // Launching through the result launcher makes returning from the system screen run the
        // permission re-check in android13NotificationChangeCallback.
        notificationSettingsLauncher.launch(intent)
    }

    override fun openRatingDialog(
        ratable: Ratable,
        question: String,
        index: Int,
        step: Int,
        min: Int,
        userComments: String
    ) {
    }


    override fun onStart() {
        super.onStart()
        // Events are only delivered between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        // onPause has already recorded whether the removal dialog was showing, so dismissing it
        // here still lets onResume bring it back.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        if (removeAccountProgressDialog != null) {
            removeAccountProgressDialog!!.dismiss()
        }
        // Covers the case where removal succeeded but the user left before tapping OK on the
        // success dialog.
        if (hasSuccessfullyRemovedAllUserData) {
            clearAppDataAndCloseApplication()
        }
    }

    private fun killJobSyncService() {
        // Only work enqueued with the tag equal to DataSyncWorker's simple class name is
        // cancelled.
        WorkManager.getInstance(requireContext())
            .cancelAllWorkByTag(DataSyncWorker::class.java.simpleName)
    }

    private fun clearAppDataAndCloseApplication() {
        try {
            clearAppData()
        } catch (e: Exception) {
            requireActivity().finish()
            e.printStackTrace()
        }
    }

    // Wipes all local app data; older platforms fall back to the package manager shell command.
    private fun clearAppData() {
        try {
            // clearApplicationUserData exists from API 19 and also ends the app's process once the
            // data is cleared.
            if (19 <= Build.VERSION.SDK_INT) {
                (requireActivity().applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
            } else {
                val packageName = requireActivity().applicationContext.packageName
                val runtime = Runtime.getRuntime()
                runtime.exec("pm clear $packageName")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread and only closes this screen when the sync was started from settings,
     * the fragment was opened for a language download, and it is still attached and visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncInitialProgressDoneEvent(e: SyncInitialProgressDoneEvent?) {
        if (isSyncServiceStartedFromSettings && showSettingsLanguageDownloadDialog
            && activity != null && isVisible
        ) {
            requireActivity().supportFragmentManager.popBackStackImmediate()
        }
    }

    fun setIsRemovingAccountInProgress(isInProgress: Boolean) {
        // The arguments bundle is kept by the fragment manager across recreation; nothing is
        // written when arguments is null.
        arguments?.putBoolean("PREF_PROFILE_REMOVE_ACCOUNT", isInProgress)
    }

    override fun setSyncServiceStartedFromSettings(flag: Boolean) {
        isSyncServiceStartedFromSettings = flag
    }

    /**
     * True shows the progress dialog; false dismisses it with !!, which throws if no dialog was
     * shown before.
     */
    override fun isRemovingAccountInProgress(flag: Boolean) {
        setIsRemovingAccountInProgress(flag)
        showRemoveAccountProgressDialog(flag)
    }

    override fun showEmptyPlaceHolder(show: Boolean) {
        // NO Op
    }

    override fun showProgressBar(show: Boolean) {
        // NO Op
    }

    override fun isActive(): Boolean = isAdded

    override fun showToast(resId: Int) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }

    override fun openImageZoomDialog(imageUrl: String, choice: Int) {
        // NO Op
    }

    override fun showRemoveUserAccountDialog(
        title: String,
        message: String,
        okayListener: OkayCallback,
        cancelListener: CancelCallback
    ) {
        DialogBuilder(requireContext(), message)
            .setTitle(title)
            .setOkayTextRes(R.string.yes)
            .setCancelTextRes(R.string.cancel)
            .setShowCancelButton(true)
            .setOkayListener(okayListener)
            .setCancelListener(cancelListener)
            .show()
    }

    /**
     * On success, the success dialog is shown and queued sync work is cancelled; on failure, a
     * retry dialog calls back into the presenter.
     */
    override fun onRemoveUserAccountServerResponseReceived(success: Boolean) {
        if (success) {
            onRemoveUserAccountSuccess()
            killJobSyncService()
        } else {
            val title: String = getString(R.string.settings_remove_account_failed_title)
            val message: String =
                getString(R.string.settings_profile_remove_account_server_error_message)
            showAccountDeleteFailedDialog(title, message)
        }
    }

    override fun showLanguagesChangeDialog(
        message: String,
        dialogTitle: Int,
        okayListener: OkayCallback,
        cancelListener: CancelCallback
    ) {
        // The previous dialog instance is passed to setDialog before the field is overwritten with
        // the newly shown one.
        dialog = DialogBuilder(requireContext(), message)
            .setTitleRes(dialogTitle)
            .setOkayTextRes(R.string.yes)
            .setCancelTextRes(R.string.cancel)
            .setShowCancelButton(true)
            .setDialog(dialog)
            .setOkayListener(okayListener)
            .setCancelListener(cancelListener)
            .show()
    }

    override fun showNotificationsOffDialog(
        title: String,
        message: String,
        okayListener: OkayCallback,
        cancelListener: CancelCallback
    ) {
        dialog = DialogBuilder(requireContext(), message)
            .setTitle(title)
            .setOkayTextRes(R.string.yes)
            .setCancelTextRes(R.string.cancel)
            .setShowCancelButton(true)
            .setDialog(dialog)
            .setOkayListener(okayListener)
            .setCancelListener(cancelListener)
            .show()
    }

    override fun showAccountDeleteFailedDialog(title: String, message: String) {
        DialogBuilder(requireContext(), message)
            .setTitle(title)
            .setOkayTextRes(R.string.retry)
            .setCancelTextRes(R.string.no)
            .setShowCancelButton(true)
            .setShowOkayButton(true)
            .setOkayListener(object : OkayCallback {
                override fun onOkay() {
                    // Retry goes back to the presenter, which reports the outcome again through
                    // onRemoveUserAccountServerResponseReceived.
                    presenterStore!!.retryRemoveUserAccount()
                }
            }).show()
    }

    override fun showActivityNotificationTimePickerDialog() {
        if (activity != null) {
            // The picker starts from the stored activity notification time; the chosen value is
            // stored by TimePickerFragment, which triggers onSharedPreferenceChanged.
            val timePickerFragment: DialogFragment = TimePickerFragment.newInstance(
                AppPreferences.SettingsPrefs.getActivityNotificationTime(activity)
            )
            timePickerFragment.show(
                requireActivity().supportFragmentManager,
                "TIME_PICKER_TAG"
            )
        }
    }

    private fun cancelLanguageChange() {
        // Acts only when MainActivity's sync request dialog is showing: leaving the screen then
        // cancels the pending download, with a message naming the current language.
        if ((requireActivity() as MainActivity).syncRequestDialog != null) {
            if ((requireActivity() as MainActivity).syncRequestDialog!!.isShowing) {
                val title: String = getString(
                    R.string.push_message_download_content_title_default,
                    getString(R.string.app_long_name)
                )
                val message: String = getString(
                    R.string.settings_languages_warning_download_cost_message,
                    LanguageSwitcher.getCurrentLanguageName(context, userProfile?.currentLanguage)
                )
                (requireActivity() as MainActivity).onCancelSyncClicked(
                    MessageDialogData(true, false, title, message),
                    null
                )
            }
        }
    }

    private fun setBirdseedHeaderTitle() {
        // The toolbar title is overridden only when isBirdSeed returns true.
        if ((requireActivity() as MainActivity).appModuleUtils.isBirdSeed()) {
            (requireActivity() as MainActivity).setToolbarTitle("SETTINGS")
        }
    }

    private fun showRemoveAccountProgressDialog(show: Boolean) {
        if (show) {
            removeAccountProgressDialog = DialogBuilder(
                requireContext(),
                getString(R.string.settings_remove_account_progress_message)
            )
                .setTitle(getString(R.string.settings_remove_account_progress_title))
                .setShowProgress(true)
                .setShowCancelButton(false)
                .setShowOkayButton(false)
                .show()
        } else {
            // The !! throws if no removal dialog was created before this call.
            removeAccountProgressDialog!!.dismiss()
        }
    }

    private fun onRemoveUserAccountSuccess() {
        // Set before the dialog appears, so onStop can still wipe the data if the dialog is never
        // confirmed.
        hasSuccessfullyRemovedAllUserData = true
        DialogBuilder(requireContext(),
            getString(R.string.settings_remove_account_success_message))
            .setTitle(getString(R.string.settings_remove_account_success_title))
            .setOkayTextRes(R.string.okay)
            .setShowCancelButton(false)
            .setCancelable(false)
            .setOkayListener(object : OkayCallback {
                override fun onOkay() {
                    clearAppDataAndCloseApplication()
                }
            })
            .show()
    }

    private fun android13NotificationChangeCallback() {
        notificationSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.tag("PagerDialogFragment").log("android13NotificationChangeCallback")
                val permissionStatus = ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
                val hasPermission = permissionStatus == PackageManager.PERMISSION_GRANTED
                presenterStore?.refreshNotificationSettings()
                val preference = findPreference<CheckBoxPreference>("PREF_SETTING_NOTIFICATIONS")
                // Example: permission granted but checkbox unchecked gives a mismatch, so the
                // screen reloads; a missing preference also reloads it.
                if (preference == null || hasPermission != preference.isChecked) {
                    Logger.tag("PagerDialogFragment").log("android13NotificationChangeCallback::handleNotificationChange")
                    presenterStore?.refreshNotificationSettings()
                    restartFragment()
                } else {
                    Logger.tag("PagerDialogFragment").log("android13NotificationChangeCallback::noDiff")
                }
            }
        }
    }

    private fun restartFragment() {
        Logger.tag("PagerDialogFragment").log("Restarting fragment")
        val supportFragmentManager = parentFragmentManager
        // Detaching and then attaching in separate commits destroys and recreates the view, so
        // onCreateView inflates the preferences again with refreshed values; onCreate does not run
        // again.
        supportFragmentManager.beginTransaction().detach(this).commit()
        supportFragmentManager.beginTransaction().attach(this).commit()
    }

    companion object {

        /**
         * Used both by onCreatePreferences and by initPreferences when the screen is rebuilt.
         */
        private val xmlPrefsResource = R.xml.settings

    }
}
