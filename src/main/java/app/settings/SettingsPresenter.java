/*
 * Drives the settings preference screen: it writes stored values and the profile into the
 * preferences and reacts to each change the fragment reports. Language changes edit the Realm user
 * profile, mark it dirty and push it to the server, then either request a content sync or post a
 * download-cost message. Notification switches confirm through a view dialog or write
 * SettingsPrefs. From API 33, turning notifications on without the permission instead emits true
 * on a LiveData. Account removal checks the network, calls the injected JSON client and reports
 * the result unless the presenter was disposed.
 */
package app.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import java.util.List;

import app.analytics.SettingsLogger;
import app.base.BasePresenterImpl;
import app.device.DeviceInfo;
import app.di.InjectorProvider;
import app.files.LanguageSwitcher;
import app.notification.NotificationBuilder;
import app.prefs.AppPreferences.SettingsPrefs;
import app.resources2.StringResources;
import app.sync.SyncServiceManager;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.sender.UserProfileSender;
import org.meldafen.ecdc.data.sync.UserContentSyncState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import settings.SettingsView;
import ui.messages.MessageDialogData;

/**
 * Applies the settings screen's changes: languages (profile, server, content sync), notification
 * switches, reminder time, and the account removal (DELETE account).
 */
public class SettingsPresenter extends BasePresenterImpl {

	/**
	 * Set by SettingsPresenterInjector during the constructor's inject call. removeUserAccount
	 * dereferences it, so it must be injected before any account removal.
	 */
	public ApiClientJson apiClientJson;
	private final SettingsView view;
	/**
	 * LiveData keeps its last value and hands it to each new observer, so a screen re-created
	 * after rotation sees true again. setValue must also run on the main thread.
	 */
	private final MutableLiveData<Boolean> openNotificationSettings = new MutableLiveData<>();

	/**
	 * The injector is fetched from the application context, which must implement InjectorProvider
	 * or the cast throws ClassCastException. apiClientJson is set before the constructor returns.
	 */
	public SettingsPresenter(AppCompatActivity activity, SettingsView view) {
		super(activity, view);
		this.view = view;
		((InjectorProvider) activity.getApplicationContext()).getInjector().injectCalendarView(this);
	}

	@Override
	public void refresh(boolean force) {
		updateSettings(force);
	}

	/**
	 * Shows the stored values; the widgets' own change listeners keep the old value (see the
	 * fragment), so every change reaches the screen through here.
	 */
	public void updateSettings(boolean force) {
		if (isDisposed()) {
			return;
		}
		// findPreference returns null for a key the screen does not declare. Each key used here
		// must therefore exist in the preference XML, or the next call throws
		// NullPointerException.
		view.<ListPreference>findPreference("PREF_REGISTER_USER_LANGUAGES").setValue(LanguageSwitcher.getPrimaryLanguage(userProfile));
		view.<ListPreference>findPreference("PREF_REGISTER_USER_CURRENT_LANGUAGE").setValue(userProfile.getCurrentLanguage());
		boolean notifications = SettingsPrefs.isNotificationsEnabled(context);
		view.<CheckBoxPreference>findPreference("PREF_SETTING_NOTIFICATIONS").setChecked(notifications);
		view.<CheckBoxPreference>findPreference("PREF_SETTING_SYNC_NOTIFICATIONS").setChecked(SettingsPrefs.isSyncNotificationsEnabled(context));
		view.<CheckBoxPreference>findPreference("PREF_DEVELOPER_SETTINGS").setChecked(SettingsPrefs.isDeveloperSettingsEnabled(context));
		Preference time = view.findPreference("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME");
		String notificationTime = SettingsPrefs.getActivityNotificationTime(context);
		// A null stored time means none was picked yet, so the summary falls back to the default
		// string rather than showing null.
		time.setSummary(notificationTime != null ? notificationTime : getString(StringResources.settings_notification_time_default));
		time.setEnabled(notifications);
		view.findPreference("PREF_SETTINGS_NOTIFICATION_SNOOZE_TIME_MINUTES").setEnabled(notifications);
		view.findPreference("PREF_SETTING_CRECHE_NOTIFICATIONS").setEnabled(SettingsPrefs.isCrecheMessagesEnabled(context));
		// The listener is set again on every update, replacing the previous one. Returning true
		// marks the click as handled, and the dialog's cancel action does nothing.
		view.findPreference("PREF_PROFILE_REMOVE_ACCOUNT").setOnPreferenceClickListener(preference -> {
			view.showRemoveUserAccountDialog(getString(StringResources.settings_profile_remove_account_title),
					getString(StringResources.settings_profile_remove_account_confirm_message), this::removeUserAccount, () -> { });
			return true;
		});
	}

	/**
	 * The new main language replaces the other one; English always stays. Without syncLanguageData
	 * the main screen asks before it downloads.
	 */
	public void onLanguagesChanged(String language, boolean syncLanguageData) {
		// Picking the language that is already primary opens no dialog.
		if (language.equals(LanguageSwitcher.getPrimaryLanguage(userProfile))) {
			return;
		}
		// Choosing eng means the extra language is being dropped, so the remove texts are shown.
		// Any other code shows the add texts.
		boolean remove = "eng".equals(language);
		view.showLanguagesChangeDialog(
				getString(remove ? StringResources.settings_languages_warning_remove_message : StringResources.settings_languages_warning_add_message),
				remove ? StringResources.settings_languages_warning_remove_title : StringResources.settings_languages_warning_add_title,
				() -> changeLanguages(language, syncLanguageData), () -> { });
	}

	/**
	 * A language of the profile becomes current at once; any other one is added first.
	 */
	public void onCurrentLanguageChanged(Object newValue) {
		// newValue arrives from the preference change as a String; any other type would throw
		// ClassCastException here.
		String language = (String) newValue;
		if (userProfile.getLanguagesList().contains(language)) {
			// Realm objects may only be changed inside a write transaction. The dirty flag is what
			// lets the sender below upload the profile.
			getRealm().executeTransaction(r -> {
				userProfile.setCurrentLanguage(language);
				userProfile.setDirty(true);
			});
			new UserProfileSender(context).saveUserProfileAtServerIfDirty(getRealm(), context);
		} else {
			view.showLanguagesChangeDialog(getString(StringResources.settings_languages_warning_switch_message),
					StringResources.settings_languages_warning_switch_title, () -> changeLanguages(language, true), () -> { });
		}
	}

	private void changeLanguages(String language, boolean syncLanguageData) {
		// The list is read before updateLanguages. The loop then treats each entry missing from
		// the updated list as dropped and passes it to applyLanguageAsync.
		List<String> previous = userProfile.getLanguagesList();
		LanguageSwitcher.updateLanguages(getRealm(), userProfile, language);
		getRealm().executeTransaction(r -> userProfile.setDirty(true));
		for (String old : previous) {
			if (!userProfile.getLanguagesList().contains(old)) {
				LanguageSwitcher.applyLanguageAsync(context, old);
			}
		}
		new UserProfileSender(context).saveUserProfileAtServerIfDirty(getRealm(), context);
		view.setSyncServiceStartedFromSettings(true);
		if (syncLanguageData) {
			UserContentSyncState state = UserContentSyncState.Companion.createUserInitiated();
			state.languageCode = userProfile.getCurrentLanguage();
			SyncServiceManager.INSTANCE.requestSync(context, state);
		} else {
			// Without a sync the user is only told about the download: an EventBus message dialog
			// names the language, and nothing is downloaded here.
			EventBus.getDefault().post(new MessageDialogData(true, false,
					getString(StringResources.push_message_download_content_title_default, getString(StringResources.app_long_name)),
					getString(StringResources.settings_languages_warning_download_cost_message, LanguageSwitcher.getCurrentLanguageName(context, language))));
		}
	}

	/**
	 * Turning on needs the system permission from Android 13 on; without it the system's
	 * notification settings open.
	 */
	public void onNotificationsChanged(boolean enabled) {
		if (!enabled) {
			view.showNotificationsOffDialog(getString(StringResources.settings_notifications),
					getString(StringResources.settings_notifications_warning_message), () -> setNotificationsEnabled(false), () -> { });
		} else if (Build.VERSION.SDK_INT >= 33 && !hasNotificationPermission()) {
			openNotificationSettings.setValue(true);
		} else {
			setNotificationsEnabled(true);
		}
	}

	private void setNotificationsEnabled(boolean enabled) {
		SettingsPrefs.setNotificationsEnabled(context, enabled);
		SettingsLogger.onNotificationSettingChanged(enabled, userProfile.getCurrentLanguage(), context);
	}

	private boolean hasNotificationPermission() {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Back from the system settings: the switch follows the permission.
	 */
	public void refreshNotificationSettings() {
		// Below API 33 there is no runtime permission to read, so the stored switch stays as the
		// user set it.
		if (Build.VERSION.SDK_INT >= 33) {
			SettingsPrefs.setNotificationsEnabled(context, hasNotificationPermission());
		}
	}

	public LiveData<Boolean> getOpenNotificationSettingsLiveData() {
		return openNotificationSettings;
	}

	public void onSyncNotificationsChanged(boolean enabled) {
		if (enabled) {
			setSyncNotificationsEnabled(true);
		} else {
			view.showNotificationsOffDialog(getString(StringResources.settings_sync_notifications),
					getString(StringResources.settings_sync_notifications_warning_message), () -> setSyncNotificationsEnabled(false), () -> { });
		}
	}

	private void setSyncNotificationsEnabled(boolean enabled) {
		SettingsPrefs.setSyncNotificationsEnabled(context, enabled);
		SettingsLogger.onSyncNotificationSettingChanged(enabled, userProfile.getCurrentLanguage(), context);
	}

	public void onDeveloperSettingsChanged(boolean enabled) {
		SettingsPrefs.setDeveloperSettingsEnabled(context, enabled);
	}

	public void onActivityNotificationTimeClicked() {
		view.showActivityNotificationTimePickerDialog();
	}

	/**
	 * The reminder alarm is planned again for the new time.
	 */
	public void onActivityNotificationTimeChanged() {
		// The alarm is rescheduled before the screen refresh, so the new time is already in effect
		// when the summary shows it.
		NotificationBuilder.scheduleNextAlarm(context);
		updateSettings(false);
	}

	public void onCrecheMessagesChanged() {
		updateSettings(false);
	}

	public void onNotificationSnoozeTimeChanged() {
		updateSettings(false);
	}

	public void retryRemoveUserAccount() {
		removeUserAccount();
	}

	private void removeUserAccount() {
		// When offline, no request is made and the progress state is never set, so there is no
		// spinner to clear.
		if (!DeviceInfo.isNetworkConnected(context)) {
			view.showAccountDeleteFailedDialog(getString(StringResources.settings_remove_account_failed_title),
					getString(StringResources.settings_profile_remove_account_error_network));
			return;
		}
		view.isRemovingAccountInProgress(true);
		// Retrofit on Android delivers enqueue callbacks on the main thread, so the view can be
		// updated directly from them.
		apiClientJson.deleteUserAccount().enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// An HTTP error status still reaches onResponse; isSuccessful turns any code
				// outside 200 to 299 into a failure.
				onRemoveUserAccountFinished(response.isSuccessful());
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				onRemoveUserAccountFinished(false);
			}
		});
	}

	private void onRemoveUserAccountFinished(boolean success) {
		// The reply can arrive after the screen has closed. In that case neither the progress
		// state nor the result is passed on.
		if (isDisposed()) {
			return;
		}
		view.isRemovingAccountInProgress(false);
		view.onRemoveUserAccountServerResponseReceived(success);
	}
}
